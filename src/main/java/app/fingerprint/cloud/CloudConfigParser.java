/*
 * Parses the cloud-configuration response, publishes the chosen config block into CloudManager's
 * static fields, and reports a CloudConfigResult to the callback. It picks the international or
 * default block and expands its IP list and gray map. It then Base64-decodes and decrypts the
 * Android config string into JSON that holds a "ver" version and an optional "keys" object.
 * CloudManager.requestConfig creates this parser, and its callback caches the result, so later
 * fingerprint requests can read the version and the IP list.
 */
package app.fingerprint.cloud;

import android.util.Base64;

import com.google.gson.Gson;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.device4.AesDecryptor;
import app.device4.JsonUtils;
import app.fingerprint.config.AppFlags;

public final class CloudConfigParser implements ResponseListener {

    public final FingerPrintRequest.Callback2 callback;

    public CloudConfigParser(FingerPrintRequest.Callback2 callback2) {
        this.callback = callback2;
    }

    @Override
    public void onFailure(int statusCode, String reasonPhrase) {
        // The status code is dropped; only the reason phrase reaches the callback.
        callback.onError(reasonPhrase);
    }

    @Override
    public void onResponse(String responseBody) {
        final FingerPrintRequest.Callback2 callback2 = this.callback;
        CloudConfigBean bean = new Gson().fromJson(responseBody, CloudConfigBean.class);
        // dfpConfig is written before any check, so a response without the chosen block leaves it
        // null for every other reader.
        CloudManager.dfpConfig = bean.getContent().getDfp_config();
        if (AppFlags.isInternational()) {
            CloudManager.dfpConfig = bean.getContent().getI18_dfp_config();
        }
        // A missing block returns without calling the callback, so neither onSuccess nor onError
        // fires.
        if (CloudManager.dfpConfig == null) {
            return;
        }
        if (CloudManager.dfpConfig.getSign_ips() != null) {
            CloudManager.dfpConfig.setIpsList(JsonUtils.parseStringArray(CloudManager.dfpConfig.getSign_ips()));
        }
        if (CloudManager.dfpConfig.getVersion_gray_string() != null) {
            CloudManager.dfpConfig.setVersionGrayMap(JsonUtils.parseIntMap(CloudManager.dfpConfig.getVersion_gray_string()));
        }
        String cloudAndroidConfig = CloudManager.dfpConfig.getRealCloudConfigAndroid();
        if (cloudAndroidConfig == null || cloudAndroidConfig.isEmpty()) {
            callback2.onError("REQUEST_CLOUD_ANDROID_CONFIG_NULL");
            return;
        }
        // The config is Base64 text without line wraps. The decrypted bytes are turned into a
        // String with the platform charset, trimmed and stored in rawConfigBytes before JSON
        // parsing, so they are kept even when parsing fails.
        byte[] decode = AesDecryptor.decrypt(Base64.decode(cloudAndroidConfig.getBytes(), Base64.NO_WRAP));
        String str = new String(decode).trim();
        CloudManager.rawConfigBytes = str.getBytes();
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            FpDebugLog.log(e.getMessage());
            callback2.onError(e.getMessage());
            return;
        }
        String version = jSONObject.optString("ver");
        JSONObject keys = jSONObject.optJSONObject("keys");
        if (keys == null) {// not found key of keys
            callback2.onSuccess(new CloudConfigResult(version, null));// result without signature
            return;
        }
        final Iterator<String> keysIter = keys.keys();
        String item;
        JSONObject sign;
        HashMap<String, CloudConfigResult.KeyInfo> map = new HashMap<>();
        while (keysIter.hasNext()) {
            item = keysIter.next();
            sign = keys.optJSONObject(item);
            // Entries whose value is not a JSON object are skipped, so the map can hold fewer
            // entries than "keys", or none.
            if (sign == null) {// not found signature
                continue;
            }
            final int erp = sign.optInt("erp");
            final String pkg = sign.optString("pkg");
            final String ofs = sign.optString("ofs");
            // The order matters: ofs goes into signature, pkg into packageName and erp into
            // retryCount. optString gives "" and optInt gives 0 when a field is missing.
            map.put(item, new CloudConfigResult.KeyInfo(ofs, pkg, erp));
        }
        callback2.onSuccess(new CloudConfigResult(version, map));
    }
}
