package com.qualafen.crashreporter.core.block;

import android.app.Activity;

/**
 * Told when the app moves between foreground and background. On the return, foreground is
 * AppLifecycleMonitor's flag: true once the app has stayed in the background for its full delay.
 */
public interface IAppLifecycleListener {

    void onForegroundToBackground(Activity activity);

    void onBackgroundToForeground(Activity activity, Boolean foreground);
}
