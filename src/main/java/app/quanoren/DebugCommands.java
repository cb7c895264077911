/*
 * Registers named command handlers on the QuanoRenClient singleton, so that messages from the
 * debug socket can act on the app's current web container. Each handler receives the raw message
 * text and returns a short status string at once, which the client sends back as the reply. Any
 * WebView or settings work is posted to the main looper. Script results from "executeJS" and
 * "webviewStatus" come back later through separate sendMessage calls, not in the returned string.
 * buildRequest turns a name/value pair into the request object that "editJSSDKSwitch" hands to the
 * page's native-call bridge.
 */
package app.quanoren;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.velreren.baselib.utils.JsonUtil;

import passport.util.ExceptionLogger;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugCommands {
    /**
     * The client drops messages whose type has no registered handler, so this must run before
     * commands arrive. registerHandler replaces an earlier handler with the same key, so calling
     * this twice keeps only the latest set.
     */
    public static void registerDebugCommands() {
        QuanoRenClient.getInstance().registerHandler("echo", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(String msg) {
                return "echo is " + msg;
            }
        });
        QuanoRenClient.getInstance().registerHandler("enableChromeDebug", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(String msg) {
                // The change is posted to the main looper, so the returned text is sent before
                // debugging is actually turned on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DebugSettings.setDebugEnabled(true);
                        Log.e(QuanoRenClient.class.getName(), "QYWebRemoteDebug opened");
                    }
                });
                return "QYWebRemoteDebug opened";
            }
        });
        QuanoRenClient.getInstance().registerHandler("executeJS", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(final String input) {
                // With no current container the handler stops here and nothing is posted.
                QYWebContainer webContainer = QYWebContainer.getCurrentContainer();
                if (webContainer == null) {
                    return "no container";
                }
                // The view is captured at handle time; if the container changes before the post
                // runs, the script still goes to this view.
                final WebView webView = webContainer.getWebView();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The raw socket message is parsed again here. The script is its
                            // "message" field, and optString yields an empty string when that
                            // field is missing.
                            JSONObject jsonObject = new JSONObject(input);
                            String js = jsonObject.optString("message");
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    // Frame index 0 makes sendMessage stamp this forwarded result
                                    // as frame 1.
                                    QuanoRenClient.getInstance().sendMessage("console", s, 0);
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed message is only logged; the caller has already been told
                            // "js executed".
                            Log.e("Debug", "json error", e);
                        }
                    }
                });
                return "js executed";
            }
        });
        // Same flow as "executeJS", except that the script's result is discarded instead of
        // forwarded.
        QuanoRenClient.getInstance().registerHandler("executeNativeAPI", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(final String input) {
                QYWebContainer webContainer = QYWebContainer.getCurrentContainer();
                if (webContainer == null) {
                    return "no container";
                }
                final WebView webView = webContainer.getWebView();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(input);
                            String js = jsonObject.optString("message");
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        } catch (JSONException e) {
                            Log.e("Debug", "json error", e);
                        }
                    }
                });
                return "js executed";
            }
        });
        QuanoRenClient.getInstance().registerHandler("switchList", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(final String input) {
                try {
                    final JSONObject json = new JSONObject(input);

                    // An "edit" request saves the name/value pair into the "webview_sp" file, on
                    // the main thread.
                    if (TextUtils.equals(json.optString("message", ""), "edit")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                DebugSettings.saveSetting(json.optString("name"), json.optString("value"));
                                // The flag is toggled by searching the raw input text. If
                                // "enableChromeDebug" appears anywhere and "true" also appears
                                // anywhere, debugging is enabled; otherwise it is disabled. For
                                // example,
                                // {"message":"edit","name":"enableChromeDebug","value":"false"}
                                // disables it.
                                if (input.contains("enableChromeDebug")) {
                                    if (input.contains("true")) {
                                        DebugSettings.setDebugEnabled(true);

                                    } else {
                                        DebugSettings.setDebugEnabled(false);
                                    }

                                }
                            }
                        });

                    }

                    // Only "query" returns data synchronously; "edit" and any other message fall
                    // through to null.
                    if (TextUtils.equals(json.optString("message", ""), "query")) {
                        return DebugSettings.getSwitchList();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // A null result reaches sendResult, where org.json's put with a null value removes
                // the "result" key from the reply.
                return null;
            }
        });

        QuanoRenClient.getInstance().registerHandler("editJSSDKSwitch", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(final String input) {
                QYWebContainer webContainer = QYWebContainer.getCurrentContainer();
                if (webContainer == null) {
                    return "no container";
                }
                final WebView webView = webContainer.getWebView();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(input);
                            // The request built from "name" and "value" is serialized, quoted as a
                            // JavaScript string literal, and passed to the page bridge's invoke
                            // function.
                            String js = "window.__$$$_native_call_.invoke(" + JSONObject.quote(buildRequest(jsonObject).toString()) + ");";
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        } catch (JSONException e) {
                            Log.e("Debug", "json error", e);
                        }
                    }
                });
                return "js executed";
            }
        });

        QuanoRenClient.getInstance().registerHandler("webviewStatus", new QuanoRenClient.MessageHandler2() {
            @Override
            public String handle(final String msg) {
                QYWebContainer webContainer = QYWebContainer.getCurrentContainer();
                if (webContainer == null) {
                    return "no container";
                }
                final WebView webView = webContainer.getWebView();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The script's last expression, the content array, is what
                        // evaluateJavascript returns as JSON text. It has four entries: cookie,
                        // user agent, whether the global object has its own "iqiyi" property, and
                        // the current URL.
                        String js = "var content=[];" +
                                "content.push({type:'cookie',value:document.cookie});" +
                                "content.push({type:'userAgent',value:navigator.userAgent});" +
                                "content.push({type:'isPatchJSSDK',value:this.hasOwnProperty('iqiyi')});" +
                                "content.push({type:'url',value:location.href});" +
                                "content;";
                        webView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The collected status goes out under action "webviewStatus" as
                                // frame 1, separate from the immediate "webviewStatus" reply.
                                QuanoRenClient.getInstance().sendMessage("webviewStatus", s, 0);
                            }
                        });
                    }
                });
                return "webviewStatus";
            }
        });
    }


    /**
     * Builds {"func": name, "callback_handle": n, "arguments": value parsed as a JSON object},
     * where n is nextInt(5000) + 5000 and so lies between 5000 and 9999. A null input, or a
     * JSONException while building, yields an empty object instead.
     */
    public static JSONObject buildRequest(JSONObject jsonObject) {
        JSONObject js;
        if (jsonObject == null) {
            return new JSONObject();
        }

        try {
            js = JsonUtil.buildJson(Arrays.asList("func", "callback_handle", "arguments"),
                    Arrays.asList(JsonUtil.getString(jsonObject, "name"),
                            new Random().nextInt(5000) + 5000,
                            new JSONObject(JsonUtil.getString(jsonObject, "value"))));
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            return new JSONObject();
        }
        return js;
    }
}
