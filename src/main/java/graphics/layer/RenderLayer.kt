package graphics.layer

import android.os.Build
import androidx.collection.e0_2
import androidx.collection.m0_2
import k2.c_2
import k2.k
import y0.h0_2
import y0.i_2
import java.util.Locale

/**
 * A layer within the render tree.
 */
class RenderLayer(
    /**
     * The underlying [RenderNodeLayer].
     */
    val renderNodeLayer: RenderNodeLayer,
) {

    var alpha: Float = 0f

    var header: h0_2? = null

    var canvasDrawScope: a1.a_2? = null

    var path: i_2? = null

    var density: c_2 = a1.d_2.a

    /**
     * The reference count of the layer.
     *
     * When it reaches zero on a cached layer, the referenced layers are released.
     */
    var refCount: Int = 0

    var isCached: Boolean = false

    /**
     * Whether the layer is still attached; cleared by [detach].
     */
    var active: Boolean = true

    var layoutDirection: k = k.Ltr

    /**
     * The current draw block of the layer.
     */
    var block: (a1.e_2) -> Unit = NoOpDrawAction.NO_OP

    val drawAction: LayerDrawAction = LayerDrawAction(this)

    var position: Long = 0L

    var lastPosition: Long = 0L

    var size: Long = 0x7FC000007FC00000L

    val state: LayerState = LayerState()

    var lastSize: Long = 0L

    var lastMeasured: Long = 0x7FC000007FC00000L

    init {
        // Starts with no active clips on the node.
        renderNodeLayer.resetClip()
    }

    /**
     * Detaches the layer, clearing its outline and clips.
     */
    fun detach() {
        // Clips and the outline are reset only on the first call; active is false afterwards.
        if (active) {
            renderNodeLayer.resetClip()
            renderNodeLayer.also {
                it.renderNode.setOutline(null)
                it.resetClip()
            }
        }
        active = false
    }

    /**
     * Releases the referenced layers and the display list once a cached layer is no longer referenced.
     */
    fun discardChildren() {
        // Only a cached layer with no references left releases anything. Example: a count going
        // from 1 to 0 through decrementRefCount triggers this.
        if (isCached && this.refCount == 0) {
            val currentState = state
            val owner = currentState.owner
            if (owner != null) {
                // This may take the owner to zero and discard it in turn.
                owner.decrementRefCount()
                currentState.owner = null
            }
            currentState.children?.let { children ->
                children.forEach { it.decrementRefCount() }
                // Emptied so that a later discard does not decrement the same children again.
                children.e()
            }
            renderNodeLayer.renderNode.discardDisplayList()
        }
    }

    /**
     * Runs [block] with the given [drawScope], releasing the layers referenced before the draw.
     */
    fun draw(drawScope: a1.e_2) {
        val currentState = state
        // Layers held at draw start are set aside and released only after block runs, so their
        // counts are not lowered while the block draws.
        currentState.previousOwner = currentState.owner
        currentState.owner = null
        val children = currentState.children
        if (children != null && children.c()) {
            val pending = currentState.pendingChildren ?: run {
                m0_2.a().also {
                    currentState.pendingChildren = it
                }
            }
            pending.i(children)
            // Children starts the block empty; the previous ones now sit in pending.
            children.e()
        }
        currentState.drawing = true
        block.invoke(drawScope)
        currentState.drawing = false

        // Releases the owner captured at draw start, whatever block has set owner to.
        currentState.previousOwner?.decrementRefCount()

        currentState.pendingChildren?.let { pending ->
            if (pending.c()) {
                pending.forEach { it.decrementRefCount() }
                // Emptied so these layers are not released a second time by the next draw.
                pending.e()
            }
        }
    }

    /**
     * Decrements the internal reference count.
     */
    fun decrementRefCount() {
        // When this brings a cached layer to zero, the discard happens at once.
        refCount--
        discardChildren()
    }

    companion object {
        private val TRESPASS = Build.FINGERPRINT.lowercase(Locale.ROOT) == "robolectric"
    }
}
