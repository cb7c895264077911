/*
 * Tracks finished downloads the user has not yet seen, in four static lists (video, album, MyMain,
 * MyTab) and a shared Bundle of task counts under "finished", "paused" and "failed".
 * handleOnComplete adds a download to each list unless the page that list serves is visible.
 * handleOnDelete, removeVideoReddot, removeReddot and the clear methods take entries out, and
 * whenever the video, MyMain or MyTab list ends up empty, false is passed to its
 * CallbackActionUtils setter; the album list has no such setter call. saveAlbumReddotList copies
 * the lists under the class lock and writes them with Java serialization on a background job, and
 * syncObtainAlbumReddotList reads the files back. The counter Bundle is filled from ReddotUtils on
 * the first getDownloadCounter call, unless clearMyMainDownloadCounter ran first.
 */
package com.iqiyi.video.download.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.ipc.CallbackActionUtils;
import com.velreren.baselib.utils.ValueParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import logging.Logger2;

public class ReddotHelper {

    public final static String TAG = "ReddotHelper";
    /**
     * File names under StorageUtil.getStorageDir for the four serialized lists:
     * saveAlbumReddotList writes or deletes them and syncObtainAlbumReddotList reads them back.
     */
    public final static String VIDEO_REDDOT_OBJECT_LIST = "videoReddotObjectList";
    public final static String ALBUM_REDDOT_OBJECT_LIST = "albumReddotObjectList";
    public final static String MYMAIN_REDDOT_LIST = "mymainReddotObjectList";
    public final static String MYTAB_REDDOT_LIST = "myTabReddotObjectList";
    /**
     * Set through setCardName; handleOnComplete compares it with the card name derived from a
     * finished download to decide whether to skip the album list.
     */
    public static String cardName;
    /**添加进视频缓存的视频列表*/
    private static ArrayList<DownloadObject> sVideoReddotList = new ArrayList<>();
    /**添加进专辑缓存的视频列表*/
    private static ArrayList<DownloadObject> sAlbumReddotList = new ArrayList<>();
    /**添加进MyMain缓存的视频列表*/
    private static ArrayList<DownloadObject> sMymainReddotList = new ArrayList<>();
    /**添加进MyTab缓存的视频列表*/
    private static ArrayList<DownloadObject> sMyTabReddotList = new ArrayList<>();
    /** 下载任务数量状态*/
    private final static Bundle DOWNLOAD_COUNTER_BUNDLE = new Bundle();
    /** 是否读取过下载任务计数的缓存*/
    private static boolean sDownloadCounterSpLoaded = false;

    /**
     * Predicate countTaskByStatus uses to pick the tasks that add to a counter key; PAUSE_CHECKER
     * and FAIL_CHECKER are its only two instances here.
     */
    private interface StatusChecker {
        boolean isExpectedStatus(DownloadObject download);
    }

    /** 匹配暂停任务状态*/
    private final static StatusChecker PAUSE_CHECKER = new StatusChecker() {
        @Override
        public boolean isExpectedStatus(DownloadObject download) {
            // A task counts as paused when WAITING, or when DEFAULT with a non-empty errorCode;
            // that errorCode may also carry a count that parseCountFromErrorCode reads.
            return download.status == DownloadStatus.WAITING
                    || (download.status == DownloadStatus.DEFAULT && !TextUtils.isEmpty(download.errorCode));
        }
    };

    /** 精确匹配下载失败状态*/
    private  final static StatusChecker FAIL_CHECKER = new StatusChecker() {
        @Override
        public boolean isExpectedStatus(DownloadObject download) {
            // Only FAILED matches; WAITING, DEFAULT and all other states are left out of the
            // "failed" count.
            return download.status == DownloadStatus.FAILED;
        }
    };

    private ReddotHelper(){
        // Throws so that any attempt to create an instance, including through reflection, fails;
        // the class is used only through static members.
        throw new IllegalStateException("Utility class");
    }

    /**
     * The loaded flag is set before clearing so that a later getDownloadCounter does not refill
     * the emptied Bundle from ReddotUtils.loadMyMainDownloadCounter; listeners are notified after
     * the clear.
     */
    public static void clearMyMainDownloadCounter() {
        sDownloadCounterSpLoaded = true;
        DOWNLOAD_COUNTER_BUNDLE.clear();
        CallbackActionUtils.notifyMyMainCounterUpdated();
    }

    /**
     * 清除MyMain的小红点
     */
    public static synchronized void clearMyMainReddot() {
        // Empties only the MyMain list and passes false to setMyMainReddotSp; the counter Bundle
        // is left as is, and clearMyMainDownloadCounter handles that separately.
        Logger2.log(TAG, "clearMyMainReddot");
        sMymainReddotList.clear();
        CallbackActionUtils.setMyMainReddotSp(false);
    }

    /**
     * 清除MyTab的小红点
     */
    public static synchronized void clearMyTabReddot() {
        Logger2.log(TAG, "clearMyTabReddot");
        sMyTabReddotList.clear();
        CallbackActionUtils.setMyTabReddotList(false);
    }

    /**
     * 清除文件
     */
    private static void clearReddotFile(Context mActivity, String fileName) {
        // A failed delete is only logged, and a SecurityException is caught, so the background
        // save still goes on to the next list.
        try {
            File dir = new File(StorageUtil.getStorageDir(mActivity, null), fileName);
            if (dir.exists()) {
                boolean delete = dir.delete();
                Logger2.logValues(TAG, "delete result = ", delete, dir.getAbsolutePath());
            }
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * 清除视频小红点
     */
    public static synchronized void clearVideoReddot() {
        // Clears only the video list; this class has no method that empties the album list as a
        // whole, so only removals shrink it.
        Logger2.log(TAG, "clearVideoReddot");
        sVideoReddotList.clear();
        CallbackActionUtils.updateReddotSp(false);
    }

    /**
     * 统计符合指定状态的任务数量，并写入counter
     * @param downloadObjects 要计算的任务列表
     * @param key counter中的键
     */
    private static void countTaskByStatus(List<DownloadObject> downloadObjects, String key, StatusChecker checker) {
        // Returns before touching the Bundle while the download view or download center is
        // visible, so the stored count for key keeps its old value and no notification is sent.
        if (DownloadConstants.isDownloadViewVisible()) {
            Logger2.log(TAG, "下载页面，不记录暂停、失败任务数");
            return;
        }
        if (DownloadConstants.isDownloadCenterVisible()) {
            Logger2.log(TAG, "离线中心页面，不记录暂停、失败任务数");
            return;
        }
        // 检查任务数量是否发生改变
        int original = DOWNLOAD_COUNTER_BUNDLE.getInt(key, -1);
        int current = 0;
        if (downloadObjects != null && !downloadObjects.isEmpty()) {
            for (DownloadObject download : downloadObjects) {
                if (download == null || !checker.isExpectedStatus(download)) {
                    continue;
                }
                // Example: a matching task with errorCode "x__3" adds 3, and one whose errorCode
                // yields 0 adds 1; so a WAITING task with no errorCode plus a DEFAULT task with
                // "e__2" gives paused = 3.
                int count = parseCountFromErrorCode(download);
                if (count > 0) {
                    current += count;
                } else {
                    current += 1;
                }
            }
            // The total replaces the old value instead of adding to it, so callers must pass the
            // full current task list each time.
            DOWNLOAD_COUNTER_BUNDLE.putInt(key, current);
            Logger2.logValues(TAG, "task count for ", key, " = ", current);
        } else {
            Logger2.logValues(TAG, "task count for ", key, " = ", 0);
            // Null or empty input resets the key to 0, which also notifies if the key held a
            // non-zero count.
            DOWNLOAD_COUNTER_BUNDLE.putInt(key, 0);
        }
        if (original != current) {
            Logger2.logValues(TAG, "task count for ", key, " changed");
            // 如果任务数量发生改变，通知MyMain更新计数
            CallbackActionUtils.notifyMyMainCounterUpdated();
        }
    }

    /**
     * Returns the list object itself, not a copy, so changes made by the caller show up in later
     * saves and removals.
     */
    public static ArrayList<DownloadObject> getAlbumReddotList() {
        return sAlbumReddotList;
    }

    /**
     * 返回当前card
     */
    public static String getCardName() {
        return cardName;
    }

    /**
     * 获取MyMain下载任务数量状态
     */
    public static Bundle getDownloadCounter() {
        // Loads the persisted counts only on the first call. After that, or after
        // clearMyMainDownloadCounter, the in-memory Bundle is returned as is. Callers get the
        // shared instance.
        if (!sDownloadCounterSpLoaded) {
            loadDownloadCounterSp();
            sDownloadCounterSpLoaded = true;
        }
        return DOWNLOAD_COUNTER_BUNDLE;
    }

    public static ArrayList<DownloadObject> getMyTabReddotList() {
        return sMyTabReddotList;
    }

    /**
     * 返回MyMain红点视频列表
     */
    public static ArrayList<DownloadObject> getMymainReddotList() {
        return sMymainReddotList;
    }

    /**
     * 从文件中读取红点视频列表
     */
    private static List<DownloadObject> getReddotListFromFile(Context mActivity, String fileName) {
        // Returns an empty list when the file is missing or cannot be read or deserialized; such
        // exceptions are logged and never passed to the caller.
        Logger2.log(TAG, "getReddotListFromFile");
        List<DownloadObject> downloadObjectList = new ArrayList<>();
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            Logger2.log(TAG, "getReddotListFromFile>>>start");
            File dir = new File(StorageUtil.getStorageDir(mActivity, null), fileName);
            // With no file present nothing is opened, and both streams stay null for the finally
            // block.
            if (dir.exists()) {
                fileInputStream = new FileInputStream(dir);
                objectInputStream = new ObjectInputStream(fileInputStream);
                downloadObjectList = (List<DownloadObject>) objectInputStream.readObject();
                Logger2.log(TAG, "getReddotListFromFile>>success");
            }
        } catch (ClassNotFoundException | IOException e) {
            Logger2.logValues(TAG, "getReddotListFromFile>>exception = ", e.getMessage());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        return downloadObjectList;
    }

    /**
     * 返回视频红点列表
     */
    public static ArrayList<DownloadObject> getVideoReddotList() {
        return sVideoReddotList;
    }

    /**
     * 下载完成回调handleOnComplete，按当前所在页面记录视频、专辑、MyMain、MyTab红点
     *
     * @param downloadObject 下载完毕的视频
     */
    public static synchronized void handleOnComplete(DownloadObject downloadObject) {
        Logger2.logValues(TAG, "handleOnComplete下载完视频 = ", downloadObject.getFullName());
        // The video list and its flag are updated only when the download view is not visible;
        // completions seen on that page leave no video red dot.
        if (!DownloadConstants.isDownloadViewVisible()) {
            sVideoReddotList.add(downloadObject);
            Logger2.logValues(TAG, "videoReddotList>>onComplete桶里的视频个数 = ", sVideoReddotList.size());
            CallbackActionUtils.updateReddotSp(true);
        } else {
            Logger2.log(TAG,"下载页面，不记录视频红点");
        }

        Logger2.logValues(TAG, "当前card = ", cardName);
        String completeCardName;
        // Derives the card a download belongs to from its display type: clm for variety, _a_t for
        // TV and special, getName for single episodes, and an empty string for any other type.
        if (downloadObject.displayType == DownloadObject.DisplayType.VARIETY_TYPE) {
            completeCardName = downloadObject.clm;
        } else if (downloadObject.displayType == DownloadObject.DisplayType.TV_TYPE) {
            completeCardName = downloadObject._a_t;
        } else if (downloadObject.displayType == DownloadObject.DisplayType.SPECIAL_TYPE) {
            completeCardName = downloadObject._a_t;
        } else if (downloadObject.displayType == DownloadObject.DisplayType.SINGLE_EPISODE) {
            completeCardName = downloadObject.getName();
        } else {
            completeCardName = "";
        }
        Logger2.logValues(TAG, "completeCardName = ", completeCardName);
        // The album entry is skipped only when the derived name equals cardName; equals returns
        // false for a null cardName, so before any setCardName call every completion goes into the
        // album list.
        if (completeCardName.equals(cardName)) {
            Logger2.log(TAG, "正在当前card页面，不记录专辑红点");
        } else {
            Logger2.log(TAG, "不在当前card页面，记录专辑红点");
            sAlbumReddotList.add(downloadObject);
            Logger2.logValues(TAG, "albumReddotList>>onComplete桶里的视频个数", sAlbumReddotList.size());
        }

        if (DownloadConstants.isDownloadViewVisible()) {
            Logger2.log(TAG, "下载页面，不记录MyMain红点");
        } else if (DownloadConstants.isDownloadCenterVisible()) {
            Logger2.log(TAG, "离线中心页面，不记录MyMain红点");
        } else {
            // 已完成下载任务计数加一
            int finished = DOWNLOAD_COUNTER_BUNDLE.getInt("finished", 0) + 1;
            DOWNLOAD_COUNTER_BUNDLE.putInt("finished", finished);
            // 通知MyMain更新计数
            CallbackActionUtils.notifyMyMainCounterUpdated();
            sMymainReddotList.add(downloadObject);
            CallbackActionUtils.setMyMainReddotSp(true);
            Logger2.logValues(TAG, "mymainReddotList>>onComplete桶里的视频个数", sMymainReddotList.size());
        }

        // MyTab uses the same two checks plus isMyMainViewVisible, so a download that finishes
        // while the MyMain view is showing still goes into the MyMain list but not the MyTab list.
        if (DownloadConstants.isDownloadViewVisible()) {
            Logger2.log(TAG, "离线视频页面，不记录MyTab红点");
        } else if (DownloadConstants.isDownloadCenterVisible()) {
            Logger2.log(TAG, "离线中心页面，不记录MyTab红点");
        } else if (DownloadConstants.isMyMainViewVisible()) {
            Logger2.log(TAG, "我的页面，不记录MyTab红点");
        } else {
            sMyTabReddotList.add(downloadObject);
            CallbackActionUtils.setMyTabReddotList(true);
            Logger2.logValues(TAG, "myTabReddotList>>onComplete桶里的视频个数", sMyTabReddotList.size());
        }
    }

    /**
     * 删除视频时，从视频/专辑/mymain/mytab红点列表中移除，列表为空时清除对应红点状态
     */
    public static synchronized void handleOnDelete(List<DownloadObject> list) {
        // Each object is removed from all four lists with List.remove(Object), which drops only
        // the first element equal to it.
        Logger2.log(TAG, "handleOnDelete");
        // The list must not be null, since iterating a null list throws NullPointerException.
        for (DownloadObject downloadObject : list) {
            Logger2.logValues(TAG, "删除下载完的视频 = ", downloadObject.getFullName());
            sVideoReddotList.remove(downloadObject);
            sAlbumReddotList.remove(downloadObject);
            sMymainReddotList.remove(downloadObject);
            sMyTabReddotList.remove(downloadObject);
        }
        // Flags are reset only for lists that end up empty; the album list has no flag here, as in
        // handleOnComplete.
        if (sVideoReddotList.isEmpty()) {
            CallbackActionUtils.updateReddotSp(false);
        }
        if (sMymainReddotList.isEmpty()) {
            CallbackActionUtils.setMyMainReddotSp(false);
        }
        if (sMyTabReddotList.isEmpty()) {
            CallbackActionUtils.setMyTabReddotList(false);
        }
        Logger2.logValues(TAG, "videoReddotList>>onDelete桶里的视频个数 = ", sVideoReddotList.size());
        Logger2.logValues(TAG, "albumreddot>>onDelete桶里的视频个数 =", sAlbumReddotList.size());
        Logger2.logValues(TAG, "mymainReddotList>>onDelete桶里的视频个数 =", sMymainReddotList.size());
        Logger2.logValues(TAG, "myTabReddotList>>onDelete桶里的视频个数 =", sMyTabReddotList.size());
    }

    /**
     * 下载进行回调handleOnDownloading，记录已完成视频数量
     *
     * @param count 已完成下载的任务数量
     */
    public static void handleOnDownloading(int count) {
        // Unlike the increment in handleOnComplete, this stores count as an absolute value under
        // "finished" and sets the MyMain flag without adding anything to the MyMain list. Nothing
        // happens while the download view or download center is visible.
        if (DownloadConstants.isDownloadViewVisible()) {
            Logger2.log(TAG, "下载页面，不记录MyMain红点");
        } else if (DownloadConstants.isDownloadCenterVisible()) {
            Logger2.log(TAG, "离线中心页面，不记录MyMain红点");
        } else {
            DOWNLOAD_COUNTER_BUNDLE.putInt("finished", count);
            CallbackActionUtils.notifyMyMainCounterUpdated();
            CallbackActionUtils.setMyMainReddotSp(true);
            Logger2.logValues(TAG, "mymainReddotList>>onComplete桶里的视频个数", sMymainReddotList.size());
        }
    }

    /**
     * 下载失败回调handleOnError，记录失败任务数量
     *
     * @param downloadObjects 失败的任务列表
     */
    public static void handleOnError(List<DownloadObject> downloadObjects) {
        // Stores the failed total under "failed"; countTaskByStatus decides when the update is
        // skipped.
        countTaskByStatus(downloadObjects, "failed", FAIL_CHECKER);
    }

    /**
     * 下载暂停回调handleOnPause，记录暂停任务数量
     *
     * @param downloadObjects 暂停的任务列表
     */
    public static void handleOnPause(List<DownloadObject> downloadObjects) {
        // Stores the paused total under "paused", counting WAITING tasks and DEFAULT tasks that
        // carry an errorCode.
        countTaskByStatus(downloadObjects, "paused", PAUSE_CHECKER);
    }

    /**
     * 初始化下载任务计数Bundle
     */
    private static void loadDownloadCounterSp() {
        // Called only from getDownloadCounter, and only once, because sDownloadCounterSpLoaded is
        // checked first.
        ReddotUtils.loadMyMainDownloadCounter(DOWNLOAD_COUNTER_BUNDLE);
    }

    /**
     * 从errorCode（格式为 xxx__数量）中解析任务数量，解析不到返回0
     */
    private static int parseCountFromErrorCode(DownloadObject download) {
        // Example: "code__5" splits into two parts and passes "5" to parseInt2 with 0 as the
        // fallback. "code" gives one part, "code__" also gives one because split drops trailing
        // empty strings, and "a__b__c" gives three, so each of these returns 0.
        if (!TextUtils.isEmpty(download.errorCode)) {
            String[] array = download.errorCode.split("__");
            if (array.length == 2) {
                return ValueParser.parseInt2(array[1], 0);
            }
        }
        return 0;
    }

    /**
     * 打印列表中的视频名称
     */
    private static void printDownloadObject(List<DownloadObject> downloadObjects){
        // Used only by syncObtainAlbumReddotList to log the names in each list after it is
        // restored.
        if(downloadObjects !=null && downloadObjects.size() >0){
            for(int i=0 ; i<downloadObjects.size(); i++){
                Logger2.logValues(TAG, "object = ", downloadObjects.get(i).getName());
            }
        }else{
            Logger2.log(TAG, "no data");
        }
    }

    /**
     * 按下载key从所有红点列表中移除视频
     */
    public static synchronized void removeReddot(String id){
        // Matches on DOWNLOAD_KEY rather than object equality, so every entry with that key is
        // removed from each list, including duplicates.
        Logger2.log(TAG, "removeReddot");
        /**Video*/
        if(!sVideoReddotList.isEmpty()){
            for(int i=0; i < sVideoReddotList.size(); i++){
                if(sVideoReddotList.get(i).DOWNLOAD_KEY.equals(id)){
                    Logger2.logValues(TAG, "videoReddotList>>remove = ", sVideoReddotList.get(i).getFullName());
                    // Decrementing i after remove re-checks the element that shifted into slot i;
                    // without it, two matching entries next to each other would leave the second
                    // in place.
                    sVideoReddotList.remove(i);
                    i--;
                }
            }
            Logger2.logValues(TAG, "videoReddotList>>桶里的视频个数 = ", sVideoReddotList.size());
            if(sVideoReddotList.isEmpty()){
                CallbackActionUtils.updateReddotSp(false);
            }
        }

        /**Album*/
        if(!sAlbumReddotList.isEmpty()){
            // Same key-based removal as the video list, but the album list has no flag to reset
            // when it empties.
            for(int i=0; i < sAlbumReddotList.size(); i++){
                if(sAlbumReddotList.get(i).DOWNLOAD_KEY.equals(id)){
                    Logger2.logValues(TAG, "albumReddotList>>remove = ", sAlbumReddotList.get(i).getFullName());
                    sAlbumReddotList.remove(i);
                    i--;
                }
            }
            Logger2.logValues(TAG, "albumReddotList>>桶里的视频个数 = ", sAlbumReddotList.size());
        }

        /**MyMain*/
        if(!sMymainReddotList.isEmpty()){
            for(int i=0; i < sMymainReddotList.size(); i++){
                if(sMymainReddotList.get(i).DOWNLOAD_KEY.equals(id)){
                    Logger2.logValues(TAG, "mymainReddotList>>remove = ", sMymainReddotList.get(i).getFullName());
                    sMymainReddotList.remove(i);
                    i--;
                }
            }
            Logger2.logValues(TAG, "mymainReddotList>>桶里的视频个数 = ", sMymainReddotList.size());
            // The MyMain flag is set to false only once the list is empty, so other keys still in
            // the list keep it on.
            if(sMymainReddotList.isEmpty()){
                CallbackActionUtils.setMyMainReddotSp(false);
            }
        }

        /**MyTab*/
        if(!sMyTabReddotList.isEmpty()){
            for(int i=0; i < sMyTabReddotList.size(); i++){
                if(sMyTabReddotList.get(i).DOWNLOAD_KEY.equals(id)){
                    Logger2.logValues(TAG, "mymainReddotList>>remove = ", sMyTabReddotList.get(i).getFullName());
                    sMyTabReddotList.remove(i);
                    i--;
                }
            }
            Logger2.logValues(TAG, "myTabReddotList>>桶里的视频个数 = ", sMyTabReddotList.size());
            // Mirrors the video and MyMain handling: the MyTab flag is set to false only when no
            // entries remain.
            if(sMyTabReddotList.isEmpty()){
                CallbackActionUtils.setMyTabReddotList(false);
            }
        }
    }

    /**
     * 播放视频时，从所有红点列表中移除该视频
     */
    public static synchronized void removeVideoReddot(DownloadObject downloadObject) {
        // Removes one occurrence per list by equals, then resets the flags for whichever of the
        // video, MyMain and MyTab lists became empty.
        Logger2.logValues(TAG, "播放一个视频,更新视频红点 = ", downloadObject.getFullName());
        sVideoReddotList.remove(downloadObject);
        sAlbumReddotList.remove(downloadObject);
        sMymainReddotList.remove(downloadObject);
        sMyTabReddotList.remove(downloadObject);

        Logger2.logValues(TAG, "videoReddotList桶里的视频个数 = ", sVideoReddotList.size());
        Logger2.logValues(TAG, "albumReddotList桶里的视频个数 = ", sAlbumReddotList.size());
        Logger2.logValues(TAG, "mymainReddotList桶里的视频个数 = ", sMymainReddotList.size());
        Logger2.logValues(TAG, "myTabReddotList桶里的视频个数 = ", sMyTabReddotList.size());

        if (sVideoReddotList.isEmpty()) {
            CallbackActionUtils.updateReddotSp(false);
        }

        if (sMymainReddotList.isEmpty()) {
            CallbackActionUtils.setMyMainReddotSp(false);
        }

        if (sMyTabReddotList.isEmpty()) {
            CallbackActionUtils.setMyTabReddotList(false);
        }
    }

    /**
     * 保存小红点集合
     */
    public static void saveAlbumReddotList(final Context mActivity) {
        Logger2.log(TAG, "saveAlbumReddotList");
        // Persists all four lists, not only the album list. The file work runs on a background job
        // that holds on to the given Context.
        JobScheduler2.runAsync(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DownloadObject> videoList;
                final ArrayList<DownloadObject> albumList;
                final ArrayList<DownloadObject> mymainList;
                final ArrayList<DownloadObject> myTabList;
                // Copies are taken under the same class lock the synchronized methods use, so the
                // files are written from fixed snapshots while other threads keep changing the
                // live lists.
                synchronized (ReddotHelper.class) {
                    videoList = new ArrayList<>(sVideoReddotList);
                    albumList = new ArrayList<>(sAlbumReddotList);
                    mymainList = new ArrayList<>(sMymainReddotList);
                    myTabList = new ArrayList<>(sMyTabReddotList);
                }
                // An empty list deletes its file instead of writing an empty one, so a later
                // syncObtainAlbumReddotList finds no file and restores nothing for it.
                if (!videoList.isEmpty()) {
                    saveReddotListToFile(mActivity, videoList, VIDEO_REDDOT_OBJECT_LIST);
                    Logger2.log(TAG, "保存视频红点");
                } else {
                    Logger2.log(TAG, "清空视频红点文件");
                    clearReddotFile(mActivity, VIDEO_REDDOT_OBJECT_LIST);
                }
                if (!albumList.isEmpty()) {
                    saveReddotListToFile(mActivity, albumList, ALBUM_REDDOT_OBJECT_LIST);
                    Logger2.log(TAG, "保存专辑红点");
                } else {
                    Logger2.log(TAG, "清空专辑红点文件");
                    clearReddotFile(mActivity, ALBUM_REDDOT_OBJECT_LIST);
                }
                if (!mymainList.isEmpty()) {
                    saveReddotListToFile(mActivity, mymainList, MYMAIN_REDDOT_LIST);
                    Logger2.log(TAG, "保存MyMain红点");
                } else {
                    Logger2.log(TAG, "清空MyMain红点文件");
                    clearReddotFile(mActivity, MYMAIN_REDDOT_LIST);
                }
                if (!myTabList.isEmpty()) {
                    saveReddotListToFile(mActivity, myTabList, MYTAB_REDDOT_LIST);
                    Logger2.log(TAG, "保存MyTab红点");
                } else {
                    Logger2.log(TAG, "清空MyTab红点文件");
                    clearReddotFile(mActivity, MYTAB_REDDOT_LIST);
                }
            }
        }, "saveAlbumReddotList");
    }

    /**
     * 将红点列表序列化保存到文件
     */
    private static void saveReddotListToFile(Context mActivity, ArrayList<DownloadObject> list, String fileName) {
        Logger2.log(TAG, "saveReddotList");
        // A null list returns without touching the file; saveAlbumReddotList always passes
        // non-null snapshots.
        if (list == null) {
            Logger2.log(TAG, "saveReddotList is null");
            return;
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            Logger2.log(TAG, "saveReddotList>>>start");
            File dir = new File(StorageUtil.getStorageDir(mActivity, null), fileName);
            // Creates the storage directory when the file is absent; mkdirs returns false when the
            // directory already exists, and that result is only logged before writing goes ahead.
            if (!dir.exists()) {
                File parentFile = dir.getParentFile();
                boolean mkdirs = parentFile.mkdirs();
                Logger2.logValues(TAG, "create dir result = ", mkdirs, ">>", parentFile.getAbsolutePath());
            }
            fileOutputStream = new FileOutputStream(dir);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Serializes the whole ArrayList. If an element cannot be serialized, writeObject
            // throws NotSerializableException, an IOException that the catch below logs.
            objectOutputStream.writeObject(list);
            Logger2.log(TAG, "saveReddotList>>>success");
        } catch (IOException e) {
            Logger2.log(TAG, "saveReddotList>>>exceptioin");
            ExceptionHelper.printStackTrace(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 保存当前card
     */
    public static void setCardName(String name) {
        // Pass the card now on screen so handleOnComplete skips album entries for its downloads;
        // pass another value to stop skipping them.
        ReddotHelper.cardName = name;
    }

    /**
     * 从文件中读取小红点列表
     */
    public static synchronized void syncObtainAlbumReddotList(Context mActivity) {
        // Appends the file contents to the in-memory lists instead of replacing them, so a second
        // call, or a call after entries were added, creates duplicate entries. It reads all four
        // files on the calling thread while holding the class lock, and it sets no flags.
        Logger2.log(TAG, "获取视频红点");
        List<DownloadObject> videoList = getReddotListFromFile(mActivity, VIDEO_REDDOT_OBJECT_LIST);
        // A missing or unreadable file yields an empty list, which leaves the in-memory list
        // unchanged.
        if (videoList != null && videoList.size() > 0) {
            sVideoReddotList.addAll(videoList);
            printDownloadObject(sVideoReddotList);
        }

        Logger2.log(TAG, "获取专辑红点");
        List<DownloadObject> albumList = getReddotListFromFile(mActivity, ALBUM_REDDOT_OBJECT_LIST);
        if (albumList != null && albumList.size() > 0) {
            sAlbumReddotList.addAll(albumList);
            printDownloadObject(sAlbumReddotList);
        }

        Logger2.log(TAG, "获取MyMain红点");
        List<DownloadObject> mymainList = getReddotListFromFile(mActivity, MYMAIN_REDDOT_LIST);
        if (mymainList != null && mymainList.size() > 0) {
            sMymainReddotList.addAll(mymainList);
            printDownloadObject(sMymainReddotList);
        }

        Logger2.log(TAG, "获取MyTab红点");
        List<DownloadObject> myTabList = getReddotListFromFile(mActivity, MYTAB_REDDOT_LIST);
        if (myTabList != null && myTabList.size() > 0) {
            sMyTabReddotList.addAll(myTabList);
            printDownloadObject(sMyTabReddotList);
        }
    }
}
