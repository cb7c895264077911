package com.iqiyi.video.qyplayersdk.cupid.data.params;

/**
 * 广告注册页（插件/卡片页）跳转参数：注册页地址、广告类型、广告透传信息，以及所在视频的专辑 id 和 tv id
 */
public class CupidRegistrationParams {
    private String registrationUrl;
    private int type;
    private String tunnel;
    private String albumId;
    private String tvId;

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
