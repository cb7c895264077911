package com.velreren.cupid.constant;

/**
 * 客户端类型：the kind of device the ad engine serves. Phone and pad clients are told apart by the
 * platform code; TV clients send no device identifiers to the engine.
 */
public enum CupidClientType {

    //手机
    CLIENT_TYPE_GPHONE(1),
    //平板
    CLIENT_TYPE_GPAD(2),
    //电视
    CLIENT_TYPE_GTV(3),
    //电视棒
    CLIENT_TYPE_TVSTICK(4);

    private final int value;

    CupidClientType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
