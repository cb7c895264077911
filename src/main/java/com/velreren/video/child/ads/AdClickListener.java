package com.velreren.video.child.ads;

import android.view.View;

/**
 * The click of an ad banner view; the ad is the view's tag.
 */
public interface AdClickListener extends View.OnClickListener {
}
