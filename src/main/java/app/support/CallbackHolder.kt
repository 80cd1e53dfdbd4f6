package app.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Both fields are untyped. Each constructor fixes their real types, and every use must cast to
 * match.
 */
class CallbackHolder: kh.s_2 {
    val source: Any
    val delegate: Any

    constructor(registeredFragments: Set<ej.c_2>, fragmentManager: FragmentManager) {
        source = registeredFragments
        delegate = mutableMapOf<String, Fragment>()
    }
    constructor(source: zf.a_2) {
        this.source = source
        delegate = mutableListOf<zf.b_2>()
        (delegate as MutableList<zf.b_2>).add(zf.b_2(source, intArrayOf(1)))
    }
    constructor(source: zh.d_2.a_2, delegate: kh.s_2) {
        this.source = source
        this.delegate = delegate
    }

    /**
     * These casts hold only for instances built with the third constructor. Others throw
     * ClassCastException here and in the two methods below.
     */
    override fun a(d: mh.b_2?) {
        qh.b_2.c(source as zh.d_2.a_2, d)
    }
    override fun onError(e: Throwable?) {
        (delegate as kh.s_2).onError(e)
    }
    override fun onSuccess(value: Any?) {
        (delegate as kh.s_2).onSuccess(value)
    }
}
