/*
 * Passes a caller-supplied image URL through unchanged. The first argument is cast to String and
 * logged, and an empty string is returned when StringUtils.isEmptyArray(args, 1) holds.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;

public class ImageRequest extends  PlayerRequestImpl {

    @Override
    public String buildRequestUrl(Context ctx, Object... args) {
        String url = "";

        if(!StringUtils.isEmptyArray(args, 1))
            url = (String)args[0];
        DebugLog.d("ImageRequest", new Object[]{"ImageRequest url = ",url});
        return url;
    }
}
