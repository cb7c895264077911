/*
 * Shows toasts in two styles: toasts built by NormalToast from text or string resources, and
 * custom toasts inflated from a caller's layout with an optional icon and background. Most show
 * methods catch NullPointerException and print it rather than let it propagate. showCustomToast
 * moves the work to the main looper when the calling thread has none. showCustomToastNow then
 * inflates the layout with the application context and fills in text, icon and background, where a
 * value of 0 or less skips that part.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.velreren.basecore.widget.toast.NormalToast;
import org.velreren.context.font.FontUtils;
import org.velreren.widget.R;
import app.screen.DensityUtil;

public class ToastUtils2 {
    private static final int defaultToastOffset = DensityUtil.dpToPx(75.0F);

    public static void showCustomToast(final Context context,
            final int customLayout,
            final int containerBgRes,
            final int iconRes,
            final int iconViewId,
            final Object obj,
            final int textViewId,
            final int duration,
            final int gravity,
            final int xOffset,
            final int yOffset) {
        // A thread without a Looper cannot create a Toast, so the work is posted to the main
        // thread. A thread with its own Looper, even a background one, shows the toast directly.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    showCustomToastNow(context, customLayout, containerBgRes, iconRes, iconViewId, obj, textViewId,
                            duration, gravity, xOffset, yOffset);
                }
            });
        } else {
            showCustomToastNow(context, customLayout, containerBgRes, iconRes, iconViewId, obj, textViewId, duration,
                    gravity, xOffset, yOffset);
        }
    }

    public static void showResourceToast(Context context, int id) {
        try {
            if (context != null) {
                // The font-scale level, 1 or 0, is passed as the duration, so larger font settings
                // get duration 1.
                createNormalToast(context, context.getText(id), getFontScaleLevel()).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showResourceToastDuration(Context context, int id, int duration) {
        try {
            if (context != null) {
                createNormalToast(context, context.getText(id), duration).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showResourceToastWithFlag(Context context, int id, boolean forceDark) {
        if (context != null) {
            // Not wrapped in a try, so a NullPointerException here reaches the caller.
            createFlaggedToast(
                    context,
                    context.getText(id),
                    getFontScaleLevel(),
                    forceDark).show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        try {
            createNormalToast(context, text, duration).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showScaledToast(Context context, CharSequence text, int duration,
            float textSize) {
        try {
            createScaledToast(context, text, duration, textSize).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showPositionedToast(Context context, CharSequence text, int duration,
            int gravity, int xOffset, int yOffset) {
        // Building happens outside the try, so only an exception from show is caught.
        Toast toast = createNormalToast(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        try {
            toast.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showStringToast(Context context, String msg) {
        if (context != null) {

            try {
                createNormalToast(context, msg, getFontScaleLevel()).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private static void showCustomToastNow(Context context,
            int customLayout,
            int containerBgRes,
            int iconRes,
            int iconViewId,
            Object obj,
            int textViewId,
            int duration,
            int gravity,
            int xOffset,
            int yOffset) {
        // A null message object shows nothing.
        if (context != null && obj != null) {
            // Both the toast and its view are built from the application context, not the
            // caller's.
            context = context.getApplicationContext();
            final Toast toast = createPlatformToast(context);
            View view = LayoutInflater.from(context).inflate(customLayout, null);
            String msg = "";
            // A SpannableStringBuilder is set directly and keeps its spans. A String goes through
            // msg, and an empty String leaves the layout's text unchanged. Any other type sets no
            // text.
            if (obj instanceof SpannableStringBuilder) {
                if (textViewId > 0) {
                    TextView textView = view.findViewById(textViewId);
                    textView.setText((SpannableStringBuilder) obj);
                }
            } else if (obj instanceof String) {
                msg = (String) obj;
            }

            if (textViewId > 0 && !TextUtils.isEmpty(msg)) {
                TextView textView = view.findViewById(textViewId);
                textView.setText(msg);
            }

            if (iconRes > 0 && iconViewId > 0) {
                View icon = view.findViewById(iconViewId);
                // An ImageView gets the icon as its image; any other view gets it as its
                // background.
                if (icon instanceof ImageView) {
                    ((ImageView) icon).setImageResource(iconRes);
                } else {
                    icon.setBackgroundResource(iconRes);
                }
            }

            if (containerBgRes > 0) {
                view.setBackgroundResource(containerBgRes);
            }
            toast.setView(view);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.setDuration(duration);
            toast.show();
        }
    }

    private static int getFontScaleLevel() {
        FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
        // Returns 1 for the EXTRALARGE or SUPERLARGE font size and 0 for any other.
        return (fontSizeType == FontUtils.FontSizeType.EXTRALARGE
                || fontSizeType == FontUtils.FontSizeType.SUPERLARGE)
                ? 1 : 0;
    }

    public static Toast createNormalToast(Context context, CharSequence text, int duration) {
        // Settings not passed here keep whatever NormalToast uses.
        return new NormalToast(context).setText(text).setDuration(duration)
                .build();
    }

    public static Toast createScaledToast(Context context, CharSequence text, int duration,
            float textSize) {
        return new NormalToast(context).setText(text)
                .setDuration(duration).setTextSize(textSize).build();
    }

    public static Toast createFlaggedToast(Context context, CharSequence text, int duration,
            boolean forceDark) {
        return new NormalToast(context).setText(text)
                .setForceDark(forceDark).setDuration(duration).build();
    }

    public static Toast createPositionedToast(Context context, CharSequence text, int duration,
            int gravity) {
        return new NormalToast(context).setText(text)
                .setDuration(duration).setGravity(gravity).build();
    }

    public static Toast createPlatformToast(Context context) {
        // Same choice as in ToastUtils: API 25 gets NougatToast, other levels a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }

    // iconId 为0 表示不展示图标
    public static void showStandardToast(Context context, int iconId, String toast,
            int duration) {
        // Centred with no offset and no container background, using the iconToast layout. Going
        // through showCustomToast means it can be called from a thread without a looper, and a
        // null message shows nothing.
        showCustomToast(context, R.layout.iconToast, 0, iconId, R.id.iconToastIcon, toast,
                R.id.iconToastText, duration, Gravity.CENTER, 0, 0);
    }
}
