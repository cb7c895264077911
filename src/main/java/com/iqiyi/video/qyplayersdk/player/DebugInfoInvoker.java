/*
 * Exposes player internals to debug tooling by forwarding each query to the QYMediaPlayer given at
 * construction. Most methods pass the call straight through. getCurrentFenleNex unwraps the
 * current bit rate, and the two HDR methods parse JSON from the player into a label or a number,
 * falling back to an empty string or -1.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoInvoker;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugInfoInvoker implements IDebugInfoInvoker {


    /**
     * Only the two HDR methods check this for null; the other methods call it directly, so they
     * need a non-null player.
     */
    private QYMediaPlayer mQYMediaPlayer;
    public DebugInfoInvoker(QYMediaPlayer qyMediaPlayer) {
        mQYMediaPlayer = qyMediaPlayer;
    }

    @Override
    public int getCurrentCoreType() {
        return mQYMediaPlayer.getCurrentCoreType();
    }

    @Override
    public QYVideoInfo getQYVideoInfo() {
        return mQYMediaPlayer.getVideoInfo();
    }

    @Override
    public PlayerEventRecorder getPlayerEventRecorder() {
        return mQYMediaPlayer.getPlayerEventRecorder();
    }

    @Override
    public boolean isZoomAiStatusOpen() {
        return mQYMediaPlayer.isZoomAiStatusOpen();
    }

    @Override
    public boolean isZoomAiDegradeGpu() {
        return mQYMediaPlayer.isZoomAiDegradeGpu();
    }

    @Override
    public int getPreloadHitStatus() {
        return mQYMediaPlayer.getCoreHitStatus();
    }

    @Override
    public int getBufferLength() {
        return mQYMediaPlayer.getBufferLength();
    }

    @Override
    public FenleNex getCurrentFenleNex() {
        // With no bit rate info available, null is returned instead of dereferencing it.
        BitRateInfo bitRateInfo = mQYMediaPlayer.getNullableBitRateInfo();
        if (bitRateInfo != null) {
            return bitRateInfo.getCurrentBitRate();
        }
        return null;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        return mQYMediaPlayer.getCurrentAudioTrack();
    }

    @Override
    public String getHdrRenderType() {
        // The empty string is returned when the player or the callback data is missing, or when
        // the JSON fails to parse.
        String ret = "";
        if (mQYMediaPlayer != null) {
            String data = mQYMediaPlayer.getRenderSuccessCallbackData();
            if (data == null) {
                return ret;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 for a missing key, which matches neither shader case nor the P3
                // check, so absent fields add nothing to the label.
                int shaderType = jsonObject.optInt("shader_type");
                int isP3 = jsonObject.optInt("is_p3");
                StringBuilder sb = new StringBuilder();
                // Example: shader_type 9 with is_p3 2 builds "hdr_p3"; shader_type 23 with is_p3 0
                // builds "cuva_"; any other shader type with is_p3 1 gives just "p3".
                if (shaderType == 23) {
                    sb.append("cuva_");
                } else if (shaderType == 9) {
                    sb.append("hdr_");
                }
                if (isP3 == 1 || isP3 == 2) {
                    sb.append("p3");
                }
                ret = sb.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public int getHdrType() {
        // -1 means unknown. It is kept when the player is missing, the reply fails to parse, or
        // origin_hdr_type is absent from the reply.
        int ret = -1;
        if (mQYMediaPlayer != null) {
            String key = "origin_hdr_type";
            JSONObject jsonObject = new JSONObject();
            // command 25 queries the core for the HDR type
            String data = mQYMediaPlayer.invokeQYPlayerCommand(25, jsonObject.toString());
            try {
                JSONObject json = new JSONObject(data);
                ret = json.optInt(key, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
