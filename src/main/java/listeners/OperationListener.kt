package listeners

import events.EventType

/** A page operation ended; the page names its type by EventType ordinal. */
interface OperationListener {
    fun onOperationCompleted(eventType: EventType, data: String, needsSync: Boolean)
    fun onOperationFailed(eventType: EventType, data: String)
}
