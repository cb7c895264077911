/*
 * Holds share parameters, namely a text, a Platform value and an int share type, on top of the
 * transfer base. setShareText returns the object so calls can be chained, while the other two
 * setters return nothing.
 */
package org.velreren.video.module.paopao.exbean;

/**
 * 第三方分享数据结构
 */

public class PaopaoThirdPartyShareData extends PaopaoTranferDataBase {

    /**
     * 分享参数
     */
    private String shareText;
    private Platform platform;
    private int shareType;

    public PaopaoThirdPartyShareData setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public enum Platform {
        WE_CHAT,
        WE_CHAT_PYQ,
        QQ,
        QQ_ZONE,
        WB,
        ZFB,
        FB,
        LINE,
        PAOPAO,
        LINK
    }


}
