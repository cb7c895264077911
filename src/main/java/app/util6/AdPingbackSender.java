/*
 * Gathers small UI helpers: hiding or restarting the soft keyboard for a view, rejecting taps that
 * come within a second of the previous one, resizing a view, and opening web pages. A web page
 * goes either through ActivityRouter, as a QYIntent for the in-app web route carrying the URL, any
 * extra params and an optional title, or to an outside app through a plain ACTION_VIEW intent.
 */
package app.util6;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.Set;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.globals.AppContext;

public class AdPingbackSender {

    public static void hideKeyboard(View view) {
        // Does nothing when the input method service is missing or not active; the view's window
        // token ties the hide request to its window.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");
        if (imm != null && imm.isActive())
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static long lastClickTime;
    private static final int SPACE_TIME = 1000;

    public static boolean isFastClick() {
        // lastClickTime is shared by every caller and updated even when a tap is rejected, so
        // steady rapid tapping keeps being rejected. Calls at 0, 600, 1500 and 2600 ms return
        // false, true, true (900 ms since 600) and false (1100 ms since 1500).
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= SPACE_TIME) {
            isAllowClick = false;
        } else {
            isAllowClick = true;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }


    public static void openWebPage(Context context, String url, String title, Map<String, String> params) {
        // The brand match is exact and case-sensitive. On the brand checked here the page opens in
        // an outside app through the application context, and title and params are not used.
        if (Build.BRAND.equals("EEBBK")) {
            openUrlExternally(AppContext.getContext(),url);
        } else {
            startWebRouter(context, url, title, params);
        }
    }
    /**
     * Opens a privacy page (policy, summary) in the app's own web page on every device: unlike
     * openWebPage, no brand hands it to an outside browser, so the text is always shown in the app.
     */
    public static void openPrivacyPage(Context context, String url, String title, Map<String, String> params) {
        startWebRouter(context, url, title, params);
    }

    public static void startWebRouter(Context context, String jumpUrl, String title, Map<String, String> customParams) {
        QYIntent intent = new QYIntent("iqiyi://router/comic/web");
        intent.withParams("intent_jump_url", jumpUrl);
        if (customParams != null && customParams.size() > 0) {
            Set<String> set = customParams.keySet();
            for (String key : set) {
                intent.withParams(key, customParams.get(key));
            }
        }
        if (!TextUtils.isEmpty(title)) {
            intent.withParams("title", title);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the page.
        intent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityRouter.getInstance().start(context, intent);
    }
    public static void startWebRouterWithType(Context context, String jumpUrl, String title, Map<String, String> customParams) {
        QYIntent intent = new QYIntent("iqiyi://router/comic/web");
        intent.withParams("intent_jump_url", jumpUrl);
        if (customParams != null && customParams.size() > 0) {
            Set<String> set = customParams.keySet();
            for (String key : set) {
                intent.withParams(key, customParams.get(key));
            }
        }
        if (!TextUtils.isEmpty(title)) {
            intent.withParams("title", title);
        }
        // Builds the same intent as startWebRouter, with webview_type set to 2 as well.
        intent.withParams("webview_type","2");
        intent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityRouter.getInstance().start(context, intent);
    }
    public static void openUrlExternally(Context context,String url){
        try {
            // A null or empty URL does nothing. When no app handles the URI, the
            // ActivityNotFoundException is caught and printed, so the call does not throw it.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params, for example after being added to a parent.
        // Setting them again requests a new layout with the given sizes, which are pixels or the
        // MATCH_PARENT and WRAP_CONTENT constants.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** After the text was replaced in code, restarts the input method on the field so it drops the old text. */
    public static void refreshInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.restartInput(view);
    }
}
