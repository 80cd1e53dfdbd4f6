package listeners

/** The page asks for the team schedule. */
interface ShowTeamScheduleListener {
    fun onShowTeamSchedule(message: String)
}
