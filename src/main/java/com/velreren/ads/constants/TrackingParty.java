/*
 * Maps the monitoring party for third-party click links to a string code; fromValue returns
 * DEFAULT for any value other than "0", "1" or "2", including null.
 */
package com.velreren.ads.constants;

/**
 * 各平台点击跳转第三方链接监测方
 */
public enum TrackingParty {
    DEFAULT("-1"),THIRD("0"), CUPID("1"), ADX("2");

    private final String code;

    private TrackingParty(String code) {
        this.code = code;
    }

    public static TrackingParty fromValue(String value) {
        if ("0".equals(value)) {
            return THIRD;
        } else if ("1".equals(value)) {
            return CUPID;
        } else if ("2".equals(value)) {
            return ADX;
        } else {
            return DEFAULT;
        }
    }

    public String getCode() {
        return code;
    }
}
