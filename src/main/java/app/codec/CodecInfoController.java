/*
 * Keeps the player's codec configuration current. On construction it loads a JSON string saved
 * from an earlier server response. requestCodecInfo then fetches a new configuration from the
 * server, applies it and saves it under the same key. On the next start the constructor's
 * loadCodecCache reads that saved copy back. collectPlayCapability separately runs a background
 * job that gathers playback capabilities when two preference flags call for it.
 */
package app.codec;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.CorePlayerDoctor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.player.setup.PumaPlayerInitializer;

import app.playernetwork.facade.RequestFacade;

import org.teldetix.video.mode.CodecInfoManager;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.coreplayer.device.VideoPlayCapability;
import org.velreren.basecore.jobquequ.JobScheduler2;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import prefs.CertStore;

import logging.LogHolder;

public class CodecInfoController {
    /**
     * Static and volatile, so the flag is shared by every instance and across threads. It becomes
     * true after the first load attempt even when nothing was cached, so later constructions skip
     * reading the store.
     */
    private static volatile boolean codecCacheLoaded;

    public CodecInfoController() {
        loadCodecCache();
    }

    /**
     * The request URL is saved under "v_ctrl_codec" right after the asynchronous send is started.
     * It is saved whether the request later succeeds or fails, and in debug builds it is also
     * handed to the diagnostics panel.
     */
    private void sendCodecRequest(RequestCallback requestCallback) {
        CodecInfoRequest codecRequest = new CodecInfoRequest();
        String url = codecRequest.buildRequestUrl(PlayerGlobals.appContext);
        codecRequest.setRequestUrl(url);
        RequestFacade.sendRequestAsyncNoAdapter(PlayerGlobals.appContext, codecRequest, requestCallback);
        CertStore.getInstance(PlayerGlobals.appContext).putString("v_ctrl_codec", url);
        if (PlayerSdkLog.isDebug()) {
            CorePlayerDoctor.setVcodecRequest(url);
        }
    }

    /**
     * An empty stored string means no earlier successful response, so parsing is skipped and the
     * flag is still set.
     */
    public static void loadCodecCache() {
        if (!codecCacheLoaded) {
            String codecInfo = CertStore.getInstance(PlayerGlobals.appContext).getString("codec_info_sp_key", "");
            if (!TextUtils.isEmpty(codecInfo)) {
                CodecInfoManager.loadCodecConfig(codecInfo);
            }
            codecCacheLoaded = true;
        }
    }

    /**
     * Collection runs when the stored send flag is not 5 or the need-collect flag is 1, and only
     * on API level 24 and above. For example, send flag 5 with collect flag 0 skips collection,
     * while send flag 5 with collect flag 1 collects.
     */
    public void collectPlayCapability() {
        JobScheduler2.post(new Runnable() {
            @Override
            public void run() {
                boolean alreadySent;
                boolean needCollect;
                int sendFlag = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, "send_video_play_capability", 0);
                boolean shouldCollect = false;
                if (sendFlag == 5) {
                    alreadySent = true;
                } else {
                    alreadySent = false;
                }
                int collectFlag = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, "need_collect_video_play_capability", 0);
                if (collectFlag == 1) {
                    needCollect = true;
                } else {
                    needCollect = false;
                }
                if (!alreadySent || needCollect) {
                    shouldCollect = true;
                }
                if (shouldCollect && Build.VERSION.SDK_INT >= 24) {
                    VideoPlayCapability videoPlayCapability = new VideoPlayCapability(PlayerGlobals.appContext);
                    try {
                        videoPlayCapability.gatherCapabilities();
                    } catch (VerifyError e) {
                        ExceptionLogger.logError(e);
                    } catch (Exception e) {
                        ExceptionLogger.logException(e);
                    }
                }
            }
        }, "collectVideoPlayCapability");
    }

    public void requestCodecInfo() {
        sendCodecRequest(new RequestCallback() {
            @Override
            public void onFail(int code, Object result) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{VideoCodecInfoCtl}", " codec info onFail:", Integer.valueOf(code));
                if (PlayerSdkLog.isDebug()) {
                    CorePlayerDoctor.setVcodecResponse("fail. code:" + code);
                }
            }

            @Override
            public void onSuccess(int code, Object result) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{VideoCodecInfoCtl}", " codec info str = ", result);
                // The cast holds because CodecInfoRequest forces its generic response type to
                // String.
                String response = (String) result;
                int debugFlag = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, "qiyi_pps_codec_debug_key", 0);
                if (debugFlag == 1) {
                    // Debug mode: use the cached codec info instead of the server response
                    response = CertStore.getInstance(PlayerGlobals.appContext).getString("codec_info_sp_key", "");
                    if (LogHolder.isDebug()) {
                        Toast.makeText(PlayerGlobals.appContext, "forceOpenCodec", Toast.LENGTH_LONG).show();
                    }
                }
                try {
                    // Only a body whose "code" field is 0 is applied. A missing field reads as -1
                    // and is ignored.
                    if (new JSONObject(response).optInt("code", -1) == 0) {
                        CodecInfoManager.loadCodecConfig(response);
                        // These steps run after the new configuration is loaded, so that
                        // stream-type state and listeners see the updated codec data.
                        PumaPlayerInitializer.getInstance().setStreamTypeState();
                        PlayerCommonParameterHelper.notifyCodecInfoRequestSuccess();
                        if (debugFlag != 1) {
                            // Saving the body here is what loadCodecCache reads on the next start.
                            CertStore.getInstance(PlayerGlobals.appContext).putString("codec_info_sp_key", response);
                        }
                    }
                } catch (JSONException e) {
                    if (PlayerSdkLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
                if (PlayerSdkLog.isDebug()) {
                    CorePlayerDoctor.setVcodecResponse(response);
                }
            }
        });
    }
}
