package com.iqiyi.video.qyplayersdk.cupid.biz;

/**
 * The sport live overlay ad logic that QYAdFacade loads by reflection and forwards to.
 */
public interface ISportLiveBiz {
    void setSportLiveCallback(ISportLiveCallback sportLiveCallback);

    void clearSportLiveCallback();

    void onSportLiveAdShowOrHide(String type, boolean show);

    void onSeiEventCome(int eventCode, byte[] receiveData, int type, String infoData);

    void release();
}
