package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;

/**
 * UploadDelegate
 */
public interface UploadDelegate {
    /**
     * 将要 业务层请求  开始上传
     * @param data upload data
     */
    void willUIStartUploadModel(final UploadSimpleData data);

    /**
     * 将要 业务层请求  暂停上传或继续上传
     * @param data upload data
     */
    void willUIPauseUploadModel(final UploadSimpleData data);

    /**
     * 将要 业务层请求  删除上传中任务
     * @param data upload data
     */
    void didUIDeleteUploadModel(final UploadSimpleData data);

    /**
     * 更新opToken
     * @param opToken opToken
     */
    void didRefreshOpToken(final String opToken);
    
    /**
     * 文件开始上传
     * @param data upload data
     */
    void didStartUploadModel(final UploadSimpleData data);

    /**
     * 文件开始上传失败
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenStartUploadModel(final UploadSimpleData data, final int errorCode);

    /**
     * 文件上传结束
     * @param data upload data
     */
    void didFinishUploadModel(final UploadSimpleData data);
    
    /**
     * 文件分块上传 进度
     * @param data upload data
     */
    void didProgressBlockModel(final UploadSimpleData data);
    
    /**
     * 文件分块上传 出现错误
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenBlockModel(final UploadSimpleData data, final int errorCode);
    
    /**
     * 文件分块上传 完成
     * @param data upload data
     */
    void didFinishBlockModel(final UploadSimpleData data);
    
    /**
     * 文件上传完成 出现错误
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenNotifyCompleted(final UploadSimpleData data, final int errorCode);
    
    /**
     * 文件上传完成
     * @param data upload data
     */
    void didFinishNotifyCompleted(final UploadSimpleData data);
    
    /**
     * 通告paopao 上传完成
     * @param data upload data
     */
    void didFinishNotifyPaopaoCompleted(final UploadSimpleData data);
    
    /**
     * metaData获取完成
     * @param data upload data
     */
    void didFinishMetaData(final UploadSimpleData data);
    
    /**
     * metaData 错误
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenMetaData(final UploadSimpleData data, final int errorCode);
    
    /**
     * video获取FileId成功
     * @param data upload data
     */
    void didFinishVideoFileId(final UploadSimpleData data);
    
    /**
     * video获取FileId失败
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenVideoFileId(final UploadSimpleData data, final int errorCode);
    
    /**
     * 上传图片完成
     * @param data upload data
     */
    void didFinishUploadPicture(final UploadSimpleData data);
    
    /**
     * 上传图片失败
     * @param data upload data
     * @param errorCode error code
     */
    void didErrorWhenUploadPicture(final UploadSimpleData data, final int errorCode);
}
