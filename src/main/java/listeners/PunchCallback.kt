package listeners

/** GetPunchesTask is done: the number of punches read, null when none. */
interface PunchCallback {
    fun asyncTaskGetPunchesFinished(result: Int?)
}
