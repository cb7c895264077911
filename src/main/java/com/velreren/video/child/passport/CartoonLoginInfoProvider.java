package com.velreren.video.child.passport;

import android.os.Build;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Collections;
import java.util.Map;

import login2.LoginInfoProvider;

/**
 * The app's identity for the older account pages (PassportBridge.getLoginApi()): the same agent
 * type, ptid, device id, fingerprint, region, language and union app that the app hands the
 * passport through CartoonPassportContext (Passport.getter()). The app is no caller of another
 * app's login, so the caller, return action, exit and extra info are empty.
 */
public class CartoonLoginInfoProvider implements LoginInfoProvider {

    @Override
    public String getAgentType() {
        return Passport.getter().getAgentType();
    }

    @Override
    public String getCaller() {
        return "";
    }

    @Override
    public String getReturnAction() {
        return "";
    }

    @Override
    public String getExitInfo() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceId() {
        return Passport.getter().getDeviceId();
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    public String getDfp() {
        return Passport.getter().getDfp();
    }

    @Override
    public String getPtid() {
        return Passport.getter().getPtid();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return Collections.emptyMap();
    }

    /** The pingback platform (p1) the app's passport pingbacks carry. */
    @Override
    public String getPlatformCode() {
        return Passport.getter().getPingbackPlatform();
    }

    /** "tw" in Taiwan mode, else "cn", as CartoonPassportContext.getApp_lm answers. */
    @Override
    public String getRegionMode() {
        return Passport.getter().getApp_lm();
    }

    @Override
    public String getLanguage() {
        return Passport.getter().getLang();
    }

    @Override
    public String getUnionApp() {
        return Passport.getter().getUnionApp();
    }

    /** The app signs in to no partner app, so there is no partner access token. */
    @Override
    public String getAccessToken() {
        return "";
    }

    /** The user id of the account the app's passport holds; empty when logged out. */
    @Override
    public String getLoginId() {
        UserInfo.LoginResponse response = Passport.getCurrentUser().getLoginResponse();
        String userId = response == null ? null : response.getUserId();
        return userId == null ? "" : userId;
    }
}
