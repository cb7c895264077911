/*
 * Derives dialog widths and the navigation bar height from window measurements. A dialog width is
 * -1 unless the device is foldable. On a foldable, the measured width is kept for COMPACT windows
 * and scaled to 60% for wider ones.
 */
package screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import devicefeature.DeviceFeatureChecker;

import org.velreren.screentools.WindowSizeType;

public class WindowUtils {


  public static int getDialogWidth(Dialog dialog) {
    if (dialog == null) {
      return -1;
    }
    // Measures the width through the dialog's own context, then applies the foldable scaling rule.
    return scaleForDialog(dialog.getContext(), ScreenUtils.measureWidth(dialog.getContext()));
  }

  public static int scaleForDialog(Context ctx, int width) {
    if (ctx == null) {
      return -1;
    }
    // A non-foldable device returns -1, the same value as a null context, so callers must treat -1
    // as "no width".
    if (!DeviceFeatureChecker.isFoldableDevice(ctx)) {
      return -1;
    }
    WindowSizeType type = ScreenUtils.resolveSizeType(ctx);
    if (type == WindowSizeType.COMPACT) {
      return width;
    }
    // Wider windows get 60%, truncated by the int cast. For example, 2000 px gives 1200 and 1001
    // px gives 600.
    return (int) (width * 0.6);
  }

  /**
   * 获取导航栏高度
   */
  public static int getNavigationBarHeight(Activity activity) {
    if (activity == null) {
      return 0;
    }
    final Window window = activity.getWindow();
    if (window == null) {
      return 0;
    }
    final View decorView = window.getDecorView();
    if (decorView == null) {
      return 0;
    }
    Rect rect = new Rect();
    decorView.getWindowVisibleDisplayFrame(rect);
    // The height is the gap between the decor view's bottom and the bottom of the visible frame.
    // For example, a decor height of 2400 with a visible bottom of 2274 gives 126.
    return decorView.getHeight() - rect.bottom;
  }

}
