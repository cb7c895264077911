package com.baidu.duersdk.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the DuerOS SDK (not in this build): its share module interface, as the app's null module implements it.
 */
public interface ShareInterface {

    void share(Activity activity, String title, String desc, String url, Bitmap thumb, String summary,
               String key, boolean useLightApp, ShareListener listener);

    void destory();

    boolean isAvailable();
}
