package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The login and membership state the player SDK asks of the app. The app's adapters answer all
 * of it; the SDK's own PassportAdapter answers the core queries, and for the rest the defaults
 * below apply: tiers it cannot tell count as not held, texts it cannot tell are empty, and actions
 * it cannot perform are refused.
 */
public interface IPassportAdapter {

    boolean isLogin();

    String getUserId();

    String getAuthCookie();

    UserInfo getUserInfo();

    int getLoginType();

    boolean isVip();

    boolean isValidVip();

    boolean isVipSuspended();

    boolean isGoldVip();

    boolean isSilverVip();

    boolean isPlatinumVip();

    boolean isStudentVip();

    boolean isFunVip();

    boolean isSportVip();

    boolean isTennisVip();

    boolean isTWVip();

    boolean isChildenVip();

    default boolean isVipValid() {
        return isValidVip();
    }

    default boolean isTaiwanVip() {
        return isTWVip();
    }

    /** Holds one of the basic video memberships (gold, platinum, fun, student, baijin, diamond). */
    default boolean isBaseVip() {
        return isGoldVip() || isPlatinumVip() || isFunVip() || isStudentVip() || isBaijinVip() || isDiamondVip();
    }

    default boolean isBaijinVip() {
        return false;
    }

    default boolean isDiamondVip() {
        return false;
    }

    default boolean isBasicVip() {
        return false;
    }

    default boolean isLiteVip() {
        return false;
    }

    default boolean isSuperiorSportVip() {
        return false;
    }

    default String getAgentType() {
        return "";
    }

    default String getVipLevel() {
        return "";
    }

    default String getUserName() {
        return "";
    }

    default String getUserIcon() {
        return "";
    }

    default String getVipDeadline() {
        return "";
    }

    default String getAllVipTypes() {
        return "";
    }

    default void logout() {
        throw new UnsupportedOperationException("this passport adapter cannot log out");
    }

    /** Opens the login page; isLand picks the landscape entry, keyLandscape shows it in landscape. */
    default void toLoginActivity(Context context, String rpage, String block, String rseat, boolean isLand, boolean keyLandscape) {
        throw new UnsupportedOperationException("this passport adapter cannot open the login page");
    }

    default void jumpToCouponNative(Context context, int fromType) {
        throw new UnsupportedOperationException("this passport adapter cannot open the coupon page");
    }
}
