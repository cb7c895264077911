/*
 * Describes a request that always goes to one fixed log URL and reports method code 2. Whatever
 * type is passed to setGenericType, it forces the response type to String. Post parameters are
 * passed to the parent unchanged.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;

import java.util.List;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

class VVStatTask extends NoAutoParamsRequest {

    private static final String VV_LOG_URI = "http://log.example/api/vvlog.jsp";

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        return VV_LOG_URI;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public void setGenericType(Class type) {
        super.setGenericType(String.class);
    }

    @Override
    public void setPostParams(List params) {
        super.setPostParams(params);
    }
}
