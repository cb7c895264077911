/*
 * Shows a custom-styled text toast at the bottom centre of the screen. The toast is built from an
 * inflated layout and created through createToast, so API 25 devices get NToast.
 */
package com.velreren.financesdk.forpay.base.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import forpay.ui.CommonUtils;
import forpay.ui.ThemeColorHelper;

import com.velreren.video.child.R;

public class ToastUtils {

    public static Toast createToast(Context context){
        Toast toast = null;
        // NToast is chosen on any API 25 device, but it applies its fix only when the app also
        // targets above 25.
        if (android.os.Build.VERSION.SDK_INT == 25) {
            toast = new NToast(context);
        } else {
            toast = new Toast(context);
        }
        return toast;
    }

    public static void showResToast(Activity activity,int resId){
        if (activity!=null){
            String message = activity.getString(resId);
            // An empty resolved string shows nothing.
            if (!TextUtils.isEmpty(message)){
               showToast(activity, message);
            }
        }
    }

    public static void showToast(final Context context, final String text) {
        if (context != null && !CommonUtils.isEmptyString(text)) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout parameters are not applied; the
            // container's background is then replaced with the themed toast_background drawable.
            View view = inflater.inflate(R.layout.toast_layout, null);
            view.findViewById(R.id.toast_container).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.toast_background));
            TextView msg = (TextView) view.findViewById(R.id.toast_text);
            msg.setText(text);
            Toast toast = createToast(context);
            int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // The offset lifts the toast 75 dp above the bottom edge, converted to pixels for the
            // device density.
            toast.setGravity(gravity, 0, CommonUtils.dpToPx(context, 75.0f));
            toast.setView(view);
            toast.show();
        }
    }


}
