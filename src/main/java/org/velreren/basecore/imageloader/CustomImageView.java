/*
 * ImageView that ignores layout requests raised while setImageBitmap runs; the flag is raised
 * around the superclass call and checked in requestLayout.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        if (!settingBitmap) {
            super.requestLayout();
        }
    }

    // Suppresses layout requests while a bitmap is being set
    private boolean settingBitmap = false;

    @Override
    public void setImageBitmap(Bitmap bm) {
        settingBitmap = true;
        super.setImageBitmap(bm);
        // Cleared right after the call, so layout requests from any other source still go through
        // as usual.
        settingBitmap = false;
    }

}
