/*
 * Shows a promotional dialog whose texts, images and show limits come from a JSON string stored in
 * shared preferences, plus a separate timed full-screen dialog. showAdDialog goes through
 * showAdDialogInternal. That method refuses to stack a second dialog and checks a per-device and
 * per-actId show count, kept as an underscore-joined string under one of two preference keys. It
 * then builds the dialog, wires its OK and close views to the callback and appends actId to that
 * record. showTimedDialog does not use the static currentDialog and isDialogShowing state, and its
 * title and subtitle pass through span helpers that enlarge each run of digits.
 */
package app.vip.cashier;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.QyContext;

import app.theme6.DarkModeUtil;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.util8.DrawableUtil;
import fontcache.FontCache;
import player.aifastforward.SpanCompat;
import player.aifastforward.TypefaceSpanFactory;
import uiresources.ContainerIds;
import uiresources.LayoutIds;

public class AdDialogHelper {
    /**
     * Default key for the show record, whose value gains "_" + actId on each show, such as "_a_b".
     */
    private static String AD_SHOW_TIME_KEY  = "AD_DIALOG_SHOW_TIME";
    /**
     * Used instead when the preference non_vip_unlocked equals "2", so that mode keeps its own
     * record.
     */
    private static String AD_SHOW_TIME_KEY_2  = "AD_DIALOG_SHOW_TIME_2";
    /**
     * Dialog from the last successful show; the OK and close views null it, and the dismiss
     * listener does so for other dismissals such as Back.
     */
    private static Dialog currentDialog;
    /**
     * Set after a successful show and cleared when that dialog is dismissed.
     */
    private static boolean isDialogShowing = false;  // 追踪对话框状态的标志位


    /**
     * Runs inside post so the view has been laid out and getHeight is known; if the height is
     * still 0, no shader is set and the text keeps its plain color. The gradient spans y 0 to
     * height with CLAMP, so the top of the text gets startColor and the bottom gets endColor.
     */
    private static void applyGradient(TextView textView, int startColor, int endColor) {
        textView.post(() -> {  // 确保在 TextView 的宽度和高度已经确定之后再设置渐变
            Paint paint = textView.getPaint();
            String text = textView.getText().toString();
            int height = textView.getHeight();

            if (height == 0) {
                return;  // 如果高度还没确定，直接返回，避免错误
            }

            LinearGradient gradient = new LinearGradient(0, 0, 0, height, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            textView.invalidate();  // 重新绘制
        });
    }

    /**
     * 统计字符串按 '_' 分隔后的段数（已展示的次数）
     */
    private static int countParts(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        // split keeps the leading empty string of a record that starts with '_', so "_a_b" gives
        // "", "a", "b" and returns 3, one more than the shows; the caller's deviceFrequency + 1
        // limit offsets that.
        return str.split("_").length;
    }

    /**
     * onShow runs once the dialog is up and its record is saved; onOk and onClose run after the OK
     * or close view dismisses it. showTimedDialog never calls onOk and calls onClose from its
     * dismiss listener.
     */
    public interface AdDialogCallback {
        void onOk();
        void onClose();
        void onShow();
    }

    private static int countOccurrences(String str, String substring) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(substring)) return 0;
        
        int count = 0;
        int idx = 0;
        
        while ((idx = str.indexOf(substring, idx)) != -1) {
            count++;
            // 从当前匹配位置之后继续搜索，这样可以避免重复计数
            idx += substring.length();
        }

        return count;
    }

    
    /**
     * Counts the records in str that equal "_" + actId followed by '_' or the end of str.
     */
    private static int countRecords(String str, String actId) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(actId)) return 0;
        String record = "_" + actId;
        int count = 0;
        int idx = 0;
        while ((idx = str.indexOf(record, idx)) != -1) {
            int end = idx + record.length();
            // For "_12_1" and actId "1", the hit at 0 is followed by '2', so idx moves on by one;
            // the hit at 3 reaches the end and counts, giving 1. A counted hit jumps idx past the
            // record.
            if (end == str.length() || str.charAt(end) == '_') {
                count++;
                idx = end;
            } else {
                idx++;
            }
        }
        return count;
    }

    /**
     * Uses the top-level JSON and an empty storeKey, so the record key comes from the two
     * defaults.
     */
    public static void showAdDialog(Activity activity, String actId, final AdDialogCallback callback) {

        showAdDialogInternal(activity, actId, false, "", callback);
    }

    /**
     * isSignInShow switches to the nested sign_in_alert object and the second layout, and a
     * non-empty storeKey replaces the record key. It returns without showing when a dialog is up,
     * actId or the stored JSON is empty, a limit is reached, or inflation yields null. Any
     * exception, such as invalid JSON, is caught and ignored, with no callback.
     */
    private static void showAdDialogInternal(Activity activity, String actId, boolean isSignInShow, String storeKey, final AdDialogCallback callback) {
        // 如果已经有一个对话框在显示着，直接返回
        if (currentDialog != null && currentDialog.isShowing() || isDialogShowing) {
            return;
        }

        // 如果 actId 为空，直接返回
        if (TextUtils.isEmpty(actId)) return;
        String alertStr = SharedPrefs.getDefaultString(activity,"non_vip_unlocked_info", "");

        if (TextUtils.isEmpty(alertStr)) return;
        try {
            // 解析 JSON 字符串
            JSONObject jsonObject = new JSONObject(alertStr);

            if (isSignInShow) {
                // optJSONObject returns null when sign_in_alert is absent or not an object; the
                // next optString then throws NullPointerException, which the catch absorbs, so
                // nothing shows.
                jsonObject = jsonObject.optJSONObject("sign_in_alert");
            }
            // 从 alertStr 中获取 title、subTitle、confirmBtnTitle
            final String title = jsonObject.optString("title");
            final String subTitle = jsonObject.optString("subTitle");
            final String confirmBtnTitle = jsonObject.optString("confirmBtnTitle");

            // 获取白天和夜间的图片 URL
            final String nightPic = jsonObject.optString("alert_img_dark");
            final String dayPic = jsonObject.optString("alert_img");

            // 获取设备和单个活动的展示频次
            int deviceFrequency  = jsonObject.optInt("device_frequency");
            int aidFrequency  = jsonObject.optInt("aid_frequency");
            // optInt yields 0 for a missing key, so an absent or non-positive limit becomes 1,
            // allowing a single show.
            if (deviceFrequency <= 0) {
                deviceFrequency = 1;
            }
            if (aidFrequency <= 0) {
                aidFrequency = 1;
            }

            // 检查展示频次
            String finalKey;
            if (!TextUtils.isEmpty(storeKey)) {
                finalKey = storeKey;
            } else {
                finalKey = AD_SHOW_TIME_KEY;
                if (StringUtils.equals(SharedPrefs.getDefaultString(activity, "non_vip_unlocked", ""), "2")) {
                    finalKey = AD_SHOW_TIME_KEY_2;
                }
            }
            String timesStr = SharedPrefs.getDefaultString(activity, finalKey, "");

            // An empty record means nothing has been shown yet. With deviceFrequency 2 and
            // aidFrequency 1, record "_a" blocks actId a (1 >= 1) but lets b through (2 parts <
            // 3), and "_a_b" blocks every actId (3 >= 3).
            if (!TextUtils.isEmpty(timesStr)) {
                // 展示过了，去看看次数
                if (countParts(timesStr) >= deviceFrequency + 1 ||
                        countRecords(timesStr, actId) >= aidFrequency
                ) {
                    return;
                }
            }   

            // 加载布局
            View contentView = View.inflate(activity, LayoutIds.g, null);
            if (isSignInShow) {
                contentView =   View.inflate(activity, LayoutIds.h, null);
            }
            if ( contentView == null || activity == null) {
                return;
            }

            currentDialog = new Dialog(activity);
            currentDialog.setCanceledOnTouchOutside(false);
            // Outside taps do not close the dialog, but Back still can; the transparent background
            // leaves only the layout's own shapes visible.
            currentDialog.getWindow().setDimAmount(0.3f);
            currentDialog.getWindow().setGravity(Gravity.CENTER);
            currentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.setContentView(contentView);
            // Comparing with d keeps a late dismiss of an older dialog from clearing a newer one's
            // state; this path resets the flag after dismissals that bypass the buttons, such as
            // Back.
            currentDialog.setOnDismissListener(d -> {
                if (currentDialog == d) {
                    currentDialog = null;
                    isDialogShowing = false;
                }
            });
            currentDialog.show();

            // 根据白天或夜间显示不同的图片
            String imageUrl = DarkModeUtil.isNightMode(activity) ? nightPic : dayPic;


            final ImageView cover = contentView.findViewById(ContainerIds.w);

            cover.setTag(imageUrl);
            ImageLoader.displayFromTag(cover);

            final View btn = contentView.findViewById(ContainerIds.h);
            TextView tv = contentView.findViewById(ContainerIds.s);
            TextView tvOk = contentView.findViewById(ContainerIds.p);
            DrawableUtil.setUniformGradient(tvOk, 0xFF00BBFF, 0xFF00D157, 19);
            final ImageView btnClose = contentView.findViewById(ContainerIds.g);

            tv.setText(subTitle);
            tvOk.setText(confirmBtnTitle);

            TextView titleView = contentView.findViewById(ContainerIds.u);
            if (titleView != null) {
                titleView.setText(title);

                // Alpha 0xF2 is 242 of 255, about 95% opaque.
                int textColor = DarkModeUtil.isNightMode(activity) ? 0xF2FFFFFF : 0xF2000000;  // 夜间模式为白色，默认模式为黑色
                titleView.setTextColor(textColor);
            }

            final ImageView bottomImage = contentView.findViewById(ContainerIds.b);
            // These fixed images load only when the inflated layout contains the view.
            if (bottomImage != null) {
                String bottomImageUrl = "https://pic.example/images/alert_bottom.png";
                bottomImage.setTag(bottomImageUrl);
                ImageLoader.displayFromTag(bottomImage);
            }

            final ImageView sideImage = contentView.findViewById(ContainerIds.c);
            if (sideImage != null) {
                String sideImageUrl = "https://pic.example/images/alert_side.png";
                sideImage.setTag(sideImageUrl);
                ImageLoader.displayFromTag(sideImage);
            }

            if (DarkModeUtil.isNightMode(activity)) {
                DrawableUtil.setSolidRounded(btn, 0xFF151517, 12.0F);
            } else {
                DrawableUtil.setSolidRounded(btn, 0xFFFFFFFF, 12.0F);
            }
            // The sign-in subtitle uses alpha 0x99 by day, which is 153 of 255, or 60%.
            if (!isSignInShow) {
                int colorText = DarkModeUtil.isNightMode(activity) ? 0xF2FFFFFF : 0xF2000000;  // 夜间模式为白色，默认模式为黑色
                tv.setTextColor(colorText);
            }

            else{
                int colorhintTextColor = DarkModeUtil.isNightMode(activity) ? 0xF2FFFFFF : 0x99000000;  // 默认模式为半透明黑色

                tv.setTextColor(colorhintTextColor);
            }


            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is cleared before dismissing, so a new dialog can be shown at
                    // once, even from inside onOk.
                    isDialogShowing = false;
                    if(currentDialog != null){
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    if (callback != null) {
                        callback.onOk();
                    }
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogShowing = false;
                    if(currentDialog != null){
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });

            // Written only after the views are wired, so an earlier failure records nothing; "_a"
            // plus actId b becomes "_a_b", and an empty record becomes "_b".
            SharedPrefs.putDefaultString(activity,finalKey, TextUtils.isEmpty(timesStr) ? "_" + actId : timesStr + "_" + actId);

            // 在显示对话框后立即设置标志为 true
            isDialogShowing = true;
            if (callback != null) {
                callback.onShow();
            }
        }catch (Exception e) {
        }
    }

    /**
     * Builds a translucent, full-screen dialog that neither Back nor outside taps can close, shows
     * it at once and returns it to the caller. Empty pictureUrl, title or subtitle leave the
     * layout's own content, and onShow is called just before returning.
     */
    public static Dialog showTimedDialog(Activity activity, final AdDialogCallback callback, long duration, String pictureUrl, String title, String subtitle) {
        View contentView = View.inflate(activity, LayoutIds.i, null);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(contentView);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // API 30 and above use setDecorFitsSystemWindows, while older versions use the
            // immersive flags; any Throwable is logged so the setup continues.
            try{
                if (Build.VERSION.SDK_INT >= 30) {
                    window.setDecorFitsSystemWindows(false);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
                window.setNavigationBarColor(0xFF000000);
            }catch (Throwable t){
                ExceptionLogger.logException(t);
            }
        }

        Runnable dismissTask = ()-> {
            dialog.dismiss();  // 确保 dialog 在主线程中关闭
        };

        // The duration is in milliseconds; zero or negative schedules nothing, leaving only the
        // close view or the caller to end the dialog.
        if (duration > 0) {
            contentView.postDelayed(dismissTask, duration);
        }

        final ImageView cover = contentView.findViewById(ContainerIds.b);
        final TextView tvTitle = contentView.findViewById(ContainerIds.u);
        TextView tvSubTitle = contentView.findViewById(ContainerIds.t);
        View close = contentView.findViewById(ContainerIds.g);
        close.setOnClickListener(v -> {
            contentView.removeCallbacks(dismissTask);  // 移除定时任务
            if(dialog != null){
                dialog.dismiss();
            }
        });

        // Runs for each dismissal, whether by timer, close view or caller, so the pending task is
        // removed and onClose is reported every time.
        dialog.setOnDismissListener( dismiss ->  {
            contentView.removeCallbacks(dismissTask);  // 移除定时任务
            if (callback != null) {
                callback.onClose();
            }
        });

        if (!TextUtils.isEmpty(pictureUrl)) {
            cover.setTag(pictureUrl);
            ImageLoader.displayFromTag(cover);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitleWithNumbers(title, tvTitle) ;
        }

        if (!TextUtils.isEmpty(subtitle)) {
            setHighlightedNumbers(tvSubTitle,subtitle) ;
        }
        if (callback != null) {
            callback.onShow();
        }
        return dialog;
    }

    /**
     * Sets a 15dp base size, then gives each run of ASCII digits 21dp and the amber color, plus a
     * bold typeface span on API 28 and above. For example, "Save 30 on 2 plans" styles only "30"
     * and "2".
     */
    private static void setHighlightedNumbers(TextView tvSubTitle, String subtitle) {

        if(tvSubTitle == null){
            return;
        }

        if (TextUtils.isEmpty(subtitle)) {
            tvSubTitle.setText(subtitle);
            return;
        }
        // 创建一个 SpannableString
        SpannableString spannableString = new SpannableString(subtitle);
        tvSubTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 15);
        // 定义正则表达式匹配数字
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(subtitle);

        // 遍历所有数字并设置样式
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if(android.os.Build.VERSION.SDK_INT >= 28){
                SpanCompat.warmUp();
                Typeface boldTypeface = FontCache.INSTANCE.loadTypeface(QyContext.getAppContext(), "IQYHT-Bold");
                spannableString.setSpan(TypefaceSpanFactory.createTypefaceSpan(boldTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(21, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 使用 true 表示单位是 dp
            // 设置每个数字的颜色为 #FFBE26
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFBE26")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置到 TextView 中
        tvSubTitle.setText(spannableString);
    }



    /**
     * Styles digits like setHighlightedNumbers, but at 25dp base and 34dp digits with no color
     * span; then applyGradient shades the whole text vertically between the two colors.
     */
    private static void setTitleWithNumbers(String title, TextView textView) {
        // 创建 SpannableString，传入需要展示的文本
        SpannableString spannableString = new SpannableString(title);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 25);

        // 使用正则表达式匹配数字
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("\\d+");
        java.util.regex.Matcher matcher = pattern.matcher(title);

        // 遍历所有数字并设置样式
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if(android.os.Build.VERSION.SDK_INT >= 28){
                SpanCompat.warmUp();
                Typeface boldTypeface = FontCache.INSTANCE.loadTypeface(QyContext.getAppContext(), "IQYHT-Bold");
                spannableString.setSpan(TypefaceSpanFactory.createTypefaceSpan(boldTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(34, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 使用 true 表示单位是 dp
        }

        // 设置到 TextView 中
        textView.setText(spannableString);

        // 应用渐变色到整个文本
        applyGradient(textView, Color.parseColor("#FFFDE9"), Color.parseColor("#FFE37B"));
    }

}
