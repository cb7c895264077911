/*
 * Builds toasts from one shared layout, with the text placed in it, anchored at the bottom centre
 * and raised 75dp, and either shows them or returns them unshown. Every entry point goes through
 * buildToast. buildToast gets its base toast from createPlatformToast and posts a text-alignment
 * fix that runs after the text is laid out.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.velreren.widget.R;
import app.screen.DensityUtil;

public class ToastUtils {
    /**
     * Computed once, when the class is loaded.
     */
    private static final int toastYOffset = DensityUtil.dpToPx(75.0F);

    /**
     * Posted so that getLineCount reflects the laid-out text: a single line is centred, and
     * wrapped text is left-aligned.
     */
    private static void alignTextGravity(final TextView textView) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() <= 1) {
                    textView.setGravity(Gravity.CENTER);
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    public static void showResourceToast(Context context, int id) {
        if (context != null) {
            buildToast(context, context.getText(id), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showResourceToastDuration(Context context, int id, int duration) {
        if (context != null) {
            buildToast(context, context.getText(id), duration).show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        // Unlike the other show methods, this one does not check the context for null before
        // building.
        buildToast(context, text, duration).show();
    }

    public static void showStringToast(Context context, String msg) {
        if (context != null) {
            buildToast(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Toast.makeText's form: the app's styled toast with the text, not shown yet. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return buildToast(context, text, duration);
    }

    /** The same toast with a string resource's text. */
    public static Toast makeText(Context context, int resId, int duration) {
        return buildToast(context, context.getText(resId), duration);
    }

    public static Toast buildToast(Context context, CharSequence text, int duration) {
        final Toast toast = createPlatformToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toastText);
        textView.setText(text);

        toast.setView(view);
        toast.setDuration(duration);
        // With BOTTOM gravity, the y offset is measured upward from the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, toastYOffset);
        alignTextGravity(textView);
        return toast;
    }

    public static Toast createPlatformToast(Context context) {
        // API 25 (N_MR1) gets NougatToast; every other level gets a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }
}
