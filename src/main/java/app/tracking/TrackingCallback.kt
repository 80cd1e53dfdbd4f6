package app.tracking

import app.punch.PunchManager
import events.ClockActionEvent
import events.EventBus
import events.ImageProcessedEvent
import events.PunchNotificationEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * PunchManager's bus subscriber: a clock action (or the photo taken for it) makes the punch of the
 * type in PunchManager.employeeGhId, then the punch popup is asked for. Other events are ignored.
 */
class TrackingCallback : Consumer<Any> {
    override fun accept(event: Any) {
        if (event !is ClockActionEvent && event !is ImageProcessedEvent) return
        PunchManager.currentEvent = event.javaClass.simpleName
        when (PunchManager.employeeGhId) {
            "break" -> PunchManager.createPunch(PunchManager.clockedInBreak.value)
            "clock_in" -> PunchManager.createPunch(PunchManager.pendingJob.value)
            "resume_work" -> PunchManager.createPunch(PunchManager.clockedOutJob.value)
            else -> PunchManager.createPunch(PunchManager.clockedInJob.value)
        }
        EventBus.post(PunchNotificationEvent())
    }
}
