package com.iqiyi.sdk.cloud.upload.http.consts;

/**
 * http请求类型
 */
public enum DataRequestType {

    /**
     * 校验七传token——随机生成token并校验
     */
    DATA_REQUEST_TYPE_CHECK_CALVILIN_TOKEN,


    /**
     * 从无线接口获取七传token
     */
    DATA_REQUEST_TYPE_GET_CALVILIN_TOKEN,

    /**
     * online query
     */
    DATA_REQUEST_TYPE_POST_META_INFO,

    /**
     * 上传分片
     */
    DATA_REQUEST_TYPE_POST_FILE_PIECES,

    /**
     * 取消上传
     */
    DATA_REQUEST_TYPE_POST_UPLOAD_CANCEL,

    /**
     * 删除文件
     */
    DATA_REQUEST_TYPE_DELETE_FILE_ID,

    /**
     * 文件ID触发上传,只在无线接口用，qigui接口上传
     */
    DATA_REQUEST_TYPE_UPLOAD_FILE_ID,

    /**
     * 图片上传服务器
     */
    DATA_REQUEST_TYPE_UPLOAD_PIC,


    /**
     * 完成上传后，post文件id和文件信息
     */
    DATA_REQUEST_TYPE_UPLOAD_FINISH,

    /**
     * 通知僚机 视频上传完成
     */
    DATA_REQUEST_TYPE_NOTIFY_PAOPAO,
}
