/*
 * Extends ShareItem2 with share data supplied by a web page, kept in this class's own fields
 * behind plain accessors. It also maps the numeric share type to a name.
 */
package com.velreren.video.child.view.webview;

import app.share.ShareItem2;

public class WebViewShareData extends ShareItem2 {
    private int shareType;
    private String videoUrl;
    private String panelType;
    private String topicId;
    /**
     * The share image is carried as a Base64 string rather than as a file or URL.
     */
    private String shareImgBase64Str;
    public String getPanelType() {
        return panelType;
    }
    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }
    public String getShareImgBase64Str() {
        return shareImgBase64Str;
    }
    public void setShareImgBase64Str(String shareImgBase64Str) {
        this.shareImgBase64Str = shareImgBase64Str;
    }

    /**
     * These overrides keep the share type in this class's own field, which getShareTypeStr also
     * reads.
     */
    @Override
    public int getShareType() {
        return shareType;
    }



    @Override
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * 0 maps to video, 1 to webpage, 2 to text and 3 to image. Every other value, including
     * negatives, maps to gif.
     */
    public String getShareTypeStr() {
        if (shareType == 0) {
            return "video";
        } else if (shareType == 1) {
            return "webpage";
        } else if (shareType == 2) {
            return "text";
        } else if (shareType == 3) {
            return "image";
        } else {
            return "gif";
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
