/*
 * Tints an Activity with a translucent full-screen image view. The constructors call initWindow,
 * which only acts when the context is an Activity. It derives a light tint and a dimmer tint from
 * one color resource, sets the light tint as background and prepares window layout parameters.
 * addToWindow picks one of the two tints and adds the view to the Activity's decor view with
 * match-parent layout parameters, and removeFromWindow takes it out again. Both return without
 * effect when the context is not an Activity or has no window.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;

public class EyesProtectView extends AppCompatImageView {
    private ViewGroup.LayoutParams lparam;
    private WindowManager.LayoutParams params;
    private WindowManager wManager;
    private int colorLight;
    private int colorDark;

    public EyesProtectView(Context context) {
        super(context);
        initWindow(context);
    }

    public EyesProtectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow(context);
    }

    public EyesProtectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWindow(context);
    }

    private void initWindow(Context context) {
        // With any other context the colors stay 0 and both layout-parameter fields stay null.
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        colorLight = getResources().getColor(R.color.eyesProtectColor);
        float newAlphaPercent = 0.79f;
        int oldAlpha = Color.alpha(colorLight);
        // Only the alpha channel is scaled. With an opaque color (alpha 255), 255 × 0.79 = 201.45,
        // which rounds to 201; red, green and blue are copied unchanged.
        int newAlpha = Math.round(oldAlpha * newAlphaPercent);
        colorDark = Color.argb(newAlpha, Color.red(colorLight), Color.green(colorLight),
                Color.blue(colorLight));
        setBackgroundColor(colorLight);
        wManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0x418,
                PixelFormat.TRANSLUCENT);
        // The same 0.79 factor also becomes the window alpha of the prepared parameters.
        params.alpha = newAlphaPercent;
        int sdklevel = Build.VERSION.SDK_INT;
        params.flags |= (0x8000000);
        // From API 28 the window may extend into short-edge display cutouts. On older versions one
        // dimension is enlarged instead: width in sensor landscape, height otherwise, each set to
        // the landscape width plus the notch height.
        if (sdklevel >= 28) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                params.width = ScreenUtils.getInstance().getLandWidth() + ImmersionHelper.getNotchHeight(activity);
            } else {
                params.height = ScreenUtils.getInstance().getLandWidth() + ImmersionHelper.getNotchHeight(activity);
            }
        }
        params.systemUiVisibility = ImmersionHelper.getFullscreenFlags();
        lparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    public void removeFromWindow() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            try {
                ViewGroup vParent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                // Failures are printed and otherwise ignored.
                vParent.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addToWindow(boolean enable) {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            // enable selects the dimmer tint; false restores the light tint set in initWindow.
            setBackgroundColor(enable ? colorDark : colorLight);

            try {
                ViewGroup vParent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                // Adding a view that already has a parent throws, and that exception is caught and
                // printed here, so call removeFromWindow before adding again.
                vParent.addView(this, lparam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
