/*
 * Declares measure, which takes a node and a supplier of its measured size.
 */
package app.ui.layout

import androidx.compose.ui.node.n_2
import app.element.ElementParent
import app.runtime.UnitResult

interface LayoutMeasurer : ElementParent {
    fun measure(node: n_2, measuredSizeSupplier: MeasuredSizeSupplier): UnitResult
}
