package listeners

/** GetLocationsTask is done: the number of locations read, null when none. */
interface LocationCallback {
    fun asyncTaskGetLocationsFinished(result: Int?)
}
