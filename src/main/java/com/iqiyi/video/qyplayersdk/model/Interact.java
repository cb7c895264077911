package com.iqiyi.video.qyplayersdk.model;

/**
 * 暂停物料（播放信息 interact 段）：资源地址及其 MD5。
 */
public class Interact {
    private String interactRes;
    private String interactResMd5;

    public void setInteractRes(String interactRes) {
        this.interactRes = interactRes;
    }

    public void setInteractResMd5(String interactResMd5) {
        this.interactResMd5 = interactResMd5;
    }

    @Override
    public String toString() {
        return "Interact{res=" + interactRes + ", md5=" + interactResMd5 + "}";
    }
}
