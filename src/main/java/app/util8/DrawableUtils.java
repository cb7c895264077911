package app.util8;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme6.DarkModeUtil;
import com.iqiyi.basepay.view.HorizontalDashedLine;

/**
 * Light/dark colours and pictures of the pay pages. A view gets the first of a (light, dark)
 * pair, or the second in dark mode. Theme keys name both colours: "color_ff333333_dbffffff" is
 * ARGB ff333333 in light mode and dbffffff in dark mode ("color_ffffffff_fix": the same in both);
 * other keys name a drawable ("pic_top_back").
 */
public final class DrawableUtils {

    private static final String COLOR_PREFIX = "color_";

    private static Context appContext;

    private DrawableUtils() {
    }

    /** Keeps the application context for the theme lookups. */
    public static void initContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean isDarkMode(Context context) {
        Context ctx = context != null ? context : appContext;
        return ctx != null && DarkModeUtil.isDarkMode(ctx);
    }

    private static boolean dark(View view) {
        return view != null && isDarkMode(view.getContext());
    }

    private static int pick(View view, int light, int dark) {
        return dark(view) ? dark : light;
    }

    /** The colour a theme key gives in the view's mode; 0 for a key that names no colour. */
    private static int themeColor(View view, String key) {
        if (key == null || !key.startsWith(COLOR_PREFIX)) {
            return 0;
        }
        String[] parts = key.substring(COLOR_PREFIX.length()).split("_");
        String light = parts[0];
        String darkPart = parts.length > 1 && !"fix".equals(parts[1]) ? parts[1] : light;
        try {
            return (int) Long.parseLong(dark(view) ? darkPart : light, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The drawable named key (theme map first, then the app's resources); 0 when there is none. */
    private static int drawableId(Context context, String key) {
        if (key == null || context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        if (resId == 0) {
            int mapped = ThemeReader.getInstance().getBaseDrawableId(key);
            resId = mapped > 0 ? mapped : 0;
        }
        return resId;
    }

    private static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }

    // ---- text colours

    public static void setTextColor(TextView view, String key) {
        if (view != null) {
            view.setTextColor(themeColor(view, key));
        }
    }

    public static void setTextColor(TextView view, int lightColor, int darkColor) {
        if (view != null) {
            view.setTextColor(pick(view, lightColor, darkColor));
        }
    }

    public static void setTextColors(TextView view, int lightColor, int darkColor) {
        setTextColor(view, lightColor, darkColor);
    }

    public static void setThemeTextColor(TextView view, int lightColor, int darkColor) {
        setTextColor(view, lightColor, darkColor);
    }

    public static void setTextColorForTheme(TextView view, int lightColor, int darkColor) {
        setTextColor(view, lightColor, darkColor);
    }

    public static void setTextColorStates(TextView view, int lightColor, int darkColor) {
        setTextColor(view, lightColor, darkColor);
    }

    public static void setHintTextColor(TextView view, String key) {
        if (view != null) {
            view.setHintTextColor(themeColor(view, key));
        }
    }

    // ---- backgrounds

    /** A colour key sets the background colour; any other key names a background drawable. */
    public static void setBackground(View view, String key) {
        if (view == null || key == null) {
            return;
        }
        if (key.startsWith(COLOR_PREFIX)) {
            view.setBackgroundColor(themeColor(view, key));
        } else {
            setBackgroundDrawable(view, key);
        }
    }

    public static void setBackgroundColor(View view, String key) {
        if (view != null) {
            view.setBackgroundColor(themeColor(view, key));
        }
    }

    public static void setBackgroundDrawable(View view, String name) {
        if (view == null) {
            return;
        }
        int resId = drawableId(view.getContext(), name);
        if (resId != 0) {
            view.setBackgroundResource(resId);
        }
    }

    /** Background colour from the colour resource of the view's mode. */
    public static void setBackgroundColor(View view, int lightColorRes, int darkColorRes) {
        setBackgroundColorRes(view, lightColorRes, darkColorRes);
    }

    public static void setBackgroundColorRes(View view, int lightColorRes, int darkColorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(pick(view, lightColorRes, darkColorRes)));
        }
    }

    public static void setBackgroundColorForTheme(View view, int lightColor, int darkColor) {
        if (view != null) {
            view.setBackgroundColor(pick(view, lightColor, darkColor));
        }
    }

    public static void setBackgroundStates(View view, int lightColor, int darkColor) {
        setBackgroundColorForTheme(view, lightColor, darkColor);
    }

    public static void setBackgroundRes(View view, int lightRes, int darkRes) {
        if (view != null) {
            view.setBackgroundResource(pick(view, lightRes, darkRes));
        }
    }

    /** The drawable of the view's mode: an image's picture, another view's background. */
    public static void setDrawableRes(View view, int lightRes, int darkRes) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(pick(view, lightRes, darkRes));
        } else {
            setBackgroundRes(view, lightRes, darkRes);
        }
    }

    /** Rounded fill of the view's mode, radius in dp. */
    public static void setRoundBackground(View view, int lightColor, int darkColor, float radiusDp) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setColor(pick(view, lightColor, darkColor));
        d.setCornerRadius(dp(view, radiusDp));
        view.setBackground(d);
    }

    public static void setCardBackground(View view, int lightColor, int darkColor, float radiusDp) {
        setRoundBackground(view, lightColor, darkColor, radiusDp);
    }

    /** A dashed divider's colour in the view's mode. */
    public static void setDashLineColors(HorizontalDashedLine line, int lightColor, int darkColor) {
        if (line != null) {
            line.setColor(pick(line, lightColor, darkColor));
        }
    }

    /** Fill of the view's mode with its own corner radii (dp: top-left, top-right, bottom-right, bottom-left). */
    public static void setRoundedBackground(View view, int lightColor, int darkColor, int topLeftDp,
                                            int topRightDp, int bottomRightDp, int bottomLeftDp) {
        if (view == null) {
            return;
        }
        float tl = dp(view, topLeftDp), tr = dp(view, topRightDp), br = dp(view, bottomRightDp), bl = dp(view, bottomLeftDp);
        GradientDrawable d = new GradientDrawable();
        d.setColor(pick(view, lightColor, darkColor));
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(d);
    }

    /** Bordered fill: stroke width in dp and radius in dp, stroke and fill colours per mode. */
    public static void setBorderStyle(View view, int strokeDp, int strokeLight, int strokeDark,
                                      int fillLight, int fillDark, int radiusDp) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setColor(pick(view, fillLight, fillDark));
        d.setStroke((int) dp(view, strokeDp), pick(view, strokeLight, strokeDark));
        d.setCornerRadius(dp(view, radiusDp));
        view.setBackground(d);
    }

    public static void setStrokeBackground(View view, int strokeDp, int strokeLight, int strokeDark,
                                           int fillLight, int fillDark, int radiusDp) {
        setBorderStyle(view, strokeDp, strokeLight, strokeDark, fillLight, fillDark, radiusDp);
    }

    /** Left-to-right gradient of the view's mode (start and end colours per mode), radius in dp. */
    public static void setStrokeBackground(View view, int startLight, int endLight, int startDark,
                                           int endDark, int radiusDp) {
        if (view == null) {
            return;
        }
        boolean dark = dark(view);
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{dark ? startDark : startLight, dark ? endDark : endLight});
        d.setCornerRadius(dp(view, radiusDp));
        view.setBackground(d);
    }

    // ---- pictures

    public static void setImage(ImageView view, String name) {
        setImageByName(view, name);
    }

    public static void setImageByName(ImageView view, String name) {
        if (view == null) {
            return;
        }
        int resId = drawableId(view.getContext(), name);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    public static void setImage(ImageView view, int lightRes, int darkRes) {
        if (view != null) {
            view.setImageResource(pick(view, lightRes, darkRes));
        }
    }

    public static void setImageResource(ImageView view, int lightRes, int darkRes) {
        setImage(view, lightRes, darkRes);
    }

    public static void setImageForTheme(ImageView view, int lightRes, int darkRes) {
        setImage(view, lightRes, darkRes);
    }

    public static void setImageStates(ImageView view, int lightRes, int darkRes) {
        setImage(view, lightRes, darkRes);
    }

    /**
     * Loads the picture at lightUrl, or at darkUrl in dark mode (lightUrl when no dark one is
     * given), into the view through the pay pages' image loader.
     */
    public static void setImageUrl(ImageView view, String lightUrl, String darkUrl) {
        if (view == null) {
            return;
        }
        String url = dark(view) && !AppUtils.isNullOrEmpty(darkUrl) ? darkUrl : lightUrl;
        if (AppUtils.isNullOrEmpty(url)) {
            return;
        }
        view.setTag(url);
        com.iqiyi.basepay.imageloader.ImageLoader.loadImage(view);
    }

    /** The icon, and the pressed icon while the view is pressed. */
    public static void setIconStates(ImageView view, int normalRes, int pressedRes) {
        if (view == null) {
            return;
        }
        Drawable normal = view.getResources().getDrawable(normalRes);
        Drawable pressed = view.getResources().getDrawable(pressedRes);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        view.setImageDrawable(states);
    }

    /** Sizes a view (a close icon) from two dimension resources; a view not yet laid out keeps its params. */
    public static void setSize(View view, int widthRes, int heightRes) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.getResources().getDimensionPixelSize(widthRes);
        params.height = view.getResources().getDimensionPixelSize(heightRes);
        view.setLayoutParams(params);
    }
}
