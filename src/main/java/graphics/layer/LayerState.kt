package graphics.layer

import androidx.collection.e0_2

/**
 * Tracks the layers a [RenderLayer] holds references to.
 */
class LayerState {
    /** Layer released when the owning layer is discarded. */
    var owner: RenderLayer? = null

    /** The owner at the beginning of the current draw, released once the draw ends. */
    var previousOwner: RenderLayer? = null

    /**
     * Layers referenced by the owning layer. When released, each gets one decrementRefCount; a
     * draw first moves them into pendingChildren.
     */
    var children: e0_2<RenderLayer>? = null

    /** Children moved aside at the beginning of a draw, released once the draw ends. */
    var pendingChildren: e0_2<RenderLayer>? = null

    /** Whether the draw block is currently running. */
    var drawing: Boolean = false
}
