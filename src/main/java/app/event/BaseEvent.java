/*
 * Base for request events that serialize to a two-part JSON envelope: a common object with
 * identity, device and location fields plus an MD5 signature, and a data string holding the
 * subclass payload. Subclasses copy request state from a RequestParams with copyFrom and may
 * regenerate requestId. toJson then fills a missing timestamp, collects the common fields, calls
 * fillPayload and signs the payload text.
 */
package app.event;

import android.location.Location;
import android.text.TextUtils;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;
import com.iqiyi.iig.shai.ihuman.vacommon.utils.Md5Utils;
import com.iqiyi.iig.shai.ihuman.vacommon.utils.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vasdk.GlobalEnv;
import vasdk.RequestParams;

public abstract class BaseEvent extends RequestParams {

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // A zero timestamp is replaced with the current time before fillPayload runs, so
            // subclasses writing timestamp never send 0.
            if (this.timestamp == 0L) {
                this.timestamp = System.currentTimeMillis();
            }
            JSONObject common = new JSONObject();
            putCommonFields(common);
            JSONObject data = new JSONObject();
            fillPayload(data);
            // The payload is serialized once, and that same string is both signed and sent, so the
            // signature covers exactly the transmitted text.
            String uploadData = data.toString();
            // The signature input joins signKey, requestId, payload and signSecret with &; for
            // example key k, id r, payload {"a":1} and secret s give k&r&{"a":1}&s before hashing.
            String toSign = signKey + "&" + requestId + "&" + uploadData + "&" + signSecret;
            String sign = Md5Utils.md5(toSign);
            common.put("sign", sign);
            result.put("common", common);
            // data is stored as a JSON string, not a nested object, so a receiver must parse it a
            // second time.
            result.put("data", uploadData);
        } catch (JSONException ignored) {
        }
        LogUtils.d("VASDK", result.toString());
        return result;
    }

    public abstract void fillPayload(JSONObject data) throws JSONException;

    /**
     * Copies every request field from orig; lists and map get new containers, so later changes to
     * this event's collections leave orig's alone, though the elements are shared. A null orig
     * leaves all fields as they are. orig's intents, commands and registers must be non-null,
     * since the collection copy constructors reject null.
     */
    public void copyFrom(RequestParams orig) {
        if (orig == null) {
            return;
        }
        this.appId = orig.appId;
        this.botId = orig.botId;
        this.sceneId = orig.sceneId;
        this.qyId = orig.qyId;
        this.uid = orig.uid;
        this.timestamp = orig.timestamp;
        this.requestId = orig.requestId;
        this.sessionId = orig.sessionId;
        this.intents = new ArrayList<>(orig.intents);
        this.commands = new ArrayList<>(orig.commands);
        this.registers = new HashMap<>(orig.registers);
        this.signKey = orig.signKey;
        this.signSecret = orig.signSecret;
    }

    /**
     * Generates a 32-character random requestId when clear is true or the current one is null or
     * empty; otherwise the existing id is kept.
     */
    public void ensureRequestId(boolean clear) {
        if (clear || TextUtils.isEmpty(this.requestId)) {
            this.requestId = RandomUtils.randomString(32);
        }
    }

    public final void putCommonFields(JSONObject common) {
        try {
            String imei = GlobalEnv.imei;
            String androidId = GlobalEnv.androidId;
            String appVer = GlobalEnv.appVersion;
            Location location = GlobalEnv.location;
            // Without a location both coordinates are null, and org.json's put with a null value
            // removes the key, so latitude and longitude are then absent.
            String latitude = (location == null) ? null : Double.toString(location.getLatitude());
            String longitude = (location == null) ? null : Double.toString(location.getLongitude());

            common.put("appId", appId); // 应用ID
            common.put("botId", botId);
            common.put("sceneId", sceneId);
            common.put("uid", uid);
            common.put("requestId", requestId);
            common.put("sessionId", sessionId);
            common.put("qyId", qyId);
            common.put("sdkVersion", "1.0.0.11"); // SDK版本号
            // appInfo joins androidId and imei with &; a null part appears as the text null.
            common.put("appInfo", androidId + "&" + imei);
            common.put("apkVersion", appVer); // APP版本号
            common.put("latitude", latitude); // 纬度
            common.put("longitude", longitude); // 经度

            // The registers map is sent as a nested object; putOpt skips the key when the value is
            // null.
            if (registers != null) {
                common.putOpt("registers", new JSONObject(registers));
            }
        } catch (JSONException e) {
            // ignore
        }
    }


}
