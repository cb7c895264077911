/*
 * HTTP request type for vplay whose response body is typed as String and whose headers are the
 * signed parameters PlatformUtil builds from the stored context.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;

import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.utils.PlatformUtil;

/**
 * VPlay http请求
 *
 */
public class VPlayRequest extends NoAutoParamsRequest {
    private Context mContext;

    protected VPlayRequest(Context context) {
        this.mContext = context;
        setGenericType(String.class);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        return PlatformUtil.getSignedParams(mContext);
    }
}
