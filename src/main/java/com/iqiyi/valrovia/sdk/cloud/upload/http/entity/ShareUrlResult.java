/*
 * Wraps the share link returned for an upload, with a getter, a setter and a toString that prints
 * the link inside braces on CRLF lines.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

/**
 * 分享链接结果
 */
public class ShareUrlResult {
    /**
     * Public as well as exposed by the getter, so callers may read or write it directly; null
     * until set.
     */
    public String mShareUrl = null;

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        toStringBuilder.append("{\r\n");
        toStringBuilder.append("mShareUrl = " + mShareUrl + ";\r\n");
        toStringBuilder.append("}");
        return toStringBuilder.toString();
    }
}
