package org.teldetix.video.view.banner;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view of a {@link Banner} for one item of its data.
 */
public interface BannerViewCreator {
    View createView(Context context, int position, Object data);
}
