/*
 * Orders two Strings lexicographically; any non-String argument throws ClassCastException.
 */
package app.ui2

import java.util.Comparator

class StringComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return (o1 as String).compareTo(o2 as String)
    }
}
