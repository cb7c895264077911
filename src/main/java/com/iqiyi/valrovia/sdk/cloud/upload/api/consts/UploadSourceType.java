/*
 * Tags where an upload comes from and turns each tag into an integer code through getValue.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.consts;

public enum UploadSourceType {
    SOURCE_TYPE_GROUP_CHAT,//群聊
    SOURCE_TYPE_FEED,//朋友圈
    SOURCE_TYPE_PRIVATE_CHAT,//单聊
    SOURCE_TYPE_SELF_MADE;//自制


    /**
     * PRIVATE_CHAT reaches the else branch and gets 3, so the codes run from 1 to 4 in declaration
     * order.
     */
    public int getValue() {
        int code = 0;
        if (SOURCE_TYPE_GROUP_CHAT == this) {
            code = 1;
        } else if (SOURCE_TYPE_FEED == this) {
            code = 2;
        } else if (SOURCE_TYPE_SELF_MADE == this) {
            code = 4;
        } else {
            code = 3;
        }
        return code;
    }
}
