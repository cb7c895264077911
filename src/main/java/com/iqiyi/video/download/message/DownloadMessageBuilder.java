/*
 * Turns each download request or notice into a new DownloadExBean. Every builder constructs the
 * bean with its own fixed integer code and fills only the payload fields that message needs: lists
 * go in mBList, mSSDList, mVideoList or mDownloadKeyList, strings in sValue1 and sValue2, flags
 * and counts in iValue, times in lValue, a DownloadObject in mVideoObj and a ParamBean in
 * mParamBean. No builder shares state with another or rejects an argument; at most it logs an
 * empty list, so callers decide what each bean carries. Three of the payload-free builders are the
 * requests DownloadVideoHelper sends through DrameNiaCenter.
 */
package com.iqiyi.video.download.message;

import java.util.Collections;
import java.util.List;

import logging.AppLogger;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Build DownloadExBean Object
 */
public class DownloadMessageBuilder {

    /**
     * Log tag for the warnings the two list builders emit when given a null or empty list.
     */
    public static final String TAG = "DownloadMessageBuilder";

    public static DownloadExBean buildAddVideoDownloadAsyncMessage(List<_SD> list) {
        // The check only logs: the bean is still built and carries the null or empty list exactly
        // as passed, so receivers must handle that case themselves.
        if (list == null || list.size() == 0) {
            AppLogger.log(TAG, (Object) "buildAddVideoDownloadAsyncMessage>>bList is null or no item！");
        }
        DownloadExBean bean = new DownloadExBean(1);
        bean.mBList = list;
        return bean;
    }

    public static DownloadExBean buildAddVideoSuccessDownloadMessage(List<_SSD> mVideoList) {
        // As above, a null or empty list is logged but not rejected, and mSSDList receives it
        // unchanged.
        if (mVideoList == null || mVideoList.size() == 0) {
            AppLogger.log(TAG, (Object) "buildAddVideoSuccessDownloadMessage>>mVideoList is null or no item！");
        }
        DownloadExBean bean = new DownloadExBean(205);
        bean.mSSDList = mVideoList;
        return bean;
    }

    /**
     * Pairs the object with its new status: status goes to iValue and the object to mVideoObj,
     * with no range check on status.
     */
    public static DownloadExBean buildDataStatusChangeMessage(DownloadObject object, int status) {
        DownloadExBean bean = new DownloadExBean(201);
        bean.iValue = status;
        bean.mVideoObj = object;
        return bean;
    }

    /**
     * This builder and the five after it carry no payload, so the code alone identifies the
     * request.
     */
    public static DownloadExBean buildOnNetworkNotWifiMessage() {
        return new DownloadExBean(400);
    }

    public static DownloadExBean buildHasTaskRunningMessage() {
        return new DownloadExBean(21);
    }

    public static DownloadExBean buildNotifyLoginMessage() {
        return new DownloadExBean(22);
    }

    public static DownloadExBean buildNotifyLoginOutMessage() {
        return new DownloadExBean(23);
    }

    public static DownloadExBean buildGetAutoRunningMessage() {
        return new DownloadExBean(24);
    }

    public static DownloadExBean buildGetDownloadingObjectMessage() {
        return new DownloadExBean(40);
    }

    /**
     * The ids go in mDownloadKeyList, the same field buildRemoveReddotMessage fills, so the two
     * messages differ only by code.
     */
    public static DownloadExBean buildRemoveLocalCacheMessage(List<String> playRecordIds) {
        DownloadExBean exBean = new DownloadExBean(112);
        exBean.mDownloadKeyList = playRecordIds;
        return exBean;
    }

    public static DownloadExBean buildUpdateLocalCacheMessage(List<DownloadObject> list) {
        DownloadExBean exbean = new DownloadExBean(101);
        exbean.mVideoList = list;
        return exbean;
    }

    public static DownloadExBean buildGetDownloadPathMessage(String data) {
        DownloadExBean exbean = new DownloadExBean(102);
        exbean.sValue1 = data;
        return exbean;
    }

    public static DownloadExBean buildDeleteVideoFeedbackMessage(boolean isDeleteAll, List<DownloadObject> list) {
        DownloadExBean exbean = new DownloadExBean(206);
        // iValue is inverted compared with the other boolean builders: delete-all gives 0 and a
        // partial delete gives 1. For example, isDeleteAll false with a list of three objects
        // yields iValue 1 and those three in mVideoList, while isDeleteAll true yields iValue 0
        // and an immutable empty list whatever list was passed.
        exbean.iValue = isDeleteAll ? 0 : 1;
        if (!isDeleteAll) {
            exbean.mVideoList = list;
        } else {
            exbean.mVideoList = Collections.emptyList();
        }
        return exbean;

    }

    /**
     * Here and in the boolean builders below, true is encoded as iValue 1 and false as 0.
     */
    public static DownloadExBean buildUpdateRedSPMessage(boolean redPoint) {
        DownloadExBean exbean = new DownloadExBean(103);
        exbean.iValue = redPoint ? 1 : 0;
        return exbean;
    }

    public static DownloadExBean buildUpdateMyTabReddotSpMessage(boolean isShow) {
        DownloadExBean exbean = new DownloadExBean(115);
        exbean.iValue = isShow ? 1 : 0;
        return exbean;
    }

    public static DownloadExBean buildUpdateMyMainReddotSpMessage(boolean isShow) {
        DownloadExBean exbean = new DownloadExBean(114);
        exbean.iValue = isShow ? 1 : 0;
        return exbean;
    }

    public static DownloadExBean buildGetIsVipMessage(boolean isVip) {
        DownloadExBean exbean = new DownloadExBean(105);
        exbean.iValue = isVip ? 1 : 0;
        return exbean;
    }

    public static DownloadExBean buildGetIsVipSuspendMessage(boolean isVip) {
        DownloadExBean exbean = new DownloadExBean(113);
        exbean.iValue = isVip ? 1 : 0;
        return exbean;
    }

    /**
     * The time is stored unconverted in lValue.
     */
    public static DownloadExBean buildSetDownloadTipTimeMessage(long timeMillis) {
        DownloadExBean exbean = new DownloadExBean(108);
        exbean.lValue = timeMillis;
        return exbean;
    }

    public static DownloadExBean buildSetPlayCoreMessage(String data) {
        DownloadExBean exbean = new DownloadExBean(74);
        exbean.sValue1 = data;
        return exbean;
    }

    /**
     * The ParamBean rides in mParamBean, a field no other builder sets.
     */
    public static DownloadExBean buildSDKAddDownloadTaskMessage(ParamBean object) {
        DownloadExBean exbean = new DownloadExBean(84);
        exbean.mParamBean = object;
        return exbean;
    }

    /**
     * A single code covers both start and pause; only the object is sent, with no flag choosing
     * between the two.
     */
    public static DownloadExBean buildStartOrPauseTaskMessage(DownloadObject object) {
        DownloadExBean exbean = new DownloadExBean(12);
        exbean.mVideoObj = object;
        return exbean;
    }

    public static DownloadExBean buildAutoStartTaskMessage() {
        DownloadExBean exbean = new DownloadExBean(237);
        return exbean;
    }

    public static DownloadExBean buildGetDownloadObjectByKeyMessage(String key) {
        DownloadExBean exbean = new DownloadExBean(17);
        exbean.sValue1 = key;
        return exbean;
    }

    public static DownloadExBean buildSetAutoRunningMessage(boolean isAutoRunning) {
        DownloadExBean exbean = new DownloadExBean(18);
        exbean.iValue = isAutoRunning ? 1 : 0;
        return exbean;
    }

    public static DownloadExBean buildUpdateDownloadPathMessage(List<DownloadObject> list) {
        DownloadExBean exbean = new DownloadExBean(20);
        exbean.mVideoList = list;
        return exbean;
    }

    public static DownloadExBean buildAddDownloadTaskSyncMessage(List<DownloadObject> list) {
        DownloadExBean exbean = new DownloadExBean(26);
        exbean.mVideoList = list;
        return exbean;
    }

    public static DownloadExBean buildStartAllWaitMessage() {
        DownloadExBean exbean = new DownloadExBean(36);
        return exbean;
    }

    public static DownloadExBean buildVipAccelerateLoginMessage() {
        DownloadExBean exbean = new DownloadExBean(37);
        return exbean;
    }

    public static DownloadExBean buildVipAccelerateLoginOutMessage() {
        DownloadExBean exbean = new DownloadExBean(48);
        return exbean;
    }

    public static DownloadExBean buildStopALLRunningAndWaitMessage() {
        DownloadExBean exbean = new DownloadExBean(38);
        return exbean;
    }

    /**
     * Three values share the bean, and the argument order differs from the field order: key goes
     * to sValue1, field to sValue2 and action to iValue. For example, key "k1", action 2 and field
     * "size" give sValue1 "k1", sValue2 "size" and iValue 2.
     */
    public static DownloadExBean buildUpdateDownloadObjectMessage(String key, int action, String field) {
        DownloadExBean exbean = new DownloadExBean(43);
        exbean.sValue1 = key;
        exbean.sValue2 = field;
        exbean.iValue = action;
        return exbean;
    }

    /**
     * result becomes iValue 1 or 0, and act and sname fill sValue1 and sValue2 in that order.
     */
    public static DownloadExBean buildOpenORCloseSwitch(boolean result, String act, String sname) {
        DownloadExBean exbean = new DownloadExBean(72);
        exbean.iValue = result ? 1 : 0;
        exbean.sValue1 = act;
        exbean.sValue2 = sname;
        return exbean;
    }

    public static DownloadExBean buildGetIsVisiableMessage(String act, String fcec) {
        DownloadExBean exbean = new DownloadExBean(73);
        exbean.sValue1 = act;
        exbean.sValue2 = fcec;
        return exbean;
    }

    /**
     * Here the flag sits between the strings: data goes to sValue1, fcec to sValue2 and result to
     * iValue as 1 or 0.
     */
    public static DownloadExBean buildAddOrRemoveAutoEntityMessage(boolean result, String data, String fcec) {
        DownloadExBean exbean = new DownloadExBean(76);
        exbean.sValue1 = data;
        exbean.iValue = result ? 1 : 0;
        exbean.sValue2 = fcec;
        return exbean;
    }

    public static DownloadExBean buildSetSDPathMessage(String fcec) {
        DownloadExBean exbean = new DownloadExBean(78);
        exbean.sValue1 = fcec;
        return exbean;
    }

    /**
     * downtype is copied to iValue as is, with no range check; buildSetCollectDebug does the same
     * with k.
     */
    public static DownloadExBean buildSetDownloadTypeDebugMessage(int downtype) {
        DownloadExBean exbean = new DownloadExBean(79);
        exbean.iValue = downtype;
        return exbean;
    }

    public static DownloadExBean buildRemoveReddotMessage(List<String> f_mids) {
        DownloadExBean exbean = new DownloadExBean(85);
        exbean.mDownloadKeyList = f_mids;
        return exbean;
    }

    public static DownloadExBean buildSetCollectDebug(int k) {
        DownloadExBean exbean = new DownloadExBean(90);
        exbean.iValue = k;
        return exbean;
    }

    /**
     * inPlayerOrPage true sends iValue 1 and false sends 0.
     */
    public static DownloadExBean buildSendDataToFWPlugin(boolean inPlayerOrPage) {
        DownloadExBean exbean = new DownloadExBean(131);
        exbean.iValue = inPlayerOrPage ? 1 : 0;
        return exbean;
    }
}
