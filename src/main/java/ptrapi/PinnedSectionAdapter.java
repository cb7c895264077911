package ptrapi;

/**
 * An adapter whose items can be pinned: the list keeps a copy of the current section's item
 * drawn at its top while the section scrolls by.
 */
public interface PinnedSectionAdapter {

    /** Whether the item at this position is a section item that gets pinned. */
    boolean isItemPinned(int position);

    /** Whether pinning is on at all for this adapter. */
    boolean isPinnedEnabled();
}
