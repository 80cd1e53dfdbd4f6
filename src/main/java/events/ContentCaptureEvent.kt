/*
 * Immutable value holding an event's id, timestamp, type and optional structure.
 */
package events

import s1.c_2
import events.d_2

data class ContentCaptureEvent(
  val id: Int,
  val timestamp: Long,
  val type: d_2,
  val structureCompat: c_2?,
)
