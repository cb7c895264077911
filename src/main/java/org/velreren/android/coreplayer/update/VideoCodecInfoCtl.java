package org.velreren.android.coreplayer.update;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.CertStore;

public class VideoCodecInfoCtl
{
    public static final String CODEC_INFO_SP_KEY = "codec_info_sp_key";

    public void getVideoCodecInfo()
    {
        sendVideoCodecInfoRequest(new CodecInfoCallback());
    }

    /**
     * Send video codec info request.
     *
     * @param callBack
     */
    private void sendVideoCodecInfoRequest(RequestCallback callBack)
    {
        VideoCodecInfoTask task = new VideoCodecInfoTask();
        // A null context is passed in, so the common parameters are appended without one.
        String codecInfoUrl = task.buildRequestUrl(null);
        task.setRequestUrl(codecInfoUrl);
        //send request
        PlayerRequestManager.getInstance().requestWorkThreadCallback(task).sendRequest(null, task, callBack);
        //put the latest url to sp
        SPBigStringFileFactory.getInstance(PlayerGlobalStatus.playerGlobalContext).addKeyAsync("v_ctrl_codec", codecInfoUrl);
    }

    /**
     * Keeps the codec info of the answer (one whose "code" is 0) under CODEC_INFO_SP_KEY, where
     * the player reads it; other answers and failures leave the kept one.
     */
    private static class CodecInfoCallback implements RequestCallback<Object> {
        @Override
        public void onFail(int code, Object result) {
            // the codec info kept from an earlier answer stays in use
        }

        @Override
        public void onSuccess(int code, Object result) {
            if (!(result instanceof String)) {
                return;
            }
            String response = (String) result;
            try {
                if (new JSONObject(response).optInt("code", -1) == 0) {
                    CertStore.getInstance(PlayerGlobalStatus.playerGlobalContext).putString(CODEC_INFO_SP_KEY, response);
                }
            } catch (JSONException e) {
                // not codec info
            }
        }
    }

}
