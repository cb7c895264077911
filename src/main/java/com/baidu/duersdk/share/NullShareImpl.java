/*
 * Share implementation with no behaviour: share does nothing with its arguments or listener,
 * destory does nothing, and isAvailable returns false.
 */
package com.baidu.duersdk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public class NullShareImpl implements ShareInterface {

    public NullShareImpl(Context context) {
    }

    @Override
    public void share(Activity activity, String title, String desc, String url, Bitmap thumb, String summary, String key, boolean useLightApp, ShareListener listener) {
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
