/*
 * Builds a JSON string whose two flags are both "1" when Logger2 is enabled and "0" otherwise,
 * logs it and returns it; on JSONException the error is logged and whatever was already put is
 * returned.
 */
package com.iqiyi.video.download.utils;

import org.json.JSONException;
import org.json.JSONObject;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class NativeHelper {

    public static String getCupidLogJson() {
        JSONObject param = new JSONObject();
        try {
            param.put("open_cupid_log_out",Logger2.isEnabled() ? "1" : "0");
            param.put("open_cupid_log_to_console", Logger2.isEnabled() ? "1" : "0");
        } catch (JSONException e) {
           ExceptionLogger.log(e);
        }
        Logger2.info("CubeLoadManager","getCupidLogJson:",param.toString());
        return param.toString();
    }
}
