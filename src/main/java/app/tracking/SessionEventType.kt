/*
 * Enumerates session event types and exposes each numeric code for JSON number encoding.
 */
package app.tracking

enum class SessionEventType(val value: Int) : com.google.firebase.encoders.json.NumberedEnum {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    override val number: Int get() = value
}
