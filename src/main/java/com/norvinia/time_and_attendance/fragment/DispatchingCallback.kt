/*
 * Routes calls from several interfaces to one stored target, with kind choosing the branch in
 * accept and apply, and the secondary constructor fixing kind at 2. Each branch casts target to
 * the type it needs, so a kind paired with a different target type fails with ClassCastException
 * when called.
 */
package com.norvinia.time_and_attendance.fragment

import com.norvinia.time_and_attendance.network.GhDataService
import holders.ValueHolder
import java.lang.reflect.Type
import app.mapping.LocaleTagParser

/**
 * Generic bridge that forwards each interface call to a target object.
 * The [kind] selects the call made by [accept] and [apply].
 */
class DispatchingCallback(
    val target: Any,
    val kind: Int
) : ph.b_2, hf.h_2, ph.c_2, sdk.pendo.io.d6.h_2 {

    /**
     * The type argument is not kept; only the target and kind 2 are stored.
     */
    constructor(target: ff.l_2, type: Type) : this(target, 2)

    override fun g(): Any? {
        return (target as ff.l_2).a()
    }

    fun removeFromSharedList() {
        val item = target as yi.p_2
        // The field h is replaced with a new filtered list, not edited in place, while holding the
        // monitor of p0.l_2.c.
        synchronized(p0.l_2.c) {
            // Drops only the first element equal to the target.
            var skipped = false
            // For [a, b, a] with item a the result is [b, a], since the flag keeps later equal
            // elements; with no match the list comes back unchanged.
            p0.l_2.h = p0.l_2.h.filterNot { element ->
                if (!skipped && element == item) {
                    skipped = true
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Kinds 0, 1 and 6 have their own branches; every other kind, including 2, goes to
     * GhDataService.invokeEmployeeDataConsumer.
     */
    override fun accept(dateResponse: Any) {
        when (kind) {
            0 -> PhotoConfirmationFragment.invokeErrorCallback(target as FragmentResultMapper, dateResponse)
            1 -> PunchInfoFragment.dispatchUploadResult(target as FragmentResultMapper, dateResponse)
            6 -> (target as LocaleTagParser).invoke(dateResponse)
            else -> GhDataService.invokeEmployeeDataConsumer(target as FragmentResultMapper, dateResponse)
        }
    }

    /**
     * Kind 3 returns the holder itself, but a null or non-Boolean arg still throws at its cast.
     */
    override fun apply(arg: Any?): Any? {
        return when (kind) {
            3 -> {
                val holder = target as ValueHolder
                val subscriberConfigured = arg as Boolean
                holder
            }
            else -> {
                val dispatcher = target as yi.l_2
                sdk.pendo.io.activities.PendoGateActivity.e(dispatcher, arg)
            }
        }
    }
}
