package app.windowmode

import androidx.core.util.Consumer

/**
 * Listeners receive a PictureInPictureModeInfo each time picture-in-picture mode changes.
 */
interface PictureInPictureModeProvider {
    fun addOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)
    fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)
}
