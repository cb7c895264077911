/*
 * Serves a Flutter page over one method channel. Dart can close the host activity, fetch grouped
 * item data, or report a tapped item. onCreate must run before any Dart call arrives, because only
 * then is the handler registered on the activity's Flutter view. Fetched JSON is turned into lists
 * of maps, which the channel can carry, down to two item levels. A tapped item either opens a web
 * page or shows a text dialog, chosen by its integer type.
 */
package io.flutter.delegate;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.ModifyIconCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.utils.ClickGuard;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.child.params.UrlParamAppender;

public class AboutAsDelegate {
    private static final String TAG = "AboutAsDelegate";
    /**
     * The host activity supplies the Flutter view the channel binds to. It is also finished on
     * request and serves as the context for dialogs.
     */
    FlutterFragmentActivity mFlutterActivity;

    public AboutAsDelegate(FlutterFragmentActivity flutterFragmentActivity) {
        this.mFlutterActivity = flutterFragmentActivity;
    }

    /**
     * Call this once the activity's Flutter view exists, since registration reads it.
     */
    public void onCreate() {
        setMethodCallHandler();
    }

    private void setMethodCallHandler() {
        new MethodChannel(mFlutterActivity.getFlutterView(), "iqiyi.qbb_flutter/about_us").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // A null call, an empty method name or an unknown name returns without any reply
                // on result, and so does doCommonFinish.
                if (methodCall != null && !TextUtils.isEmpty(methodCall.method)) {
                    switch (methodCall.method) {
                        case "doCommonFinish":
                            mFlutterActivity.finish();
                            break;
                        case "getAboutUsData":
                            getAboutUsData(result);
                            break;
                        case "doCommonClict":
                            // Dart must send type as an integer: the cast unboxes it, so a missing
                            // or null value throws here.
                            int type = (int) methodCall.argument("type");
                            String title = (String) methodCall.argument("page_title");
                            String showData = (String) methodCall.argument("showData");
                            doCommonClict(type, title, showData);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the request URL from a fixed base, the common parameters and two fixed flags. It then
     * answers Dart asynchronously from the HTTP callback with a list of groupName/itemList maps.
     */
    final void getAboutUsData(MethodChannel.Result result) {
        HttpRequest httpRequest2 = new HttpRequest<>();
        StringBuffer url2 = new StringBuffer("http://iface2.iqiyi.com/");
        url2.append("aggregate/3.0/join_us_for_res");
        UrlParamAppender.appendCommonParams(url2);
        url2.append("&").append("app_type").append("=").append("1");
        url2.append("&").append("psp_status").append("=").append(1);
        httpRequest2.setUrl(url2.toString());
        httpRequest2.setResultType(JSONObject.class);
        HttpManager.getInstance().sendRequest(null, httpRequest2, new ModifyIconCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject jSONObject) {
                if (jSONObject != null) {
                    JSONArray jSONArray = jSONObject.optJSONArray("data");
                    // A null response, a missing "data" array or an empty one sends no reply, so
                    // on success the Dart side only gets an answer when there is at least one
                    // group.
                    if (jSONArray != null && jSONArray.length() > 0) {
                        List<Object> mlist = new ArrayList<>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject j = jSONArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so the reply can hold
                            // fewer groups than the array.
                            if (j != null) {
                                Map<String, Object> map = new HashMap<>();
                                // optString yields an empty string for a missing key, so each map
                                // value is a string or a list, never null.
                                map.put("groupName", j.optString("groupName"));
                                map.put("itemList", parse(j.optJSONArray("itemList")));
                                mlist.add(map);
                            }
                        }
                        result.success(mlist);
                    }
                }
            }

            @Override
            public void onFail(int i, Object obj) {
                // Failures reach Dart as a channel error whose code is the numeric failure code as
                // a string, e.g. 404 becomes "404".
                result.error(String.valueOf(i), "getAboutUsData request failed", null);
            }
        }, new Object[0]);
    }

    /**
     * Turns one group's item array into maps with icon, itemName, type, showData and their own
     * itemList of sub-items. A null or empty array gives an empty list, not null, so Dart always
     * receives a list.
     */
    final List<Object> parse(JSONArray itemList) {
        List<Object> mlist = new ArrayList<>();
        if (itemList != null && itemList.length() > 0) {
            for (int i = 0; i < itemList.length(); i++) {
                JSONObject j = itemList.optJSONObject(i);
                if (j != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("icon", j.optString("icon"));
                    map.put("itemName", j.optString("itemName"));
                    map.put("type", j.optString("type"));
                    map.put("showData", j.optString("showData"));
                    map.put("itemList", parseInnerList(j.optJSONArray("itemList")));
                    mlist.add(map);
                }
            }
        }
        return mlist;
    }

    /**
     * This is the second and last level: sub-items keep only showData, itemName and type, and any
     * deeper itemList is dropped.
     */
    private List<Object> parseInnerList(JSONArray jsonArray) {
        List<Object> mlist = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                if (j != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("showData", j.optString("showData"));
                    map.put("itemName", j.optString("itemName"));
                    map.put("type", j.optString("type"));
                    mlist.add(map);
                }
            }
        }
        return mlist;
    }

    /**
     * Types 1 and 2 open data as a web page named by title, type 3 shows data in a dialog, and any
     * other type does nothing. data must be non-null for those three types, because replace is
     * called on it.
     */
    final void doCommonClict(int type, String title, String data) {
        if (type != 1 && type != 2) {
            if (type == 3) {
                // Each two-character sequence of backslash and n becomes a real line break, so the
                // characters a, \, n, b display as two lines.
                showDialog(data.replace("\\n", "\n"));
            }
        } else {
            // Every space in data is removed before it is used as the URL, e.g. "page a.html"
            // becomes "pagea.html".
            openWeb(title, data.replace(" ", ""));
        }
    }

    private void openWeb(String name, String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Starts the page from the application context with an empty extra-parameter map.
        ClickGuard.startWebPage(AppContext.get(), url, name, map);
    }

    private void showDialog(String content) {
        // The single button only dismisses the dialog; nothing is reported back to Dart.
        CartoonCommonDialog build = new CartoonCommonDialog.Builder(this.mFlutterActivity).setMessage(content).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build();
        // Any exception from show is printed and dropped, so it does not propagate out of the
        // channel handler.
        try {
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
