/*
 * Serves two unrelated roles chosen by constructor, with both fields typed Any so callers must
 * cast them to match. The fragment constructor stores the registered class set and an empty
 * class-name-to-fragment map for AppFragmentNavigator. The other constructor makes it a
 * SingleObserver that records its upstream Disposable in the given reference and forwards results
 * to the delegate observer.
 */
package app.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

class CallbackHolder: SingleObserver<Any> {
    val source: Any
    val delegate: Any

    constructor(registeredFragments: Set<KClass<*>>, fragmentManager: FragmentManager) {
        source = registeredFragments
        delegate = mutableMapOf<String, Fragment>()
    }
    constructor(source: AtomicReference<Disposable>, delegate: SingleObserver<Any>) {
        this.source = source
        this.delegate = delegate
    }

    /**
     * These casts hold only for instances built with the second constructor. Others throw
     * ClassCastException here and in the two methods below.
     */
    override fun onSubscribe(d: Disposable) {
        // setOnce keeps only the first Disposable; a later one is disposed instead of replacing
        // it.
        DisposableHelper.setOnce(source as AtomicReference<Disposable>, d)
    }
    override fun onError(e: Throwable) {
        (delegate as SingleObserver<Any>).onError(e)
    }
    override fun onSuccess(value: Any) {
        (delegate as SingleObserver<Any>).onSuccess(value)
    }
}
