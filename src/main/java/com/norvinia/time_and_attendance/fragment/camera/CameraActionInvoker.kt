package com.norvinia.time_and_attendance.fragment.camera

import android.graphics.Bitmap
import android.view.View
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment
import kotlin.jvm.internal.Ref

/**
 * Deferred call that runs one of two handlers chosen by [selector].
 *
 *  * 0: recycles the captured bitmap (ref) and clears the BaseCameraFragment view model's one
 *  * other: RegisterSMSFragment's back to login (view)
 */
class CameraActionInvoker(val selector: Int,
    val receiver: Any,
    val argument: Any) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        // For selector 0 the fragment is the argument and the ref is the receiver, the reverse of
        // the other branch.
        0 -> (argument as BaseCameraFragment).run { ((receiver as Ref.ObjectRef<Any?>).element as Bitmap?)?.recycle(); viewModel?.bitmap?.postValue(null) }
        else -> (receiver as RegisterSMSFragment).run {
            val dropdownPopup = binding.countryCodeSpinner.popupWindow
            if (dropdownPopup.isShowing) dropdownPopup.dismiss()
            presenter.activity?.backToLogin(argument as View)
        }
    }
}
