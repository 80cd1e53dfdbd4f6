/*
 * A stateless marker; every instance carries exactly the same information.
 */
package events

class LocationDisabledEvent
