/*
 * Shows toasts. The static methods share one Toast in sharedToast: it is created on first use, and
 * later calls only change its text and duration, so repeated messages reuse it. Instances wrap a
 * custom-view toast held in the static field toast, which every constructor overwrites. The showPB
 * methods build a fresh centred toast from pb_toast_layout on each call and share nothing with the
 * others.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.basecore.R;

public class ToastUtil {

    /**
     * Static although it is set per instance: constructing a second ToastUtil replaces the toast
     * that the first instance's setGravity, setToastColor, show and getToast act on.
     */
    private static Toast toast;
    /**
     * Created lazily through the application context; a gravity set by shortShow(context, resId,
     * gravity) stays on it for later calls, since nothing resets it.
     */
    private static Toast sharedToast;

    /**
     * The given view becomes the whole toast content, and duration takes Toast.LENGTH_SHORT or
     * LENGTH_LONG.
     */
    public ToastUtil(Context context, View view, int duration){
      toast = new Toast(getAppContext(context));
      toast.setView(view);
      toast.setDuration(duration);
    }
  /**
   * @param gravity
   * @see android.widget.Toast#setGravity(int,
   * int, int)
   */
  public ToastUtil setGravity(int gravity) {
    toast.setGravity(gravity, 0, 0);
    return this;
  }

    /**
     * 设置Toast的颜色
     *
     * @param textColor
     * @param bgColor
     */
    public ToastUtil setToastColor(int textColor, int bgColor) {
        View v = toast.getView();
        if (null != v) {
            // android.R.id.message exists only in the default toast layout; a custom view without
            // it gives a null TextView, which is skipped here.
            TextView tv = (TextView) v.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setBackgroundColor(bgColor);
                tv.setTextColor(textColor);
            }
        }
        return this;
    }

    /**
     * 设置Toast背景
     *
     * @param textColor
     * @param drawbleRid
     * @return
     */
    public ToastUtil setToastBackground(int textColor, int drawbleRid) {
        View v = toast.getView();
        if (null != v) {
            // Uses the same message lookup as setToastColor; a view without android.R.id.message
            // is left unchanged.
            TextView tv = (TextView) v.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setBackgroundResource(drawbleRid);
                tv.setTextColor(textColor);
            }
        }
        return this;
    }

    public static void shortShow(Context context, CharSequence text) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), text,
                    Toast.LENGTH_SHORT);
        } else {
            // Reusing the one Toast keeps a single object for every short message.
            sharedToast.setText(text);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
        }
        sharedToast.show();
    }

    public static void shortShow(Context context, int resId) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), resId,
                    Toast.LENGTH_SHORT);
        } else {
            sharedToast.setText(resId);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
        }
        sharedToast.show();
    }

    public static void longShow(Context context, int resId) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), resId,
                    Toast.LENGTH_LONG);
        } else {
            sharedToast.setText(resId);
            sharedToast.setDuration(Toast.LENGTH_LONG);
        }
        sharedToast.show();
    }

    /**
     * 取消
     */
    public static void cancel() {
        // Affects only the shared toast; the object is kept, so later calls reuse it.
        if (sharedToast != null) {
            sharedToast.cancel();
        }
    }

    public ToastUtil shortShow(Context context, int resId, int gravity) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), resId,
                    Toast.LENGTH_SHORT);
        } else {
            sharedToast.setText(resId);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
        }
        // The gravity stays on the shared toast for every later message.
        sharedToast.setGravity(gravity, 0, 0);
        return this;
    }

    /**
     * Creates or updates the shared toast with LENGTH_LONG and returns this for chaining.
     */
    public ToastUtil Long(Context context, CharSequence text) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), text,
                    Toast.LENGTH_LONG);
        } else {
            sharedToast.setText(text);
            sharedToast.setDuration(Toast.LENGTH_LONG);
        }
        return this;
    }

    public ToastUtil Long(Context context, int resId) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(getAppContext(context), resId,
                    Toast.LENGTH_LONG);
        } else {
            sharedToast.setText(resId);
            sharedToast.setDuration(Toast.LENGTH_LONG);
        }
        return this;
    }

    public ToastUtil show() {
      toast.show();
      return this;
    }

    public Toast getToast(){
      return toast;
    }

    private static Context getAppContext(Context context) {

        // The application context lives as long as the process, so the static toasts do not keep
        // the caller's Activity reachable.
        return context.getApplicationContext();
    }



    /**
     * 动效显示的Toast(LONG类型)
     */
    public static void showPBToastLong(Context context, CharSequence text) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root ignores the layout parameters on the layout's root view.
        View v = inflater.inflate(R.layout.pb_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.txt_toast);
        tv.setText(text);

        // Uses the caller's context and a new Toast each time, so it does not replace the shared
        // toast.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }
    
    public static void showPBToastShort(Context context, CharSequence text){
    	
    	// Falls back to the dimen_20dp resource for the text size.
    	showPBToastShort(context, text, R.dimen.dimen_20dp);
    }

    /**
     * 动效显示的Toast(Short类型)
     */
    public static void showPBToastShort(Context context, CharSequence text,@DimenRes int textsize) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.pb_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.txt_toast);
        // getDimensionPixelSize already gives pixels, so the size is applied in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(textsize));
        tv.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

}
