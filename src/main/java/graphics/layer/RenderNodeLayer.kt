package graphics.layer

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RenderNode
import androidx.compose.ui.graphics.layer.a_2
import y0.r_2
import y0.s_2

/**
 * Backs a [RenderLayer] with a [RenderNode].
 */
class RenderNodeLayer : a_2 {
    val state: r_2 = r_2()

    val drawScope: a1.a_2 = a1.a_2()

    /**
     * The underlying hardware-accelerated node.
     */
    val renderNode: RenderNode = RenderNode("graphicsLayer")

    /**
     * The paint passed to the compositing layer.
     */
    var paint: Paint? = null

    var matrix: Matrix? = null

    /**
     * Whether the layer clips content to its bounds.
     */
    var hasClipToBounds: Boolean = false

    /**
     * Whether the layer clips content to its outline.
     */
    var hasClipToOutline: Boolean = false

    var cachedKey: Long = 0L

    var alpha: Float = 1.0F

    /**
     * updateCompositing treats any value other than 3 as a request for a compositing layer.
     */
    var compositingStrategy: Int = 3

    var scaleX: Float = 1.0F

    var scaleY: Float = 1.0F

    var ambientShadowColor: Long = s_2.b

    var spotShadowColor: Long = s_2.b

    var cameraDistance: Float = 8.0F

    var compositingMode: Int = 0

    init {
        renderNode.setClipToBounds(false)
        // Mode 0 takes the default branch: no compositing layer, and overlapping rendering on.
        applyCompositing(renderNode, 0)
    }

    /**
     * Resets any activated clip properties.
     */
    fun resetClip() {
        // Only flags already set lead to RenderNode calls, so repeated calls do nothing.
        if (hasClipToBounds) {
            hasClipToBounds = false
            renderNode.setClipToBounds(false)
        }
        if (hasClipToOutline) {
            hasClipToOutline = false
            renderNode.setClipToOutline(false)
        }
    }

    /**
     * Applies mode 1 (compositing layer), mode 2 (no overlapping rendering) or the default to [node].
     */
    fun applyCompositing(node: RenderNode, strategy: Int) {
        when (strategy) {
            1 -> {
                node.setUseCompositingLayer(true, paint)
                node.setHasOverlappingRendering(true)
            }
            2 -> {
                node.setUseCompositingLayer(false, paint)
                // Marking content as non-overlapping lets alpha be applied without an offscreen
                // layer.
                node.setHasOverlappingRendering(false)
            }
            else -> {
                node.setUseCompositingLayer(false, paint)
                node.setHasOverlappingRendering(true)
            }
        }
    }

    /**
     * Uses a compositing layer when the mode is 1 or [compositingStrategy] is not 3,
     * otherwise applies [compositingMode].
     */
    fun updateCompositing() {
        // Example: compositingStrategy 1 with compositingMode 0 still applies mode 1; only
        // strategy 3 lets compositingMode decide.
        if (compositingMode == 1 || (compositingStrategy != 3)) {
            applyCompositing(renderNode, 1)
        } else {
            applyCompositing(renderNode, compositingMode)
        }
    }
}
