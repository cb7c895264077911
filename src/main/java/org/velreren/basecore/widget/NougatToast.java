/*
 * Toast that, on API level 25 only, reaches through reflection into Toast's mTN object and
 * replaces its mHandler with a ToastHandler that forwards each message to the original handler but
 * catches WindowManager.BadTokenException. The Field lookups are cached in static fields shared by
 * all instances; on other API levels it behaves as a plain Toast.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Extend Toast but override the callback which will render this Toast.
 */
public class NougatToast extends Toast {
    /**
     * Resolved on first use and reused by every later instance.
     */
    private static Field tnField;
    private static Field handlerField;
    public NougatToast(Context context) {
        super(context);
        hookHandler();
    }

    private void hookHandler() {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                if (tnField == null) {
                    tnField = Toast.class.getDeclaredField("mTN");
                    tnField.setAccessible(true);
                }
                Object instance = tnField.get(this);
                // If mTN is null when the handler field is still unresolved, no lookup happens and
                // nothing is wrapped.
                if (instance != null && handlerField == null) {
                    handlerField = instance.getClass().getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }
                if (handlerField != null) {
                    Handler handler = (Handler) handlerField.get(instance);
                    handlerField.set(instance, new ToastHandler(handler));
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built through the implicit no-argument Handler constructor, so it is bound to the looper of
     * the thread that constructs the toast.
     */
    private static class ToastHandler extends Handler {
        private final Handler target;

        ToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs the original handling synchronously; only BadTokenException is caught, any
                // other exception still propagates.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException exception) {
                // on Android 7.1 the toast window token may already be invalid; only log it
                exception.printStackTrace();
            }
        }
    }
}
