package org.velreren.share.bean;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a share is about (type, url, title, description, image), which platforms the panel offers
 * and in which order, per-platform texts, and the listeners that hear the user's choice and the
 * outcome. Built with {@link Builder}; the share platforms fill in the channel fields (channel,
 * channel title, description and url) for the platform actually chosen.
 */
public class ShareParams {

    /** Outcome of a share on a platform ("wechat", "qq" ...), with the platform's result code. */
    public interface IOnShareResultListener {
        void onShareResult(String platform, String code);
    }

    /** The user picked a platform in the share panel. */
    public interface IOnShareItemClickListener {
        void onShareItemClick(String platform);
    }

    /** The share panel was closed. */
    public interface IOnDismissListener {
        void onDismiss();
    }

    private String shareType;
    private String url;
    private String title;
    private String description;
    private String imgUrl;
    private String logoUrl;
    private String gifImagPath;
    private byte[] imageDatas;
    private String platfrom;
    private List<String> orderPlatfroms = new ArrayList<>();
    private boolean showPaopao;
    private boolean checkWechat;
    private boolean addWeiboCommonTitle;
    private String dialogTitle;
    private String dialogSubTitle;
    private String sinaDes;
    private String wbUrlSuffix;
    private String qqTitle;
    private String qqDes;
    private String qqZoneTitle;
    private String qqZoneDes;
    private String weChatTitle;
    private String weChatDes;
    private String weChatPYQTitle;
    private Bundle miniAppBundle;
    private IOnShareResultListener shareResultListener;
    private IOnShareItemClickListener shareItemClickListener;
    private IOnDismissListener dismissListener;

    private String channel;
    private String channelTitle;
    private String channelDes;
    private String channelUrl;

    private ShareParams(Builder builder) {
        this.shareType = builder.shareType;
        this.url = builder.url;
        this.title = builder.title;
        this.description = builder.description;
        this.imgUrl = builder.imgUrl;
        this.platfrom = builder.platfrom;
        this.orderPlatfroms = builder.orderPlatfroms;
        this.showPaopao = builder.showPaopao;
        this.miniAppBundle = builder.miniAppBundle;
        this.shareResultListener = builder.shareResultListener;
        this.shareItemClickListener = builder.shareItemClickListener;
    }

    public String getShareType() {
        return shareType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /** The image shown for the link on QQ; the share image when none is set. */
    public String getLogoUrl() {
        return logoUrl != null ? logoUrl : imgUrl;
    }

    public String getGifImagPath() {
        return gifImagPath;
    }

    public byte[] getImageDatas() {
        return imageDatas;
    }

    /** The one platform to share to directly, without the panel; null for the panel. */
    public String getPlatfrom() {
        return platfrom;
    }

    /** The platforms the panel offers, in order; empty for the default set. */
    public List<String> getOrderPlatfroms() {
        return orderPlatfroms;
    }

    public boolean isShowPaopao() {
        return showPaopao;
    }

    public boolean isCheckWechat() {
        return checkWechat;
    }

    public boolean isAddWeiboCommonTitle() {
        return addWeiboCommonTitle;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogSubTitle() {
        return dialogSubTitle;
    }

    /** The Weibo text; the description when none is set. */
    public String getSinaDes() {
        return sinaDes != null ? sinaDes : description;
    }

    public String getWbUrlSuffix() {
        return wbUrlSuffix;
    }

    public String getQqTitle() {
        return qqTitle != null ? qqTitle : title;
    }

    public String getQqDes() {
        return qqDes != null ? qqDes : description;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle != null ? qqZoneTitle : title;
    }

    public String getQqZoneDes() {
        return qqZoneDes != null ? qqZoneDes : description;
    }

    public String getWeChatTitle() {
        return weChatTitle != null ? weChatTitle : title;
    }

    public String getWeChatDes() {
        return weChatDes != null ? weChatDes : description;
    }

    public String getWeChatPYQTitle() {
        return weChatPYQTitle != null ? weChatPYQTitle : title;
    }

    public Bundle getMiniAppBundle() {
        return miniAppBundle;
    }

    public IOnShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public void setShareResultListener(IOnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public void setShareItemClickListener(IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public IOnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(IOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** The platform the share goes to now. */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public static class Builder {
        private String shareType;
        private String url;
        private String title;
        private String description;
        private String imgUrl;
        private String platfrom;
        private List<String> orderPlatfroms = new ArrayList<>();
        private boolean showPaopao;
        private Bundle miniAppBundle;
        private IOnShareResultListener shareResultListener;
        private IOnShareItemClickListener shareItemClickListener;

        /** "webpage", "image", "gif", "video", "text" or "mini_app". */
        public Builder shareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /** An image URL or a local path. */
        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder platfrom(String platfrom) {
            this.platfrom = platfrom;
            return this;
        }

        public Builder orderPlatfroms(String... platfroms) {
            this.orderPlatfroms = platfroms == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(platfroms));
            return this;
        }

        public Builder showPaopao(boolean showPaopao) {
            this.showPaopao = showPaopao;
            return this;
        }

        public Builder miniAppBundle(Bundle miniAppBundle) {
            this.miniAppBundle = miniAppBundle;
            return this;
        }

        public Builder shareResultListener(IOnShareResultListener listener) {
            this.shareResultListener = listener;
            return this;
        }

        public Builder shareItemClickListener(IOnShareItemClickListener listener) {
            this.shareItemClickListener = listener;
            return this;
        }

        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
