package org.velreren.android.corejar.strategy;

/**
 * The partner build a player package is made for (ThirdPartnerConfig.initThirdPartnerConfiguration
 * sets the partner's platform and version from it).
 */
public enum PartnerIdentity {
    XiaoMi_PLugin_SDK,
    SJ_BAIDU_PLAYER_APK
}
