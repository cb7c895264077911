/*
 * Builds requests to the collection module through ModuleManager. isHasCollection and
 * isHasReachMax query it and fall back to false on any non-Boolean answer. doCollection,
 * doCancelCollection and saveVideoBrowseInfo send a record built by buildQidanInfors from a
 * PlayerExtraObject's album (getA) and video (getT). isHasCollection and buildQidanInfors share
 * one keying rule. By default the subType is 7, keyed by tvId. An albumId ending in 01 or 08 gives
 * subType 1, keyed by albumId. A ctype of 1 with a non-empty source_id other than 0 gives subType
 * 2, keyed by source_id, and this case takes priority over the other two.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerExtraObject;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerCollectionUtils {
    /**
     * For example, albumId 12301, tvId 555 and ctype 0 give subType 1 with key 12301. albumId
     * 12302 gives subType 7 with key 555. ctype 1 with source_id 9 gives subType 2 with key 9
     * whatever the albumId.
     */
    public static boolean isHasCollection(String albumId,
                                                   String tvId, int ctype, String source_id) {
        Object isStartStore = null;
        ICommunication communication = ModuleManager.getInstance()
                .getCollectionModule();
        CollectionExBean exBean = CollectionExBean
                .obtain(100);
        int subType;
        String key;
        if (TextUtils.isEmpty(albumId)
                || (!albumId.endsWith("01") && !albumId.endsWith("08"))) {
            subType = 7;
            key = tvId;
        } else {
            subType = 1;
            key = albumId;
        }
        // This check comes after the album check, so a valid source_id overrides both the album
        // and the tvId keys.
        if (ctype == 1 && !TextUtils.isEmpty(source_id)
                && !"0".equals(source_id)) {
            subType = 2;
            key = source_id;
        }
        exBean.subType = subType;
        exBean.subKey = key;
        isStartStore = communication.getDataFromModule(exBean);
        // Both a null answer and a non-Boolean answer fall through to false.
        if (isStartStore != null && isStartStore instanceof Boolean) {
            return ((Boolean) isStartStore).booleanValue();
        }
        return false;

    }

    public static void doCollection(PlayerExtraObject mExtraObject) {
        ICommunication mCollectionCommunication = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean collcetBean = CollectionExBean
                .obtain(200);
        List<QidanInfor> qidanInforList = buildQidanInfors(mExtraObject);
        // When buildQidanInfors returns null, the bean is still sent, only without a list assigned
        // here.
        if (qidanInforList != null) {
            collcetBean.qidanInforList = qidanInforList;
        }
        mCollectionCommunication.sendDataToModule(collcetBean, new AddCollectionCallback());
    }

    /**
     * 取消收藏
     */
    public static void doCancelCollection(PlayerExtraObject mExtraObject) {
        ICommunication communication = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean cancelCollectionBean = CollectionExBean
                .obtain(201);
        List<QidanInfor> qidanInfors = buildQidanInfors(mExtraObject);
        if (qidanInfors != null) {
            cancelCollectionBean.qidanInforList = qidanInfors;
        }
        communication.sendDataToModule(cancelCollectionBean, new CancelCollectionCallback());
    }

    /**
     * 判断收藏是否达到上限
     *
     * @return false表示没有达到上限，可以进行收藏，true反之。
     */
    public static boolean isHasReachMax() {
        ICommunication communication = ModuleManager.getInstance()
                .getCollectionModule();
        CollectionExBean isReachMac = CollectionExBean
                .obtain(102);
        Object mHasReachMaxObg = communication.getDataFromModule(isReachMac);
        // As in isHasCollection, any answer that is not a Boolean is read as not at the limit.
        if (mHasReachMaxObg != null && mHasReachMaxObg instanceof Boolean) {
            return ((Boolean) mHasReachMaxObg).booleanValue();
        }
        return false;
    }

    private static List<QidanInfor> buildQidanInfors(
            PlayerExtraObject mExtraObject) {
        // Returns null if the extra object, its album or its video is missing; every caller here
        // checks for null before using the list.
        if (mExtraObject == null || mExtraObject.getA() == null
                || mExtraObject.getT() == null) {
            return null;
        }
        List<QidanInfor> qidanInforList = new ArrayList<QidanInfor>();
        QidanInfor qidanInfor = new QidanInfor();
        long currentPlayTime = mExtraObject.getPlayTime();
        // The play time is divided by 1000 and truncated, with a floor of 1. For example, 5300
        // gives 5, while 800, 1000, 0 and negative values all give 1.
        long playTimeSeconds = currentPlayTime > 1000L
                ? currentPlayTime / 1000L
                : 1L;
        qidanInfor.feedId = mExtraObject.feedId;
        qidanInfor.albumId = mExtraObject.getA()._id;
        qidanInfor.tvId = mExtraObject.getT()._id;
        qidanInfor.channelId = mExtraObject.getA()._cid;
        qidanInfor.videoPlayTime = playTimeSeconds;

        // -1 is the fallback passed to toInt for the episode order.
        qidanInfor.videoOrder = StringUtils.toInt(
                mExtraObject.getT()._od, -1);
        qidanInfor.img = mExtraObject.getA()._img;
        qidanInfor.albumName = mExtraObject.getA()._t;
        qidanInfor.videoName = mExtraObject.getT()._n;
        qidanInfor._pc = mExtraObject.getA()._pc;
        qidanInfor.panorama = mExtraObject.getVideo_type();
        qidanInfor.t_pc = mExtraObject.getA().t_pc;
        // addtime is in whole seconds since the epoch, and updateTime copies it, so a newly built
        // record has equal add and update times.
        qidanInfor.addtime = System.currentTimeMillis()
                / 1000L;
        qidanInfor.updateTime = qidanInfor.addtime;
        qidanInfor.videoDuration = mExtraObject.getT()._dn;
        qidanInfor.tvFocus = mExtraObject.getA().tvfcs;

        int iCtype = mExtraObject.getT().video_ctype;
        String source_id = mExtraObject.getT().source_id;
        qidanInfor.subType = 7;
        qidanInfor.subkey = qidanInfor.tvId;
        // This is the same rule as isHasCollection, checked in reverse order. The source_id branch
        // also replaces videoOrder with the album's cn_year, parsed with the same -1 fallback.
        if (iCtype == 1
                && !StringUtils.isEmpty(source_id)
                && !source_id.equals("0")) {
            qidanInfor.subType = 2;
            qidanInfor.subkey = source_id;
            qidanInfor.videoOrder = StringUtils.toInt(
                    mExtraObject.getA().cn_year, -1);
        } else if (qidanInfor.albumId != null
                && (qidanInfor.albumId.endsWith("01") || qidanInfor.albumId
                .endsWith("08"))) {
            qidanInfor.subType = 1;
            qidanInfor.subkey = qidanInfor.albumId;
        }
        qidanInforList.add(qidanInfor);
        return qidanInforList;
    }

    /**
     * 保存视频浏览记录
     */
    public static void saveVideoBrowseInfo(
            PlayerExtraObject mExtraObject) {
        List<QidanInfor> qidanInforList = buildQidanInfors(mExtraObject);
        // A non-null list from buildQidanInfors always holds exactly one record, and that record
        // is sent on its own through mQidanInfor rather than as a list.
        if (qidanInforList != null && qidanInforList.size() > 0) {
            ICommunication communication = ModuleManager.getInstance()
                    .getCollectionModule();
            CollectionExBean saveBrowseBean = CollectionExBean
                    .obtain(204);
            saveBrowseBean.mQidanInfor = qidanInforList.get(0);
            communication.sendDataToModule(saveBrowseBean);
        }
    }
}
