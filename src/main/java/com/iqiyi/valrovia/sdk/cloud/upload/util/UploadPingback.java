/*
 * Builds an upload pingback, an HTTP GET that reports the details of one upload, and fires it off
 * asynchronously. Callers fill the string fields through setters that return the same instance, so
 * they can be chained, and then call send(). send() requires busiv. It adds every non-empty field,
 * plus the fixed type and category, as a query parameter and hands the request to HttpTask with a
 * PingbackCallback bound to this instance.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpAsyncClient;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpTask;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpMethod;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;

/**
 * 上传类的pingback处理类
 *
 */
public class UploadPingback {

    /**
     * Base endpoint for every pingback; send() appends all values to it as query parameters
     * because the request is a GET.
     */
    public static final String pingbackUrl = "http://pingback.example/pop";

    /**
     * Sent as "t" and "p1". No setter exists for these two fields, so every pingback carries these
     * default values.
     */
    private String pingbackType = "520000";
    private String pingbackCategory = "2_22_222";

    /**
     * This field and those below are plain strings set through the setters. Each is sent only when
     * non-empty, under the key mapped in send().
     */
    private String    deviceId;           //设备id"

    private String    uid;                //用户id"

    private String    busiv;              //业务版本号"

    private String    fileId;             //文件ID"

    private String    fileType;           //文件格式"

    private String    filesize;           //文件大小"

    private String    net;                //网络状况"

    private String    speed;              //网络速度"

    private String    maxBlockSize;       //片大小"

    private String    minBlockSize;       //片大小"

    private String    threadCount;        //线程个数"

    private String    pointType;          //上传时点类型"

    private String    uploadFileType;     //上传文件类型"

    private String    uploadType;         //上传类型"

    private String    isSuccess;          //是否上传成功"

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset field leaves its key out of the
     * query entirely rather than sending an empty value.
     */
    private void addParamIfNotEmpty(RequestParams params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.addQueryParam(key, value);
        }
    }

    /**
     * 业务版本号是否非空
     */
    private boolean hasBusiv() {
        // busiv is the only field send() insists on; every other field is optional.
        return !TextUtils.isEmpty(busiv);
    }

    /**
     * 发送上传pingback的逻辑
     */
    public void send() {
        // Without busiv nothing is built or sent; the method just logs and returns.
        if (!hasBusiv()) {
            LogUtils.loge("pingback params error, uid is empty");
            return;
        }
        // A fresh RequestParams is built on every call, so send() can be called more than once and
        // each call carries the field values current at that moment.
        RequestParams params = new RequestParams(pingbackUrl, HttpMethod.GET);
        this.addParamIfNotEmpty(params, "t", pingbackType);
        this.addParamIfNotEmpty(params, "p1", pingbackCategory);
        this.addParamIfNotEmpty(params, "u", deviceId);
        this.addParamIfNotEmpty(params, "pu", uid);
        this.addParamIfNotEmpty(params, "popv", busiv);
        this.addParamIfNotEmpty(params, "file_id", fileId);
        this.addParamIfNotEmpty(params, "file_type", fileType);
        this.addParamIfNotEmpty(params, "fileSize", filesize);
        this.addParamIfNotEmpty(params, "net", net);
        this.addParamIfNotEmpty(params, "speed", speed);
        this.addParamIfNotEmpty(params, "max_block_size", maxBlockSize);
        this.addParamIfNotEmpty(params, "min_block_size", minBlockSize);
        this.addParamIfNotEmpty(params, "thread_count", threadCount);
        this.addParamIfNotEmpty(params, "point_type", pointType);
        this.addParamIfNotEmpty(params, "upload_file_type", uploadFileType);
        this.addParamIfNotEmpty(params, "upload_type", uploadType);
        this.addParamIfNotEmpty(params, "success", isSuccess);
        // Each send() creates its own client instance.
        HttpAsyncClient client = new HttpAsyncClient();
        try {
            // The request starts asynchronously, so send() returns before any response. The
            // callback receives this instance.
            HttpTask.startAsyncRequest(client, params, new PingbackCallback(this));
        } catch (IllegalArgumentException e) {
            LogUtils.loge("upload pingback failed"
                    + "withIllegalArgument ");
        }
    }

    /**
     * Setters return this for chaining, e.g. new
     * UploadPingback().setBusiv("1.0").setUid("42").setIsSuccess("1").send().
     */
    public UploadPingback setBusiv(String busiv) {
        this.busiv = busiv;
        return this;
    }

    public UploadPingback setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UploadPingback setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public UploadPingback setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public UploadPingback setFilesize(String filesize) {
        this.filesize = filesize;
        return this;
    }

    /**
     * Sent under the key "success".
     */
    public UploadPingback setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
        return this;
    }

    public UploadPingback setMaxBlockSize(String maxBlockSize) {
        this.maxBlockSize = maxBlockSize;
        return this;
    }

    public UploadPingback setMinBlockSize(String minBlockSize) {
        this.minBlockSize = minBlockSize;
        return this;
    }

    public UploadPingback setNet(String net) {
        this.net = net;
        return this;
    }

    public UploadPingback setPointType(String pointType) {
        this.pointType = pointType;
        return this;
    }

    public UploadPingback setSpeed(String speed) {
        this.speed = speed;
        return this;
    }

    public UploadPingback setThreadCount(String threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public UploadPingback setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public UploadPingback setUploadFileType(String uploadFileType) {
        this.uploadFileType = uploadFileType;
        return this;
    }

    public UploadPingback setUploadType(String uploadType) {
        this.uploadType = uploadType;
        return this;
    }

}
