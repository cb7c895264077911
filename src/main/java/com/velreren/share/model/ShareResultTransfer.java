/*
 * Process-wide singleton that holds the state of the share in progress: the chosen platform, the
 * share params, and the caller's result, dismiss and item-click listeners. ShareFactory records
 * the platform name, and platforms later report an outcome string through transforResult, which
 * hands it to the result listener. The result listener must be set before the outcome arrives,
 * because a delivery clears both the listener and the platform.
 */
package com.velreren.share.model;

import android.text.TextUtils;

import com.velreren.share.debug.DebugLog;

import org.velreren.share.bean.ShareParams;

public class ShareResultTransfer {
    private final static ShareResultTransfer instance = new ShareResultTransfer();
    private final String tag = "ShareResultTransfer";
    private ShareParams shareBean;
    private ShareParams.IOnShareResultListener shareResultListener;
    private ShareParams.IOnDismissListener dimissListener;
    private ShareParams.IOnShareItemClickListener shareItemClickListener;
    private String sharePlatform;


    private ShareResultTransfer() {
    }

    public static ShareResultTransfer getInstance() {
        return instance;
    }

    /**
     * Delivers at most once per platform that has been set. After a delivery the platform is null,
     * so a second report only logs. If the listener is null, nothing is delivered and the platform
     * stays set.
     */
    public void transforResult(String result) {
        DebugLog.log(tag, "shareResultListener : " + shareResultListener + " transResult : " + result + " sharePlstform is :" + sharePlatform);
        if (TextUtils.isEmpty(sharePlatform)) {
            DebugLog.log(tag, "[platform is empty], weixin response result twice or other error");
        }
        else {
            if (shareResultListener != null) {
                shareResultListener.onShareResult(result, sharePlatform);
                shareResultListener = null;
                sharePlatform = null;
            }
        }
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public ShareParams.IOnShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public void setShareResultListener(ShareParams.IOnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public ShareParams.IOnDismissListener getDimissListener() {
        return dimissListener;
    }

    public void setDimissListener(ShareParams.IOnDismissListener dimissListener) {
        this.dimissListener = dimissListener;
    }

    public ShareParams.IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public void setShareItemClickListener(ShareParams.IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public ShareParams getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareParams shareBean) {
        this.shareBean = shareBean;
    }
}
