package events

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app's event bus (MyApplication.ghEventBus): every event goes through one RxJava subject.
 * Subscribers pick the events they want by type (`is XEvent`).
 */
object EventBus {
    @JvmStatic
    val subject: PublishSubject<Any> = PublishSubject.create()

    /** Events held back by [postDelayed], by the type that releases them. */
    private val delayed = HashMap<EventType, MutableList<Any>>()

    @JvmStatic
    fun post(event: Any) {
        subject.onNext(event)
    }

    /** Posts [event] for [type], then the events held back for that type. */
    @JvmStatic
    fun publish(type: EventType, event: Any) {
        post(event)
        val held = synchronized(delayed) { delayed.remove(type) }
        held?.forEach { post(it) }
    }

    /** Holds [event] back until an event of [type] is published. */
    @JvmStatic
    fun postDelayed(type: EventType, event: Any) {
        synchronized(delayed) { delayed.getOrPut(type) { mutableListOf() }.add(event) }
    }

    /** Publishes a [RefreshEvent] for [type] carrying what the client sent. */
    @JvmStatic
    fun addEventFromClient(type: EventType, data: String, extra: Any?) {
        publish(type, RefreshEvent(data, extra))
    }
}
