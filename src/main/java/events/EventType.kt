package events

/**
 * Types of the operations and events the web pages report (JsBridge picks one by its ordinal).
 * Only these two are named anywhere in the app; new constants go after them.
 */
enum class EventType {
    EVENT_WEBVIEW_IS_READY,
    SELF_SERVICE_DISABLED_HCM
}
