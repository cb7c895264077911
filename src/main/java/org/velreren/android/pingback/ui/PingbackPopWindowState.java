/*
 * Holds the static, package-private WindowManager and layout params that PingbackPopView uses to
 * size and move its window; both must be set before a view is built.
 */
package org.velreren.android.pingback.ui;

import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PingbackPopWindowState {
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    static WindowManager.LayoutParams popLayoutParams;
    static WindowManager windowManager;
}
