/*
 * Bundles the credentials and options for one IM login. Account, token and login type come from
 * the caller. Business, SASL type and service name are not stored; each call reads them from
 * HCSDK.INSTANCE's current config, so they reflect the config at call time.
 */
package com.iqiyi.hcim.entity;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCSDK;

public class ImLoginInfo {
    private String account;
    private String clientVersion;
    private String extra;
    private LoginType loginType;
    private Option option;
    private String token;

    /**
     * Public mutable fields, with defaults of 0 and the empty string. An ImLoginInfo holds no
     * Option until setOption is called, so getOption can return null.
     */
    public static class Option {
        public int anonymous = 0;
        public String app = "";
        public int multiterminal = 0;
    }

    public enum LoginType {
        manual,
        auto,
        other
    }

    public ImLoginInfo(String account, String token, LoginType loginType) {
        this.account = account;
        this.token = token;
        this.loginType = loginType;
    }

    public String getAccount() {
        return this.account;
    }

    public String getBusiness() {
        return HCSDK.INSTANCE.getConfig().getBusiness();
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getExtra() {
        return this.extra;
    }

    public LoginType getLoginType() {
        return this.loginType;
    }

    public Option getOption() {
        return this.option;
    }

    public Connector.SaslType getSaslType() {
        return HCSDK.INSTANCE.getConfig().getAuthType();
    }

    public String getServiceName() {
        return HCSDK.INSTANCE.getConfig().getServiceName();
    }

    public String getToken() {
        return this.token;
    }

    public ImLoginInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    public ImLoginInfo setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ImLoginInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ImLoginInfo setLoginType(LoginType loginType) {
        this.loginType = loginType;
        return this;
    }

    public ImLoginInfo setOption(Option option) {
        this.option = option;
        return this;
    }

    public ImLoginInfo setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Includes the token, and calls getSaslType, so building this text also reads the SDK config.
     * Option has no toString of its own, so it prints as an object reference.
     */
    public String toString() {
        return "account: " + this.account + " token: " + this.token + " loginBy: " + this.loginType + " saslType: " + getSaslType() + " extra: " + this.extra + " option: " + this.option;
    }
}
