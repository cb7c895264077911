package com.velreren.plugin.qimo;

import java.util.LinkedList;
import java.util.List;

/**
 * The video that the connected device plays, as QimoService's notifications tell it.
 */
public class PlayInfo {
    public String albumId;
    public String videoId;
    public String title;
    public int resolution;
    public List<Integer> resolutionList = new LinkedList<>();
    public String collectionId;
    public String channelId;
    public String programId;
    public int playState;
    public int playDuration;
    public boolean vipPurchase;
    public int boss;
    public int ctype;

    PlayInfo() {
        reset();
    }

    /** Back to "nothing plays": empty ids, unknown resolution, state and type. */
    void reset() {
        albumId = "";
        videoId = "";
        title = "";
        resolution = Integer.MIN_VALUE;
        resolutionList.clear();
        collectionId = "";
        channelId = "";
        programId = "";
        playState = QimoStatic.PLAY_STATE_UNKNOWN;
        playDuration = -1;
        vipPurchase = false;
        boss = -1;
        ctype = -1;
    }

    @Override
    public String toString() {
        return "PlayInfo [albumId=" + albumId + ", videoId=" + videoId + ", title=" + title
                + ", res=" + resolution + ", state=" + playState + ", duration=" + playDuration
                + ", collection=" + collectionId + ", channelId=" + channelId + ", programId="
                + programId + ", vip=" + vipPurchase + ", boss=" + boss + ", ctype=" + ctype + "]";
    }
}
