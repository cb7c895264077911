package org.teldetix.video.view.banner;

import android.view.View;

/**
 * Told when a page of a {@link Banner} is tapped, with the position of its item in the data.
 */
public interface OnPageItemClickListener {
    void onPageItemClick(View bannerView, int bannerPosition);
}
