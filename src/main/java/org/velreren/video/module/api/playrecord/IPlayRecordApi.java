/*
 * Declares the play-record module's contract under @ModuleApi, where each annotated method carries
 * a numeric id and a MethodType. In this interface every GET method returns its answer directly.
 * Every SEND method is void and, where it produces a result, hands it back through a Callback. RC
 * records and PriorityItem history entries are the two record shapes that pass in and out. A few
 * methods have no @Method annotation at all.
 */
package org.velreren.video.module.api.playrecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cupid.ext.PriorityItem;

import java.util.HashMap;
import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * The ids used below are not unique across modules: 100 and 101 also appear in the plugin-center
 * interface, which differs by its module id.
 */
@ModuleApi(id = 0x2000000, name = "playrecord")
public interface IPlayRecordApi {

    @Method(id = 100, type = MethodType.GET)
    List<RC> filterRCAccordingToShortVideoSwitch(List<RC> orginal, Context context);

    @Method(id = 101, type = MethodType.GET)
    boolean ifHasNextVideo(RC item);

    @Method(id = 102, type = MethodType.GET)
    List<RC> getAllRC();

    @Method(id = 103, type = MethodType.GET)
    RC getPlayRecordByKey(String key);

    @Method(id = 104, type = MethodType.GET)
    PriorityItem getViewHistoryByKey(String key);

    @Method(id = 105, type = MethodType.GET)
    List<PriorityItem> getViewHistoryList(Context context);

    List<PriorityItem> getHistoryListByFilter(Context context);

    /**
     * Ids are not in ascending order here (208 comes before 206, 207 and 200), so a new id must be
     * checked against the whole list, not just the neighbour above.
     */
    @Method(id = 208, type = MethodType.SEND)
    void jumpToSomewhere(Context context, RC item, Bundle bundle, int requestCode);

    void jumpToPlayer(Activity context, PriorityItem item);

    void addPlayRecordLocal(RC item);

    @Method(id = 206, type = MethodType.SEND)
    void release();

    @Method(id = 207, type = MethodType.SEND)
    void addPlayRecord(RC item);

    /**
     * V is bound only through the Callback argument, so the caller picks the result type and
     * nothing in this signature checks it against what is delivered.
     */
    @Method(id = 200, type = MethodType.SEND)
    <V> void getCloudRC(Context context, int page, boolean isIncrement, Callback<V> callback);

    @Method(id = 205, type = MethodType.SEND)
    void initController(Context context);

    @Method(id = 209, type = MethodType.SEND)
    void initDatabase(Context context);

    /**
     * hasLocalRecord, updateViewHistoryMemoryCache and delRecordByPush form another run of
     * unannotated methods.
     */
    boolean hasLocalRecord();

    void updateViewHistoryMemoryCache();

    void delRecordByPush(int pushType, int pushInstanceID, String key);

    /**
     * Elements are typed Object, as in the cloud counterpart getCloudLikeVideoList (214), so
     * callers cast each element themselves.
     */
    @Method(id = 213, type = MethodType.GET)
    List<Object> getLocalLikeVideoList();

    @Method(id = 214, type = MethodType.SEND)
    void getCloudLikeVideoList(Context mContext, int type, Callback<List<Object>> callback);

    @Method(id = 210, type = MethodType.SEND)
    void initCache();

    @Method(id = 211, type = MethodType.GET)
    Fragment getViewHistoryFragment(boolean b);

    @Method(id = 212, type = MethodType.SEND)
    <V> void getVerticalStatus(Bundle bundle, Callback<V> callback);

    /**
     * The RC comes back through the Callback rather than as a return value; the values allowed for
     * the two int selectors are not defined in this interface.
     */
    @Method(id = 227, type = MethodType.SEND)
    void getRecordFromCloudByTvid(String qipuId, String tvId, int getRecordType, int syncType,
                                  Callback<RC> callback);

    /**
     * getFirstLongRecordInDays (231) and getFirstLongRecord (228) are the returning GET forms, and
     * getFirstLongVideoFromCloud (233) is the Callback-based form.
     */
    @Method(id = 231, type = MethodType.GET)
    RC getFirstLongRecordInDays(int days);

    @Method(id = 228, type = MethodType.GET)
    RC getFirstLongRecord();

    @Method(id = 233, type = MethodType.SEND)
    void getFirstLongVideoFromCloud(Callback<RC> callback);

    /**
     * Same shape as getCloudRC (200), including the caller-chosen V, under its own id.
     */
    @Method(id = 223, type = MethodType.SEND)
    <V> void getCloudRCForShortVideo(Context context, int page, boolean isIncrement, Callback<V> callback);

    @Method(id = 236, type = MethodType.GET)
    RC getDiversityRecordByTvid(String tvId);

    /**
     * The three diversity requests take no callback and differ only in how records are selected:
     * no argument (235), a Bundle (238), or explicit ids plus an episode order (234).
     */
    @Method(id = 235, type = MethodType.SEND)
    void requestAllDiversityRecord();

    @Method(id = 238, type = MethodType.SEND)
    void requestDiversityRecord(Bundle parameter);

    @Method(id = 234, type = MethodType.SEND)
    void requestDiversityRecordByMainKey(int pageType, String tvid, String qpid, String aid, int episodeOrder);

    @Method(id = 225, type = MethodType.GET)
    Object getBannerAdWrapper();

    @Method(id = 220, type = MethodType.GET)
    List<PriorityItem> getHistoryListByFilterNumber(Context context, int number);

    @Method(id = 222, type = MethodType.GET)
    boolean isLongVideo(PriorityItem history);

    @Method(id = 226, type = MethodType.GET)
    boolean isHistoryTopMaxAdShow();

    @Method(id = 224, type = MethodType.SEND)
    void clearAllRecordInLocal();

    /**
     * A list of PriorityItem goes in and a String-to-String HashMap comes back through the
     * Callback.
     */
    @Method(id = 221, type = MethodType.SEND)
    void getHistoryItemMark(List<PriorityItem> downloadList, Callback<HashMap<String, String>> callback);

    @Method(id = 237, type = MethodType.SEND)
    void downloadHistoryRecordOuter(String str);

    @Method(id = 229, type = MethodType.GET)
    boolean hasTvPlayerInFourteenDay();

    @Method(id = 230, type = MethodType.GET)
    String getFormatRcTitle(RC playRecordModel);

    @Method(id = 239, type = MethodType.GET)
    RelativeLayout getDownloadStatusRLFromHistoryRecordActivity(Activity activity);
}
