/*
 * Builds and shows toasts with custom layouts: an icon toast in the centre of the screen and a
 * text toast near the bottom, plus a variant that posts the bottom toast to the main thread. Each
 * toast comes from createToast, which picks NToast on API 25 so its hiding logic can apply. The
 * show methods do nothing when the context is null or the message is empty.
 */
package com.iqiyi.basepay.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.basepay.R;

import app.util8.AppUtils;

public class ToastUtil {

    public static Toast createToast(Context context) {
        // Only the device API level is checked here; NToast itself checks targetSdkVersion, so on
        // API 25 with a lower target it acts as a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NToast(context);
        } else {
            return new Toast(context);
        }
    }

    /**
     * 弹出带图标的toast, 有图标的title类toast
     *
     * @param message 提示文案
     * @param resId   图标资源id
     */
    public static void showIconToast(Context context, String message, int resId) {
        if (context != null && !AppUtils.isNullOrEmpty(message)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.icon_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.iconToastText);
            textView.setText(message);

            // A resId of 0 or less leaves the icon view as the layout defines it.
            if (resId > 0) {
                ImageView mImageView = (ImageView) layout.findViewById(R.id.iconToastIcon);
                Drawable drawable = context.getResources().getDrawable(resId);
                mImageView.setImageDrawable(drawable);
            }

            Toast toast = ToastUtil.createToast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * 弹出toast，封装toast的生成方法
     *
     * @param resId   提示文案的ResId
     */
    public static void showToastRes(Context context, int resId) {
        if (context != null) {
            // An unknown resId makes getString throw Resources.NotFoundException, while an empty
            // string resource shows nothing.
            String message = context.getString(resId);
            if (!AppUtils.isNullOrEmpty(message)) {
                showBottomToast(context, message);
            }
        }
    }

    public static void showBottomToast(Context context, String message) {
        if (context != null && !AppUtils.isNullOrEmpty(message)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.bottom_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.bottom_toast_text);
            textView.setText(message);

            Toast toast = ToastUtil.createToast(context);
            // Centred horizontally and lifted 100 dp from the bottom edge, with the dp value
            // converted to pixels by AppUtils.dpToPx.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dpToPx(context, 100.0F));
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * 主线程弹出toast 用于在子线程中弹出底部toast
     */
    public static void showToastOnMainThread(Context context, String message) {
        if (context != null && !AppUtils.isNullOrEmpty(message)) {
            // Posting to the main Looper lets background threads call this method; the null and
            // empty checks run on the caller's thread, while inflation and show run later on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Repeats the body of showBottomToast, so any change to the bottom toast's
                    // look or position must be made in both places.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.bottom_toast, null);
                    TextView textView = (TextView) layout.findViewById(R.id.bottom_toast_text);
                    textView.setText(message);

                    Toast toast = ToastUtil.createToast(context);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dpToPx(context, 100.0F));
                    toast.setView(layout);
                    toast.show();
                }
            });
        }
    }
}
