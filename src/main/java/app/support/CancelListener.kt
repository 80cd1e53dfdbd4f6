package app.support

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Cancelling the dialog sets flag.element to 1; nothing here resets it.
 */
class CancelListener(private val flag: Ref.IntRef): DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        flag.element = 1
    }

}
