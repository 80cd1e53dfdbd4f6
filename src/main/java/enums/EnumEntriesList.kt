/*
 * Exposes an enum's constants array as a read-only, serializable list whose membership and index
 * lookups go straight to the slot at each constant's ordinal rather than scanning.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    /**
     * An element counts as present only if the slot at its ordinal holds that exact instance.
     */
    override fun contains(element: T): Boolean =
        entries.getOrNull(element.ordinal) === element

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Each constant sits at a single ordinal slot, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
