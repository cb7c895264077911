/*
 * Holds for subclasses the context, a Handler on the main looper for posting work to the UI
 * thread, and the context's WindowManager.
 */
package com.velreren.lens.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public abstract class BasePanel {
    protected Context context;
    Handler handler;
    WindowManager windowManager;
    public BasePanel(Context context){
        this.context=context;
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

}
