package app.support

import android.content.DialogInterface
import kotlin.jvm.internal.b0_2

/**
 * Cancelling the dialog sets flag.f to 1; nothing here resets it.
 */
class CancelListener(private val flag: b0_2): DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        flag.f = 1
    }

}
