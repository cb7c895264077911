/*
 * At process start, sets up the app initializer, debug logging and the video library's globals:
 * its key parameter, global context and an image cache manager.
 */
package org.teldetix.video.test;

import android.app.Application;

import org.velreren.android.corejar.QYVideoLib;

public class VideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        
        AppInitializer.init(this.getApplicationContext());
        logging.DebugLog.setDebug(true);
        
        QYVideoLib.param_mkey_phone = "YOUR_MKEY_PHONE";
        // The application context is used here because it lives as long as the process.
        QYVideoLib.s_globalContext = this.getApplicationContext();
        
        QYVideoLib.mImageCacheManager = org.velreren.android.corejar.cache.ImageCacheFactory.create((byte) 2, this.getApplicationContext());
    }
}
