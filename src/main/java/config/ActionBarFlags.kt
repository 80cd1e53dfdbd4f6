package config

/**
 * Whether each web module keeps the app's action bar hidden when NoNetworkFragment returns to it
 * (true: hidden, the page shows its own header).
 */
object ActionBarFlags {
    var showDashboardActionBar = false
    var showScheduleActionBar = false
    var showTimesheetsActionBar = false
    var showTimeOffActionBar = false
    var showBenefitsActionBar = false
    var showTeamScheduleActionBar = false
    var showTeamTimesheetsActionBar = false
    var showTeamTimeOffActionBar = false
    var showMessagesActionBar = false
    var showCrisisManagementActionBar = false
}
