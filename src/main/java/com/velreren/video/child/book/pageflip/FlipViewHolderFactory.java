package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Creates the page holder for an adapter view type (0 one page, 1 two pages) and the reader's
 * mode: pages turned by the flip effect, or shown flat, with or without the page number.
 */
public class FlipViewHolderFactory {

    public static final int MODE_FLIP = 0;
    public static final int MODE_NO_FLIP = 1;
    public static final int MODE_SHOW_INDICATOR = 2;
    /** The two-page holder names the page-number mode so. */
    public static final int MODE_PAGE_NUMBER = MODE_SHOW_INDICATOR;

    public static FlipViewHolder create(int viewType, Context context, ViewGroup parent, int mode,
            String bookId, FlipAdapter.FlipAdapterListener listener) {
        if (mode == MODE_FLIP) {
            return viewType == 1 ? new TwoPageFlipViewHolder(context, parent, bookId, listener)
                    : new OnePageFlipViewHolder(context, parent, bookId, listener);
        }
        return viewType == 1 ? new TwoPageNoFlipViewHolder(context, parent, mode, bookId, listener)
                : new OnePageNoFlipViewHolder(context, parent, mode, bookId, listener);
    }
}
