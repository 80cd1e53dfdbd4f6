package graphics.layer

import kotlin.jvm.internal.Lambda

/** Draw block that draws a [RenderLayer]. */
class LayerDrawAction(

    /** The layer to draw. */
    val layer: RenderLayer
) : Lambda<Unit>(1), (a1.e_2) -> Unit {

    /**
     * Runs through layer.draw, so references held before the draw are released after it.
     */
    override fun invoke(p1: a1.e_2) {
        layer.draw(p1)
    }
}
