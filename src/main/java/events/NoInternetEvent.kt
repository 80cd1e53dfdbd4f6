/*
 * Empty marker event; a subscriber's type check is all it offers.
 */
package events

class NoInternetEvent
