/*
 * On API 25 only, a Toast subclass swaps the Handler inside the toast's internal TN object for a
 * wrapper. The wrapper forwards every message and swallows WindowManager.BadTokenException. The
 * reflected Field objects are static and looked up once, then reused by every later instance.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

class NougatToast extends Toast {

    private static Field tnField;
    private static Field handlerField;

    public NougatToast(Context context) {
        super(context);
        hookToastHandler();
    }

    /**
     * API 25 上替换 Toast 内部 TN 的 Handler, 捕获 BadTokenException, 避免窗口 token 失效时闪退
     */
    private void hookToastHandler() {
        // Any other API level leaves the toast untouched.
        if (Build.VERSION.SDK_INT != 25) return;
        try {
            // The lookup is cached in a static field, so reflection by name runs only for the
            // first instance.
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }
            // Each toast owns its own TN, so the handler is read and replaced per instance, even
            // when the Field is cached.
            Object tn = tnField.get(this);
            if (tn != null) {
                if (handlerField == null) {
                    handlerField = tn.getClass().getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }
            }
            if (handlerField != null) {
                Handler handler = (Handler) handlerField.get(tn);
                // The wrapper is built with Handler's no-argument constructor, so it binds to the
                // looper of the thread creating this toast.
                handlerField.set(tn, new SafeHandler(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler delegate;

        SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // The original handler's handleMessage runs directly, so its own message handling
                // stays unchanged.
                delegate.handleMessage(message);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
