/*
 * Empty event; AccountNotFoundEvent is a typealias for this same class.
 */
package events

class SessionLogoutEvent
