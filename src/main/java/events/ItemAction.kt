/*
 * Callback taking a position and an item; when itemIdSet.b.b(item.g) is false, it calls
 * eventHandler.j with both, then eventHandler.w0.m(Unit).
 */
package events

import kotlin.jvm.internal.Lambda
import q1.f2_2
import events.a_2
import w1.w_2

internal class ItemAction(
        private val itemIdSet: f2_2,
        private val eventHandler: a_2
) : Lambda<Unit>(2), Function2<Int, w_2, Unit> {

    override fun invoke(pos: Int, item: w_2) {
        if (!itemIdSet.b.b(item.g)) {
            eventHandler.j(pos, item)
            eventHandler.w0.m(Unit)
        }
    }
}
