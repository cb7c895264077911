/*
 * Measures the window's width and height in pixels, classifies the width into COMPACT, MIDDLE or
 * LARGE, and caches the latest results in static fields. refresh measures again for an Activity,
 * or for the app context from DeviceFeatureConfig when the activity is null. It stores new height,
 * width, size type and configuration only when the measured size has changed. Until the first
 * refresh, the getters return width -1 and null for the configuration and size type. Foldable
 * devices use window metrics on API 30 and later; other devices use the decor view's measured size
 * or the display size.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.UndeclaredThrowableException;

import app.screen.ScreenUtil;
import devicefeature.DeviceFeatureChecker;
import devicefeature.DeviceFeatureConfig;

import org.velreren.screentools.WindowOrientation;
import org.velreren.screentools.WindowSizeType;

/**
 * 屏幕尺寸管理
 */
public class ScreenUtils {
  /**
   * These cached fields are written only by refresh and read through the getters.
   */
  private static Configuration configuration;
  private static int height = -1;
  private static int width = -1;
  private static WindowSizeType sizeType;

  public static Configuration getConfiguration() {
    return configuration;
  }

  public static int getWidth() {
    return width;
  }

  public static WindowSizeType getSizeType() {
    return sizeType;
  }

  public static WindowOrientation getOrientation(Configuration cf) {
    WindowOrientation orientation = WindowOrientation.UNKNOWN;
    if (cf != null) {
      // Orientations other than landscape and portrait stay UNKNOWN, as does a null configuration.
      int ornt = cf.orientation;
      if (ornt == Configuration.ORIENTATION_LANDSCAPE) {
        orientation = WindowOrientation.HORIZONTAL;
      } else if (ornt == Configuration.ORIENTATION_PORTRAIT) {
        orientation = WindowOrientation.VERTICAL;
      }
    }
    return orientation;
  }

  public static int measureHeight(Context context) {
    int height = -1;
    // 折叠屏幕和非折叠屏幕对于高度的获取有区别。
    if (DeviceFeatureChecker.isFoldableDevice(context)) {
      // On foldables at API 30 and later, an Activity's own window manager supplies the current
      // window bounds. Other contexts use the WINDOW_SERVICE system service, and older APIs fall
      // back to the display height.
      if (context instanceof Activity && Build.VERSION.SDK_INT >= 30) {
        height = ((Activity) context).getWindowManager()
          .getCurrentWindowMetrics().getBounds().height();
      } else {
        if (Build.VERSION.SDK_INT >= 30) {
          WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          height = manager.getCurrentWindowMetrics().getBounds().height();
        } else {
          height = ScreenUtil.getDisplayHeight(context);
        }
      }
    } else {
      if (context instanceof Activity) {
        // The decor view reports 0 before its first measure pass, so a non-positive value falls
        // back to the display height.
        height = ((Activity) context).getWindow().getDecorView().getMeasuredHeight();
        if (height <= 0) {
          height = ScreenUtil.getDisplayHeight(context);
        }
      } else {
        height = ScreenUtil.getDisplayHeight(context);
      }
    }
    return height;
  }

  public static int measureWidth(Context context) {
    int width = -1;
    // Takes the same branches as measureHeight, reading widths instead of heights.
    if (DeviceFeatureChecker.isFoldableDevice(context)) {
      if (context instanceof Activity && Build.VERSION.SDK_INT >= 30) {
        width = ((Activity) context).getWindowManager()
          .getCurrentWindowMetrics().getBounds().width();
      } else {
        if (Build.VERSION.SDK_INT >= 30) {
          WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          width = manager.getCurrentWindowMetrics().getBounds().width();
        } else {
          width = ScreenUtil.getDisplayWidth(context);
        }
      }
    } else {
      if (context instanceof Activity) {
        width = ((Activity) context).getWindow().getDecorView().getMeasuredWidth();
        if (width <= 0) {
          width = ScreenUtil.getDisplayWidth(context);
        }
      } else {
        width = ScreenUtil.getDisplayWidth(context);
      }
    }
    return width;
  }

  public static WindowSizeType resolveSizeType(Context context) {
    WindowSizeType type = WindowSizeType.UNKNOWN;
    if (context != null) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      float width;
      // Dividing pixels by density converts to dp. For example, 1080 px at density 2.75 is about
      // 392.7 dp (COMPACT), and 1800 px at 2.0 is 900 dp (LARGE).
      width = measureWidth(context) / metrics.density;
      // The bounds are 600 and 840 dp, the same ones resolveSizeTypeFromConfig uses.
      if (width < 600.0f) {
        type = WindowSizeType.COMPACT;
      } else if (width < 840f) {
        type = WindowSizeType.MIDDLE;
      } else {
        type = WindowSizeType.LARGE;
      }
    }
    return type;
  }

  public static WindowSizeType resolveSizeTypeFromConfig(Configuration config) {
    WindowSizeType type = WindowSizeType.UNKNOWN;
    if (config == null) {
      return type;
    }
    // Takes the width in dp directly from the configuration, so no measurement is needed. A null
    // configuration returns UNKNOWN early.
    if (config.screenWidthDp < 600) {
      type = WindowSizeType.COMPACT;
    } else if (config.screenWidthDp < 840) {
      type = WindowSizeType.MIDDLE;
    } else {
      type = WindowSizeType.LARGE;
    }
    return type;
  }

  public static boolean isInPictureInPictureMode(Activity activity) {
    boolean inPipMode = false;
    // isInPictureInPictureMode exists only from API 26 (O), so earlier versions report false.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        inPipMode = activity.isInPictureInPictureMode();
      } catch (UndeclaredThrowableException e) {
        inPipMode = false;
      }
    }
    return inPipMode;
  }

  public static boolean isMediumOrLarger(Context ctx) {
    if (ctx == null) {
      return false;
    }
    Configuration config = ctx.getResources().getConfiguration();
    WindowSizeType type = ScreenUtils.resolveSizeTypeFromConfig(config);
    // Any result other than COMPACT returns true, including UNKNOWN.
    return type != WindowSizeType.COMPACT;
  }

  public static void refresh(Activity activity) {
    if (activity != null) {
      // Only the size decides whether to update. If width and height are unchanged, the cached
      // configuration and size type are kept even if the configuration changed in other ways. On a
      // change, the size is measured again for storage.
      if (!(ScreenUtils.height == measureHeight(activity)
        && ScreenUtils.width == measureWidth(activity))) {
        ScreenUtils.height = measureHeight(activity);
        ScreenUtils.width = measureWidth(activity);
        ScreenUtils.sizeType = resolveSizeType(activity);
        ScreenUtils.configuration = activity.getResources().getConfiguration();
      }
    } else {
      // A null activity falls back to the application context. That context takes the display-size
      // branch on non-foldables, because it is not an Activity.
      Context context = DeviceFeatureConfig.getInstance().getAppContext();
      if (!(ScreenUtils.height == measureHeight(context)
        && ScreenUtils.width == measureWidth(context))) {
        ScreenUtils.height = measureHeight(context);
        ScreenUtils.width = measureWidth(context);
        ScreenUtils.sizeType = resolveSizeType(context);
        ScreenUtils.configuration = context.getResources().getConfiguration();
      }
    }
  }

}
