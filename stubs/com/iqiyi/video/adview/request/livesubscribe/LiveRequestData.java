package com.iqiyi.video.adview.request.livesubscribe;

/**
 * Stand-in for the live platform's subscribe request data (the live service is not in the tree):
 * the ad and the live room, programme and anchor a subscribe or follow request is about.
 */
public class LiveRequestData {
    public int adId;
    public String liveRoomQipuId;
    public String liveProgramQipuId;
    public String liveAnchorId;
}
