/*
 * Builds an immutable set of pingback fields. A Builder collects page, block and rseat, and build
 * passes the builder to the constructor, which copies those three and reads the user id, platform
 * id, app version and channel key at that moment. Builder fields that were never set stay null.
 */
package app.util6;

import com.velreren.video.child.passport.CartoonPassportUtils;

import core.AppInfo;

public class PingbackParams {

    public final String platform;
    public final String appVersion;
    public final String channelId;
    public final String pageId;
    public final String blockId;
    public final String rseat;
    public final String userId;

    public PingbackParams(Builder builder) {
        pageId = Builder.getPageId(builder);
        blockId =Builder. getBlockId(builder);
        rseat =Builder. getRseat(builder);
        // These four values are read when build runs, not when the builder was filled, so a login
        // change in between shows up in the result.
        userId = CartoonPassportUtils.getUserId();
        platform = DeviceUtils2.getQiyiId();
        appVersion = DeviceUtils2.getAppVersion();
        channelId = AppInfo.getChannelKey();
    }

    public static class Builder {
        private String pageId;
        private String blockId;
        private String rseat;

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setRseat(String rseat) {
            this.rseat = rseat;
            return this;
        }

        static String getPageId(Builder builder) {
            return builder.pageId;
        }

        static String getBlockId(Builder builder) {
            return builder.blockId;
        }

        static String getRseat(Builder builder) {
            return builder.rseat;
        }

        public PingbackParams build() {
            return new PingbackParams(this);
        }
    }
}
