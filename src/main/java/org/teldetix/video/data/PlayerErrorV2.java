/*
 * Holds an error in the newer three-part form (business, type, details) plus extra info and a
 * description. It is copied from a MctoPlayerError or created blank as a custom error.
 * getVirtualErrorCode joins the three parts in the same "business-type-details" form the adapter
 * uses for unmapped errors.
 */
package org.teldetix.video.data;

import android.support.annotation.NonNull;

import com.norvabex.player.mctoplayer.MctoPlayerError;

/**
 * 播放器回调的新错误信息类
 */
public class PlayerErrorV2 {

    // 以下三个维度与错误类型有关
    private int business;
    private int type;
    private String details;

    /**
     * Copied from the source error's extend_info; not part of the virtual code.
     */
    private String extendInfo;

    private String desc;

    /**
     * Business value set by createCustomError.
     */
    public static final int BUSINESS_CUSTOM_ERROR = -100;

    // 并发播放的自定义错误
    public static final int BUSINESS_CUSTOM_CONCURRENT_ERROR = -200;

    public PlayerErrorV2() {

    }

    /**
     * desc is not copied and stays null until setDesc is called.
     */
    public PlayerErrorV2(@NonNull MctoPlayerError mctoPlayError) {
        this.business = mctoPlayError.business;
        this.type = mctoPlayError.type;
        this.details = mctoPlayError.details;
        this.extendInfo = mctoPlayError.extend_info;
    }

    /**
     * 生成 business-type-details 形式的错误码
     */
    public String getVirtualErrorCode() {
        // For example, business 1, type 3 and details "x" give "1-3-x". Null details append the
        // text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(business);
        sb.append('-');
        sb.append(type);
        sb.append('-');
        sb.append(details);
        return sb.toString();
    }

    /**
     * Only business is set, so type is 0 and details null, and the virtual code is "-100-0-null".
     */
    public static PlayerErrorV2 createCustomError() {
        PlayerErrorV2 playerError = new PlayerErrorV2();
        playerError.setBusiness(BUSINESS_CUSTOM_ERROR);
        return playerError;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExtend_info() {
        return extendInfo;
    }

    public void setExtend_info(String extend_info) {
        this.extendInfo = extend_info;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Quotes type and extend_info but not details; desc is included even when null.
        return "PlayerErrorV2{" +
                "business = " + business +
                ", type = '" + type + '\'' +
                ", details = " + details +
                ", extend_info = '" + extendInfo + '\'' +
                ", desc = '" + desc + '\'' +
                '}';
    }
}
