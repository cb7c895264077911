package com.iqiyi.video.download.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.iqiyi.video.download.CubeLoadManager;
import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.controller.FileDownloadController;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.extern.IFileDownloadGetData;
import com.iqiyi.video.download.http.IfaceVDownloadBatch;
import com.iqiyi.video.download.ipc.VideoMessageProcesser;
import com.iqiyi.video.download.qsv.QSVRunnable;
import com.iqiyi.video.download.traffic.DownloadTrafficModuleHelper;
import com.iqiyi.video.download.utils.ReddotHelper;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.events.Lifecycle_Launch_initWithoutPermission;
import org.velreren.video.module.icommunication.Callback;

/**
 * The download service module ("download_service") of the download process: it answers the
 * download API by handing each call to the video or file download controller that the load
 * manager set up, to the auto-download controller, or to the cube.
 */
public class DownloadServiceModule extends Basedownload_serviceModule {

    private static final String CUBE_KEY_REQUEST_CERT = "request_cert";

    private static volatile DownloadServiceModule sInstance;

    private volatile VideoDownloadController mVideoController;
    private volatile FileDownloadController mFileController;
    private final Map<String, String> mCubeParams = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Callback<Bundle>> mCheckCallbacks = new ArrayList<>();
    private final Map<String, Thread> mQsvChecks = new HashMap<>();

    private DownloadServiceModule() {
        mContext = QyContext.getAppContext();
    }

    public static DownloadServiceModule getInstance() {
        if (sInstance == null) {
            synchronized (DownloadServiceModule.class) {
                if (sInstance == null) {
                    sInstance = new DownloadServiceModule();
                }
            }
        }
        return sInstance;
    }

    public void setVideoDownloadController(VideoDownloadController controller) {
        mVideoController = controller;
    }

    /** The video downloads' controller, once the service has set it up; else null. */
    public VideoDownloadController getVideoDownloadController() {
        return mVideoController;
    }

    public void setFileDownloadController(FileDownloadController controller) {
        mFileController = controller;
    }

    /** At launch: the file downloads read the traffic parameters through the traffic module. */
    public void setFileDownloadGetData(Lifecycle_Launch_initWithoutPermission event) {
        FileDownloadAgent.setFileDownloadGetData(new IFileDownloadGetData() {
            @Override
            public String getTrafficParams() {
                return DownloadTrafficModuleHelper.getDirectParams();
            }

            @Override
            public String getTfStatus() {
                return DownloadTrafficModuleHelper.getTfStatus();
            }
        });
    }

    private Context context() {
        return mContext != null ? mContext : QyContext.getAppContext();
    }

    /** The video controller, or null (logged) before the downloader is set up. */
    private VideoDownloadController video() {
        VideoDownloadController controller = mVideoController;
        if (controller == null) {
            Logger2.log(TAG, "video download controller not ready");
        }
        return controller;
    }

    private static DownloadExBean bean(int iValue, long lValue) {
        DownloadExBean bean = new DownloadExBean();
        bean.iValue = iValue;
        bean.lValue = lValue;
        return bean;
    }

    // ---- downloader ------------------------------------------------------------------------

    @Override
    public void initDownloader(boolean isVip) {
        AutoDownloadConfig.getInstance().setSliverVipOrVip(isVip);
        DownloadLoadManager.getInstance(context()).initDownloader(false);
    }

    @Override
    public void exitDownloader() {
        DownloadLoadManager.getInstance(context()).exitDownloader();
    }

    @Override
    public void initCubeAndCupid() {
        DownloadLoadManager.getInstance(context()).initCubeAndCupid();
    }

    @Override
    public void setSDPath(String sdPath) {
        VideoMessageProcesser.setSDPath(sdPath);
    }

    @Override
    public void setPlayerCore(String core) {
        VideoMessageProcesser.setPlayerCore(core);
    }

    @Override
    public void setQiyiCom(int qiyiCom) {
        VideoMessageProcesser.setQiyiCom(qiyiCom);
    }

    @Override
    public void changeDownloadType(int type) {
        VideoMessageProcesser.changeDownloadType(type);
    }

    @Override
    public void setCurrentDownloadRate(int rate) {
        AutoDownloadConfig.getInstance().setCurrentDownloadRate(rate);
    }

    @Override
    public void setMaxParalleNum(int number) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.setMaxParalleNum(c, number);
        }
    }

    @Override
    public void setAutoRunning(boolean isRunning) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.setAutoRunning(c, isRunning);
        }
    }

    @Override
    public DownloadExBean isAutoRunning() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.isAutoRunning(c);
    }

    @Override
    public DownloadExBean hasRunningTask() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.hasRunningTask(c);
    }

    @Override
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context()).areNotificationsEnabled();
    }

    // ---- adding ----------------------------------------------------------------------------

    @Override
    public void addDownloadTaskAsync(List<_SD> list, final Callback<List<_SSD>> callback) {
        VideoDownloadController c = video();
        if (c == null || list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        c.addDownloadTaskAsync(list, new VideoDownloadController.IAddDownloadTaskAsycCallback() {
            @Override
            public void callback(List<_SSD> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void addTransferDownloadTaskByParam(ParamBean param) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.addTransferDownloadTaskByParam(c, param);
        }
    }

    @Override
    public void addDownloadTaskForPlayer(List<DownloadObject> downloadObject) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.addDownloadTaskForBatch(c, downloadObject);
        }
    }

    @Override
    public void addDownloadTaskFromSDK(ParamBean param) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.addDownloadTaskFromSDK(c, param);
        }
    }

    @Override
    public boolean hasAddDownload(String tvid) {
        VideoDownloadController c = video();
        return c != null && c.hasAddDownload(tvid);
    }

    // ---- start, pause, delete ----------------------------------------------------------------

    @Override
    public void startDownloadTaskFromSDK(DownloadObject obj) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.startDownloadTaskFromSDK(c, obj);
        }
    }

    @Override
    public void pauseDownloadTaskFromSDK() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.pauseDownloadTaskFromSDK(c);
        }
    }

    @Override
    public void autoStartDownloadTask() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.autoStartDownloadTask(c);
        }
    }

    @Override
    public void startOrPauseTask(DownloadObject downloadObject) {
        VideoDownloadController c = video();
        if (c != null && downloadObject != null) {
            VideoMessageProcesser.startOrPauseTask(c, downloadObject);
        }
    }

    @Override
    public void startTask(DownloadObject param) {
        VideoDownloadController c = video();
        if (c != null && param != null) {
            c.startDownloadTask(param);
        }
    }

    @Override
    public void pauseTask(DownloadObject param) {
        VideoDownloadController c = video();
        if (c != null && param != null && (param.status == DownloadStatus.DOWNLOADING
                || param.status == DownloadStatus.STARTING)) {
            c.startOrPauseDownloadTask(param);
        }
    }

    @Override
    public void startAllTask() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.startAllTask(c);
        }
    }

    @Override
    public void stopAllTask() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.pauseAllTask(c);
        }
    }

    @Override
    public void pauseAllDownloadTask() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.pauseAllDownloadTask(c);
        }
    }

    @Override
    public void cancelDonwloadTask(String tvId) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.cancelDonwloadTask(c, tvId);
        }
    }

    @Override
    public void clearDownloadTask(List<DownloadObject> downloadObjectList) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.clearDownloadTask(c, downloadObjectList);
        }
    }

    @Override
    public void deleteTransferDownloadTask(List<_SD> list) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.deleteTransferDownloadTask(c, list);
        }
    }

    @Override
    public void deleteDownloadTaskByKey(List<String> tvId) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.deleteDownloadTaskByKey(c, tvId);
        }
    }

    @Override
    public void deleteDownloadTaskByKeySync(List<String> tvId) {
        VideoDownloadController c = video();
        if (c != null) {
            DownloadExBean bean = new DownloadExBean();
            bean.mDownloadKeyList = tvId;
            VideoMessageProcesser.deleteDownloadTaskByKeySync(c, bean);
        }
    }

    @Override
    public void updateDownloadObject(String tvid, int fileSize, Object value) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.updateDownloadObject(c, tvid, fileSize, value);
        }
    }

    @Override
    public void updateDownloadObject(String tvid, int fileSize, String value) {
        updateDownloadObject(tvid, fileSize, (Object) value);
    }

    @Override
    public void updateDownloadPath() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.updateDownloadPath(c);
        }
    }

    @Override
    public void updateDownloadPath(List<DownloadObject> downloadObjectList) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.updateDownloadPath(c, downloadObjectList);
        }
    }

    @Override
    public void updateDubiSwitch(String key, boolean switchValue) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.updateDubiSwitch(c, key, switchValue);
        }
    }

    /** Asks the server whether the downloads' VIP marks changed and takes the changed ones. */
    @Override
    public void requestVDownloadBatch() {
        final VideoDownloadController c = video();
        if (c == null) {
            return;
        }
        List<DownloadObject> all = c.getAllDownloadList();
        if (all == null || all.isEmpty()) {
            return;
        }
        IfaceVDownloadBatch.request(new IfaceVDownloadBatch.ICallback() {
            @Override
            public void onGetResult(List<DownloadObject> list) {
                if (list != null && !list.isEmpty()) {
                    c.updateDownloadBatch(list);
                }
            }
        }, new ArrayList<>(all));
    }

    // ---- player ------------------------------------------------------------------------------

    @Override
    public void startPlayer(boolean isLocal, String tvId) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.startPlayer(c, isLocal, tvId);
        }
    }

    @Override
    public void quitPlayer() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.quitPlayer(c);
        }
    }

    @Override
    public void startVideoPlay() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.startVideoPlaying(c);
        }
    }

    @Override
    public void endVideoPlay() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.endVideoPlaying(c);
        }
    }

    // ---- account -----------------------------------------------------------------------------

    @Override
    public void notifyLogin() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.notifyLogin(c);
        }
    }

    @Override
    public void notifyLogout() {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.notifyLogout(c);
        }
    }

    @Override
    public void notifyLoginNew(String uid, String authcookie, boolean isVip, boolean isAutoPay, boolean isPhone, boolean isAuthcookie) {
        VideoDownloadController c = video();
        if (c != null) {
            c.notifyLoginNew(uid, authcookie, isVip, isAutoPay, isPhone, isAuthcookie);
        }
    }

    @Override
    public void tryVipAccelerateLogin() {
        VideoDownloadController c = video();
        if (c != null) {
            c.tryVipAccelerateLogin();
        }
    }

    @Override
    public void tryVipAccelerateOutLogin() {
        VideoDownloadController c = video();
        if (c != null) {
            c.tryVipAccelerateOutLogin();
        }
    }

    @Override
    public void tryVipAccelerateOutLoginNew(boolean isVip) {
        VideoDownloadController c = video();
        if (c != null) {
            c.tryVipAccelerateOutLoginNew(isVip);
        }
    }

    // ---- lists and counts --------------------------------------------------------------------

    @Override
    public DownloadExBean getDownloadedList(int pid, int videoStatus) {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getDownloadedList(c, bean(pid, videoStatus));
    }

    @Override
    public DownloadExBean getDownloadVideoListByLimit(int aid, int title) {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getDownloadVideoListByLimit(c, aid, title);
    }

    @Override
    public DownloadExBean getUnfinishedDownloadVideoListByLimit(int aid, int title) {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getUnfinishedDownloadVideoListByLimit(c, aid, title);
    }

    @Override
    public DownloadExBean getFinishedDownloadVideoListByLimit(int aid, int title) {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getFinishedDownloadVideoListByLimit(c, aid, title);
    }

    @Override
    public DownloadExBean getVideoStatus(String videoTvId, String albumId) {
        VideoDownloadController c = video();
        if (c == null) {
            return new DownloadExBean();
        }
        DownloadExBean param = new DownloadExBean();
        param.sValue1 = albumId;
        param.sValue2 = videoTvId;
        return VideoMessageProcesser.getVideoStatus(c, param);
    }

    @Override
    public DownloadExBean getAllDownloadListCount() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getAllDownloadListCount(c);
    }

    @Override
    public DownloadExBean getFinishedDownloadListCount() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getFinishedDownloadListCount(c);
    }

    @Override
    public DownloadExBean getUnfinishedDownloadLisCount() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getUnfinishedDownloadLisCount(c);
    }

    @Override
    public DownloadExBean getDownloadedVideoCount() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getDownloadedVideoCount(c);
    }

    @Override
    public DownloadExBean getDownloadedListCompleteSize() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getDownloadedListCompleteSize(c);
    }

    @Override
    public DownloadExBean getFeedbackList() {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.getFeedbackList(c);
    }

    @Override
    public DownloadExBean findDownloadObjectByKey(String tvId) {
        VideoDownloadController c = video();
        return c == null ? new DownloadExBean() : VideoMessageProcesser.findDownloadObjectByKey(c, tvId);
    }

    /** The album's downloads that can be played: finished, or playable while downloading. */
    @Override
    public List<DownloadObject> getCanPlayVideoListByAid(String tvId) {
        List<DownloadObject> result = new ArrayList<>();
        VideoDownloadController c = video();
        if (c == null || TextUtils.isEmpty(tvId)) {
            return result;
        }
        for (DownloadObject obj : c.getAllDownloadList()) {
            if (tvId.equals(obj.albumId) && (obj.status == DownloadStatus.FINISHED || obj.isDownloadPlay)) {
                result.add(obj);
            }
        }
        return result;
    }

    @Override
    public DownloadObject getLastCompleteTask() {
        VideoDownloadController c = video();
        return c == null ? null : c.getLastCompleteTask();
    }

    @Override
    public int getDownloadingSize() {
        VideoDownloadController c = video();
        return c == null ? 0 : c.getDownloadingSize();
    }

    @Override
    public long getDownloadingTotalSpeed() {
        VideoDownloadController c = video();
        return c == null ? 0L : c.getDownloadingTotalSpeed();
    }

    // ---- red dots ----------------------------------------------------------------------------

    @Override
    public DownloadExBean getReddotList() {
        return VideoMessageProcesser.getReddotList();
    }

    @Override
    public DownloadExBean getAlbumReddotList() {
        return VideoMessageProcesser.getAlbumReddotList();
    }

    @Override
    public DownloadExBean getMyTabReddot() {
        return VideoMessageProcesser.getMyTabReddot();
    }

    @Override
    public void clearReddotList() {
        VideoMessageProcesser.clearReddotList();
    }

    @Override
    public void clearMyTabReddot() {
        VideoMessageProcesser.clearMyTabReddot();
    }

    @Override
    public void clearMyMainReddotList() {
        VideoMessageProcesser.clearMyMainReddotList();
    }

    @Override
    public void removeReddot(List<String> tvId, String albumId) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.removeReddot(c, tvId, albumId);
        }
    }

    @Override
    public void updateRedDotStatus(String tvId) {
        VideoDownloadController c = video();
        if (c != null) {
            VideoMessageProcesser.updateRedDotStatus(c, tvId);
        }
    }

    @Override
    public void setDownloadCardName(String inputName) {
        VideoMessageProcesser.setDownloadCardName(inputName);
    }

    @Override
    public Bundle getMyMainDownloadCounter() {
        return ReddotHelper.getDownloadCounter();
    }

    @Override
    public void clearMyMainDownloadCounter() {
        ReddotHelper.clearMyMainDownloadCounter();
    }

    // ---- auto download -----------------------------------------------------------------------

    @Override
    public void openOrCloseAutoDownloadSwitch(int status, String cid, String from) {
        VideoMessageProcesser.openOrCloseAutoDownloadSwitch(status, cid, from);
    }

    @Override
    public void addOrRemoveAutoDownloadSwitch(int status, String cid, String from) {
        VideoMessageProcesser.addOrRemoveAutoDownloadSwitch(status, cid, from);
    }

    @Override
    public DownloadExBean getAutoEntity(String cid, String from) {
        return VideoMessageProcesser.isEnableAutoDownload(cid, from);
    }

    @Override
    public void updateReserveDownload(String aid, Set<_SD> list) {
        AutoDownloadController.getInstance().updateReserveDownload(aid, list);
    }

    @Override
    public List<AutoEntity> findAllReserveAutoEntity() {
        return AutoDownloadController.getInstance().findAllReserveAutoEntity();
    }

    // ---- cube and files ----------------------------------------------------------------------

    @Override
    public DownloadExBean getCubeInfo() {
        return VideoMessageProcesser.getCubeInfo();
    }

    @Override
    public void collectCubeLog(DownloadExBean input) {
        CubeLoadManager.getInstance(context()).collectCubeLog(input);
    }

    /** Hands a parameter to the cube; the last value of each key is kept for getCubeParam. */
    @Override
    public void setCubeParam(String cpu, String cpuParam) {
        if (TextUtils.isEmpty(cpu)) {
            return;
        }
        mCubeParams.put(cpu, cpuParam);
        HCDNDownloaderCreator.SetCubeParam(cpu, cpuParam);
    }

    @Override
    public String getCubeParam(String cpu) {
        String value = mCubeParams.get(cpu);
        return value == null ? "" : value;
    }

    @Override
    public void downloadFileWithCube(DownloadFileObjForCube object, final Callback<Void> callback) {
        FileDownloadController c = mFileController;
        if (c == null || object == null) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        List<DownloadFileObjForCube> list = new ArrayList<>();
        list.add(object);
        c.addDownloadTaskAsync(list, new VideoDownloadController.IAddDownloadTaskAsycCallback() {
            @Override
            public void callback(List<_SSD> result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /** Cancels the file downloads of the given address. */
    @Override
    public void cancelFileDownload(String url) {
        FileDownloadController c = mFileController;
        if (c == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadFileObjForCube found = null;
        for (DownloadFileObjForCube obj : c.getAllDownloadTask()) {
            if (url.equals(obj.getDownloadUrl())) {
                found = obj;
                break;
            }
        }
        if (found != null) {
            c.cancelDownloadTask(found.getId());
        }
    }

    @Override
    public void cancelFileDownloadByGroup(String key) {
        FileDownloadController c = mFileController;
        if (c != null) {
            c.cancelDownloadTaskByGroup(key);
        }
    }

    // ---- drm v5 ------------------------------------------------------------------------------

    /** Asks the cube to fetch the DRM v5 certificate. */
    @Override
    public void requestDrmV5Cert() {
        HCDNDownloaderCreator.SetCubeParam(CUBE_KEY_REQUEST_CERT, CUBE_KEY_REQUEST_CERT);
    }

    @Override
    public String getDrmV5Cert() {
        return CubeLoadManager.getInstance(context()).getDrmV5CertConent();
    }

    /** The DRM v5 part of the dash request: the device's monalisa status, version and cert md5. */
    @Override
    public String getDrmV5QueryString() {
        CubeLoadManager cube = CubeLoadManager.getInstance(context());
        String md5 = cube.getDrmV5CertMd5();
        if (TextUtils.isEmpty(md5)) {
            return "";
        }
        return "&mlstatus=" + cube.getMonalisaDevStatus()
                + "&mlver=" + cube.getMonalisaVersion()
                + "&mlcmd5=" + md5;
    }

    // ---- qsv (local video files) ---------------------------------------------------------------

    /** Starts checking a local qsv file on a worker; its end is told to the check callbacks. */
    @Override
    public int startCheckQSV(final int type, final String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        synchronized (mQsvChecks) {
            if (mQsvChecks.containsKey(name)) {
                return 0;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    new QSVRunnable(context(), name).run();
                    synchronized (mQsvChecks) {
                        if (mQsvChecks.get(name) == Thread.currentThread()) {
                            mQsvChecks.remove(name);
                        }
                    }
                    Bundle result = new Bundle();
                    result.putInt("type", type);
                    result.putString("name", name);
                    notifyCheckCallbacks(result);
                }
            }, "qsv-check");
            mQsvChecks.put(name, thread);
            thread.start();
        }
        return 1;
    }

    @Override
    public int stopCheckQSV(int type, String name) {
        synchronized (mQsvChecks) {
            Thread thread = mQsvChecks.remove(name);
            if (thread == null) {
                return 0;
            }
            thread.interrupt();
            return 1;
        }
    }

    /** Adds a listener for the ends of qsv checks; returns how many listen now. */
    @Override
    public int registerCheckCallback(Callback<Bundle> callback) {
        synchronized (mCheckCallbacks) {
            if (callback != null && !mCheckCallbacks.contains(callback)) {
                mCheckCallbacks.add(callback);
            }
            return mCheckCallbacks.size();
        }
    }

    private void notifyCheckCallbacks(Bundle result) {
        List<Callback<Bundle>> callbacks;
        synchronized (mCheckCallbacks) {
            callbacks = new ArrayList<>(mCheckCallbacks);
        }
        for (Callback<Bundle> callback : callbacks) {
            callback.onSuccess(result);
        }
    }
}
