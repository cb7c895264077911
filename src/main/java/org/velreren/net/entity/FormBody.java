/*
 * Builds an OkHttp request body from a map of form parameters by URL-encoding each key and value
 * with the charset from getParamsEncoding, joining them as key=value pairs, and converting the
 * text to bytes in that same charset; create then wraps those bytes with the content type reported
 * by getContentType.
 */
package org.velreren.net.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;


public class FormBody extends BaseBody<byte[]> {

    public FormBody(Map<String, String> params) {
        // A null or empty map leaves mBody null, so create is handed a null body from getBody.
        if (params != null && params.size() > 0) {
            mBody = encodeParams(params, getParamsEncoding());
        } else {
            mBody = null;
        }
    }

    @Override
    public RequestBody create(){
        return RequestBody.create(MediaType.parse(getContentType()),getBody());
    }


    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                // Every pair is followed by '&', the last one included; with UTF-8, {a: "1 2"}
                // encodes to "a=1+2&" because URLEncoder writes a space as '+'.
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The checked encoding exception is rethrown unchecked, so the constructor declares no
            // exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

}
