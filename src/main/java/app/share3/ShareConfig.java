/*
 * Holds share settings copied once from a Builder into fields that have only getters. Builder
 * presets enabled to true, channelList to wechat,zfb,qq,xlwb and forceShare to false. It has
 * setters only for the logger, image provider, channel, toast listener and share URL, so
 * actionType, rpage, block, rseat, extraParams and position stay null or zero in any config it
 * builds. getStatsConfig ignores all state and returns null.
 */
package app.share3;

import share2.ShareTag;
import sharesdk.ShareActionType;
import sharesdk.ShareImageProvider;
import sharesdk.ShareLogger;
import sharesdk.ShareToast;

/**
 * Immutable share settings built by Builder. The fields are named opposite to their types: the
 * field mode holds the ShareImageProvider and callback holds the ShareLogger. The getters return the
 * right types, so keep the crossed assignment in the constructor in step with them.
 */
public class ShareConfig {
    private ShareImageProvider mode;
    private ShareLogger callback;
    private ShareActionType actionType;
    private ShareToast listener;

    private String channel;
    private String shareUrl;
    private String rpage;
    private String block;
    private String rseat;
    private String extraParams;
    private int position;
    private boolean enabled;
    private String channelList;
    private boolean forceShare;


    /**
     * Copies the builder's fields when the constructor runs; setting the builder again afterwards
     * does not change a config that was already built.
     */
    public ShareConfig(Builder builder) {
        mode = builder.callback;
        callback = builder.mode;
        listener = builder.listener;
        actionType = builder.actionType;

        channel = builder.channel;
        shareUrl = builder.shareUrl;
        rpage = builder.rpage;
        block = builder.block;
        rseat = builder.rseat;
        extraParams = builder.extraParams;
        position = builder.position;
        enabled = builder.enabled;
        channelList = builder.channelList;
        forceShare = builder.forceShare;
    }

    public ShareActionType getActionType() { return actionType; }
    public ShareLogger getMode() { return callback; }
    public String getExtraParams() { return extraParams; }
    public ShareImageProvider getCallback() { return mode; }
    public int getPosition() { return position; }
    /**
     * Always null, whatever the builder set.
     */
    public ShareTag getStatsConfig() { return null; }
    public String getChannel() { return channel; }
    public String getChannelList() { return channelList; }
    public String getRpage() { return rpage; }
    public String getBlock() { return block; }
    public String getRseat() { return rseat; }
    public ShareToast getListener() { return listener; }
    public String getShareUrl() { return shareUrl; }
    public boolean isEnabled() { return enabled; }
    public boolean isForceShare() { return forceShare; }

    public static class Builder {
        private ShareLogger mode;
        private ShareImageProvider callback;
        private ShareActionType actionType;
        private ShareToast listener;
        private String channel;
        private String shareUrl;
        private String rpage;
        private String block;
        private String rseat;
        private String extraParams;
        private int position;
        /**
         * These defaults apply when no setter changes them; the channel list is kept as one
         * comma-separated string and is not split here.
         */
        private boolean enabled = true;
        private String channelList = "wechat,zfb,qq,xlwb";
        private boolean forceShare = false;

        public Builder setMode(ShareLogger mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCallback(ShareImageProvider callback) {
            this.callback = callback;
            return this;
        }

        public Builder setChannel(String ch) {
            this.channel = ch;
            return this;
        }

        public Builder setListener(ShareToast listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShareUrl(String url) {
            this.shareUrl = url;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
