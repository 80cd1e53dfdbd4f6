/*
 * Routes an MFA eligibility response for a string argument. Built for
 * HeartlandPortalLoginFragment, it forwards to handleHcmUserCheck; built for HcmLoginChecker, it
 * reads mfa_eligible and chooses between the MFA view and verifyHcm.
 */
package com.norvinia.time_and_attendance.fragment.login

import com.norvinia.time_and_attendance.network.RestResponse
import app.login.HcmLoginChecker
import contract.NewPasswordView

/**
 * The constructor is private, so the selector is always set to 0 or 1 by the public constructor
 * that matches the receiver type.
 */
class MfaEligibilityCallback private constructor(
    @JvmField val receiver: Any,
    @JvmField val argument: String,
    @JvmField val selector: Int,
) : (Any?) -> Any? {
    constructor(receiver: HeartlandPortalLoginFragment, argument: String) : this(
        receiver,
        argument,
        0
    )

    constructor(receiver: HcmLoginChecker, argument: String) : this(
        receiver,
        argument,
        1
    )

    override operator fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                return (receiver as HeartlandPortalLoginFragment).handleHcmUserCheck(argument, p1 as RestResponse)
            }

            else -> {
                val checker = receiver as HcmLoginChecker
                val response = p1 as RestResponse
                // Only a legacy status of exactly "1" with a non-null message is handled;
                // otherwise nothing is called.
                if ((response.statusLegacy.compareTo("1") == 0) && (response.message != null)) {
                    try {
                        val results = response.data as Map<*, *>
                        val result = results["mfa_eligible"] as Double
                        // The Double is truncated, so 1.0 leads to isMFAUser, and 0.0 or 2.0 lead
                        // to verifyHcm.
                        val isMfaUser = result.toInt()
                        if (isMfaUser == 1) {
                            (checker.fragment as NewPasswordView).isMFAUser(argument)
                        } else {
                            checker.verifyHcm(argument)
                        }
                    } catch (e: Throwable) {
                        // A missing key, non-map data or a fragment that is not a NewPasswordView
                        // is only printed, and neither path runs.
                        e.printStackTrace()
                    }
                }
                return Unit
            }
        }

    }
}
