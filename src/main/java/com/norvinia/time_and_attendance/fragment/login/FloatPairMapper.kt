/*
 * Function object whose selector picks the conversion: 0 forwards a RestResponse to
 * LoginNativeFragment.onUpdateResponse, and any other value packs a two-Float list, or false, into
 * one Long passed to x0.b_2.
 */
package com.norvinia.time_and_attendance.fragment.login

import com.norvinia.time_and_attendance.network.RestResponse

class FloatPairMapper(
    @JvmField val selector: Int,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                return LoginNativeFragment.onUpdateResponse(p1 as RestResponse)
            }

            else -> if (p1 == false) {
                // Both packed halves are NaN
                return x0.b_2(9205357640488583168L)
            } else {
                val list = p1 as List<*>
                val x = list[0] as Float
                val y = list[1] as Float
                // x goes into the high 32 bits, y into the low 32 bits
                val intBits = y.toRawBits()
                val l = x.toRawBits().toLong()
                // The mask stops y's sign bit spreading into the high half when widened; for
                // example, y = -1f has raw bits 0xBF800000, which unmasked would overwrite x.
                val l2 = intBits.toLong() and 4294967295L
                return x0.b_2(l2 or (l shl 32))
            }
        }
    }
}
