/*
 * Integer codes for an upload item's state, from local or waiting through uploading, paused,
 * canceled, finished or failed, to publishing and its result; the numbers are distinct but do not
 * follow that order.
 */
package com.velreren.video.upload.status;

public class UploadItemStatus {
    public static final int STATUS_UPLOADING = 2; //正在上传
    public static final int STATUS_WAITTING = 4; //等待上传
    public static final int STATUS_LOCAL = -1; //本地
    public static final int STATUS_PAUSED = 3; //暂停
    public static final int STATUS_CANCELED = 1; //取消
    public static final int STATUS_FINISH = 5; //上传完成
    public static final int STATUS_FAILED = 6; //上传失败
    public static final int STATUS_PUBLISHING = 7; //发布中
    public static final int STATUS_PUBLISHED = 8; //发布完成
    public static final int STATUS_PUBERROR = 9; //发布失败
}
