/*
 * Routes download-related module messages either to local helpers or to a separate download
 * service. Queries arrive through getDataFromModule and go to queryData and handleQuery, while
 * commands arrive through sendDataToModule and go to dispatchBean and handleAction. When the local
 * branch yields nothing (a null query result, or handleAction returning false), the bean is passed
 * to DrameNiaCenter. For commands that carry a callback, a binder stub is attached so the
 * service's reply returns through deliverResult. Beans with the secondary module code carry login
 * state and become login or logout notifications to the download service module. A single lazily
 * created instance also reacts to two post-splash lifecycle events.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.download3.DialogUtils;
import com.velreren.video.child.download.ipc.DrameNiaCenter;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import logging.Logger2;
import com.iqiyi.video.download.monitor.SettingMonitor;

import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.utils.DownloadDeliverHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;

import deliver.PingbackAltMessage;

import java.util.LinkedHashMap;

import org.velreren.annotation.module.SingletonMethod;
import org.greenrobot.eventbus.Subscribe;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Registered as the "download" module behind IDownloadApi, so the module bus calls
 * getDataFromModule and sendDataToModule on this class for that name.
 */
@org.velreren.annotation.module.Module(api = IDownloadApi.class, v2 = true, value = "download")
public class DownloadModuleManager extends DownloadModuleImpl {

    /**
     * Must be volatile for the double-checked locking in getInstance, so another thread never sees
     * a reference to a half-constructed manager.
     */
    private volatile static DownloadModuleManager instance = null;

    /**
     * The context argument is not used here. Event ids 1, 2 and 3 for "download" are registered
     * with DownloadExBean only when the event-metro path is off; otherwise nothing is registered
     * at construction.
     */
    private DownloadModuleManager(Context context) {
        if(!ModuleManager.getInstance().isUseEventMetroForBiz()) {
            registerEvent(1, "download", DownloadExBean.class);
            registerEvent(2, "download", DownloadExBean.class);
            registerEvent(3, "download", DownloadExBean.class);
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from both constructing. Only the first
     * caller's context reaches the constructor; contexts passed later are ignored.
     */
    @SingletonMethod(registerSubscriber = true, value = true)
    public static DownloadModuleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadModuleManager.class) {
                if (instance == null) {
                    instance = new DownloadModuleManager(context);
                }
            }
        }
        return instance;
    }


    // 下载模块的消息
    private boolean isDownloadModule(DownloadExBean msg) {
        // Null-safe, so a null bean is never treated as a download message; in dispatchBean it
        // then also fails the secondary check and is dropped.
        return msg != null && msg.getModule() == 4194304;
    }

    // 登录状态相关的消息
    private boolean isSecondaryModule(DownloadExBean msg) {
        return msg != null && msg.getModule() == 12582912;
    }

    /**
     * Action 2 sends a logout, actions 1 and 3 both send a login, and any other action code is
     * ignored without logging; for example, action 3 ends in notifyServiceLogin.
     */
    private void handleLoginState(int action) {
        switch (action) {
            case 2:
                Logger2.f("QiyiDownloadManager", "DownloadBinderHelper>>notifyLogout");
                notifyServiceLogout();
                break;
            case 3:
            case 1:
                Logger2.f("QiyiDownloadManager", "DownloadBinderHelper>>notifyLogin");
                notifyServiceLogin();
                break;
            default:

                break;
        }
    }

    /**
     * Goes through the v2 ModuleManager, not the icommunication ModuleManager imported above, to
     * reach the download service module directly.
     */
    private void notifyServiceLogin() {
        Logger2.s("downloadModule", "enableDownloadMMV2:notifyDownloadServiceLogin");
        org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().notifyLogin();
    }

    /**
     * Counterpart of notifyServiceLogin, reached only for action 2 from handleLoginState.
     */
    private void notifyServiceLogout() {
        Logger2.s("downloadModule", "enableDownloadMMV2:notifyDownloadServiceLogout");
        org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().notifyLogout();
    }

    /**
     * Returns null for any action not listed, for the log-only actions 218, 239 and 240, and for
     * any exception. queryData treats each such null as "ask the download service", so these
     * actions are answered remotely. Boolean results such as those of 201 or 202 are autoboxed
     * into the Object.
     */
    private Object handleQuery(DownloadExBean msg) {
        try {
            Object result = null;
            switch (msg.getAction()) {
                case 201: {//获取本地下载服务绑定的状态（到底是绑定了还是解绑了）
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_BIND_STATUS");
                    result = DownloadBizHelper.isServiceBinded();
                    break;
                }

                case 202: { //检测是否有等待中和正在下载的任务
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_HAS_DOWNLOADING_TASK");
                    result = DownloadBinderHelper.hasRunningTask2();
                    break;
                }

                case 212: { //查询videoUIHandler用
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_VIDEO_UI_HADDLER");
                    // The handler is wrapped in a fresh bean, so the result is never null even
                    // when no handler is set, and queryData does not fall back to the service for
                    // this action.
                    DownloadExBean bean = new DownloadExBean();
                    bean.mObj = DownloadBizHelper.getVideoUIHandler();
                    result = bean;
                    break;
                }

                case 214: {
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_AUTO_ENTER_TOAST");
                    result = DownloadHelper.getEnterDownloadToast();
                    break;
                }

                case 223: {//查询所有本地缓存的下载完成的视频
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_DOWNLOADED_LIST");
                    result = DownloadQueryBiz.getDownloadedVideos();
                    break;
                }

                case 217: {
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_READ_SETTING_MONITOR");
                    // Reads the record using the caller's context carried in the bean; a null
                    // result here is also forwarded to the service by queryData.
                    result = SettingMonitor.getInstance().getSettingRecord(msg.mContext);
                    break;
                }

                case 218: {
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_BUILD_UPDATEEPISODEURL");
                    break;
                }

                case 239: {
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_OFFLINE_INFO_BY_AID");
                    break;
                }

                case 240: {
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_OFFLINE_INFO_BY_AID_TVID");
                    break;
                }

                case 96: { //查询所有视频
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_ALL_VIDEO_BY_BATCH");
                    result = DownloadQueryBiz.getAllVideos();
                    break;
                }

                case 97: {//查询下载完毕的所有视频
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_FINISHED_VIDEO_BY_BATCH");
                    result = DownloadQueryBiz.getFinishedVideos();
                    break;
                }

                case 98: { //查询未下载完毕的所有视频
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_UNFINISHED_VIDEO_BY_BATCH");
                    result = DownloadQueryBiz.getUnfinishedVideos();
                    break;
                }

                case 207: { //查询自动下载判断定时器任务是否正在运行
                    Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_IS_AUTO_RUNNING");
                    result = DownloadBinderHelper.isAutoRunning2();
                    break;
                }

                case 208: {//根据clm查询已经下载完成的所有综艺资源
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_FINISHED_VARIETY_BY_CLM");
                    // sValue1 carries the query key for this action; each lookup below reads its
                    // keys from sValue1 and, where needed, sValue2.
                    result = DownloadQueryBiz.getVideosByClm(msg.sValue1);
                    break;
                }

                case 209: {//根据album_id查询已经结束了下载的所有视频
                    Logger2.f("QiyiDownloadManager", "ACTION_GET_FINISHED_VIDEO_BY_AID");
                    result = DownloadQueryBiz.getVideosByAlbumId(msg.sValue1);
                    break;
                }

                case 801: { //检测指定的电视剧是否进行过下载
                    Logger2.f("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_AID_EPISODE");
                    result = DownloadBizHelper.getFinishedVideoByAidEpisode2(msg.sValue1, msg.sValue2);
                    break;

                }
                case 802: { //根据albumId和tvid查询下载完毕的视频
                    Logger2.f("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_AID_TVID");
                    result = DownloadBizHelper.getFinishedVideoByAidTvid2(msg.sValue1, msg.sValue2);
                    break;
                }
                case 803: { //根据视频id（tvid）查询下载完毕的视频数据
                    Logger2.f("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_TVID");
                    result = DownloadBizHelper.getFinishedVideoByTvid2(msg.sValue1);
                    break;
                }

                case 808: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_GET_VIDEO_OBJECT");
                    // Like action 212, the cache value is wrapped in a new bean, so a cache miss
                    // still returns a non-null bean and the service is not consulted.
                    Object returnValue = DownloadCache.getInstance().getCachedObject(msg.sValue1, msg.sValue2);
                    DownloadExBean mMsg = new DownloadExBean();
                    mMsg.mObj = returnValue;
                    result = mMsg;
                    break;
                }

                case 809: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_CHECK_DOWNLOADED_BY_AID_TVID");
                    // DownloadCache lookups answer from the in-process cache only; whatever they
                    // return is passed straight back, with a null result still triggering the
                    // service fallback in queryData.
                    result = DownloadCache.getInstance().hasEpisodeRecord(msg.sValue1, msg.sValue2);
                    break;

                }
                case 810: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_CHECK_DOWNLOADED_BY_AID");
                    result = DownloadCache.getInstance().hasAlbumRecord(msg.sValue1);
                    break;
                }
                case 811: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_CHECK_TV_HAS_DOWNLOAD_FINISH");
                    result = DownloadCache.getInstance().isFinishedByEpisode(msg.sValue1, msg.sValue2);
                    break;
                }
                case 812: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID_TVID");
                    result = DownloadCache.getInstance().getFinishedVideo(msg.sValue1, msg.sValue2);
                    break;
                }
                case 813: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_CHECK_TV_DOWNLOADED_BY_CLM");
                    result = DownloadCache.getInstance().hasClmRecord(msg.sValue1);
                    break;

                }
                case 814: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEOS");
                    result = DownloadCache.getInstance().getRelatedFinishedVideos(msg.sValue1);
                    break;
                }
                case 815: {
                    Logger2.f("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID");
                    result = DownloadCache.getInstance().getFinishedVideoByAid(msg.sValue1);
                    break;
                }
                case 816: {
                    Logger2.s("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEOS_BY_PLISTID");
                    result = DownloadCache.getInstance().getFinishedVideosByPlist(msg.sValue1);
                    break;
                }
                case 817: { //根据aid、tvid查询是否有下载记录
                    // This lookup is the only one in the switch that writes no log line before it
                    // runs.
                    result = DownloadBizHelper.hasDownloadRecord(msg.sValue1, msg.sValue2);
                    break;
                }
                case 818: {
                    Logger2.f("QiyiDownloadManager", "ACTION_DB_GET_ALL_DOWNLOAD_RECORD");
                    result = DownloadBizHelper.getAllDownloadRecords();
                    break;
                }
            }
            // Reached for matched and unmatched actions alike; an unmatched action leaves result
            // null.
            return result;
        } catch (Exception e) {
            // 查询失败时返回null
        }
        // Only reached after an exception in a lookup, which is swallowed so the caller gets the
        // same service fallback as an unknown action.
        return null;
    }


    //Action 接收
    private <V> boolean handleAction(DownloadExBean msg, Callback<V> callback) {
        // Returns true when the action was handled here and false when dispatchBean must forward
        // the bean to the service. Forwarding happens for unknown actions and for any exception,
        // including a ClassCastException when mContext is not an Activity in the cases that cast
        // it.
        try {
            if (msg != null) {
                switch (msg.getAction()) {

                    case 200: {
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_BIND_SERVICE");
                        // iValue 1 means true, and any other value false; the callback goes to the
                        // helper, which answers the caller itself, so the action is not forwarded.
                        DownloadBizHelper.bindServiceAndCallback((Activity) msg.mContext, msg.iValue == 1, callback);
                        break;
                    }

                    case 246: {
                        Logger2.f("QiyiDownloadManager", "ACTION_STOP_DOWNLOAD_SERVICE");
                        // Only this action talks to DrameNiaCenter directly; every other case
                        // stays in this process.
                        DrameNiaCenter.getInstance().stopDownloadCenterService(msg.mContext);
                        break;
                    }

                    case 203: {
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_UNBIND_SERVICE");
                        //解绑DownloadCenterService服务
                        DownloadBizHelper.bindService((Activity) msg.mContext);
                        break;
                    }

                    case 206: { //唤醒服务
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_RECEIVE_PLAYER_MESSAGE");
                        // As elsewhere, iValue is read as a flag where only 1 counts as true, for
                        // example 0 and 2 both give false.
                        DrameNiaCenter.getInstance().receiverPlayerMessage(msg.mContext, msg.iValue == 1);
                        break;
                    }

                    case 204: { //正常退出应用的下载服务
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_NORMAL_EXIT_DOWNLOAD_SERVICE");
                        DownloadBizHelper.setDownloadEnabled(msg.iValue == 1);
                        break;
                    }

                    case 210: {
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_VIDEO_UI_HANDLER");
                        // A null mObj is passed through so the stored handler can be cleared. Any
                        // other non-Handler object is ignored, yet the action still counts as
                        // handled and is not forwarded.
                        if (msg.mObj == null || msg.mObj instanceof Handler) {
                            DownloadBizHelper.setVideoUIHandler((Handler) msg.mObj);
                        }
                        break;
                    }

                    case 211: { //设置主界面handler
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_MAIN_UI_HANDLER");
                        if (msg.mObj == null || msg.mObj instanceof Handler) {
                            DownloadBizHelper.setMainUIHandler((Handler) msg.mObj);
                        }
                        break;
                    }

                    case 215: { //是否自动进入下载
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_AUTO_ENTER_TOAST");
                        DownloadHelper.setEnterDownloadToast(msg.iValue == 1);
                        break;
                    }

                    // Log-only cases still break out of the switch and return true, so they are
                    // never forwarded to the service.
                    case 216: {
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_WRITE_SETTING_MONITOR");
                        break;
                    }

                    case 27: {
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_CONTINUE");
                        break;
                    }

                    case 251: { //业务添加下载任务
                        Logger2.f("QiyiDownloadManager", "ACTION_ADD_DOWNLOAD_TASK_FOR_BIZ");
                        // mBList carries the tasks to add, and the callback is handed to the
                        // helper, which reports the result.
                        DownloadAddHelper.addTasksWithResult((Activity) msg.mContext, msg.mBList, callback);
                        break;
                    }

                    case 220: { //播放器添加下载任务
                        Logger2.f("QiyiDownloadManager", "ACTION_ADD_DOWNLOAD_TASK_FOR_PLAYER");
                        // For example, iValue 1 requests a reset download while 0 does not; the
                        // channel string in sValue1 is passed along unchanged.
                        boolean isResetDownload = msg.iValue == 1;
                        String downloadChannel = msg.sValue1;
                        DownloadAddHelper.addTasksWithResultExtra((Activity) msg.mContext, msg.mBList, callback
                                , isResetDownload, downloadChannel);
                        break;

                    }

                    case 219: { //搜索配置文件是否存在，进行配置文件的读取
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SEARCH_CFG_FILE");
                        // The config file is read asynchronously; the result reaches the caller
                        // through the callback passed here, not through this method's return
                        // value.
                        DownloadBizHelper.readConfigAsync(msg.sValue1, callback);
                        break;
                    }

                    case 221: { //重置服务信息
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_RESET_REBOOT_SERVICE_TIME");
                        DownloadBizHelper.resetDownloadService();
                        break;
                    }

                    case 232: { //流量不足监听回调
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_TRAFFICINSUFFICIENT_DIALOG");
                        DownloadBizHelper.onActivityResume((Activity) msg.mContext);
                        break;
                    }

                    case 231: { //助手传递监听回调
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_TRANSFER_ASSISTANT");
                        // mObj must be a Bundle or null; any other type throws, is caught below,
                        // and makes the action be forwarded to the service.
                        DownloadBizHelper.onContextRestore(msg.mContext, (Bundle) msg.mObj);
                        break;
                    }

                    case 230:
                        //非wifi下监控，目前没实现，预留位置
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_MOBILE_ALLOW");
                        break;

                    case 252: {//检测是否符合下载条件（流量符合）
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_TRAFFIC_CONTINUE_DIALOG");
                        DownloadBizHelper.onActivityPause((Activity) msg.mContext);
                        break;
                    }

                    case 800: {//初始化数据库
                        Logger2.f("QiyiDownloadManager", "ACTION_DB_INIT");
                        DownloadDBFactory.getInstance().initDB();
                        break;
                    }

                    case 213: { //投递播放页导流qosdownload的pingback
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_DELIVER_QOSDOWNLOAD");
                        // sValue1 is wrapped in a PingbackAltMessage before delivery with the
                        // caller's context.
                        DownloadDeliverHelper.deliverClickPingback(msg.mContext, new PingbackAltMessage(msg.sValue1));
                        break;
                    }

                    case 806: {
                        Logger2.f("QiyiDownloadManager", "ACTION_CACHE_UPDATE_VIDEO");
                        // Stores mObj in the cache under the two string keys from sValue1 and
                        // sValue2; action 807 removes the entry with the same key pair.
                        DownloadBizHelper.putCache(msg.sValue1, msg.sValue2, msg.mObj);
                        break;
                    }

                    case 807: {
                        Logger2.f("QiyiDownloadManager", "ACTION_CACHE_REMOVE_VIDEO");
                        DownloadBizHelper.removeCache(msg.sValue1, msg.sValue2);
                        break;
                    }

                    case 6000: { //空间不足提示框
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_STORAGE_FULL_DIALOG");
                        DialogUtils.showDownloadStorageFullDialog((Activity) msg.mContext, msg.sValue1);
                        break;
                    }

                    case 6001: {
                        Logger2.s("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_CLEAN_STORAGE_DIALOG");
                        break;
                    }

                    case 804: { //重新设置缓存信息
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE");
                        // Raw cast: if mVideoCache is not a LinkedHashMap the cast throws, the
                        // catch returns false, and the bean is forwarded to the service instead.
                        DownloadCache.getInstance().replaceDownloadCache((LinkedHashMap) msg.mVideoCache);
                        return true;
                    }

                    case 805: { //清楚所有下载缓存
                        Logger2.f("QiyiDownloadManager", "ACTION_DOWNLOAD_CLEAR_CACHE");
                        DownloadCache.getInstance().clearDownloadCache();
                        return true;
                    }

                    // Unknown actions return false, which makes dispatchBean send the bean to the
                    // download service.
                    default: {
                        return false;
                    }
                }
            }
            // A null bean also reaches this line and counts as handled, though dispatchBean never
            // passes one because isDownloadModule rejects null first.
            return true;
        } catch (Exception e) {
            // 处理失败时交给下载服务
        }
        // Any exception from a helper is swallowed and reported as unhandled, so the service gets
        // a second chance at the action.
        return false;

    }

    /**
     * Invoked from the service's binder reply. Only action 205 produces a result: mSSDList is cast
     * unchecked to V and posted to the handler from getVideoUIHandler, so onSuccess runs on that
     * handler's thread. Other actions never call the callback, and a null bean calls onFail.
     */
    private <V> void deliverResult(DownloadExBean msg, final Callback<V> callback) {
        if (callback != null) {
            if (msg != null) {
                switch (msg.getAction()) {
                    case 205: {
                        // 通知回调查询结果
                        final DownloadExBean bean = msg;
                        DownloadBizHelper.getVideoUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess((V) bean.mSSDList);
                            }
                        });
                        break;
                    }

                }
            } else {
                // Reached when the service replies with a null bean; without a callback nothing is
                // reported at all.
                callback.onFail("msg is null!");
            }
        }
    }

    private void handleLoginEvent(DownloadExBean msg) {
        // The same event-metro switch as in the constructor decides whether login messages are
        // handled here; when it is on, these messages are ignored.
        if(msg != null && !ModuleManager.getInstance().isUseEventMetroForBiz()){
            handleLoginState(msg.getAction());
        }
    }

    /**
     * Runs on the matching lifecycle event and starts the services through the inherited
     * startPushAndDownloadService, using the event's activity.
     */
    @Subscribe
    public void OnCreateAfterFiveSecondsEvent(Lifecycle_PostSplash_OnCreateGroup1 event) {
        startPushAndDownloadService(event.getActivity());
    }

    /**
     * Module initialisation is tied to the resume event, while service start is tied to the create
     * event above.
     */
    @Subscribe
    public void OnResumeAfterFiveSecondsEvent(Lifecycle_PostSplash_OnResumeGroup1 event){
        initDownloadModule(event.getActivity());
    }


    /**
     * Beans with another module code, including null, return null without contacting the service.
     * The cast to V is unchecked, so a type mismatch surfaces as a ClassCastException at the
     * caller's assignment, outside this try.
     */
    public <V> V queryData(DownloadExBean msg) {
        try{
            if (isDownloadModule(msg)){
                Object object = handleQuery(msg);
                if (object == null){
                    // For example, action 218 yields null locally, so the service answers it
                    // through DrameNiaCenter.getMessage.
                    return (V) DrameNiaCenter.getInstance().getMessage(msg);
                }
                else{
                    return (V)object;
                }
            }

        }catch (Exception e){
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }


    @Override
    public <V> V getDataFromModule(ModuleBean msg) {
        // Any other ModuleBean type is left to DownloadModuleImpl.
        if (msg instanceof DownloadExBean) {
            return (V) queryData((DownloadExBean)msg);
        }
        return super.getDataFromModule(msg);
    }

    @Override
    public String getModuleName() {
        return "download";
    }


    /**
     * Download beans are handled by handleAction; if that returns false, the bean is sent to the
     * service, with a binder stub attached when a callback exists. For example, an unlisted action
     * with a callback goes out carrying the stub, and deliverResult later receives the reply.
     * Secondary-module beans become login events, and any other module code is dropped silently.
     */
    public <V> void dispatchBean(DownloadExBean msg, Callback<V> callback) {
        if (isDownloadModule(msg)){
            boolean isHandle = handleAction(msg, callback);
            if (isHandle == false){
               if (msg != null && callback != null) {
                   // The stub keeps the caller's callback reachable until the service replies, so
                   // the reply is delivered even when the caller holds no other reference.
                   msg.mBinder = new IDownloadCallback.Stub() {
                       @Override
                       public DownloadExBean getMessage(DownloadExBean bean) {
                           // The service gets null whenever it asks this stub for a message; only
                           // callback carries data back.
                           return null;
                       }

                       @Override
                       public void callback(DownloadExBean bean) {
                            // The reply bean and the caller's callback meet here, and
                            // deliverResult decides whether anything is reported.
                            deliverResult(bean, callback);
                       }
                   };
               }
               // The bean is sent even without a callback; in that case no stub is attached here,
               // so any mBinder already on the bean is left as it was.
               DrameNiaCenter.getInstance().sendMessage(msg);
           }
        }
        else {
            // Null-safe as well, so a null bean ends here with no effect.
            if (isSecondaryModule(msg)){
                //这里处理其他action
                handleLoginEvent(msg);
            }
        }
    }


    @Override
    public <V> void sendDataToModule(ModuleBean msg, Callback<V> callback) {
        if (msg instanceof DownloadExBean) {
            dispatchBean((DownloadExBean) msg, callback);
            return;
        }
        // Beans that are not DownloadExBean go to the inherited handling unchanged.
        super.sendDataToModule(msg, callback);
    }

}
