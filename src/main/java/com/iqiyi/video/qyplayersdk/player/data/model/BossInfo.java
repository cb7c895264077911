package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * 直播鉴权（boss）结果：鉴权码、响应码、服务端码及原始鉴权信息。
 */
public class BossInfo {
    private final int code;
    private final int responseCode;
    private final String serverCode;
    private final String bossInfo;

    public BossInfo(int code, int responseCode, String serverCode, String bossInfo) {
        this.code = code;
        this.responseCode = responseCode;
        this.serverCode = serverCode;
        this.bossInfo = bossInfo;
    }

    @Override
    public String toString() {
        return "BossInfo{code=" + code + ", responseCode=" + responseCode + ", serverCode=" + serverCode
                + ", bossInfo=" + bossInfo + "}";
    }
}
