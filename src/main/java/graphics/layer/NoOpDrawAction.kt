/*
 * An empty draw lambda. Its shared NO_OP instance is RenderLayer's initial block, so drawing draws
 * nothing until a block is set.
 */
package graphics.layer

import kotlin.jvm.internal.Lambda

class NoOpDrawAction(arity: Int) : Lambda<Unit>(arity), (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {
    companion object {
        @JvmField
        val NO_OP = NoOpDrawAction(1)
    }

    override fun invoke(p1: androidx.compose.ui.graphics.drawscope.DrawScope) {
    }
}
