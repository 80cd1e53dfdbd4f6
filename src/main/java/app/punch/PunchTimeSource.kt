/*
 * A one-method interface that maps a Punch to a Long elapsed time.
 */
package app.punch

interface PunchTimeSource {
    fun elapsedMillis(punch: Punch): Long
}
