package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;

import java.util.List;

/**
 * Upload service
 */
public interface IUploadService {

    /**
     * 初始化Params
     * @param context app context
     * @param uid app uid
     * @param appId app app id
     * @param authCookie app auth cookie
     * @param opToken opToken
     * @param deviceId device id
     * @param clientVersion app client version
     */
    public void initParams(Context context, String uid, String appId, String authCookie, String opToken, String deviceId, String clientVersion);

    /**
     * 增加一个待上传任务
     * @param data upload data
     */
    void addTaskAsync(UploadSimpleData data);

    /**
     * 重启单个上传任务
     * @param data upload data
     */
    void restartTaskAsync(UploadSimpleData data);

    /**
     * 暂停/继续 上传单个任务
     * @param data upload data
     * @param isPause 是否暂停上传
     */
    void pauseTaskAsync(UploadSimpleData data, boolean isPause);

    /**
     * 删除上传中单个任务
     * @param data upload data
     */
    void deleteUploadingTaskAsync(UploadSimpleData data);
    
    /**
     * 删除上传完成单个任务
     * @param data upload data
     */
    void deleteUploadedTaskAsync(UploadSimpleData data);

    /**
     * 取消所有的任务队列
     */
    void cancelAllRemainTasks();

    /**
     * 重启所有任务队列
     */
    void restartAllRemainTasks();

    /**
     * 升级待上传数据和已上传数据，主要添加更多字段信息
     * @param completeData 更要设置的完整的UploadSimpleData对象
     */
    void updateUploadPenddingList(UploadSimpleData completeData);

    /**
     * 获取 上传中数据
     * @return 上传中数据 列表
     */
    List<UploadSimpleData> getUploadingList();

    /**
     * 获取 待上传数据
     * @return 待上传数据 列表
     */
    List<UploadSimpleData> getUploadPenddingList();

    /**
     * 获取 已上传数据
     * @return 已上传数据 列表
     */
    List<UploadSimpleData> getUploadedList();
}
