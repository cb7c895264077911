package org.velreren.android.video.pay.net.request;

import android.content.Context;
import org.json.JSONObject;
import org.velreren.net.Request;
import parser.JSONObjectParser;

/**
 * The redeem-code request: a GET of the given address, answered with the JSON object.
 */
public class RedeemCodeRequest {

    public static Request<JSONObject> create(Context context, String url) {
        return new Request.Builder<JSONObject>().url(url).method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).parser(new JSONObjectParser()).build(JSONObject.class);
    }
}
