/*
 * Static helpers that route download-related calls in three ways. Preference reads and writes go
 * to the object returned by DownloadServiceCable.mainProcess(). Account, traffic and player
 * queries go to ModuleFetcher.getDownloadModule() and return its DownloadExBean unchanged.
 * Notifications are built as a DownloadExBean whose constructor argument is a numeric message
 * code, given payload fields, and passed to the MessageProcesser singleton's sendMessage. No state
 * is kept between calls, so the methods need no particular call order; each call resolves its
 * target afresh.
 */
package com.iqiyi.video.download.ipc;

import com.iqiyi.video.download.cable.DownloadServiceCable;
import org.teldetix.video.utils.ModuleFetcher;
import com.iqiyi.video.download.utils.ReddotHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;

import logging.Logger2;

public class CallbackActionUtils {
    /**
     * Tag for every Logger2 call in this class, so all its log lines can be filtered together.
     */
    private static final String TAG = "CallbackActionUtils";

    /**
     * The value from the cable is returned as is. String.valueOf lets a null type be logged as
     * "null" instead of throwing.
     */
    public static String getNewUserTypeFromSP(){
        String type =  DownloadServiceCable.mainProcess().getNewUserTypeFromSP();
        Logger2.logArgs(TAG, "enableCable:getNewUserTypeFromSP:", String.valueOf(type));
        return type;
    }
    public static String getVideoDownloadPath(String provider){
        String path = DownloadServiceCable.mainProcess().getVideoDownloadPath(provider);
        Logger2.logArgs(TAG, "enableCable:getVideoDownloadPath:", String.valueOf(path));
        return path;
    }
    /**
     * The boxed Boolean is passed through without unboxing, so a null from the cable reaches the
     * caller unchanged.
     */
    public static Boolean allowDownloadInMobile(){
        Boolean b = DownloadServiceCable.mainProcess().allowDownloadInMobile();
        Logger2.logArgs(TAG, "enableCable:allowDownloadInMobile:", String.valueOf(b));
        return b;
    }
    /**
     * Unlike its neighbours, this forward writes no log line.
     */
    public static Boolean allowDownloadFromSetting(String provider){
    	return DownloadServiceCable.mainProcess().allowDownloadFromSetting(provider);
    }
    public static void setEnterDownloadToast(boolean bEnter){
        Logger2.logArgs(TAG, "enableCable:setEnterDownloadToast:", String.valueOf(bEnter));
        DownloadServiceCable.mainProcess().setEnterDownloadToast(bEnter);
    }
    /**
     * Only the method name is logged, not the flag, so the log does not show which value was
     * forwarded.
     */
    public static void updateReddotSp(boolean reddotUpdate){
        Logger2.log(TAG, "enableCable:updateReddotSp");
        DownloadServiceCable.mainProcess().updateReddotSp(reddotUpdate);
    }
    public static void setMyTabReddotList(boolean reddotUpdate){
        Logger2.log(TAG, "enableCable:setMyTabReddotList");
        DownloadServiceCable.mainProcess().setMyTabReddotList(reddotUpdate);
    }
    /**
     * The time value is forwarded unchanged; no range check or unit conversion happens here.
     */
    public static void setVipTipTime(final long vipTipTime){
        Logger2.log(TAG, "enableCable:setVipTipTime");
        DownloadServiceCable.mainProcess().setVipTipTime(vipTipTime);
    }
    public static void setMyMainReddotSp(final boolean bNewMessage){
        Logger2.log(TAG, "enableCable:setMyMainReddotSp");
        DownloadServiceCable.mainProcess().setMyMainReddotSp(bNewMessage);
    }
    /**
     * Wraps the plain string in a new DownloadExBean's sValue1 so callers get the same bean type
     * as the module queries below. Other fields keep the constructor defaults.
     */
    public static DownloadExBean getPPSNetIP() {
        Logger2.log(TAG, "enableCable:getPPSNetIP");
        String netIP = DownloadServiceCable.mainProcess().getPPSNetIP();
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.sValue1 = netIP;
        return downloadExBean;
    }

    /**
     * Each module query fetches the module again through ModuleFetcher and returns its bean
     * directly, with no caching or null handling in this class.
     */
    public static DownloadExBean getLoginResponse() {
        Logger2.log(TAG, "enableDownloadMMV2:getLoginResponse");
        return ModuleFetcher.getDownloadModule().getLoginResponse();
    }

	public static DownloadExBean isSportVip() {
		Logger2.log(TAG, "enableDownloadMMV2:isSportVip");
		return ModuleFetcher.getDownloadModule().isSportVip();
	}

	public static DownloadExBean isDirectFlowValid() {
		Logger2.log(TAG, "enableDownloadMMV2:isDirectFlowValid");
		return ModuleFetcher.getDownloadModule().isDirectFlowValid();
	}

	public static DownloadExBean isDirectFlowValidActually() {
		Logger2.log(TAG, "enableDownloadMMV2:isDirectFlowValidActually");
		return ModuleFetcher.getDownloadModule().isDirectFlowValidActually();
	}

	public static DownloadExBean getDeliverFlowType() {
		Logger2.log(TAG, "enableDownloadMMV2:getDeliverFlowType");
		return ModuleFetcher.getDownloadModule().getDeliverFlowType();
	}

	public static DownloadExBean getDirectParams() {
		Logger2.log(TAG, "enableDownloadMMV2:getDirectParams");
		return ModuleFetcher.getDownloadModule().getDirectParams();
	}

	/**
	 * Always passes true to the module's isVipUser, so callers of this helper cannot choose the
	 * other variant.
	 */
	public static DownloadExBean isVipUser() {
		Logger2.log(TAG, "enableDownloadMMV2:isVipUser");
		return ModuleFetcher.getDownloadModule().isVipUser(true);
	}

	public static DownloadExBean isLogin() {
		Logger2.log(TAG, "enableDownloadMMV2:isLogin");
		return ModuleFetcher.getDownloadModule().isLogin();
	}

	public static DownloadExBean isTennisUser() {
		Logger2.log(TAG, "enableDownloadMMV2:isTennisUser");
		return ModuleFetcher.getDownloadModule().isTennisUser();
	}

	public static DownloadExBean isFunVip() {
		Logger2.log(TAG, "enableDownloadMMV2:isFunVip");
		return ModuleFetcher.getDownloadModule().isFunVip();
	}

	public static DownloadExBean isContinueDownloadOnNoTraffic() {
		Logger2.log(TAG, "enableDownloadMMV2:isContinueDownloadOnNoTraffic");
		return ModuleFetcher.getDownloadModule().isContinueDownloadOnNoTraffic();
	}

	public static DownloadExBean getPlayerCore() {
		Logger2.log(TAG, "enableDownloadMMV2:getPlayerCore");
		return ModuleFetcher.getDownloadModule().getPlayerCore();
	}

	public static DownloadExBean getPlayerRc() {
		Logger2.log(TAG, "enableDownloadMMV2:getPlayerRc");
		return ModuleFetcher.getDownloadModule().getPlayerRc();
	}

	public static DownloadExBean getQiyiId() {
		Logger2.log(TAG, "enableDownloadMMV2:getQiyiId");
		return ModuleFetcher.getDownloadModule().getQiyiId();
	}

	public static DownloadExBean getFingerPrint() {
		Logger2.log(TAG, "enableDownloadMMV2:getDeliverFlowType");
		return ModuleFetcher.getDownloadModule().getFingerPrint();
	}

	/**
	 * The caller's flag is forwarded unchanged, and the module's bean is returned as the result.
	 */
	public static DownloadExBean getSuspendStatus(boolean isDownSupend) {
		Logger2.log(TAG, "enableDownloadMMV2:getSuspendStatus");
		return ModuleFetcher.getDownloadModule().getSuspendStatus(isDownSupend);
	}

	public static DownloadExBean getDownoadToastOnWifiToCelluar() {
		Logger2.log(TAG, "enableDownloadMMV2:getDownoadToastOnWifiToCelluar");
		return ModuleFetcher.getDownloadModule().getDownoadToastOnWifiToCelluar();
	}

	/**
	 * Fire-and-forget: nothing is returned, so any result must come back through some other path.
	 */
	public static void requestCMCCFlowPercent() {
		Logger2.log(TAG, "enableDownloadMMV2:requestCMCCFlowPercent");
		ModuleFetcher.getDownloadModule().requestCMCCFlowPercent();
	}

	/**
	 * Returns a plain boolean rather than a bean, so the module's answer is unboxed or primitive
	 * here.
	 */
	public static boolean isDanmakuOpen(int mSavedCacheType) {
		Logger2.log(TAG, "enableDownloadMMV2:isDanmakuOpen");
		return ModuleFetcher.getDownloadModule().isDanmakuOpen(mSavedCacheType);
	}

	public static void sendDataToFWPlugin(boolean isPauseAll) {
		Logger2.log(TAG, "enableDownloadMMV2:sendDataToFWPlugin");
		ModuleFetcher.getDownloadModule().sendDataToFWPlugin(isPauseAll);
	}

    /**
     * The caller's list reference is attached to the bean as is, and the message goes out under
     * code 212.
     */
    public static void notifyDataListChange(ArrayList<DownloadObject> parallelList) {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_PARALLEL_LIST_CHANGE");
        DownloadExBean downloadExBean = new DownloadExBean(212);
        downloadExBean.mVideoList = parallelList;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    /**
     * One bean carries both the affected object, in mVideoObj, and its new status, in iValue,
     * under code 201.
     */
    public static void notifyDataStatusChange(DownloadObject vObj, int status) {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_DATA_STATUS_CHANGE");
        DownloadExBean downloadExBean = new DownloadExBean(201);
        downloadExBean.iValue = status;
        downloadExBean.mVideoObj = vObj;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    /**
     * Network-state messages carry no payload; the receiver tells them apart only by code (202,
     * 203, 204).
     */
    public static void onNetworkOff() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_NETWORK_OFF");
        MessageProcesser.getInstance().sendMessage(new DownloadExBean(202));
    }

    public static void onNotWifi() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_NOT_NETWORK_WIFI");
        MessageProcesser.getInstance().sendMessage(new DownloadExBean(203));
    }

    public static void onNetworkWifi() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_NETWORK_WIFI");
        MessageProcesser.getInstance().sendMessage(new DownloadExBean(204));
    }

    /**
     * The dialog status rides in iValue; no other field is set.
     */
    public static void showOfflineDialog(int status) {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG");
        DownloadExBean downloadExBean = new DownloadExBean(207);
        downloadExBean.iValue = status;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void notifyDataSetPrepare() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_PREPARE");
        DownloadExBean downloadExBean = new DownloadExBean(209);
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    /**
     * Sent without a log line, unlike the other notifications.
     */
    public static void notifyFinishAll() {
        MessageProcesser.getInstance().sendMessage(new DownloadExBean(214));
    }

    public static void notifyDataSetPauseAll() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL");
        DownloadExBean downloadExBean = new DownloadExBean(210);
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void notifyDataSetChanged() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_DATASET_CHANGE");
        DownloadExBean downloadExBean = new DownloadExBean(200);
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    /**
     * Carries whole DownloadObject instances under code 101. The removal counterpart below carries
     * only key strings under code 112.
     */
    public static void updateLocalDataCache(List<DownloadObject> objList) {
        Logger2.log(TAG, "enableDownloadMMV2:ACTION_DOWNLOAD_UPDATE_LOCAL_CACHE");
        DownloadExBean downloadExBean = new DownloadExBean(101);
        downloadExBean.mVideoList = objList;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void removeLocalDataCache(List<String> keyList) {
        Logger2.log(TAG, "enableDownloadMMV2:ACTION_DOWNLOAD_REMOVE_LOCAL_CACHE");
        DownloadExBean downloadExBean = new DownloadExBean(112);
        downloadExBean.mDownloadKeyList = keyList;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void notifyDataSetSizeChange(List<DownloadObject> objList) {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_PREPARE");
        DownloadExBean downloadExBean = new DownloadExBean(211);
        // A null list is not assigned, so mVideoList keeps whatever the DownloadExBean(211)
        // constructor left there.
        if (objList != null)
            downloadExBean.mVideoList = objList;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void onSdcardFull() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL");
        MessageProcesser.getInstance().sendMessage(new DownloadExBean(208));
    }

    /**
     * The counter bundle is read from ReddotHelper at send time, so the message holds a snapshot
     * taken when this method runs.
     */
    public static void notifyMyMainCounterUpdated() {
        DownloadExBean downloadExBean = new DownloadExBean(213);
        downloadExBean.bundle = ReddotHelper.getDownloadCounter();
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    // action 16 marks a failed delete; anything else is reported as success
    public static void callbackOnDeleteComplete(int action, List<DownloadObject> mVideoList) {
        // Example: action 16 builds a failure bean (iValue 1) that carries the given list. Any
        // other action, such as 5, builds a success bean (iValue 0) with an empty list, and the
        // given list is dropped.
        DownloadExBean downloadExBean = action == 16 ? buildDeleteVideoFeedbackMessage(false, mVideoList)
                : buildDeleteVideoFeedbackMessage(true, mVideoList);
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_DELETE_SUCCESS");
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    private static DownloadExBean buildDeleteVideoFeedbackMessage(boolean success, List<DownloadObject> mVideoList) {
        DownloadExBean downloadExBean = new DownloadExBean(206);
        // iValue is the inverse of success: 1 for failure, 0 for success. Receivers of code 206
        // read this field, not a boolean.
        downloadExBean.iValue = !success ? 1 : 0;
        // On failure the caller's list is returned in the bean; the success path below replaces
        // it.
        if (!success) {
            downloadExBean.mVideoList = mVideoList;
            return downloadExBean;
        }
        // Collections.EMPTY_LIST is a shared immutable raw list. A receiver that tries to add to
        // it gets UnsupportedOperationException.
        downloadExBean.mVideoList = Collections.EMPTY_LIST;
        return downloadExBean;
    }

    /**
     * app使用文件下载时，发送回调
     *
     * @param status:回调给UI的状态
     */
    public static void notifyFileDownloadStatusChange(List<DownloadFileObjForCube> fileObjList, int status) {
        // The log shows "null" instead of a count when no list is given, so the log call cannot
        // throw. The null list is still attached below.
        Logger2.logArgs(TAG, "enableDownloadMMV2:notifyFileDownloadStatusChanges: file count: ", fileObjList == null ? "null" : String.valueOf(fileObjList.size()), ", callbackStatus: ", status);
        DownloadExBean downloadExBean = new DownloadExBean(116);
        downloadExBean.mFileObjectList = fileObjList;
        downloadExBean.iValue = status;
        MessageProcesser.getInstance().sendMessage(downloadExBean);
    }

    public static void showTrafficContinueDialog() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_CONTINUE_DIALOG");
        // Each dialog request is a payload-free bean told apart only by its code: 137 here, 134
        // and 400 in the next two methods.
        DownloadExBean downloadTrafficContinueDialogMessage = new DownloadExBean(137);
        MessageProcesser.getInstance().sendMessage(downloadTrafficContinueDialogMessage);
    }

    public static void showContinueDialog() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG");
        DownloadExBean downloadTrafficContinueDialogMessage = new DownloadExBean(134);
        MessageProcesser.getInstance().sendMessage(downloadTrafficContinueDialogMessage);
    }

    public static void showTrafficDialog() {
        Logger2.log(TAG, "enableDownloadMMV2:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
        DownloadExBean dExBean = new DownloadExBean(400);
        MessageProcesser.getInstance().sendMessage(dExBean);
    }

}
