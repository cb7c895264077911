/*
 * Serves as the app's download module entry point and holds no state of its own: each call is
 * passed on to a helper or singleton, or answered with a fixed value. Adding tasks goes to
 * DownloadAddBiz, service binding and the two UI handlers go to DownloadBizHelper, per-item
 * lookups go to the DownloadDataCache singleton, list queries go to DownloadQueryBiz, and account
 * and traffic checks go to DownloadModulePassport and DownloadTrafficHelper. Answers that must
 * cross module boundaries are packed into a new DownloadExBean, with text in sValue1/sValue2 and
 * yes/no as 1/0 in iValue. Notifications from the download side become Handler messages, on the
 * video UI handler for data and network changes and on the main UI handler for dialogs. Those
 * handlers must be set through setVideoUIHandler and setMainUIHandler first; until then the
 * messages are logged or silently dropped.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ReddotUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.download.helper.DownloadLogicHelper;
import com.velreren.video.child.download.ipc.DrameNiaCenter;
import com.velreren.video.child.download.traffic.DownloadTrafficHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.Collections;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.EmptyMarker;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.download.eventbus.DownloadCounterMessage;
import org.velreren.video.module.icommunication.Callback;

/**
 * Declares no fields, so handlers, caches and service binding all live in the static helpers and
 * singletons it calls, and every instance sees the same state.
 */
public class QiyiDownloadManagerV2 extends QiyiDownloadLifeCycle {

    /**
     * 播放器调用的下载接口
     *
     * @param ac
     * @param downloadList --下载内容
     * @param callback
     * @param isAutonomicBied 自动绑定服务控制标志
     * @param playtime       --播放器的播放时间（此处不传递，固定传空串）
     */
    @Override
    public void addDownloadTaskForPlayer(Activity ac, List<_SD> downloadList, Callback<List<_SSD>> callback, boolean isAutonomicBied, String playtime) {
        // The list, callback and binding flag are forwarded untouched. The result reaches the
        // caller only through callback, since this method returns nothing.
        DownloadAddBiz.addDownloadTaskForPlayer(ac, downloadList, callback, isAutonomicBied, "");
    }


    @Override
    public void addDownloadTaskForBiz(Activity ac, List<_SD> downloadList, Callback<List<_SSD>> callback) {
        // Same route as the player path but without the binding flag or play time. DownloadAddBiz
        // does the work and reports through callback.
        DownloadAddBiz.addDownloadTaskForBiz(ac, downloadList, callback);
    }


    /**
     * 绑定下载服务
     *
     * @param ac
     * @param isAutonomicBied
     * @param callback
     */
    @Override
    public void bindDownloadService(Activity ac, boolean isAutonomicBied, Callback<Void> callback) {
        // The callback is handed on to DownloadBizHelper, so the binding result is reported there
        // and not by this method's return.
        DownloadBizHelper.bindRemoteDownloadService(ac, isAutonomicBied, callback);
    }


    /**
     * 解绑定下载服务
     *
     * @param ac
     */
    @Override
    public void unbindDownloadService(Activity ac) {
        DownloadBizHelper.unbindRemoteDownloadService(ac);
    }


    /**
     * 彻底关闭下载服务
     *
     * @param context
     */
    @Override
    public void stopDownloadService(Context context) {
        // Goes straight to the DrameNiaCenter singleton, while bind and unbind go through
        // DownloadBizHelper.
        DrameNiaCenter.getInstance().stopDownloadCenterService(context);
    }


    /**
     * 注册播放器信息
     *
     * @param context
     * @param register
     */
    @Override
    public void receiverPlayerMessage(Context context, boolean register) {
        // The register flag is passed unchanged, so the same call both registers (true) and
        // unregisters (false).
        DrameNiaCenter.getInstance().receiverPlayerMessage(context, register);
    }


    /**
     * 绑定视频UI handler
     *
     * @param handler
     */
    @Override
    public void setVideoUIHandler(Handler handler) {
        // Stores the handler in DownloadBizHelper. Every video-side notification below reads it
        // back through getVideoHandler, so until this is called those notifications are only
        // logged or skipped.
        DownloadBizHelper.setVideoUIHandler(handler);
    }


    /**
     * 绑定主界面Handler
     *
     * @param handler
     */
    @Override
    public void setMainUIHandler(Handler handler) {
        // The main UI handler stored here is the target of the dialog requests below (traffic,
        // offline, continue); without it those requests are logged or skipped.
        DownloadBizHelper.setMainUIHandler(handler);
    }

    /**
     * 保存下载配置
     *
     * @param ctx
     * @param jsonStr
     */
    @Override
    public void saveSettingRecord(Context ctx, String jsonStr) {

    }


    /**
     * 从本地json文件里面解析下载数据
     */
    @Override
    public void readFromConfigAsync(String constSrcType, Callback<List<DownloadObject>> callback) {
        // Asynchronous: the parsed list arrives only in callback. readFromConfigSync below reads
        // on the caller's thread instead.
        DownloadBizHelper.readFromConfigAsync(constSrcType, callback);
    }

    @Override
    public void updateDownloadCache(String type, String episodeId, Object videoObj) {
        // Writes into the same in-memory cache that the check and lookup methods below read, keyed
        // by type and episode id.
        DownloadDataCache.getInstance().updateCache(type, episodeId, videoObj);
    }

    @Override
    public void removeDownloadCache(String constSrcType, String episodeId) {
        DownloadDataCache.getInstance().removeCache(constSrcType, episodeId);
    }


    /**
     * 初始化数据
     */
    @Override
    public void initDB() {
        DownloadDBFactory.getInstance().initDB();
    }


    /**
     * 显示SD卡满的弹框
     *
     * @param context
     * @param availableSize
     */
    @Override
    public void showDownloadStorageFullDialog(Activity context, String availableSize) {
        DownloadLogicHelper.showDownloadStorageFullDialog(context, availableSize);
    }


    /**
     * 显示清理SD卡的弹框
     *
     * @param context
     * @param availableType
     */
    @Override
    public void showCleanStorageDialog(Activity context, int availableType) {

    }


    /**
     * 非正常退出
     *
     * @param isNormalExit --是否正常退出
     */
    @Override
    public void setNormalExitService(boolean isNormalExit) {
        DownloadBizHelper.setNormalExitService(isNormalExit);
    }


    /**
     * 重置service重启计时器
     */
    @Override
    public void resetRebootServiceTime() {
        DownloadBizHelper.resetRebootServiceTime();
    }

    /**
     * 检查下载Service是否初始化
     *
     * @return
     */
    @Override
    public boolean isDownloaderInit() {
        return DownloadBizHelper.isDownloaderInit();
    }


    /**
     * 是否有正在运行的下载任务
     *
     * @return
     */
    @Override
    public boolean hasTaskRunning() {
        return DownloadVideoHelper.hasTaskRunningForIPC();
    }


    /**
     * 检查下载service是否自动下载
     *
     * @return
     */
    @Override
    public boolean isAutoRunning() {
        return DownloadVideoHelper.isAutoRunningForIPC();
    }


    /**
     * 获取UI Handler
     *
     * @return
     */
    @Override
    public Handler getVideoHandler() {
        // Returns whatever setVideoUIHandler stored, or null if nothing is set, which is why each
        // notify method checks it before sending.
        return DownloadBizHelper.getVideoHandler();
    }

    /**
     * 读取下载配置
     *
     * @param ctx
     * @return --此处始终返回空串
     */
    @Override
    public String getSettingRecord(Context ctx) {
        return "";
    }


    /**
     * 获取全部视频数据
     *
     * @return
     */
    @Override
    public List<DownloadObject> getAllVideoList() {
        // The four whole-list queries delegate to DownloadQueryBiz, while the per-album and
        // per-episode checks further down read DownloadDataCache.
        return DownloadQueryBiz.getAllVideoList();
    }


    /**
     * 获取下载完成的数据
     *
     * @return --下载完成的数据
     */
    @Override
    public List<DownloadObject> getFinishedVideoList() {
        return DownloadQueryBiz.getFinishedVideoList();
    }


    /**
     * 获取未下载完成的数据
     *
     * @return --未下载完成的数据
     */
    @Override
    public List<DownloadObject> getUnfinishedVideoList() {
        return DownloadQueryBiz.getUnfinishedVideoList();
    }

    /**
     * 获取我的下载的数据
     *
     * @return --我的下载的数据
     */
    @Override
    public List<DownloadObject> getDownloadedVideoList() {
        return DownloadQueryBiz.getDownloadedVideoList();
    }

    /**
     * 综艺获取已下载的数据
     *
     * @param varietyID --综艺选辑的gid
     * @return
     */
    @Override
    public List<DownloadObject> getFinishedVarietyListByClm(String varietyID) {
        return DownloadQueryBiz.getFinishedVarietyListByClm(varietyID);
    }


    /**
     * 根据aid获取已下载的数据
     *
     * @param aid
     * @return
     */
    @Override
    public List<DownloadObject> getFinishedVideoListByAid(String aid) {
        return DownloadQueryBiz.getFinishedVideoListByAid(aid);
    }


    /**
     * 从内存中获取数据
     *
     * @param aid
     * @param tvid
     * @return
     */
    @Override
    public Object getObjectFromCache(String aid, String tvid) {
        // Looks the object up by album id and episode id in the cache that updateDownloadCache and
        // updateLocalDataCache write to.
        return DownloadDataCache.getInstance().getObjectFromCache(aid, tvid);
    }

    /** The same cache look-up; a presence check reads the cache the same way. */
    @Override
    public Object getObjectFromCache(String aid, String tvid, boolean justCheck) {
        return DownloadDataCache.getInstance().getObjectFromCache(aid, tvid);
    }

    /**
     * 从内存中读取弹幕信息，此处始终返回空列表
     *
     * @param aid
     * @param tvid
     * @return
     */
    @Override
    public List<String> getDanmakuFileListFromCache(String aid, String tvid) {
        return Collections.emptyList();
    }


    /**
     * 查询当前视频是否已经下载完成
     *
     * @param aid
     * @param tvid
     * @return
     */
    @Override
    public boolean checkDownloadedByAidTvid(String aid, String tvid) {
        return DownloadDataCache.getInstance().checkDownloadedByAidTvid(aid, tvid);
    }


    /**
     * 过滤已下载完的tvid，此处未实现，返回null
     *
     * @param list
     * @return
     */
    @Override
    public List<String> filterUnDownloadTvidList(List<String> list) {
        return null;
    }

    @Override
    public boolean checkDownloadedByAid(String aid) {
        // Like the other check and lookup methods in this run, it reads the DownloadDataCache
        // singleton and keeps no copy here.
        return DownloadDataCache.getInstance().checkDownloadedByAid(aid);
    }

    @Override
    public boolean checkTVHasDownloadFinish(String aid, String tvid) {
        return DownloadDataCache.getInstance().checkTVHasDownloadFinish(aid, tvid);
    }

    @Override
    public DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        return DownloadDataCache.getInstance().getFinishedVideoByAidTvid(aid, tvid);
    }

    @Override
    public boolean checkDownloadedByClm(String gid) {
        return DownloadDataCache.getInstance().checkDownloadedByClm(gid);
    }

    @Override
    public List<DownloadObject> getFinishedVideosByAid(String aid) {
        return DownloadDataCache.getInstance().getFinishedVideosByAid(aid);
    }

    @Override
    public DownloadObject getFinishedVideoByAid(String aid) {
        return DownloadDataCache.getInstance().getFinishedVideoByAid(aid);
    }

    @Override
    public List<DownloadObject> getFinishedVideosByPlistId(String plistId) {
        return DownloadDataCache.getInstance().getFinishedVideosByPlistId(plistId);
    }


    /**
     * 判断某集视频是否下载完成(根据aid和order来判断)
     *
     * @param aid
     * @param order
     * @return
     */
    @Override
    public DownloadObject getFinishedVideoByAidAndEpisode(String aid, String order) {
        // Goes to DownloadBizHelper rather than the cache, matching on album id plus episode
        // order.
        return DownloadBizHelper.getDownloadObjectViaAidAndEpisode(aid, order);
    }


    /**
     * 判断某集视频是否下载完成(根据aid和tvid来判断)
     *
     * @param aid
     * @param tvid
     * @return
     */
    @Override
    public DownloadObject getFinishedVideoByAidAndTvid(String aid, String tvid) {
        return DownloadBizHelper.isFinishDownloadByAidAndTvid(aid, tvid);
    }


    /**
     * 判断某集视频是否下载完成(根据tvid来判断)
     *
     * @param tvid
     * @return
     */
    @Override
    public DownloadObject getFinishedVideoByTvid(String tvid) {
        return DownloadBizHelper.getFinishDownloadObjectByTvid(tvid);
    }


    /**
     * 获取缓存路径根据aid，此处始终返回空串
     *
     * @param aid
     * @return
     */
    @Override
    public String getOfflineVideoByAid(String aid) {
        return "";
    }

    /**
     * 获取缓存路径，根据aid，tvid，此处始终返回空串
     *
     * @param aid
     * @param tvid
     * @return
     */
    @Override
    public String getOfflineVideoByAidTvid(String aid, String tvid) {
        return "";
    }

    @Override
    public List<DownloadObject> getAllRecordFromDB() {
        // reloadObjectCache uses this full record list to refill the in-memory cache.
        return DownloadBizHelper.getAllRecordFromDB();
    }


    /**
     * 获取播放器内核信息
     *
     * @return
     */
    @Override
    public DownloadExBean getPlayerCore() {
        DownloadExBean exBean = new DownloadExBean();
        // Reads the player core value from DownloadModulePlayer and logs it, so the returned bean
        // carries it in sValue1.
        exBean.sValue1 = DownloadModulePlayer.getPlayerCore();
        DebugLog.log("downloadModule", "getPlayerCore from memory:", exBean.sValue1);
        return exBean;
    }


    @Override
    public DownloadExBean getVideoDownloadPath(String videoSizeType) {
        DownloadExBean exBean = new DownloadExBean();
        // The path depends on the user's storage preference for the given size type and is
        // resolved with the application context, not a caller's context.
        exBean.sValue1 = DownloadHelper.getVideoDownloadPathForUserPreference(CartoonGlobalContext.getAppContext(), videoSizeType);
        DebugLog.log("downloadModule", "user select downloadPath:", exBean.sValue1);
        return exBean;
    }

    /**
     * 是否允许移动网络下载
     *
     * @return --是否允许移动网络下载
     */
    @Override
    public DownloadExBean allowDownloadInMobile() {
        DownloadExBean exBean = new DownloadExBean();
        // A boolean setting becomes 1 (mobile download allowed) or 0.
        exBean.iValue = DownloadHelper.allowMobileNetworkDownloadFromSetting(CartoonGlobalContext.getAppContext()) ? 1 : 0;
        return exBean;
    }


    @Override
    public DownloadExBean isVipUser(boolean hasSilver) {
        DownloadExBean exBean = new DownloadExBean();
        // With hasSilver true, any of four VIP kinds gives 1, and the student check counts as
        // well. With false, only the two kinds on the else branch count, so a user with only the
        // second kind checked in the true branch gets 1 there but 0 here.
        if (hasSilver) {
            DebugLog.log("downloadModule", "containSilverVip");
            exBean.iValue = (DownloadModulePassport.isHuangjinVip()
                    || DownloadModulePassport.isBaiyinVip()
                    || DownloadModulePassport.isBaijinVip()
                    || DownloadModulePassport.isStudentVip()) ? 1 : 0;
        } else {
            DebugLog.log("downloadModule", "not containSilverVip");
            exBean.iValue = (DownloadModulePassport.isHuangjinVip() || DownloadModulePassport.isBaijinVip()) ? 1 : 0;  //白银不可以下载
        }
        return exBean;
    }

    @Override
    public DownloadExBean isTennisUser() {
        DownloadExBean exBean = new DownloadExBean();
        // Same 1/0 packing as the other account checks, so callers test iValue == 1.
        exBean.iValue = DownloadModulePassport.isTennisVip() ? 1 : 0;
        return exBean;
    }

    @Override
    public DownloadExBean isFunVip() {
        DownloadExBean exBean = new DownloadExBean();
        exBean.iValue = DownloadModulePassport.isFunVip() ? 1 : 0;
        return exBean;
    }

    @Override
    public DownloadExBean isSportVip() {
        DownloadExBean exBean = new DownloadExBean();
        exBean.iValue = DownloadModulePassport.isSportVip() ? 1 : 0;
        return exBean;
    }

    @Override
    public boolean isDanmakuOpen(int downloadSize) {
        return false;
    }

    /**
     * 登录信息
     *
     * @return
     */
    @Override
    public DownloadExBean getLoginResponse() {

        // Stays null when there is no user info or no login response, so callers must null-check
        // the bean itself before reading its fields.
        DownloadExBean exBean = null;
        UserInfo mInfo = DownloadModulePassport.getUserInfo();

        if (mInfo != null && mInfo.getLoginResponse() != null) {
            exBean = new DownloadExBean();
            String enc = mInfo.getLoginResponse().cookie_qencry;
            String uid = mInfo.getLoginResponse().getUserId();
            // TextUtils.isEmpty is true for null too, so once the bean exists, sValue1 and sValue2
            // are never null, only possibly empty.
            exBean.sValue1 = TextUtils.isEmpty(enc) ? "" : enc;
            exBean.sValue2 = TextUtils.isEmpty(uid) ? "" : uid;
        }
        return exBean;
    }

    @Override
    public DownloadExBean isLogin() {
        DownloadExBean exBean = new DownloadExBean();
        exBean.iValue = DownloadModulePassport.isLogin() ? 1 : 0;
        return exBean;
    }


    @Override
    public DownloadExBean getPPSNetIP() {
        DownloadExBean exBean = new DownloadExBean();
        // Reads the stored "PPS_IP_MESSAGE" preference and falls back to an empty string when it
        // was never written.
        exBean.sValue1 = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "PPS_IP_MESSAGE", "");
        return exBean;
    }


    @Override
    public DownloadExBean getQiyiId() {
        DownloadExBean exBean = new DownloadExBean();
        // The id is read through QyContext with the application context and returned in sValue1.
        exBean.sValue1 = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
        return exBean;
    }

    /**
     * 从播放器获取Rc，返回空
     *
     * @return
     */
    @Override
    public DownloadExBean getPlayerRc() {
        DownloadExBean exBean = new DownloadExBean();
        return exBean;
    }


    @Override
    public DownloadExBean getSuspendStatus(boolean isOpenVideo) {
        DownloadExBean downloadExBean = new DownloadExBean();
        // isOpenVideo picks which passport check is used: isVipSuspended when true,
        // isVipSuspendedNow when false. Either result becomes 1/0.
        if (isOpenVideo) {
            downloadExBean.iValue = DownloadModulePassport.isVipSuspended() ? 1 : 0;
        } else {
            downloadExBean.iValue = DownloadModulePassport.isVipSuspendedNow() ? 1 : 0;
        }
        return downloadExBean;
    }

    @Override
    public DownloadExBean getDirectParams() {
        DownloadExBean downloadExBean = new DownloadExBean();
        // This and the following traffic queries each wrap one DownloadTrafficHelper result:
        // strings go to sValue1 and booleans to iValue as 1/0.
        downloadExBean.sValue1 = DownloadTrafficHelper.getDirectParams();
        return downloadExBean;
    }

    @Override
    public DownloadExBean isDirectFlowValidActually() {
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.iValue = DownloadTrafficHelper.isDirectFlowValidActually() ? 1 : 0;
        return downloadExBean;
    }

    @Override
    public DownloadExBean isDirectFlowValid() {
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.iValue = DownloadTrafficHelper.isDirectFlowValid() ? 1 : 0;
        return downloadExBean;
    }


    @Override
    public DownloadExBean getDownoadToastOnWifiToCelluar() {
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.sValue1 = DownloadTrafficHelper.getDownoadToastOnWifiToCelluar();
        return downloadExBean;
    }

    @Override
    public DownloadExBean getDeliverFlowType() {
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.sValue1 = DownloadTrafficHelper.getDeliverFlowType();
        return downloadExBean;
    }

    @Override
    public DownloadExBean getFingerPrint() {
        DownloadExBean downloadExBean = new DownloadExBean();
        // Returns the value of FingerPrintUtils.getDfp in sValue1.
        downloadExBean.sValue1 = org.teldetix.video.util.FingerPrintUtils.getDfp();
        return downloadExBean;
    }

    @Override
    public DownloadExBean getNewUserTypeFromSP() {
        DownloadExBean downloadExBean = new DownloadExBean();
        downloadExBean.sValue1 = DownloadHelper.getNewUserTypeFromSP();
        return downloadExBean;
    }
    @Override
    public void setDownloadMobileAllow() {

    }
    @Override
    public DownloadExBean isContinueDownloadOnNoTraffic() {
        //true:不需要弹出续播的框，false需要弹出框
        DownloadExBean exBean = new DownloadExBean();
        // Fixed at 0 whatever the traffic state, so callers always take the false branch described
        // above.
        exBean.iValue = 0;
        return exBean;
    }

    @Override
    public void showContinueDialog(Activity activity) {

    }

    @Override
    public void showTrafficContinueDialog(Activity activity) {
        // Only this Activity variant does work; the Activity-taking showContinueDialog is empty,
        // and the no-argument showTrafficContinueDialog posts message 31 instead.
        DownloadBizHelper.showContinueDownloadOnHomePage(activity);
    }

    /**
     * 远程数据发生了改变
     */
    @Override
    public void notifyDataSetChanged() {
        // Sends bare code 6 with no object or arguments. The handler is read again for the send
        // because nothing caches it locally.
        if (getVideoHandler() != null) {
            //数据变化的时候需要刷新
            getVideoHandler().sendEmptyMessage(6);
        } else {
            DebugLog.log("downloadModule", "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
        }

    }


    /**
     * 远程数据发生了改变
     *
     * @param message
     * @param state   状态变化类型
     */
    @Override
    public void notifyDataStatusChange(DownloadObject message, int state) {

        // Needs both a handler and a non-null object. obtainMessage takes a pooled Message already
        // targeted at that handler, and the object and state travel in obj and arg1 under code 5.
        if (getVideoHandler() != null && message != null) {
            android.os.Message msg = getVideoHandler().obtainMessage();
            msg.what = 5;
            msg.obj = message;
            msg.arg1 = state;
            getVideoHandler().sendMessage(msg);
        } else {
            // Each missing piece is logged on its own, so when both are absent two lines appear.
            if (getVideoHandler() == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        }

    }


    /**
     * 远程数据发生了改变
     *
     * @param message
     */
    @Override
    public void notifyDataListChange(List<DownloadObject> message) {

        // The whole list is sent as obj under code 28, with no arg set.
        if (getVideoHandler() != null && message != null) {
            android.os.Message msg = getVideoHandler().obtainMessage();
            msg.what = 28;
            msg.obj = message;
            getVideoHandler().sendMessage(msg);
        } else {
            if (getVideoHandler() == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message == null) {
                DebugLog.log("downloadModule", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoList==null");
            }
        }

    }


    /**
     * 未连接网络时通知UI
     */
    @Override
    public void onNetworkOff() {


        // Code 11 with no payload. When no handler is set, nothing is sent and nothing is logged,
        // and onNotWifi (10) and onNetworkWifi (9) behave the same way.
        if (getVideoHandler() != null)
            getVideoHandler().sendEmptyMessage(11);


    }


    /**
     * 当前网络非WIFI时通知UI
     */
    @Override
    public void onNotWifi() {

        //通知外面去弹出拦截的提示
        if (getVideoHandler() != null)
            getVideoHandler().sendEmptyMessage(10);

    }


    @Override
    public void onNetworkWifi() {
        //通知外面消除弹出框
        if (getVideoHandler() != null)
            getVideoHandler().sendEmptyMessage(9);

    }

    @Override
    public void showTrafficDialog() {
        // Uses the main UI handler, not the video one, and sends bare code 400.
        if (DownloadBizHelper.getMainUIHandler() != null) {
            DebugLog.log("downloadModule", "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            DownloadBizHelper.getMainUIHandler().sendEmptyMessage(400);
        } else {
            DebugLog.log("downloadModule", "mainUIHandler==null");
        }
    }

    /**
     * 回调删除一组视频回调
     *
     * @param exBean
     */
    @Override
    public void callbackOnDeleteComplete(DownloadExBean exBean) {
        // Returns before touching exBean, so a null exBean only causes a failure when a video
        // handler is present.
        if (getVideoHandler() == null) {
            DebugLog.log("downloadModule", "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
            return;
        }


        //发送消息给UI界面去弹出提示
        Message message = getVideoHandler().obtainMessage(8);
        // The bean's iValue goes to arg1 and its mVideoList to obj under code 8.
        message.arg1 = exBean.iValue;
        message.obj = exBean.mVideoList;
        getVideoHandler().sendMessage(message);
    }

    @Override
    public void showOfflineDialog(int isContinue) {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            // Builds a fresh Message instead of taking one from the pool; sendMessage sets its
            // target. isContinue travels in arg1 under code 4.
            Message message = new Message();
            message.arg1 = isContinue;
            message.what = 4;
            DownloadBizHelper.getMainUIHandler().sendMessage(message);
        } else {
            DebugLog.log("downloadModule", "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
        }

    }

    @Override
    public void showContinueDialog() {
        if (DownloadBizHelper.getMainUIHandler() != null) {
            Message message = new Message();
            message.what = 30;
            DownloadBizHelper.getMainUIHandler().sendMessage(message);
        } else {
            DebugLog.log("downloadModule", "MSG_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG>>mVideoUIHandler==null");
        }
    }

    @Override
    public void showTrafficContinueDialog() {
        // Unlike showContinueDialog above, nothing is logged when the main handler is missing.
        if (DownloadBizHelper.getMainUIHandler() != null) {
            Message message = new Message();
            message.what = 31;
            DownloadBizHelper.getMainUIHandler().sendMessage(message);
        }
    }


    /**
     * SDCARD满的时候回调
     */
    @Override
    public void onSdcardFull() {
        // Code 208 with no payload goes to the video handler.
        if (getVideoHandler() != null) {
            getVideoHandler().sendEmptyMessage(208);
        } else {
            DebugLog.log("downloadModule", "mVideoUIHandler==null");
        }
    }


    @Override
    public void notifyDataSetUpdated(int what, List<DownloadObject> message) {
        DebugLog.log("downloadModule", "notifyDataSetUpdated:", what);
        if (getVideoHandler() != null) {
            // The caller's what code is passed through unchanged. For example, what 7 with a null
            // list sends an empty message 7, while a non-null list is attached as obj.
            if (message == null) {
                getVideoHandler().sendEmptyMessage(what);
            } else {
                Message msg = new Message();
                msg.what = what;
                msg.obj = message;
                getVideoHandler().sendMessage(msg);
            }

        } else {
            DebugLog.log("downloadModule", "mVideoUIHandler==null");
        }
    }

    @Override
    public void updateLocalDataCache(List<DownloadObject> list) {
        // Everything sits inside one catch of Throwable, so if one item fails, the remaining items
        // in the list are not cached and the error is only printed.
        try {
            long start = System.currentTimeMillis();
            if (list != null) {
                for (DownloadObject object : list) {
                    // The key joins album id and episode id with "~", so album "a1" and episode
                    // "t2" are stored under "a1~t2" with type "DOWNLOAD".
                    DownloadDataCache.getInstance().updateCache("DOWNLOAD", object.getAlbumId() + "~" + object.getTVId(), object);
                    DebugLog.log("downloadModule", "update local cache = ", object.getFullName());

                }
            }
            // The elapsed time is logged even when the list was null and nothing was updated.
            long cost = System.currentTimeMillis() - start;
            DebugLog.log("downloadModule", "update local cache cost = ", cost);

        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    @Override
    public void updateReddotSp(boolean isDownloadingNotify) {
        ReddotUtils.setVideoReddotSp(isDownloadingNotify);
    }

    @Override
    public void setMyMainReddotSp(boolean isShowRed) {
        ReddotUtils.setMyMainReddotSp(isShowRed);
    }

    @Override
    public void setMyTabReddotList(boolean isShowRed) {
        ReddotUtils.setMyTabReddotList(isShowRed);
    }

    @Override
    public void setVipTipTime(long time) {
        // Stores the given long under "KEY_DOWNLOAD_VIP_TIPS" in shared preferences.
        SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "KEY_DOWNLOAD_VIP_TIPS", time);
    }

    /**
     * 移除本地缓存数据
     */
    @Override
    public void removeLocalDataCache(List<String> tvidsList) {
        long start = System.currentTimeMillis();
        // A null or empty list skips the loop; only the timing is logged.
        if (tvidsList != null && !tvidsList.isEmpty()) {

            for (String tvid : tvidsList) {
                // Each tvid string is passed as it stands as the cache key under type "DOWNLOAD".
                DownloadDataCache.getInstance().removeCache("DOWNLOAD", tvid);
                DebugLog.log("downloadModule", "remove local cache:", tvid);
            }
        }
        long cost = System.currentTimeMillis() - start;
        DebugLog.log("downloadModule", "remove local cache cost:", cost);
    }

    @Override
    public void requestCMCCFlowPercent() {
        DownloadTrafficHelper.requestCMCCTrafficPercent();
    }

    @Override
    public void sendDataToFWPlugin(boolean isDownloadFinish) {

    }

    @Override
    public void setEnterDownloadToast(boolean isRedot) {
        DownloadHelper.setEnterDownloadToast(isRedot);
    }


    @Override
    public void transferAssistant(Context context, Bundle bundle) {
        DownloadBizHelper.transferAssistant(context, bundle);
    }

    @Override
    public void showTrafficInsufficientDialog(Activity ctx) {
        DownloadBizHelper.showTrafficInsufficientDialog(ctx);
    }

    /**
     * Hands the file download to the download service module (the marker carries nothing the
     * service reads).
     */
    @Override
    public void downloadFileWithCube(Context context, DownloadFileObjForCube object, EmptyMarker base64Content, Callback<Void> cb) {
        // The context is not forwarded either: only the file object and callback reach the
        // download service module, which reports through cb.
        org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().downloadFileWithCube(object, cb);
    }

    /** Reads the downloads recorded in the config folder on this thread and hands them over. */
    @Override
    public void readFromConfigSync(String path, Callback<List<DownloadObject>> callback) {
        // The list from DownloadConfigMgr is passed on as is. With a null callback the read still
        // runs and its result is discarded.
        List<DownloadObject> downloads = com.iqiyi.video.download.config.DownloadConfigMgr.getInstance().readFromConfig(path);
        if (callback != null) {
            callback.onSuccess(downloads);
        }
    }

    /**
     * The running qos helper reports errors of download objects only; a bare error code has no
     * report path in the build (as in the in-build download module), so nothing is sent.
     */
    @Override
    public void deliverDownloadQosForErrorCode(String errorCode) {
    }

    /** The counter message carries no counts yet (an empty event class), so there is none to give. */
    @Override
    public DownloadCounterMessage getDisplayInfoForMyMain() {
        // Callers must handle a null return here, and also from scanStorageFormPush and
        // getDownloadUIFragment below.
        return null;
    }

    /** No storage scan for pushes in this app: nothing to report. */
    @Override
    public String scanStorageFormPush() {
        return null;
    }

    /** No storage clean-up for pushes in this app. */
    @Override
    public void clearStorageFiles() {
    }

    /** The app opens its download pages as activities; there is no download fragment to hand out. */
    @Override
    public Fragment getDownloadUIFragment(Bundle bundle) {
        return null;
    }

    /** No p2p download switch in this app. */
    @Override
    public void updateDownloadP2p2Status(boolean status) {
    }

    @Override
    public boolean getDownloadP2p2Status() {
        // Always false, and updateDownloadP2p2Status ignores its argument, so a set followed by a
        // get still reads false.
        return false;
    }

    /** No vip experience tasks in this app. */
    @Override
    public void requestVExpTaskStatus(String taskId, Activity activity, Callback<Void> callback) {
    }

    /**
     * Asks the dash server for the video's mp4 address (album id, episode id) at the rate of its
     * recorded download, else at standard definition (8).
     */
    @Override
    public void requestMp4Url(String albumId, String tvId, Callback<String> callback) {
        // A recorded item with res_type 4 is requested at rate 4. No record, or a res_type of 0 or
        // less, falls back to 8.
        DownloadObject recorded = DownloadDataCache.getInstance().getFinishedVideoByAidTvid(albumId, tvId);
        int rate = recorded != null && recorded.res_type > 0 ? recorded.res_type : 8;
        // The address, or the failure, arrives only through callback.
        com.iqiyi.video.download.http.IfaceGetMp4Url.requestMp4Url(1, albumId, tvId, rate, callback);
    }

    /** The traffic status the download tasks report (sValue1). */
    @Override
    public DownloadExBean getTfStatus() {
        DownloadExBean bean = new DownloadExBean();
        // This is the DownloadTrafficHelper in the com.iqiyi package, not the imported one used by
        // the other traffic queries in this class.
        bean.sValue1 = com.iqiyi.video.download.traffic.DownloadTrafficHelper.getTfStatus();
        return bean;
    }

    /** Fills the download cache again from the download records of the database. */
    @Override
    public void reloadObjectCache(Callback<Object> callback) {
        // Reads every database record and writes each one to the cache under its "albumId~tvid"
        // key. A null record list leaves the cache untouched.
        updateLocalDataCache(getAllRecordFromDB());
        if (callback != null) {
            // The callback always receives null once the cache pass ends, even if
            // updateLocalDataCache caught an error partway through.
            callback.onSuccess(null);
        }
    }
}
