/*
 * Wraps a plain function as a LiveData Observer and passes each changed value to it. Equality and
 * hashing follow the wrapped function, so two adapters around the same function compare equal.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    /**
     * Any Observer that is also a FunctionAdapter can match, not only this class, as long as both
     * wrap the same function.
     */
    override fun equals(other: Any?): Boolean =
	if (other is Observer<*> && other is FunctionAdapter)
	    getFunctionDelegate() == other.getFunctionDelegate()
	else
	    false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int =
	getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
	function.invoke(value)
    }
}
