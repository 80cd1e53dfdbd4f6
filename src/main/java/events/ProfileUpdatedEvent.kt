/*
 * WebEvent carrying data and extra; three ProfileImage typealiases name this class.
 */
package events

class ProfileUpdatedEvent(data: Any? = null, extra: Any? = null) : WebEvent(data, extra)
