/*
 * Turns an access-token response into the token string, giving an empty string for empty text,
 * unparsable JSON, a code other than A00000 or a missing data object; isSuccessData then counts
 * only a non-empty token as success.
 */
package com.velreren.video.child.iface;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccessTokenResponse extends CartoonBaseResponseAdapter<String> {


    @Override
    public String parse(String iface) {
        String token = "";
        if(TextUtils.isEmpty(iface)){
            return token;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(iface);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse(jsonObject);
    }

    @Override
    public String convert(final byte[] data, final String dataStr) {
        return null;
    }

    @Override
    public String parse(final JSONObject jsonObject) {
        String token = "";
        if(jsonObject == null){
            return token;
        }
        String code = jsonObject.optString("code","");
        if(TextUtils.equals("A00000",code)){
           JSONObject json = jsonObject.optJSONObject("data");
            if(json != null){
                token = json.optString("access_token","");
            }
        }
        return token;
    }



    @Override
    public boolean isSuccessData(final String obj) {
        return !TextUtils.isEmpty(obj);
    }
}
