package enumlist

/** Factory for creating a list backed by enum entries. */
class EnumEntriesFactory {
	companion object {
		/**
		 * The array is wrapped, not copied, so later writes to it show through the list.
		 */
		@JvmStatic
		fun <E : Enum<E>> of(entries: Array<E>): EnumList<E> = 
		EnumEntriesList(entries)
	}
}
