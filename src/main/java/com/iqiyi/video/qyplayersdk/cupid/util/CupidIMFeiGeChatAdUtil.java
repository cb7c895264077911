/*
 * Reads the IM chat ad payload from Cupid.nativeJSBridge with code 5 and an empty argument. One
 * method only checks whether the "data" field is non-empty, and the other parses the whole
 * response into banner ads.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.IMFeiGeChatAdParser;
import com.norvabex.cupid.Cupid;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * Description: im飞格聊天广告工具。
 */

public class CupidIMFeiGeChatAdUtil {


    public static boolean isShowIMFeiChatAd() {

        // Nothing is cached, so each call queries the bridge again.
        JSONObject jsonObject = Cupid.nativeJSBridge(5, "");
        String data = jsonObject.optString("data");

        if (StringUtils.isEmpty(data)) {
            return false;
        } else {
           return true;
        }


    }

    public static List<CupidAD<BannerAD>> nativeJSBridge() {

        JSONObject jsonObject = Cupid.nativeJSBridge(5, "");
        // The full JSON response, not just its "data" field, goes to the parser.
        List<CupidAD<BannerAD>> data = new IMFeiGeChatAdParser().getCupidAds(jsonObject.toString());
        return data;
    }



}
