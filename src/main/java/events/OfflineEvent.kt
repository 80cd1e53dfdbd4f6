/*
 * NetworkStateChangeReceiver posts this when ConnectivityChecks.isReachable returns false.
 */
package events

class OfflineEvent
