/*
 * Sends a one-off JSON device report to the cartoon_report endpoint, at most once per process and
 * only after the privacy prompt is no longer pending. reportDeviceInfo first builds a query
 * string: skin id, device and player capabilities, screen size, user type, install and update
 * times, eye-care flags, learning ids, and the shared legacy parameters. It parses that string
 * back into an ordered map and copies the map into a JSON body, plus an ext object holding
 * learning_sn, tal_id and the optional scheme. The static reported flag is set before the request
 * is sent, so a failed network call does not let a later call send again.
 */
package app.cartoon.support;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.player.setup.DownloadController;
import app.screen.ScreenUtil;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import lanmetra.RequestParams;
import cupid.platform.PackageUtil;
import app.globals.AppContext;
import logging.LogHolder;

public final class DeviceInfoReporter {

    private static final String TAG = "DeviceInfoReportHelper";
    private static final String REPORT_API = "cartoon_report/reportDeviceInfo";
    private static final String PRIVACY_SHOW_FLAG = "HAS_PRIVACY_SHOW";

    /**
     * Never reset in this class; once it is true, every later reportDeviceInfo call returns false
     * without building anything.
     */
    private static boolean reported;

    private DeviceInfoReporter() {
    }

    /**
     * A null or empty id is written as an empty value, so the learning_sn and tal_id keys are
     * always present and parse to "".
     */
    private static void appendLearningParams(StringBuffer url) {
        String browserMid = DeviceUtils2.getSerialNumber(AppContext.getContext());
        String talId = DeviceUtils2.getLearningTalId();

        url.append("&learning_sn=");
        url.append(TextUtils.isEmpty(browserMid) ? "" : browserMid);
        url.append("&tal_id=");
        url.append(TextUtils.isEmpty(talId) ? "" : talId);
    }

    /**
     * Model and manufacturer are Uri-encoded so that spaces or '&' in them are restored intact
     * when parseQueryString decodes the pairs.
     */
    private static void appendDeviceParams(StringBuffer url) {
        url.append("&dev_model=");
        url.append(Uri.encode(Build.MODEL));

        url.append("&dev_manufacturer");
        url.append("=");
        url.append(Uri.encode(Build.MANUFACTURER));

        url.append("&dev_break");
        url.append("=");
        url.append(DeviceUtils2.isPad());

        url.append("&spt_1080p");
        url.append("=");
        url.append(DownloadController.getInstance().getPlayerConfig().getSpt1080p(AppContext.getContext()));

        url.append("&spt_h265");
        url.append("=");
        url.append(DownloadController.getInstance().getPlayerConfig().getSptH265(AppContext.getContext()));

        url.append("&scrn_size");
        url.append("=");
        url.append(ScreenUtil.getDiagonalInchesCached(AppContext.getContext()));

        url.append("&usr_type");
        url.append("=");
        url.append(CartoonPassportUtils.getPassportIntValue());

        url.append("&install_first_ts");
        url.append("=");
        url.append(PackageUtil.getFirstInstallTime(AppContext.getContext()));

        url.append("&up_ts");
        url.append("=");
        url.append(PackageUtil.getLastUpdateTime(AppContext.getContext()));

        url.append("&blue_wave=");
        url.append(PrefsStore.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));

        url.append("&sitting_posture=");
        url.append(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));

        appendLearningParams(url);
    }

    /**
     * Starts with '?' so the text reads as a URL query, and substring(1) strips it before parsing;
     * for example "?skinid=0&dev_model=X" parses to skinid→0 and dev_model→X.
     */
    private static Map<String, String> buildParamMap() {
        StringBuffer url = new StringBuffer();
        url.append("?skinid=0");
        appendDeviceParams(url);
        // Legacy parameters come after the device parameters. If one repeats a key, its value
        // overwrites the earlier one in the LinkedHashMap, and the key keeps its first position.
        UrlParamBuilder.appendLegacyParams(url, AppContext.getContext(), 3);
        return parseQueryString(url.substring(1));
    }

    private static String buildReportBody(Map<String, String> params, String scheme,
                                          String learningSn) throws Exception {
        JSONObject body = new JSONObject();
        // Every parsed pair becomes a top-level string field of the body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.put(entry.getKey(), entry.getValue());
        }

        // learning_sn and tal_id appear both at the top level and inside ext; scheme is added only
        // when it is non-empty.
        JSONObject ext = new JSONObject();
        ext.put("learning_sn", learningSn);
        ext.put("tal_id", getParamValue(params, "tal_id"));
        if (!TextUtils.isEmpty(scheme)) {
            ext.put("scheme", scheme);
        }
        body.put("ext", ext);
        return body.toString();
    }

    /**
     * A missing key becomes "", so ext never gets a null value, which JSONObject.put would treat
     * as removing the key.
     */
    private static String getParamValue(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * Splits on '&' with limit -1, so empty pairs are kept. Only the first '=' splits a pair, so
     * "a=b=c" gives a→"b=c", and a pair without '=' becomes a key with an empty value. Decoding
     * happens after splitting, so an encoded '&' in a value does not break the split. Null or
     * empty input gives an empty map.
     */
    private static Map<String, String> parseQueryString(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }

        String[] pairs = query.split("&", -1);
        for (String pair : pairs) {
            int splitIndex = pair.indexOf('=');
            String rawKey = splitIndex < 0 ? pair : pair.substring(0, splitIndex);
            String rawValue = splitIndex < 0 ? "" : pair.substring(splitIndex + 1);
            result.put(Uri.decode(rawKey), Uri.decode(rawValue));
        }
        return result;
    }

    public static boolean reportDeviceInfo(String scheme) {
        if (reported) {
            return false;
        }
        // 仍需展示隐私弹窗时不上报设备信息
        boolean showPrivacy = PrefsStore.getBoolean(AppContext.getContext(),
                PRIVACY_SHOW_FLAG, true);
        // The flag defaults to true, so a missing preference counts as the prompt still pending
        // and nothing is sent.
        if (showPrivacy) {
            return false;
        }

        String body;
        // Any exception while building (prefs, player config or JSON) returns false and leaves
        // reported false, so a later call can try again.
        try {
            Map<String, String> params = buildParamMap();
            body = buildReportBody(params, scheme, getParamValue(params, "learning_sn"));
        } catch (Exception e) {
            LogHolder.error(TAG, "report body build failed: ", e.getClass().getSimpleName());
            return false;
        }

        // Marked before the request is handed off, not on success, so this is the only send in the
        // process.
        reported = true;
        RequestParams requestParams = new RequestParams();
        requestParams.setMethod(2);
        requestParams.setUrl(CartoonApi.baseUrl() + REPORT_API);
        requestParams.setContentType("application/json");
        requestParams.setBody(body);
        // Automatic parameters are turned off for this request; every parameter is already in the
        // JSON body.
        requestParams.disableAutoAddParams();
        requestParams.setMaxRetry(1);

        try {
            CartoonRequestManager.getInstance().send(
                    DeviceInfoReporter.class.hashCode(),
                    requestParams,
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            // businessSuccess is true only when the response parses as JSON and
                            // its code field equals the literal; a parse error leaves it false.
                            // The result is only logged.
                            boolean businessSuccess = false;
                            try {
                                businessSuccess = TextUtils.equals("A00000",
                                        new JSONObject(data).optString("code"));
                            } catch (Exception ignored) {
                            }
                            LogHolder.info(TAG, "report completed, businessSuccess=",
                                    String.valueOf(businessSuccess));
                        }

                        @Override
                        public void onFail(int code, Object data) {
                            LogHolder.info(TAG, "report failed, networkCode=",
                                    String.valueOf(code));
                        }
                    });
        } catch (Exception e) {
            LogHolder.error(TAG, "report transport failed: ", e.getClass().getSimpleName());
        }
        // Returns true once the send has been attempted, whatever the network outcome and even if
        // the transport call threw.
        return true;
    }

}
