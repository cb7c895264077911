/*
 * Sets an Activity's requested orientation, with a reflective workaround for one case. On API 26
 * exactly, when the app targets a newer SDK, the orientation is a fixed portrait or landscape one
 * and the window theme is translucent or floating, the activity is made opaque through hidden
 * Activity methods. The orientation is then set and the activity is converted back to translucent.
 * Reflected Method objects are resolved on first use and kept in static fields for later calls.
 * Reflection errors and runtime exceptions from setRequestedOrientation are printed and swallowed
 * rather than passed to the caller.
 */
package app.screen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import org.velreren.basecore.utils.ExceptionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import logging.Logger2;

/**
 * 用于兼容Activity的setRequestedOrientation
 */
public class ActivityOrientation
{
  /**
   * Null until the first lookup, then reused; the three fields are filled independently by their
   * own invoke helpers.
   */
  private static Method convertFromTranslucentMethod;
  private static Method convertToTranslucentMethod;
  private static Method getActivityOptionsMethod;

  /**
   * Calls the hidden no-arg convertFromTranslucent; a lookup or invocation failure is printed and
   * the method returns normally.
   */
  private static void invokeConvertFromTranslucent(Activity activity)
  {
    try
    {
      if (convertFromTranslucentMethod == null)
      {
        convertFromTranslucentMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
        convertFromTranslucentMethod.setAccessible(true);
      }
      convertFromTranslucentMethod.invoke(activity);
    }
    catch (NoSuchMethodException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (IllegalAccessException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (InvocationTargetException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
  }

  private static boolean invokeConvertToTranslucent(Activity activity)
  {
    try
    {
      // The listener parameter type is a hidden nested interface, so it is loaded by name on every
      // call; it is needed both for the method signature and for the proxy below.
      Class clazz = Class.forName("android.app.Activity$TranslucentConversionListener");
      if (convertToTranslucentMethod == null)
      {
        convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[] { clazz, ActivityOptions.class });
        convertToTranslucentMethod.setAccessible(true);
      }
      // The proxy exists only to fill the required listener argument; every call made on it does
      // nothing and returns null.
      InvocationHandler handler = new InvocationHandler()
      {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
          return null;
        }
      };
      Object obj = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, handler);
      // May be null when that reflective lookup failed; it is passed on as is.
      ActivityOptions activityOption = invokeGetActivityOptions(activity);
      // Result is the hidden method's Boolean; each caught failure falls through to return false.
      return (Boolean) convertToTranslucentMethod.invoke(activity, new Object[] { obj, activityOption });
    }
    catch (ClassNotFoundException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (NoSuchMethodException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (IllegalAccessException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (InvocationTargetException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    return false;
  }

  /**
   * Reads the activity's current ActivityOptions through a hidden getter; null on any caught
   * failure.
   */
  private static ActivityOptions invokeGetActivityOptions(Activity activity)
  {
    try
    {
      if (getActivityOptionsMethod == null)
      {
        getActivityOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
        getActivityOptionsMethod.setAccessible(true);
      }
      return (ActivityOptions) getActivityOptionsMethod.invoke(activity);
    }
    catch (NoSuchMethodException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (IllegalAccessException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    catch (InvocationTargetException e)
    {
      ExceptionUtils.printStackTrace(e);
    }
    return null;
  }

  /**
   * True only for the eight fixed landscape or portrait constants; SCREEN_ORIENTATION_UNSPECIFIED
   * or SCREEN_ORIENTATION_SENSOR give false, so the workaround is skipped for them.
   */
  public static boolean isPortraitOrLandscape(int orientation)
  {
    return isLandscapeOrientation(orientation) || isPortraitOrientation(orientation);
  }

  private static boolean isLandscapeOrientation(int orientation)
  {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
  }
  
  private static boolean isPortraitOrientation(int orientation)
  {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
  }
  
  private static boolean isTranslucentOrFloating(Activity activity)
  {
    // TypedArray indices 0, 1 and 2 follow this array's order: translucent, swipe-to-dismiss,
    // floating.
    int[] styleable = new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowSwipeToDismiss, android.R.attr.windowIsFloating };
    boolean isTranslucent = false;
    boolean ret = false;
    TypedArray ta = activity.obtainStyledAttributes(styleable);
    isTranslucent = ta.getBoolean(0, isTranslucent);
    ret = isTranslucent;
    // An absent windowIsTranslucent counts as false here, whatever the default passed above.
    if (!ta.hasValue(0))//TypedArray android_windowIsTranslucent
    {
      ret = false;
    }
    boolean isSwipeToDismiss = false;
    // Swipe-to-dismiss counts only when windowIsTranslucent is absent from the theme; an explicit
    // translucent=false is not overridden. Example: translucent unset, swipe true, floating false
    // gives true.
    if (!ta.hasValue(0) && ta.getBoolean(1, isSwipeToDismiss))
    {
      ret = true;
    }
    // Passing ret as the default means an unset windowIsFloating leaves the result as computed,
    // while an explicit true forces it.
    if (ta.getBoolean(2, ret))
    {
      ret = true;
    }
    // Recycled before returning so the TypedArray is released once both values are read.
    ta.recycle();
    return ret;
  }

  public static void setOrientationCompat(Activity activity, int orientation) {
    // 8.0 上目标版本高于 O 的半透明或浮动 Activity，先转为不透明再设置方向，之后恢复半透明
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && activity.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O
            && ActivityOrientation.isPortraitOrLandscape(orientation)
            && ActivityOrientation.isTranslucentOrFloating(activity)) {
      // Order matters: the orientation request is made while the activity is opaque, and
      // translucency is restored only afterwards; the conversion result is ignored.
      ActivityOrientation.invokeConvertFromTranslucent(activity);
      setRequestedOrientationSafe(activity, orientation);
      ActivityOrientation.invokeConvertToTranslucent(activity);
    } else {
      setRequestedOrientationSafe(activity, orientation);
    }
    if (Logger2.isDebug()) {
      Logger2.log("OrientationCompat", "sListener is NULL");
    }
  }

  /**
   * Exceptions thrown by setRequestedOrientation are printed and dropped, so the caller carries on
   * with the previous orientation.
   */
  private static void setRequestedOrientationSafe(Activity activity, int orientation) {
    try {
      activity.setRequestedOrientation(orientation);
    } catch (IllegalStateException e) {
      ExceptionUtils.printStackTrace(e);
    } catch (RuntimeException e) {
      ExceptionUtils.printStackTrace(e);
    }
  }
}
