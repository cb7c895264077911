/*
 * Collects string parameters for one statistics event in an ordered map and delivers them in one
 * of four ways. addParam keeps only the first value for each key, so callers can set fields before
 * sendJsonRequest adds the shared device and user fields. send and sendWithPlf use the t entry as
 * the event type for PingbackFactory, and sendRaw passes the map to ActPingback. sendJsonRequest
 * packs the map into a JSON array for a POST request and then empties it.
 */
package app.pay.stats;

import com.velreren.net.adapter.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import app.http3.ResponseListener;
import app.logger.Logger;
import app.pingback5.PingbackFactory;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import pay.info.PayBaseInfoUtils;
import pay.info.PingbackInfoUtils;
import pay.info.VipInfoUtils;
import pingback.events.ActPingback;

public class PingbackRequest {
    private String url;

    protected Map<String, String> params;

    private PingbackRequest self() {
        return this;
    }

    public PingbackRequest() {
        this("", new LinkedHashMap<String, String>());
    }

    public PingbackRequest(String url) {
        this(url, new LinkedHashMap<String, String>());

    }

    /**
     * The map is stored by reference, not copied. Later changes, including the clear in
     * sendJsonRequest, show up in the caller's map.
     */
    public PingbackRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * addParam skips keys that are already present, so any of these fields the caller set earlier
     * keeps the caller's value. rn and stime each read the clock separately.
     */
    private PingbackRequest addCommonParams() {
        addParam("p1", PingbackInfoUtils.getP1())
                .addParam("u", PayBaseInfoUtils.getQiyiId3())
                .addParam("pu", (!AppUtils.isNullOrEmpty(UserInfoUtil.getUserId()) ? UserInfoUtil.getUserId() : ""))
                .addParam("v", PayBaseInfoUtils.getClientVersion2())
                .addParam("rn", (!AppUtils.isNullOrEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : ""))
                .addParam("de", PingbackInfoUtils.getDe())
                .addParam("pru", "NA")
                .addParam("hu", PingbackInfoUtils.getHu())
                .addParam("bstp", "")
                .addParam("mkey", PingbackInfoUtils.getKeyValue())
                .addParam("stime", (!AppUtils.isNullOrEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : ""))
                .addParam("mod", PingbackInfoUtils.getMode())
                .addParam("ua_model", (!AppUtils.isNullOrEmpty(AppUtils.getDeviceModel()) ? AppUtils.getDeviceModel() : ""))
                .addParam("biqid", PingbackInfoUtils.getBIqid());
        return this;
    }

    public PingbackRequest addParam(String key, String value) {
        // The first write wins: addParam("step","a") followed by addParam("step","b") leaves "a".
        // A null or empty value is stored as an empty string, so the key still appears.
        if (!params.containsKey(key)) {
            if (!AppUtils.isNullOrEmpty(value))
                params.put(key, value);
            else
                params.put(key, "");
        }
        return self();
    }

    public void send() {
        // Map.get returns null when no "t" entry was added.
        PingbackFactory.createAct(params.get("t"), params).send();
    }

    public void sendJsonRequest() {
        addCommonParams();
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .setUrl(url).setGenericClass(String.class)
                .setMethod(HttpRequest.Method.POST);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jb = new JSONObject();
            // All entries go into one JSON object in the map's iteration order. The array holding
            // that object becomes the single msg field, so two params give msg an array with one
            // object of two fields.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jb.put(entry.getKey(), entry.getValue());
            }
            jsonArray.put(jb);
            builder.addParam("msg", jsonArray.toString());
        } catch (Exception e) {
            Logger.debug("PingbackRequest", e);
        }
        HttpRequest<String> request = builder.build();
        request.setCallback(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Clearing lets the same object be filled again. It also empties a map that was passed to
        // the constructor.
        params.clear();
    }

    public void sendRaw() {
        ActPingback.obtain()
                .addParams(params)
                .send();
    }

    public void sendWithPlf() {
        // put overwrites, unlike addParam, so these two values replace any earlier ones, and v_plf
        // is stored even if it is null.
        params.put("bstp", "56");
        params.put("v_plf", VipInfoUtils.getBossPlatform());
        PingbackFactory.createAct(params.get("t"), params).send();
    }
}
