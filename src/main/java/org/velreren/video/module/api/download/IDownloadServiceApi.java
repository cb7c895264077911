/*
 * Declares the download service module's API: the @ModuleApi annotation gives the whole interface
 * one numeric id and name, and each method carries its own numeric id plus a SEND or GET type.
 * Every SEND method here returns void, and every GET method returns a value: a DownloadExBean
 * wrapper, a list, a number, a string, a Bundle or a DownloadObject. Results that arrive later
 * come through Callback parameters instead of return values. Overloaded names such as
 * updateDownloadObject and updateDownloadPath get distinct ids, so the id, not the method name,
 * tells the variants apart.
 */
package org.velreren.video.module.api.download;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;

@ModuleApi(id = 109051904, name = "download_service")
public interface IDownloadServiceApi {
    /**
     * The _SSD list comes only through the callback, not when the method returns, so callers
     * needing the added tasks must wait for the callback to fire.
     */
    @Method(id = 1, type = MethodType.SEND)
    void addDownloadTaskAsync(List<_SD> list, Callback<List<_SSD>> callback);

    @Method(id = 51, type = MethodType.SEND)
    void addTransferDownloadTaskByParam(ParamBean param);

    @Method(id = 83, type = MethodType.SEND)
    void pauseDownloadTaskFromSDK();

    @Method(id = 2, type = MethodType.SEND)
    void initDownloader(boolean isVip);

    @Method(id = 59, type = MethodType.SEND)
    void exitDownloader();

    @Method(id = 102, type = MethodType.SEND)
    void cancelDonwloadTask(String tvId);

    @Method(id = 300, type = MethodType.GET)
    DownloadExBean getDownloadedList(int pid, int videoStatus);

    /**
     * This query and the unfinished and finished variants below (ids 302 and 303) all take the
     * same (aid, title) int pair and all return a DownloadExBean, so only the method and its id
     * select which list comes back.
     */
    @Method(id = 301, type = MethodType.GET)
    DownloadExBean getDownloadVideoListByLimit(int aid, int title);

    @Method(id = 26, type = MethodType.SEND)
    void addDownloadTaskForPlayer(List<DownloadObject> downloadObject);

    @Method(id = 12, type = MethodType.SEND)
    void startOrPauseTask(DownloadObject downloadObject);

    @Method(id = 13, type = MethodType.SEND)
    void quitPlayer();

    @Method(id = 14, type = MethodType.SEND)
    void startPlayer(boolean isLocal, String tvId);

    /**
     * Shares the (type, name) signature and int result with stopCheckQSV at the adjacent id 317,
     * and registerCheckCallback at id 315 takes a Callback of Bundle in the same numeric range.
     */
    @Method(id = 316, type = MethodType.GET)
    int startCheckQSV(int type, String name);

    @Method(id = 304, type = MethodType.SEND)
    void updateReserveDownload(String aid, Set<_SD> list);

    @Method(id = 307, type = MethodType.SEND)
    void requestVDownloadBatch();

    @Method(id = 21, type = MethodType.GET)
    DownloadExBean hasRunningTask();

    @Method(id = 302, type = MethodType.GET)
    DownloadExBean getUnfinishedDownloadVideoListByLimit(int aid, int title);

    @Method(id = 303, type = MethodType.GET)
    DownloadExBean getFinishedDownloadVideoListByLimit(int aid, int title);

    @Method(id = 52, type = MethodType.GET)
    DownloadExBean getReddotList();

    @Method(id = 18, type = MethodType.SEND)
    void setAutoRunning(boolean isRunning);

    @Method(id = 38, type = MethodType.SEND)
    void stopAllTask();

    @Method(id = 317, type = MethodType.GET)
    int stopCheckQSV(int type, String name);

    @Method(id = 19, type = MethodType.SEND)
    void pauseAllDownloadTask();

    @Method(id = 36, type = MethodType.SEND)
    void startAllTask();

    @Method(id = 323, type = MethodType.SEND)
    void startVideoPlay();

    @Method(id = 22, type = MethodType.SEND)
    void notifyLogin();

    @Method(id = 23, type = MethodType.SEND)
    void notifyLogout();

    /**
     * The Object overload is bound to id 45 and the String overload below to id 43. Java picks the
     * most specific overload at compile time, so a call with a String value, such as
     * updateDownloadObject(id, 0, "x"), goes to id 43, and any other value type goes to id 45.
     */
    @Method(id = 45, type = MethodType.SEND)
    void updateDownloadObject(String tvid, int fileSize, Object value);

    @Method(id = 43, type = MethodType.SEND)
    void updateDownloadObject(String tvid, int fileSize, String value);

    @Method(id = 72, type = MethodType.SEND)
    void openOrCloseAutoDownloadSwitch(int status, String cid, String from);

    @Method(id = 76, type = MethodType.SEND)
    void addOrRemoveAutoDownloadSwitch(int status, String cid, String from);

    @Method(id = 73, type = MethodType.GET)
    DownloadExBean getAutoEntity(String cid, String from);

    @Method(id = 90, type = MethodType.SEND)
    void collectCubeLog(DownloadExBean input);

    @Method(id = 91, type = MethodType.GET)
    DownloadExBean getVideoStatus(String videoTvId, String albumId);

    @Method(id = 93, type = MethodType.GET)
    DownloadExBean getAllDownloadListCount();

    @Method(id = 94, type = MethodType.GET)
    DownloadExBean getFinishedDownloadListCount();

    @Method(id = 95, type = MethodType.GET)
    DownloadExBean getUnfinishedDownloadLisCount();

    @Method(id = 100, type = MethodType.SEND)
    void deleteTransferDownloadTask(List<_SD> list);

    @Method(id = 101, type = MethodType.GET)
    DownloadExBean getFeedbackList();

    @Method(id = 17, type = MethodType.GET)
    DownloadExBean findDownloadObjectByKey(String tvId);

    /**
     * Has the same List of String signature as deleteDownloadTaskByKeySync at id 222, so changing
     * one does not affect the other.
     */
    @Method(id = 104, type = MethodType.SEND)
    void deleteDownloadTaskByKey(List<String> tvId);

    @Method(id = 222, type = MethodType.SEND)
    void deleteDownloadTaskByKeySync(List<String> tvId);

    @Method(id = 77, type = MethodType.SEND)
    void setCurrentDownloadRate(int rate);

    @Method(id = 37, type = MethodType.SEND)
    void tryVipAccelerateLogin();

    @Method(id = 80, type = MethodType.GET)
    DownloadExBean getCubeInfo();

    @Method(id = 82, type = MethodType.SEND)
    void startDownloadTaskFromSDK(DownloadObject obj);

    @Method(id = 306, type = MethodType.SEND)
    void setCubeParam(String cpu, String cpuParam);

    @Method(id = 231, type = MethodType.SEND)
    void clearMyMainReddotList();

    @Method(id = 233, type = MethodType.SEND)
    void clearMyTabReddot();

    @Method(id = 234, type = MethodType.GET)
    DownloadExBean getMyTabReddot();

    /**
     * The no-argument form uses id 41, while the overload taking a List of DownloadObject uses id
     * 20.
     */
    @Method(id = 41, type = MethodType.SEND)
    void updateDownloadPath();

    @Deprecated
    @Method(id = 48, type = MethodType.SEND)
    void tryVipAccelerateOutLogin();

    @Method(id = 84, type = MethodType.SEND)
    void addDownloadTaskFromSDK(ParamBean param);

    @Method(id = 85, type = MethodType.SEND)
    void removeReddot(List<String> tvId, String albumId);

    @Method(id = 86, type = MethodType.SEND)
    void setQiyiCom(int qiyiCom);

    @Method(id = 54, type = MethodType.SEND)
    void clearReddotList();

    @Method(id = 238, type = MethodType.SEND)
    void updateDubiSwitch(String key, boolean switchValue);

    @Method(id = 74, type = MethodType.SEND)
    void setPlayerCore(String core);

    @Method(id = 225, type = MethodType.GET)
    DownloadExBean getDownloadedVideoCount();

    @Method(id = 226, type = MethodType.GET)
    DownloadExBean getDownloadedListCompleteSize();

    @Method(id = 79, type = MethodType.SEND)
    void changeDownloadType(int type);

    /**
     * The callback is typed Callback of Void, so it signals completion only and carries no result
     * data. The two cancel methods that follow take a url (id 321) and a group key (id 322).
     */
    @Method(id = 320, type = MethodType.SEND)
    void downloadFileWithCube(DownloadFileObjForCube object, Callback<Void> callback);

    @Method(id = 321, type = MethodType.SEND)
    void cancelFileDownload(String url);

    @Method(id = 15, type = MethodType.SEND)
    void updateRedDotStatus(String tvId);

    /**
     * Returns the List of DownloadObject directly, without the DownloadExBean wrapper most GET
     * methods here use; findAllReserveAutoEntity at id 305 does the same for AutoEntity.
     */
    @Method(id = 309, type = MethodType.GET)
    List<DownloadObject> getCanPlayVideoListByAid(String tvId);

    @Method(id = 81, type = MethodType.SEND)
    void clearDownloadTask(List<DownloadObject> downloadObjectList);

    @Method(id = 78, type = MethodType.SEND)
    void setSDPath(String sdPath);

    @Method(id = 311, type = MethodType.SEND)
    void tryVipAccelerateOutLoginNew(boolean isVip);

    /**
     * The four trailing booleans sit next to each other, so the compiler cannot catch swapped
     * isVip, isAutoPay, isPhone and isAuthcookie arguments, and callers must keep this exact
     * order.
     */
    @Method(id = 312, type = MethodType.SEND)
    void notifyLoginNew(String uid, String authcookie, boolean isVip, boolean isAutoPay, boolean isPhone, boolean isAuthcookie);

    @Method(id = 314, type = MethodType.SEND)
    void initCubeAndCupid();

    @Method(id = 305, type = MethodType.GET)
    List<AutoEntity> findAllReserveAutoEntity();

    @Method(id = 24, type = MethodType.GET)
    DownloadExBean isAutoRunning();

    @Method(id = 20, type = MethodType.SEND)
    void updateDownloadPath(List<DownloadObject> downloadObjectList);

    @Method(id = 318, type = MethodType.GET)
    String getCubeParam(String cpu);

    @Method(id = 244, type = MethodType.SEND)
    void setMaxParalleNum(int number);

    @Method(id = 53, type = MethodType.GET)
    DownloadExBean getAlbumReddotList();

    @Method(id = 229, type = MethodType.SEND)
    void setDownloadCardName(String inputName);

    @Method(id = 237, type = MethodType.SEND)
    void autoStartDownloadTask();

    @Method(id = 313, type = MethodType.GET)
    boolean hasAddDownload(String tvid);

    /**
     * The only GET method here that takes a callback; it still returns an int at the time of the
     * call, while Bundle results come later through the callback.
     */
    @Method(id = 315, type = MethodType.GET)
    int registerCheckCallback(Callback<Bundle> callback);

    @Method(id = 322, type = MethodType.SEND)
    void cancelFileDownloadByGroup(String key);

    @Method(id = 326, type = MethodType.SEND)
    void clearMyMainDownloadCounter();

    @Method(id = 325, type = MethodType.GET)
    boolean isNotificationEnabled();

    @Method(id = 327, type = MethodType.GET)
    Bundle getMyMainDownloadCounter();

    @Method(id = 328, type = MethodType.GET)
    DownloadObject getLastCompleteTask();

    @Method(id = 329, type = MethodType.SEND)
    void pauseTask(DownloadObject param);

    @Method(id = 330, type = MethodType.SEND)
    void startTask(DownloadObject param);

    @Method(id = 331, type = MethodType.GET)
    int getDownloadingSize();

    /**
     * Returns a long, while getDownloadingSize above returns an int.
     */
    @Method(id = 332, type = MethodType.GET)
    long getDownloadingTotalSpeed();

    @Method(id = 324, type = MethodType.SEND)
    void endVideoPlay();

    /**
     * requestDrmV5Cert is a SEND with no return value. The certificate and the query string are
     * read through the separate GET methods at ids 334 and 335, which are declared below out of id
     * order.
     */
    @Method(id = 333, type = MethodType.SEND)
    void requestDrmV5Cert();

    @Method(id = 335, type = MethodType.GET)
    String getDrmV5QueryString();

    @Method(id = 334, type = MethodType.GET)
    String getDrmV5Cert();
}
