/*
 * Name of the upload SDK's log file in the external cache directory.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose;

public class LogFileName {
    /**
     * uploadSDK文件输出名称
     */
    public final static  String UPLOAD_SDK = "uploadSDK_Log";
}
