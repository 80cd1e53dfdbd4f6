/*
 * Dispatches a no-argument callback to one of several screen actions, chosen by the integer kind
 * given at construction. Kinds 0 to 8 each cast target to one activity or fragment type and return
 * whatever that type's static helper returns. Every other kind sets field f on target to 1 and
 * returns UnitResult.INSTANCE. Because the casts happen inside invoke, a target of the wrong type
 * fails only when the function is called, not when it is built.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment
import com.norvinia.time_and_attendance.fragment.punch.CustomFieldGroupFragment
import core.UnitResult
import kotlin.jvm.internal.b0_2

/**
 * Target and kind are fixed at construction, so one instance runs the same branch on every invoke.
 */
class MultiCaseFunction0(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return LoginNativeActivity.runShowOptionalUpdate(target as LoginNativeActivity)
            }
            1 -> {
                return PersonalInfoFragment.showPronounsInfoIcon(target as PersonalInfoFragment)
            }
            2 -> {
                return BaseCameraFragment.resetCaptureView(target as BaseCameraFragment)
            }
            3 -> {
                return BaseESSFragment.openAppSettings(target as BaseESSFragment)
            }
            4 -> {
                return LoginNativeFragment.onLoginClicked(target as LoginNativeFragment)
            }
            5 -> {
                return ForgotPasswordFragment.onSubmitEmail(target as ForgotPasswordFragment)
            }
            6 -> {
                return RegisterSMSFragment.submitPhoneNumber(target as RegisterSMSFragment)
            }
            7 -> {
                return SelfRegistrationVerificationCodeFragment.openTermsPage(target as SelfRegistrationVerificationCodeFragment)
            }
            8 -> {
                return CustomFieldGroupFragment.expandSearchView(target as CustomFieldGroupFragment)
            }
            else -> {
                // Any kind outside 0 to 8, including negative values, ends up here, so target must
                // then be a b0_2.
                val ref = target as b0_2
                ref.f = 1
                return UnitResult.INSTANCE
            }
        }
    }
}
