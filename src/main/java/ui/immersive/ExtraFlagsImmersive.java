/*
 * Sets or clears a fixed extra-flags value on an activity's window through Window methods found by
 * reflection, serving as the enter and exit hooks of ImmersiveMode. Exit passes the clear method
 * the same value that enter passes to the add method. A null activity is ignored. A missing or
 * failing method is logged rather than thrown, and the window is then left unchanged.
 */
package ui.immersive;

import android.app.Activity;
import android.view.Window;

import passport.util.ExceptionLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExtraFlagsImmersive extends ImmersiveMode {

    // Window#addExtraFlags is hidden API, so it is called through reflection
    private void applyExtraFlags(Window window) {
        try {
            // The method is looked up again on every call. If it does not exist on the running
            // platform, the NoSuchMethodException is logged and nothing is applied.
            Method addExtraFlags =
                    Window.class.getMethod("addExtraFlags",
                            int.class);
            addExtraFlags.invoke(window, 1792);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.d(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.d(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.d(e);
        }
    }

    private void removeExtraFlags(Window window) {
        try {
            Method clearExtraFlags =
                    Window.class.getMethod("clearExtraFlags",
                            int.class);
            clearExtraFlags.invoke(window, 1792);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.d(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.d(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.d(e);
        }
    }

    @Override
    public void enterImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        applyExtraFlags(activity.getWindow());
    }

    @Override
    public void exitImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        removeExtraFlags(activity.getWindow());
    }
}
