package savedstate

import savedstate.a_2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps saved values seeded from the initial map and pushes each set to any flow registered under
 * the same key in either flow map, so observers see the new value.
 */
class StateHandle(initialState: Map<String, Any?>) {
    val values: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>(initialState)
    val savedStateFlows: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
    val liveDataMap: LinkedHashMap<String, MutableStateFlow<Any?>> = LinkedHashMap<String, MutableStateFlow<Any?>>()
    val mutableLiveDataMap: LinkedHashMap<String, MutableStateFlow<Any?>> = LinkedHashMap<String, MutableStateFlow<Any?>>()
    val provider: a_2 = a_2(this)
    /**
     * A key with no registered flow only updates values.
     */
    fun <T> set(key: String, value: T) {
        this.values[key] = value
        this.liveDataMap[key]?.also { it.value = value }
        this.mutableLiveDataMap[key]?.also { it.value = value }
    }
}
