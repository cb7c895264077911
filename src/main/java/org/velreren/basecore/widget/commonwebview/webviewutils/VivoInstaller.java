/*
 * Holds the Context given to its constructor, plus a java.util.Timer created with each instance
 * and an int counter starting at zero.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;

import java.util.Timer;

public class VivoInstaller {

    private final String tag = VivoInstaller.class.getSimpleName();
    Timer timer = new Timer();
    int n = 0;
    Context mContext;

    public VivoInstaller(Context context) {
        this.mContext = context;

    }
}
