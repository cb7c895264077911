package com.iqiyi.video.qyplayersdk.model;

/**
 * 运营分享信息（播放信息 share_m 段）：分享标题、内容、小程序图、H5 图与链接。
 */
public class ShareOperationalInfo {
    private String shareTitle;
    private String shareContent;
    private String shareSwanImage;
    private String shareH5Image;
    private String shareLink;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareSwanImage(String shareSwanImage) {
        this.shareSwanImage = shareSwanImage;
    }

    public void setShareH5Image(String shareH5Image) {
        this.shareH5Image = shareH5Image;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @Override
    public String toString() {
        return "ShareOperationalInfo{title=" + shareTitle + ", content=" + shareContent + ", swanImg=" + shareSwanImage
                + ", h5Img=" + shareH5Image + ", link=" + shareLink + "}";
    }
}
