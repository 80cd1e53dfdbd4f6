/*
 * Carries nothing; two instances differ only by identity.
 */
package events

class ContentRefreshEvent
