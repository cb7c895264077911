package com.velreren.plugin.qimo;

import java.util.LinkedList;
import java.util.List;

/**
 * The video that the connected device plays, as MQimoService's notifications tell it.
 */
public class VideoInfo2 {
    public String albumId = "";
    public String videoId = "";
    public String title = "";
    public int res = Integer.MIN_VALUE;
    public List<Integer> resList = new LinkedList<>();
    public String collectionId = "";
    public String channelId = "";
    public String programId = "";
    public int playState = QimoStatic.PLAY_STATE_UNKNOWN;
    public int playDuration = -1;
    public boolean vipPurchase = false;
    public int boss = -1;
    public int ctype = -1;

    @Override
    public String toString() {
        return "VideoInfo2 [albumId=" + albumId + ", videoId=" + videoId + ", title=" + title
                + ", res=" + res + ", state=" + playState + ", duration=" + playDuration
                + ", collection=" + collectionId + ", channelId=" + channelId + ", programId="
                + programId + ", vip=" + vipPurchase + ", boss=" + boss + ", ctype=" + ctype + "]";
    }
}
