/*
 * Network request whose URL is exactly the String passed as its first parameter, with the response
 * typed as String.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;

public class MraidContentRequest extends PlayerRequestImpl
{
    private static final String TAG = "MraidContentRequest";
    
    @Override
    public void disableAutoAddParams()
    {

    }

    @Override
    public String buildRequestUrl(Context context, Object... params)
    {
        // With no parameters, or with a first parameter that is not a String, this returns an
        // empty URL and never sets the generic type.
        if ((params.length == 0) || !(params[0] instanceof String)) { return ""; }
        setGenericType(String.class);
        if (DebugLog.isDebug())
            DebugLog.debug(TAG, "net file url = " + String.valueOf(params[0]));
        return (String) params[0];
    }

}
