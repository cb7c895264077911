/*
 * Serves a Flutter feedback form over one method channel. Dart can close the host activity or
 * submit feedback with a category number, a category label, detail text and a contact. A
 * submission checks connectivity, normalises the text fields, gathers a log chosen by the category
 * number, and posts everything as name-value parameters. The HTTP callback shows a short dialog on
 * the activity and then answers the pending Dart call. onCreate must run first so that the handler
 * is registered on the activity's Flutter view.
 */
package io.flutter.delegate;

import android.text.TextUtils;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.velreren.video.child.R;
import com.velreren.video.child.constants.AppConstants;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.ModifyIconCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.DeviceModelUtils;
import logging.Logger;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import com.qualafen.crashreporter.core.JavaCrashHandler;
import com.qualafen.crashreporter.core.NativeCrashHandler;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.android.coreplayer.bigcore.BigCoreManager;
import org.velreren.basecore.io.FileHelper;
import org.velreren.child.params.UrlParamAppender;
import org.velreren.context.ContextUtils;

public class FeedbackDelegate {
    private static final int MAXLOGSZIE = 102400;
    private static final String TAG = "FeedbackDelegate";
    FlutterFragmentActivity mFlutterActivity;

    public FeedbackDelegate(FlutterFragmentActivity flutterFragmentActivity) {
        this.mFlutterActivity = flutterFragmentActivity;
    }

    public void onCreate() {
        setMethodCallHandler();
    }

    private void setMethodCallHandler() {
        new MethodChannel(mFlutterActivity.getFlutterView(), "iqiyi.qbb_flutter/feedback").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // A null call, an empty or unknown method name, and doCommonFinish all return
                // without replying on result.
                if (methodCall != null && !TextUtils.isEmpty(methodCall.method)) {
                    switch (methodCall.method) {
                        case "doCommonFinish":
                            mFlutterActivity.finish();
                            break;
                        case "doFeedbackCommit":
                            // typeInt is unboxed from the argument, so Dart must send a non-null
                            // integer or this line throws.
                            int typeInt = (int) methodCall.argument("typeInt");
                            String string = (String) methodCall.argument("typeString");
                            String str = (String) methodCall.argument("detail");
                            String str1 = (String) methodCall.argument("contact");
                            doFeedbackCommit(typeInt, string, str, str1, result);
                            break;
                    }
                }
            }
        });
    }

    final void doFeedbackCommit(int typeInt, String typeString, String contentStr, String contactStr, MethodChannel.Result result) {
        // When offline, only a tip is shown: no request is sent and the Dart call gets no reply.
        if (NetworkUtils.isOffline()) {
            CartoonRouter.showOfflineTip(this.mFlutterActivity, new BabelStatics());
        } else {
            // Null detail or contact become empty strings, so the trim and phone check below
            // cannot throw on null.
            if (contentStr == null) {
                contentStr = "";
            }
            if (contactStr == null) {
                contactStr = "";
            }
            // Only the detail is trimmed; the contact sent as the email value keeps its spaces.
            String content = contentStr.trim();
            String contact = contactStr;
            // the phone field only takes the contact when it looks like a phone number
            if (TextUtils.isEmpty(contactStr.trim()) || !StringUtils.isPhoneNumber(contactStr)) {
                contact = "";
            }
            // The raw contact always goes to the email field, while contact, possibly emptied,
            // goes to phone. The log is gathered synchronously here before the request starts.
            sendFeedback(contactStr, contact, content, getApplog(typeInt), typeString, result);
        }
    }

    /**
     * Picks the log by category: 3 reads the download and cube error files, 1 the player log, and
     * 6 the native and Java crash logs. Any other value yields an empty string.
     */
    private String getApplog(int type) {
        String playlog;
        StringBuilder sb = new StringBuilder();
        if (type == 3) {
            try {
                // An exception while reading or assembling abandons the rest of this branch, so
                // the log keeps only what was appended before it.
                String filePost = FileHelper.readFile("downloadError.txt");
                String cube = FileHelper.readCacheFile("cubeError.txt");
                // The file contents read above are used directly.
                String cubeErrorCode = cube;
                // Truncation keeps the first 102399 characters. For example, a 150000-character
                // value is cut to 102399. The trimmed filePost is appended afterwards.
                if (!TextUtils.isEmpty(filePost) && filePost.length() > 102400) {
                    filePost = filePost.substring(0, 102399);
                    Logger.log(TAG, "hcdn错误log大于80k,截断处理");
                }
                if (!TextUtils.isEmpty(cubeErrorCode) && cubeErrorCode.length() > 102400) {
                    cubeErrorCode = cubeErrorCode.substring(0, 102399);
                    Logger.log(TAG, "hcdn错误log大于80k,截断处理");
                }
                sb.append("cube version = " + DownloadCommon.getCubeVersion() + "\n");
                sb.append(filePost);
                sb.append("\n----hcdn错误信息----\n");
                sb.append(cubeErrorCode);
            } catch (Exception e) {
                Logger.log(TAG, "打印错误码内容=" + e.getMessage());
            }
        }
        if (type == 1) {
            sb.append("playlog:");
            playlog = BigCoreManager.getInstance().getPlayLog();
            // This branch keeps the newest end instead: a 150000-character play log is cut to its
            // last 102400 characters, starting at index 47600.
            if (!TextUtils.isEmpty(playlog) && playlog.length() > 102400) {
                playlog = playlog.substring(playlog.length() - 102400);
            }
            sb.append(playlog);
        }
        if (type == 6) {
            try {
                String native_crash_path = NativeCrashHandler.getInstance().getCrashLogPath();
                String cash_crash_path = JavaCrashHandler.getInstance().getCrashLogPath();

                // Both crash files are joined, each followed by a newline, and the cap below
                // measures the combined text rather than each file.
                String errorCode = FileHelper.readFile(native_crash_path) + "\n" + FileHelper.readFile(cash_crash_path) + "\n";

                // Over the cap, the first 102399 characters are both logged and appended;
                // otherwise the whole text is appended without logging.
                if (!TextUtils.isEmpty(errorCode) && errorCode.length() > 102400) {
                    String crashlogs = errorCode.substring(0, 102399);
                    Logger.log(TAG, "crashlog = " + crashlogs);
                    sb.append(crashlogs);
                } else {
                    sb.append(errorCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Posts the form to the feedback endpoint, with the common parameters added to the URL, and
     * tags the request with this delegate's hashCode. Both outcomes show a message dialog and then
     * complete the Dart call through success, so a failure reaches Dart as a success whose value
     * is the failure code.
     */
    public void sendFeedback(String editContact, String contact, String contentStr, String applog, String typeString, MethodChannel.Result result) {
        String reqUrl = UrlParamAppender.buildUrlWithParams(AppContext.get(), AppConstants.BASE_URL + "f/b/s.html");
        HttpRequest<Object> request = new HttpRequest<>();
        List<NameValuePair> params = buildParams(editContact, contact, contentStr, applog, typeString);
        request.setMethod(2);
        request.setUrl(reqUrl);
        request.setParams(params);
        HttpManager.getInstance().sendRequest(hashCode(), request, new ModifyIconCallback<Object>() {

            @Override
            public void onSuccess(int i, Object obj) {
                showDialog(AppContext.get().getString(R.string.setting_dialog_feedback_success));
                result.success(i);
            }

            @Override
            public void onFail(int i, Object obj) {
                showDialog(AppContext.get().getString(R.string.present_net_error));
                result.success(i);
            }
        }, new Object[0]);
    }

    /**
     * Builds the form fields in a fixed order: fixed format, entry and class values, then the
     * caller's email, phone, content and category label, then the wrapped log, device name and
     * client version.
     */
    public List<NameValuePair> buildParams(String mail, String phone, String content, String applog, String feedback_start) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("format", "json"));
        params.add(new BasicNameValuePair("email", mail));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("entry_class", "dhw_Android"));
        params.add(new BasicNameValuePair("fb_class", "问题反馈"));
        params.add(new BasicNameValuePair("fb_selfclass", feedback_start));
        // The log is wrapped with the device id, e.g. id X and log L give "qyid_X_applog_L".
        params.add(new BasicNameValuePair("fb_applog", "qyid_" + DeviceModelUtils.getQyid() + "_applog_" + applog));
        params.add(new BasicNameValuePair("device_name", DeviceModelUtils.getDeviceName()));
        params.add(new BasicNameValuePair("player_version", ContextUtils.getClientVersion(this.mFlutterActivity)));
        // user_id is added only when a user id exists; otherwise the field is absent rather than
        // empty.
        if (UserManager.getUserId() != null) {
            params.add(new BasicNameValuePair("user_id", UserManager.getUserId()));
        }
        return params;
    }

    /**
     * Shows a message-only dialog with a fixed duration. It is skipped while the activity is
     * finishing, since the HTTP callback can arrive after finish was called.
     */
    final void showDialog(String text) {
        if (!this.mFlutterActivity.isFinishing()) {
            new CartoonCommonDialog.Builder(this.mFlutterActivity).setMessage(text).setDuration(2000).build().show();
        }
    }
}
