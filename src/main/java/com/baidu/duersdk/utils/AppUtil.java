/*
 * Collects static helpers for Android package and activity lookup: opening system settings,
 * testing whether the PackageManager knows a package, finding a launcher package by its label,
 * launching a package, checking phone numbers and reading the app's own package name.
 * checkAppPackage combines several of these. It walks a JSON list of apps and keeps the ids of
 * those found on the device. It then substitutes those ids into a callback URL and fires an HTTP
 * request whose response is ignored.
 */
package com.baidu.duersdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.robot.framework.network.http.BaseResponse;
import com.baidu.robot.framework.network.http.IResponseListener;
import com.baidu.robot.http.impl.request.AppOpenCallBackRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {

    /**
     * start setting action
     */
    public static void startSettingActivity(Context context) {
        // Exceptions from startActivity, such as no matching activity, are printed instead of
        // thrown, and a null context simply does nothing.
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check package exist
     */
    public static boolean checkPackageName(Context context, String packageName) {
        boolean result = false;
        // Null or empty names return false without querying the PackageManager, and a name that is
        // not found also yields false.
        if (packageName == null || "".equals(packageName))
            return result;
        try {
            //also match uninstalled packages that kept their data
            ApplicationInfo info = context
                    .getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            result = info != null;
        } catch (NameNotFoundException e) {
        }
        return result;
    }

    /**
     * check package name and report
     */
    public static void checkAppPackage(Context context, JSONObject jsonObject) {
        // Returns early when the object is null or the "app" array is missing or empty, so no
        // callback request is sent in those cases.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray("app");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        // optString yields an empty string when "callback" is absent; that case is only checked
        // after the scan.
        String callbackUrl = jsonObject.optString("callback");

        List<String> packageList = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            if (jsonObj == null) {
                continue;
            }
            // Missing fields become empty strings: an empty package name counts as not installed,
            // while a matched entry with no id adds an empty id.
            String android_package = jsonObj.optString("android_package");
            String id = jsonObj.optString("id");

            //checkout package name
            boolean isExit = checkPackageName(context, android_package);
            if (isExit) {
                packageList.add(id);
            }
        }

        // Without a callback URL the collected ids are discarded.
        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }

        JSONArray resultArray = new JSONArray();
        try {
            if (packageList.size() > 0) {
                for (int i = 0; i < packageList.size(); i++) {
                    resultArray.put(packageList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //format url
        String formatUrl = buildUrl(callbackUrl, resultArray);
        // Parsing the URL and rebuilding it through Uri.Builder hands the request the URL in Uri's
        // string form.
        Uri uri = Uri.parse(formatUrl);

        Uri.Builder builder = uri.buildUpon();
        String url = builder.toString();

        AppOpenCallBackRequest request = new AppOpenCallBackRequest(url);
        // The listener ignores the response, so the outcome of the callback is never checked.
        request.StartRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse rsp) {
            }
        });
    }

    /**
     * Replaces every "{result}" with the URL-encoded JSON array of ids, e.g. ["12","34"] becomes
     * %5B%2212%22%2C%2234%22%5D and an empty list becomes %5B%5D; the encoded text holds no $ or
     * backslash, so replaceAll inserts it literally.
     */
    private static String buildUrl(String url, JSONArray array) {
        return url.replaceAll("\\{result\\}", URLEncoder.encode(array.toString()));
    }

    /**
     * get package name
     */
    public static String getPackageByLabel(Context context, String label) {
        // Returns the package of the first launcher activity whose label equals the label after
        // StringUtil.UpperCaseLetter, or null if none matches; the comparison is exact and
        // case-sensitive.
        final PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        // 必须加上这一行
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        // With the launcher category added, only activities that appear in the launcher are
        // compared, so the labels match what the user sees there.
        final List<ResolveInfo> activitys = pm.queryIntentActivities(main, 0);
        for (ResolveInfo info : activitys) {
            if (StringUtil.UpperCaseLetter(label).equals(
                    info.loadLabel(pm).toString())) {
                return info.activityInfo.packageName.toString();
            }
        }
        return null;
    }

    /**
     * start package activity
     */
    public static boolean startPackageNameActivity(Context context, String packagename) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that is reported as false; errors from startActivity are not
        // caught here.
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packagename);// 此处需要传包名
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * check mobile number
     */
    public static boolean isMobile(String mobiles) {
        // Strips a leading +86, then requires a 1 followed by exactly ten digits, e.g.
        // +8612345678901 reduces to 12345678901 and matches, while spaces or dashes fail; a null
        // argument throws.
        boolean isMobile = false;
        if (mobiles.startsWith("+86")) {
            mobiles = mobiles.substring(3, mobiles.length());
        }
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        isMobile = m.matches();
        return isMobile;
    }

    public static String getPackageName(Context context) {
        // Falls back to an empty string when the context cannot supply its package name, including
        // a null context.
        String pkg = "";
        try {
            pkg = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkg;
    }
}
