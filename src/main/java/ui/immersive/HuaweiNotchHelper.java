/*
 * Toggles a vendor-specific window flag when entering or leaving immersive mode. enterImmersive
 * and exitImmersive fetch the activity's window and pass it to addNotchFlag or clearNotchFlag,
 * which wrap the window's layout params in a LayoutParamsEx instance found by reflection and call
 * its addHwFlags or clearHwFlags with the same flag value. Reflection lets this run where that
 * class is absent; reflective failures are logged and otherwise ignored.
 */
package ui.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import passport.util.ExceptionLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotchHelper extends ImmersiveMode{

    @Override
    public void enterImmersive(Activity activity) {
        // A null activity is ignored rather than dereferenced.
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        addNotchFlag(window);
    }

    @Override
    public void exitImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        clearNotchFlag(window);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addNotchFlag(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> laypoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = laypoutParamsExCls.getConstructor(LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = laypoutParamsExCls.getMethod("addHwFlags", int.class);
            // Uses the same value that clearNotchFlag passes to clearHwFlags.
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (ClassNotFoundException e) {
            ExceptionLogger.d(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.d(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.d(e);
        } catch (InstantiationException e) {
            ExceptionLogger.d(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.d(e);
        }
    }

    // Removes the Huawei window flag set by addNotchFlag
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clearNotchFlag(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> laypoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con=laypoutParamsExCls.getConstructor(LayoutParams.class);
            Object layoutParamsExObj=con.newInstance(layoutParams);
            Method method=laypoutParamsExCls.getMethod("clearHwFlags",int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (ClassNotFoundException e) {
            ExceptionLogger.d(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.d(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.d(e);
        } catch (InstantiationException e) {
            ExceptionLogger.d(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.d(e);
        }
    }
}
