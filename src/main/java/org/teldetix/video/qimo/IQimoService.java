/*
 * Defines the contract for sending videos to playback devices and controlling them, along with the
 * constants that callers compare against. The calls fall into groups: pushing a single video or a
 * list, commands through the dlna-prefixed methods, device listing, connection and disconnection,
 * and remote control of seeking, volume, speed, audio track, resolution and similar settings. Most
 * commands take an IQimoResultListener to receive their result. The device and video getters
 * return their value directly.
 */
package org.teldetix.video.qimo;

import hessian.Qimo;

import keep.KeepAnnotation;

import java.util.List;

import org.teldetix.video.qimo.businessdata.QimoDevicesDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoListItem;
import org.teldetix.video.qimo.listener.IQimoResultListener;

@KeepAnnotation
public interface IQimoService {
    /**
     * PROTOCOL_NULL is -1, so it cannot collide with the non-negative codes 0 and 1.
     */
    int PROTOCOL_QIMO = 0;
    int PROTOCOL_DLNA = 1;
    int PROTOCOL_NULL = -1;

    /**
     * FAKE_POSITION is negative (-99), which keeps it apart from any non-negative position value.
     */
    public static final int FAKE_POSITION = -99;

    public static final String DEV_UPDATED_ACTION = "org.velreren.video.QIMO_UPDATED";
    public static final String KPG_RECEIVED_ACTION = "org.velreren.video.KPG";
    /**
     * DEV_UPDATED_EXTRA_KEY names the "type" entry, whose int values are the codes 1 through 9
     * below; "good" is a separate entry.
     */
    public static final String DEV_UPDATED_EXTRA_KEY = "type";
    public static final String DEV_UPDATED_EXTRA_NETWORK_KEY = "good";
    public static final String PLUGIN_EXBEAN_PACKAGE_KEY = "package";
    public static final String PLUGIN_EXBEAN_RESULT_KEY = "result";
    public static final String PLUGIN_EXBEAN_DATA_KEY = "data";

    /**
     * The nine type values run from 1 to 9 with no gaps or repeats, so each value identifies
     * exactly one kind of update.
     */
    public static final int DEV_UPDATED_EXTRA_VALUE_DEVICES = 1;
    public static final int DEV_UPDATED_EXTRA_VALUE_VIDEO = 2;
    public static final int DEV_UPDATED_EXTRA_VALUE_NETWORKSTATUS = 3;
    public static final int MI_MIAOXIANG_PUSH_VIDEO = 4;
    public static final int MI_MIAOXIANG_UPDATE_VIDEO = 5;
    public static final int APP_EXIT_EVENT = 6;
    public static final int DEV_UPDATE_EXTRA_CHECKOUT = 7;
    public static final int DEV_UPDATED_EXTRA_VALUE_CURRENT_DEVICE_CHANGED = 8;
    public static final int DEV_UPDATED_EXTRA_VALUE_CURRENT_DEVICE_UPDATED = 9;

    /**
     * Page status codes run from 0 to 3, and NONE takes 0.
     */
    public static final int CAST_PAGE_STATUS_NONE = 0;
    public static final int CAST_PAGE_STATUS_HALF_PANEL = 1;
    public static final int CAST_PAGE_STATUS_MAIN_PANEL = 2;
    public static final int CAST_PAGE_STATUS_DEVICE_PANEL = 3;

    /**
     * The key string begins with the file name followed by an underscore, tying the key to that
     * file.
     */
    public static final String QIMO_CONFIG_FILENAME = "QimoConfig";
    public static final String QIMO_CONFIG_KEY_QIYIID = "QimoConfig_QiyiID";


    /**
     * Passes the video's fields as fifteen separate arguments, with playTime and duration as
     * longs; push_V2, dlnaPush and pushLocalVideo take a Qimo object instead.
     */
    public boolean push(String albumId, String tvId, long playTime, int cid, String title, String collectionId,
            String channelId, String boss, String ctype, String resolution, String extra, String source,
            int videoType, long duration, IQimoResultListener iQimoResultListener);

    public boolean push_V2(Qimo qimo, IQimoResultListener iQimoResultListener);

    public void pushVideoList(List<QimoVideoListItem> videoList, IQimoResultListener iQimoResultListener);

    public void skipQuery_V2(IQimoResultListener iQimoResultListener);

    public void queryOfflineDetail(IQimoResultListener iQimoResultListener);

    /**
     * Each DLNA call returns a boolean as well as taking a listener. Because the return type is
     * boolean, the getters for position, volume and state can hand back their values only through
     * the listener.
     */
    public boolean dlnaPush(Qimo qimo, IQimoResultListener iQimoResultListener);
    public boolean dlnaPause(IQimoResultListener iQimoResultListener);
    public boolean dlnaPlay(IQimoResultListener iQimoResultListener);
    public boolean dlnaStop(IQimoResultListener iQimoResultListener);
    public boolean dlnaSeek(int whereto, IQimoResultListener iQimoResultListener);
    public boolean dlnaSetVolume(int volume, IQimoResultListener iQimoResultListener);
    public boolean dlnaGetPosition(IQimoResultListener iQimoResultListener);

    public boolean dlnaGetVolume(IQimoResultListener iQimoResultListener);
    public boolean dlnaGetState(IQimoResultListener iQimoResultListener);

    public List<QimoDevicesDesc> getDeviceListByCategory(int deviceCategory);

    public List<QimoDevicesDesc> getDeviceList();

    public QimoDevicesDesc getConnectedDevice();

    public QimoDevicesDesc getConnectedLinkageDevice();

    public QimoVideoDesc getVideoOfDevices();

    /**
     * Here playTime and strTotalTime are Strings, unlike the long playTime of push, so callers
     * must format them as text before the call.
     */
    public boolean pushLocalVideo(Qimo qimo, String playTime, String strTotalTime, String showName, int cid, IQimoResultListener resultListener);

    /**
     * Unlike dlnaGetPosition, this returns void, so the position reaches the caller only through
     * the listener.
     */
    public void getPosition_V2(IQimoResultListener iQimoResultListener);

    public void actionClick();

    public void actionVolume(boolean up);

    /**
     * Takes a float position, whereas seekAccurate_V2 takes an int position plus a listener.
     */
    public void actionSeek(float position, boolean isSync);

    public void goBack();

    public void search();

    public boolean connectByUUID(String uuid, IQimoResultListener iQimoResultListener);

    public void disconnect();

    public void changeView(int position, IQimoResultListener iQimoResultListener);

    public void startQimoDebug();

    public void closeQimoDebug();

    public void seekAccurate_V2(int position, IQimoResultListener resultListener);


    /**
     * These three seeking calls carry no position and no listener; syncSeeking passes an explicit
     * currentTime instead.
     */
    public void seekingForward();

    public void seekingBackward();

    public void seekingFinish();

    /**
     * changePlaySpeed takes a direction, dir, rather than a speed value.
     */
    public boolean canPlaySpeed();

    public void changePlaySpeed(int dir, IQimoResultListener resultListener);

    public void setVolume(int volume, IQimoResultListener iQimoResultListener);

    public void changeAudioTrack(int type, IQimoResultListener iQimoResultListener);
    public void changeResolution(String definition, IQimoResultListener iQimoResultListener);

    public void earphoneStart(IQimoResultListener iQimoResultListener);
    public void earphoneStop(IQimoResultListener iQimoResultListener);
    public void changeAudioLevel(int audioLevel, IQimoResultListener iQimoResultListener);
    public void setSkipHeadTailEnable(boolean set);
    /**
     * This is the only set-prefixed method here that returns a boolean as well as taking a
     * listener.
     */
    public boolean setDanmaku(boolean open, IQimoResultListener iQimoResultListener);
    public void earphoneRequestFocus();
    public void stopPlayingForNewTV();
    public void setDolbyState(boolean isOpenDolby, IQimoResultListener listener);
    public void syncSeeking(int currentTime);

    /**
     * Sets a source string independently of any push call, while push also carries its own source
     * argument.
     */
    public void setPushSource(String source);



}
