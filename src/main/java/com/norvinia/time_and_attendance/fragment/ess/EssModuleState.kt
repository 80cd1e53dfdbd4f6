package com.norvinia.time_and_attendance.fragment.ess

/**
 * Loaded flags of the ESS pages below, kept here rather than on a fragment so they outlast a
 * recreated instance.
 */
object EssModuleState {
    var directDepositsLoaded = false
    var hrLoaded = false
    var messagesLoaded = false
    var myProfileLoaded = false
    var paychecksLoaded = false
    var pendingTransactionsLoaded = false
    var profileSectionLoaded = false
}
