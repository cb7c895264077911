/*
 * Process-wide singleton that fronts two IUploadService implementations, one for small uploads and
 * one for large ones. Per-item operations first call selectService, which checks the file size and
 * stores the chosen service in currentService, and then delegate to that service. The list and
 * bulk operations go only to the large-upload service. initParams passes identical settings to
 * both services, and currentService is overwritten by each per-item call and read right after it.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.manager;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadSourceType;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.service.LargeUploadServiceImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.SmallUploadServiceImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.IUploadService;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.util.List;

public class UploadManager {
    private IUploadService largeUploadService;
    private IUploadService smallUploadService;
    /**
     * Set by selectService on each per-item call and null until the first successful selection.
     */
    private IUploadService currentService;

    private static UploadManager instance;

    private UploadManager() {
        largeUploadService = new LargeUploadServiceImpl();
        smallUploadService = new SmallUploadServiceImpl();
    }

    /**
     * The null check is repeated under the class lock so that only the first caller constructs the
     * manager and both services.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }


    public void initParams(Context context, String appVersion, String dfp, String cloudAppKey, String userId
            , String authCookie, String bizDynamic) {
        smallUploadService.initParams(context, appVersion, dfp, cloudAppKey, userId, authCookie, bizDynamic);
        largeUploadService.initParams(context, appVersion, dfp, cloudAppKey, userId, authCookie, bizDynamic);
    }

    // 根据来源类型、文件类型和大小选择上传服务；文件不可用时返回 false
    private boolean selectService(UploadSimpleData uploadSimpleData) {
        if (uploadSimpleData == null) {
            return false;
        }
        long fileSize = FileUtils.getFileSize(uploadSimpleData.getUploadMediaPath());
        // A size of -1 from FileUtils.getFileSize means the file is unavailable, and the operation
        // stops without touching either service.
        if (fileSize == -1) {
            return false;
        }
        // The small service is the default, and the large one is chosen only for feed or self-made
        // video files over 6,000,000 bytes (decimal, not 6 MiB): a 7,000,000-byte feed video goes
        // large, while a 5,000,000-byte one goes small.
        currentService = smallUploadService;
        if ((uploadSimpleData.getSourceType() == UploadSourceType.SOURCE_TYPE_FEED
                || uploadSimpleData.getSourceType() == UploadSourceType.SOURCE_TYPE_SELF_MADE)
                && uploadSimpleData.getUploadFileType().isVideo()
                && fileSize > 6 * 1000 * 1000) {
            currentService = largeUploadService;
        }
        return true;
    }

    // 添加异步任务
    public void addTaskAsync(UploadSimpleData uploadSimpleData) {
        if (!selectService(uploadSimpleData)) {
            LogUtils.loge("UploadManager addTaskAsync failed");
            return;
        }
        LogUtils.logd("UploadManager addTaskAsync, item = " + uploadSimpleData.toString());
        if (currentService != null) {
            currentService.addTaskAsync(uploadSimpleData);
        }
    }

    // 暂停上传任务
    public void pauseTaskAsync(UploadSimpleData uploadSimpleData, boolean bOnlyDeleteItem) {
        // Pausing is routed by the current file size, and bOnlyDeleteItem is passed through
        // unchanged.
        if (!selectService(uploadSimpleData)) {
            LogUtils.loge("UploadManager pauseTask failed");
            return;
        }
        if (currentService != null) {
            currentService.pauseTaskAsync(uploadSimpleData, bOnlyDeleteItem);
        }
    }

    // 重试
    public void restartTaskAsync(UploadSimpleData uploadSimpleData) {
        if (!selectService(uploadSimpleData)) {
            LogUtils.loge("UploadManager restartTaskAsync failed");
            return;
        }
        if (currentService != null) {
            currentService.restartTaskAsync(uploadSimpleData);
        }
    }

    // 取消所有未完成任务
    public void cancelAllRemainTasks() {
        // Only the large service's tasks are cancelled, so small-service tasks keep running.
        largeUploadService.cancelAllRemainTasks();
    }

    // 重启所有未完成任务
    public void restartAllRemainTasks() {
        largeUploadService.restartAllRemainTasks();
    }

    public void deleteUploadedTaskAsync(UploadSimpleData uploadSimpleData) {
        largeUploadService.deleteUploadedTaskAsync(uploadSimpleData);
    }

    public void updateUploadPenddingList(UploadSimpleData uploadSimpleData) {
        largeUploadService.updateUploadPenddingList(uploadSimpleData);
    }

    /**
     * Both the pending and uploading lists come only from the large service.
     */
    public List<UploadSimpleData> getUploadPenddingList() {
        return largeUploadService.getUploadPenddingList();
    }

    public List<UploadSimpleData> getUploadingList() {
        return largeUploadService.getUploadingList();
    }

    /**
     * When the file can no longer be sized, the owning service cannot be determined, so the delete
     * is sent to both services.
     */
    public void deleteUploadingTaskAsync(UploadSimpleData uploadSimpleData) {
        if (!selectService(uploadSimpleData)) {
            LogUtils.loge("UploadManager deleteUploadingTaskAsync file unavailable");
            if (uploadSimpleData != null) {
                smallUploadService.deleteUploadingTaskAsync(uploadSimpleData);
                largeUploadService.deleteUploadingTaskAsync(uploadSimpleData);
            }
            return;
        }
        if (currentService != null) {
            currentService.deleteUploadingTaskAsync(uploadSimpleData);
        }
    }

    /**
     * Walks the large service's pending list, but each item is rerouted through
     * deleteUploadingTaskAsync, so an item's current file size decides which service deletes it.
     */
    public void deleteAllUploadList() {
        List<UploadSimpleData> uploadPenddingList = getUploadPenddingList();
        if (uploadPenddingList != null && uploadPenddingList.size() > 0) {
            for (UploadSimpleData unit : uploadPenddingList) {
                deleteUploadingTaskAsync(unit);
            }
        }
    }
}
