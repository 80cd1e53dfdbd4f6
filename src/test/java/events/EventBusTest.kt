/*
 * Subscribes to EventBus.subject with filters by event class. The assertions follow post and
 * publish directly, so delivery must be complete by the time those calls return. Each test
 * disposes its subscriptions so the shared subject keeps no listeners for the next test.
 */
package events

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EventBusTest {

    @Test
    fun anEventReachesTheSubscriberOfItsTypeOnly() {
        val refreshes = mutableListOf<ContentRefreshEvent>()
        val denials = mutableListOf<AccessDeniedEvent>()
        val a = EventBus.subject.subscribe { if (it is ContentRefreshEvent) refreshes.add(it) }
        val b = EventBus.subject.subscribe { if (it is AccessDeniedEvent) denials.add(it) }

        EventBus.post(AccessDeniedEvent(7))

        assertTrue(refreshes.isEmpty())
        assertEquals(1, denials.size)
        assertEquals(7, denials[0].fragmentTitleId)
        a.dispose(); b.dispose()
    }

    @Test
    fun aDelayedEventWaitsForItsType() {
        val chats = mutableListOf<ChatMessageEvent>()
        val d = EventBus.subject.subscribe { if (it is ChatMessageEvent) chats.add(it) }

        // Nothing is delivered yet; the held chat event is expected only once
        // EVENT_WEBVIEW_IS_READY is published.
        EventBus.postDelayed(EventType.EVENT_WEBVIEW_IS_READY, ChatMessageEvent("", ""))
        assertTrue(chats.isEmpty())
        EventBus.publish(EventType.EVENT_WEBVIEW_IS_READY, EventInfo("", ""))

        assertEquals(1, chats.size)
        d.dispose()
    }
}
