/*
 * Builds the GET URL for the big core v_play call from a VPlayParam. The query is assembled by
 * hand in a fixed order: the base URL with or without common params, then app, video, device,
 * codec and page fields, then optional fields that are added only when set. If an interceptor was
 * given, its scheme, host, path and extra parameters are laid over the result. Base params are
 * appended last when the param asks for common params. The finished URL is logged and, in debug
 * builds, recorded for the request's instance id.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.codec.CodecCapability;
import app.pingback.VersionInfo;
import app.screen.ScreenUtil;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.CommonParamTool;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayRequest;
import com.velreren.baselib.utils.device.AbiUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.video.child.utils.StringUtils;

import config.PlayerConfigProvider;

import org.teldetix.video.mode.CodecInfoManager;
import org.teldetix.video.playernetwork.httprequest.UrlParamUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.device5.UrlParams;

import app.utils.SharedPrefs;

/**
 * VPLAY request by big core.
 */
final class BigCoreVPlayRequest extends VPlayRequest {
    /**
     * Default endpoint; an interceptor may replace its scheme, host and path.
     */
    private static final String BASE_URL = "http://api.video.example/video/3.0/v_play";

    private static final String TAG = "BigCoreVPlayRequest";
    
    /**
     * Null when the holder's three-argument overload is used, which leaves the default endpoint
     * untouched.
     */
    private INetWorkReqInterceptor mInterceptor;

    private String mInstanceId;

    BigCoreVPlayRequest(Context context, INetWorkReqInterceptor interceptor, String instanceId) {
        super(context);
        mInterceptor = interceptor;
        mInstanceId = instanceId;
    }

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // Returns an empty URL instead of throwing when params fail the isEmptyArray check with 1,
        // or when the first entry is not a VPlayParam.
        if (StringUtils.isEmptyArray(params, 1)) {
            return "";
        }
        if (!(params[0] instanceof VPlayParam)) {
            return "";
        }

        // The flag is set only once the param is known to be a VPlayParam.
        setCallbackOnWorkThread(true);

        // Sized up front for a long query; the buffer still grows if the URL is longer.
        StringBuffer sb = new StringBuffer(1500);

        VPlayParam playParam = (VPlayParam) params[0];

        final boolean useCommonParams = playParam.isNeedCommonParam();
        if (useCommonParams) {
            sb.append(CommonParamTool.appendCommonParamsSafe(BASE_URL, context, playParam.getPassportAdapter()));
        } else {
            // Without common params the query starts empty, so the first '&' below yields
            // '?&app_p=...'.
            sb.append(BASE_URL).append('?');
        }

        String contentType = playParam.getContentType();
        String tvId = playParam.getTvId();
        String preTvId = playParam.getPreTvId();
        String albumId = playParam.getAlbumId();
        String playListId = playParam.getPlistId();
        String h5Url = playParam.getH5Url();
        String rpage = playParam.getRpage();
        String ylt = playParam.getYlt();
        String cldPreviewId = playParam.getCldPreviewId();
        int ug = playParam.getUg();
        // An unset rpage falls back on screen orientation: landscape gives full_ply, anything else
        // half_ply.
        if (TextUtils.isEmpty(rpage)) {
            if (ScreenUtil.isLandscape(QyContext.getAppContext())) {
                rpage = "full_ply";
            } else {
                rpage = "half_ply";
            }
        }
        String block = playParam.getBlock();
        String s2 = playParam.getS2();
        String s3 = playParam.getS3();
        // Stays empty when there is no passport adapter.
        String userId = "";
        String resLimit = String.valueOf(playParam.getMultiLanguage());
        if (playParam.getPassportAdapter() != null) {
            userId = playParam.getPassportAdapter().getUserId();
        }

        // A value of 1 wins over 2. With both flags on and a matching ABI the result is 1; with
        // only the second flag on it is 2; with neither flag on it is 0.
        int abiFilter = 0;
        if (PlayerConfigProvider.getInstance().isAbiFilter2Enabled()) {
            abiFilter = 2;
        }
        if (AbiUtils.matchesAbiFilter()
                && (PlayerConfigProvider.getInstance().isAbiFilter1Enabled())) {
            abiFilter = 1;
        }

        // An empty block falls back on a fixed default.
        if (TextUtils.isEmpty(block)) {
            block = "bofangqi1";
        }
        String abTest = PlayerSwitchHelper.getTKCloudAbTest();

        // Values below are appended as given, not URL-encoded. A null contentType, s2, s3 or
        // abTest shows up as the text null, because StringBuffer.append writes null that way.
        sb.append('&');
        sb.append("app_p").append('=').append(QYContextUtil.isPlatFormGpad() ? "gpad" : "gphone");
        sb.append('&');
        sb.append("album_id").append('=').append(albumId == null ? "" : albumId);
        sb.append('&');
        sb.append("tv_id").append('=').append(tvId == null ? "" : tvId);
        sb.append('&');
        sb.append("pre_tvid").append('=').append(preTvId == null ? "" : preTvId);
        sb.append('&');
        sb.append("plist_id").append('=').append(StringUtils.isEmpty(playListId) ? "" : playListId);
        sb.append('&');
        sb.append("play_retry").append('=').append(0);
        sb.append('&');
        sb.append("content_type").append('=').append(contentType);
        sb.append('&');
        sb.append("secure_p").append('=').append(PlatformUtil.getClientName(context));
        sb.append('&');
        sb.append("play_res").append('=').append(SharedPrefs.getDefaultInt(context, "USER_CURRENT_RATE_TYPE", 0));
        sb.append('&');
        sb.append("play_core").append('=').append(1);
        sb.append('&');
        sb.append("sdk_v").append('=').append("16.5.5.5");
        sb.append('&');
        sb.append("k_client_type").append('=').append(PlayerConfigProvider.getInstance().getClientType());
        sb.append('&');
        sb.append("abiFilter").append('=').append(abiFilter);
        sb.append('&');
        sb.append("sdk_ctrl_v").append('=').append(VersionInfo.version);
        sb.append('&');
        sb.append("dev_mem").append('=').append(DeviceUtil.getTotalMemoryMb(QyContext.getAppContext()));//手机内存
        sb.append('&');
        // Sends 0 when getDolbyAudio reports 1 and 2 for any other value.
        sb.append("ctl_dubi").append('=').append(CodecCapability.getDolbyAudio() == 1 ? 0 : 2);
        sb.append('&');
        sb.append("src").append('=').append(PlayerConfigProvider.getInstance().getIqiyiClientType().getValue());
        sb.append('&');
        sb.append("rpage").append('=').append(rpage);
        sb.append('&');
        sb.append("block").append('=').append(block);
        sb.append('&');
        sb.append("s2").append('=').append(s2);
        sb.append('&');
        sb.append("s3").append('=').append(s3);
        sb.append('&');
        sb.append("uid").append('=').append(userId);
        sb.append('&');
        sb.append("ab_test").append('=').append(abTest);
        sb.append('&');
        sb.append("ug").append('=').append(ug);
        sb.append('&');
        sb.append("multi_language").append('=').append(resLimit);
        sb.append('&');
        sb.append("version").append('=').append(QyContext.getClientVersion(QyContext.getAppContext()));

        if (!StringUtils.isEmpty(h5Url)) {
            // Only h5_url is UTF-8 encoded, which keeps its own '?', '&' and '=' from splitting
            // this query.
            String h5UrlUtf8 = StringUtils.encodeUtf8(h5Url);
            sb.append('&');
            sb.append("h5_url").append('=').append(h5UrlUtf8);
        }

        // Only presence matters: any non-empty ylt sends ylt=1.
        if (!TextUtils.isEmpty(ylt)) {
            sb.append('&');
            sb.append("ylt").append('=').append("1");
        }

        sb.append('&');
        // adid is appended on every call, whatever its value.
        sb.append("adid").append('=').append(playParam.getAdId());

        // rate is added only when the codec manager returns a non-empty H.265 stream list.
        String h265BitStreams = CodecInfoManager.getH265BitStreams();
        if (!TextUtils.isEmpty(h265BitStreams)) {
            sb.append('&');
            sb.append("rate").append('=').append(h265BitStreams);
        }

        if (PlayerSwitchHelper.isTalriTia()) {
            // 适老化模式
            sb.append('&');
            sb.append("app_mod").append('=').append("1");
        }

        if (!TextUtils.isEmpty(cldPreviewId)) {
            sb.append('&');
            sb.append("cld_preview_id").append('=').append(cldPreviewId);
        }

        String url = sb.toString();
        if (mInterceptor != null) {
            // Parses the built URL so its parts can be swapped. Path, scheme and host are each
            // replaced only when the interceptor returns a non-empty value, and a new path
            // replaces the whole path.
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

            // Extra parameters are merged after the scheme and host rewrite, through
            // UrlParamUtils.appendParams.
            if (mInterceptor.appendOrReplaceParameters() != null) {
                url = UrlParamUtils.appendParams(url, mInterceptor.appendOrReplaceParameters());
            }
        }

        // Base params are added after the interceptor step, so they also land on a rewritten URL.
        if (useCommonParams) {
            url = UrlParams.appendBaseParams(QyContext.getAppContext(), url, 3);
        }

        PlayerSdkLog.d("PLAY_SDK_V_PLAY", "BigCoreVPlayRequest; url len = ", url.length(), ", url = " + url);
        // Records the URL per instance id only in debug builds; otherwise it is only logged.
        if (PlayerSdkLog.isDebug()) {
            PlayerDoctor.getInstance(mInstanceId).setVplayRequest(url);
        }
        return url;
    }
}
