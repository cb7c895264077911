/*
 * Carries the outcome of one upload: a success flag, an error code, the file ID, share URL and
 * local path, and the cover's file ID and share URL. Two predicates test the error code against
 * fixed values, and toString prints each field on its own CRLF-terminated line.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.entity;

import java.io.Serializable;

public class UploadSimpleResult implements Serializable {
    private String mFileId = null;
    private String mShareUrl = null;
    private String mFilePath = null;

    private String mVideoCoverFileId = null;
    private String mVideoCoverShareUrl = null;
    private boolean mResult = false;
    /**
     * Starts at 101, and only setErrorCode changes it; isAccessExpire compares it with 206 and
     * isVideoLimited with 205.
     */
    private int mErrorCode = 101;

    public UploadSimpleResult() {

    }

    /**
     * Resets only the file ID and share URL. The cover fields, path, result flag and error code
     * keep their values.
     */
    public void clearResult() {
        mFileId = null;
        mShareUrl = null;
    }

    /**
     * 获取错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取视频ID
     */
    public String getFileId() {
        return mFileId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 获取结果
     */
    public boolean getResult() {
        return mResult;
    }

    /**
     * 获取分享地址
     */
    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * 获取封面文件ID
     */
    public String getVideoCoverFileId() {
        return mVideoCoverFileId;
    }

    /**
     * 获取封面分享地址
     */
    public String getVideoCoverShareUrl() {
        return mVideoCoverShareUrl;
    }

    public boolean isAccessExpire() {
        if (mErrorCode == 206) {
            return true;
        }
        return false;
    }

    /**
     * 返回结果是否成功
     *
     * @return true ：success
     * <p>
     * false ：failed
     */
    public boolean isSuccess() {
        return mResult;
    }

    /**
     * True only for 205. Since 206 is what isAccessExpire checks, at most one of the two
     * predicates holds at a time.
     */
    public boolean isVideoLimited() {
        if (mErrorCode == 205) {
            return true;
        }
        return false;
    }

    /**
     * 设置错误码
     */
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * 设置视频ID
     */
    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * 设置上传结果
     */
    public void setResult(boolean result) {
        mResult = result;
    }

    /**
     * 设置分享地址
     */
    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    /**
     * 设置封面文件ID
     */
    public void setVideoCoverFileId(String fileId) {
        mVideoCoverFileId = fileId;
    }

    /**
     * 设置封面分享地址
     */
    public void setVideoCoverShareUrl(String shareUrl) {
        mVideoCoverShareUrl = shareUrl;
    }

    @Override
    public String toString() {
        String lb = "\r\n";
        String Result = "Result = " + mResult + ";" + lb;
        String ErrorCode = "ErrorCode = " + mErrorCode + ";" + lb;
        String FileId = "FileId = " + mFileId + ";" + lb;
        String ShareUrl = "ShareUrl = " + mShareUrl + ";" + lb;
        String VideoCoverFileId = "VideoCoverFileId = " + mVideoCoverFileId + ";" + lb;
        String VideoCoverShareUrl = "VideoCoverShareUrl = " + mVideoCoverShareUrl + ";" + lb;
        String VideoLimited = "isVideoLimited =  = " + isVideoLimited() + ";" + lb;
        String FilePath = "FilePath =  = " + mFilePath + ";" + lb;
        return "{" + lb + Result + ErrorCode + FileId + ShareUrl + VideoCoverFileId + VideoCoverShareUrl
                + VideoLimited + FilePath + "}";
    }


}
