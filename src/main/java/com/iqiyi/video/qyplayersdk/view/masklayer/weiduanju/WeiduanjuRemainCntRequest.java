/*
 * Builds the GET URL for the remaining ad count query from a Params. uid and appVersion are
 * captured when the Params is built, while authcookie is read from PassportHelper2 each time the
 * URL is built.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.content.Context;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;

import logging.Logger;

/**
 * 微短剧-查询剩余广告次数
 */
public class WeiduanjuRemainCntRequest extends NoAutoParamsRequest {
    private static final String TAG = "{WeiduanjuRemainCntRequest}";
    private static final String BASE_URL = "https://api.example/jisu/micro-series/api/1.0/award-ad/remain-cnt";

    /**
     * Unlike the float layer request's Params, it holds no qyid or authcookie.
     */
    public static class Params {
        public final String opSystem = "ANDROID";
        public String app = "BASELINE";
        public String appVersion;
        public String uid;
        public String albumQipuId;
        public String videoQipuId;

        public Params(String albumQipuId, String videoQipuId) {
            this.appVersion = QyContext.getClientVersion(QyContext.getAppContext());
            this.uid = PassportHelper2.getUserId();
            this.albumQipuId = albumQipuId;
            this.videoQipuId = videoQipuId;
        }
    }

    @Override
    public String buildRequestUrl(Context context, Object... objs) {
        // No arguments, or a first argument that is not a Params, yields an empty URL.
        if (objs == null || objs.length == 0) {
            return "";
        }
        Object objectParam0 = objs[0];
        if (!(objectParam0 instanceof Params)) {
            return "";
        }
        Params params = (Params) objectParam0;
        // Values are joined into the query as they are. authcookie is fetched at this point, so a
        // login made after the Params was created is reflected.
        String url = BASE_URL
                +"?opSystem="+ params.opSystem
                +"&app="+params.app
                +"&appVersion="+params.appVersion
                +"&uid="+params.uid
                +"&authcookie="+ PassportHelper2.getAuthCookie()
                +"&albumQipuId="+ params.albumQipuId
                +"&videoQipuId="+params.videoQipuId;


        // 不输出带authcookie的完整地址
        Logger.log(TAG, " url: ", BASE_URL);
        return url;
    }
}
