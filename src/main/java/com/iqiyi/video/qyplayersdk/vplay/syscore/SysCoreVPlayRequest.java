/*
 * Builds the GET URL for the system core v_play call from a VPlayParam. It sends a shorter query
 * than the big core request: video ids, content type, client, Dolby and resolution fields, with
 * h5_url and rate added only when present. Interceptor overrides and base params are applied in
 * the same order as for the big core. The URL is recorded for the instance id only in debug
 * builds.
 */
package com.iqiyi.video.qyplayersdk.vplay.syscore;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.codec.CodecCapability;
import app.settings4.DefaultValues;

import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.CommonParamTool;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayRequest;
import com.velreren.video.child.utils.StringUtils;

import config.PlayerConfigProvider;

import org.teldetix.video.mode.CodecInfoManager;
import org.teldetix.video.playernetwork.httprequest.UrlParamUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.device5.UrlParams;

import app.utils.SharedPrefs;

/**
 * VPLAY request by system core.
 */
final class SysCoreVPlayRequest extends VPlayRequest {
    private INetWorkReqInterceptor mInterceptor;

    private String mInstanceId;

    SysCoreVPlayRequest(Context context, INetWorkReqInterceptor interceptor, String instanceId) {
        super(context);
        mInterceptor = interceptor;
        mInstanceId = instanceId;
    }

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // Returns an empty URL when the params fail the isEmptyArray check or the first one is not
        // a VPlayParam.
        if (StringUtils.isEmptyArray(params, 1)) {
            return "";
        }
        Object object = params[0];
        if (!(object instanceof VPlayParam)) {
            return "";
        }
        VPlayParam playParam = (VPlayParam) object;

        StringBuilder sb = new StringBuilder();
        final boolean useCommonParams = playParam.isNeedCommonParam();
        // The host comes from DefaultValues each time a URL is built rather than from a constant;
        // an interceptor may still replace it.
        String url = "http://" + DefaultValues.getDefaultName() + "/video/3.0/v_play_sys";
        if (useCommonParams) {
            sb.append(CommonParamTool.appendCommonParamsSafe(url, context, playParam.getPassportAdapter()));
        } else {
            // Without common params the next '&' gives '?&album_id=...'.
            sb.append(url).append('?');
        }

        String tvId = playParam.getTvId();
        String albumId = playParam.getAlbumId();
        String contentType = playParam.getContentType();
        String h5Url = playParam.getH5Url();

        sb.append('&');
        sb.append("album_id").append('=').append(albumId == null ? "" : albumId);
        sb.append('&');
        sb.append("tv_id").append('=').append(tvId == null ? "" : tvId);
        sb.append('&');
        sb.append("play_retry").append('=').append(0);
        sb.append('&');
        sb.append("content_type").append('=').append(contentType);
        sb.append('&');
        sb.append("secure_p").append('=').append(PlatformUtil.getClientName(context));
        sb.append('&');
        // 0 when getDolbyAudio reports 1, otherwise 2.
        sb.append("ctl_dubi").append('=').append(CodecCapability.getDolbyAudio() == 1 ? 0 : 2);
        sb.append('&');
        sb.append("src").append('=').append(PlayerConfigProvider.getInstance().getIqiyiClientType().getValue());
        sb.append('&');
        sb.append("res_type").append('=').append(0);
        sb.append('&');
        sb.append("res_usr").append('=').append(SharedPrefs.getDefaultInt(context, "USER_CURRENT_RATE_TYPE", 0));
        sb.append('&');
        // Expands to res_support=1,32,2, since 1 << 5 is 32 and 1 << 1 is 2.
        sb.append("res_support").append('=').append(1).append(",").append(1 << 5).append(",").append(1 << 1);
        sb.append('&');
        sb.append("qdv").append('=').append("1");

        // Only h5_url is UTF-8 encoded; other values go in as given.
        if (!StringUtils.isNullOrEmpty(h5Url)) {
            String h5UrlUtf8 = StringUtils.encodeUtf8(h5Url);
            sb.append('&');
            sb.append("h5_url").append('=').append(h5UrlUtf8);
        }

        String h265BitStreams = CodecInfoManager.getH265BitStreams();
        if (!TextUtils.isEmpty(h265BitStreams)) {
            sb.append('&');
            sb.append("rate").append('=').append(h265BitStreams);
        }

        url = sb.toString();
        if (mInterceptor != null) {
            // Path, scheme and host are each replaced only when the interceptor's value is
            // non-empty, and extra parameters are merged afterwards.
            Uri.Builder builder = Uri.parse(sb.toString()).buildUpon();
            if (!TextUtils.isEmpty(mInterceptor.getPath())) {
                builder.path(mInterceptor.getPath());
            }

            if (!TextUtils.isEmpty(mInterceptor.getScheme())) {
                builder.scheme(mInterceptor.getScheme());
            }

            if (!TextUtils.isEmpty(mInterceptor.getHost())) {
                builder.authority(mInterceptor.getHost());
            }
            url = builder.toString();

            if (mInterceptor.appendOrReplaceParameters() != null) {
                url = UrlParamUtils.appendParams(url, mInterceptor.appendOrReplaceParameters());
            }
        }

        // Base params are added after the interceptor step, so they apply to the final URL.
        if (useCommonParams) {
            url = UrlParams.appendBaseParams(QyContext.getAppContext(), url, 3);
        }

        // The URL is recorded for the instance id only in debug builds.
        if (PlayerSdkLog.isDebug()) {
            PlayerDoctor.getInstance(mInstanceId).setVplayRequest(url);
        }

        return url;
    }

}
