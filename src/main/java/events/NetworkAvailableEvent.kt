/*
 * NetworkStateChangeReceiver posts this when ConnectivityChecks.isReachable succeeds; two
 * typealiases share it.
 */
package events

class NetworkAvailableEvent
