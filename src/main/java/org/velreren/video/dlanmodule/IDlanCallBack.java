/*
 * Names integer request codes for a single callback method that takes one code plus a variable
 * argument list and returns whatever type the caller expects. The codes are grouped by hex prefix:
 * QYVIDEO uses 0x7xxx, QYUISE uses 0x6xxx, QYUICO mostly uses 0x5xxx and QYCOMMON uses 0x8xxx.
 * Every code except DEFAULT has a trailing comment naming the call it is paired with, including
 * its argument where there is one. The generic return type is erased, so if the caller expects the
 * wrong type, the ClassCastException is thrown where the caller assigns the result.
 */
package org.velreren.video.dlanmodule;

/**
 * Every constant here has a distinct value, so a receiver can tell any two codes apart from the
 * int alone; a new code must keep that true.
 */
public interface IDlanCallBack {
    /****************** QYVIDEO part******************/
    int QYVIDEO_getDuration = 0x7001;     // getDuration,
    int QYVIDEO_playback = 0x7002;        // start,
    int QYVIDEO_stopPlayback = 0x7003;    // stopPlayback,

    /****************** QYUISE part******************/
    int QYUISE_doStopPlayer = 0x6001;          //doStopPlayer();
    int QYUISE_onQimoVipLayerShow = 0x6002;    //onQimoVipLayerShow();

    /****************** QYUICO part******************/
    int QYUICO_preHidePlayerUiForDlan = 0x5001; //preHidePlayerUiForDlan()
    int QYUICO_updatePieceDlanIcon = 0x5004;  // updatePieceDlanIcon
    int QYUICO_onPortraitReflaction = 0x5005;//onPortraitReflaction()
    int QYUICO_isDlnaVipBuyLayerShowing = 0x5006; //isDlnaVipBuyLayerShowing();
    int QYUICO_hidePlayerVipBuyLayer = 0x5007;   //hidePlayerVipBuyLayer();
    int QYUICO_doBackEvent = 0x5009;         // doBackEvent();
    int QYUICO_stopDlanToUpdatePlayerUI = 0x5008; //stopDlanToUpdatePlayerUI();
    /**
     * 0x50002 is 327682 and 0x50003 is 327683, far above the 0x5001 to 0x5011 codes around them;
     * neither equals any other constant here.
     */
    int QYUICO_updateLandUi = 0x50002;           //updateLandUi();
    int QYUICO_updatePortraitDetailUi = 0x50003;// updatePortraitDetailUi();
    int QYUICO_showRightAreaUi = 0x5010;          //showRightAreaUi(boolean isLive)
    int QYUICO_hideRightAreaUi = 0x5011;          //hideRightAreaUi();

    /****************** QYCOMMON part******************/
    int QYCOMMON_constructQimo = 0x8001;          //constructQimo();
    int QYCOMMON_getShowEsposidORrecommend = 0x8002;  //isShowEpisodeAndRecommend();
    int QYCOMMON_checkIsHLs = 0x8004;         // checkIsHLs();
    int QYCOMMON_getPortHeightAndHight = 0x8005;   //getPortHeightAndHight();
    int QYCOMMON_setUnAllowChangeOritention = 0x8003;   //setUnAllowChangeOritention(boolean canChange);
    int QYCOMMON_getVideoDataList = 0x8006;                 //getVideoDataList();
    int QYCOMMON_updatePlayDataCenterObject = 0x8007;   //updatePlayDataCenterObject(PlayData playDataAll);
    int QYCOMMON_requestAudioFocus = 0x8008;           //requestAudioFocus();
    int QYCOMMON_abandonAudioFocus = 0x8009;            //abandonAudioFocus();
    int QYCOMMON_jumpToAdActivity = 0x800A;             //jumpToAdActivity();
    int QYCOMMON_setQimoNull = 0x800B;               //setQimoNull();
    int QYCOMMON_getCurrentPlayPosition = 0x800C;       //getCurrentPlayPosition();
    int QYCOMMON_updateAlbumInfoAndVideoInfo = 0x800D; //updateAlbumInfoAndVideoInfo(AlbumInfo mAlbumInfo, VideoInfo mVideoInfo,VideoListData data);
    int QYCOMMON_getBatteryPercent = 0x800E;             //getBatteryPercent();
    int QYCOMMON_getFromSource = 0x800F;                //getFromSourecAbb();
    int QYCOMMON_setPlayerCallback = 0x8010;             //setPlayerCallback(QimoPlayerCallback);
    int QYCOMON_hasDevicesNearby = 0x8011;              //hasDevicesNearby();

    /**
     * DEFAULT, 0x5000, is one below the lowest QYUICO code, 0x5001, and equals no other constant
     * here.
     */
    int DEFAULT = 0x5000;

    <T> T onDlanCallback(int what, Object... objects);
}
