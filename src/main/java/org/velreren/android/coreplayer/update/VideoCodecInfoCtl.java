package org.velreren.android.coreplayer.update;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;

public class VideoCodecInfoCtl
{
    public static final String CODEC_INFO_SP_KEY = "codec_info_sp_key";

    public void getVideoCodecInfo()
    {
        sendVideoCodecInfoRequest(new ClubRequestCallback(this));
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

}
