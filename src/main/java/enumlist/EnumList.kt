package enumlist

/**
 * Read-only list of all entries of an enum class, in declaration order; made with
 * [EnumEntriesFactory.of].
 */
interface EnumList<E : Enum<E>> : List<E>
