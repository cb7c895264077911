/*
 * Stand-in for the wallet SDK's network image view (a third-party wallet SDK, not had here): an
 * ImageView told the address of its picture. No picture is fetched; the view shows whatever
 * resource or colour the code sets.
 */
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetImageView extends ImageView {

    private String imageUrl;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /** Lets go of the picture fetched for the address. */
    public void releaseRemoteDrawable() {
        imageUrl = null;
    }
}
