/*
 * Presents an enum's entries array as a read-only list whose membership and index lookups use the
 * element's ordinal, costing one array access instead of a scan. When serialized, an
 * EnumEntriesSerializationProxy is written in its place, and direct deserialization is refused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enumlist

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.enums.EnumEntriesSerializationProxy

/**
 * Implementation of the list of enum entries.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumList<T>, Serializable {
    override val size: Int get() = entries.size

    
    override operator fun contains(element: T): Boolean = containsElement(element)

    /**
     * Assumes entries are in ordinal order; getOrNull yields null for an ordinal past the end,
     * e.g. ordinal 2 with size 2 gives false.
     */
    fun containsElement(element: T): Boolean = entries.getOrNull(element.ordinal) == element

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int = indexOfElement(element)

    override fun lastIndexOf(element: T): Int = lastIndexOfElement(element)

    fun indexOfElement(element: T): Int {
        val index = element.ordinal
        return if (index < entries.size && entries[index] == element) index else -1
    }

    /**
     * Each enum constant appears once, so the last index equals the first.
     */
    fun lastIndexOfElement(element: T): Int = indexOfElement(element)

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)

    private fun readObject(stream: ObjectInputStream): Unit = 
        throw InvalidObjectException("Deserialization is supported via proxy only")
}
