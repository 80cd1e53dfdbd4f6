/*
 * Supplies a node's measured size through ViewFinder.rectOf, or null when the node is detached or
 * has no measured size.
 */
package app.ui.layout

import androidx.compose.ui.node.n_2
import app.sizes.SizeConverter
import app.views.ViewFinder

class MeasuredSizeSupplier(val node: n_2) : Function0<Any?> {
  override fun invoke(): Any? {
    val node = this.node.takeIf { it.isAttached }
    return node?.measuredSize?.let { ViewFinder.rectOf(0L, SizeConverter.toSize(it)) }
  }
}
