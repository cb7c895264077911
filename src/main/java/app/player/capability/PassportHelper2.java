package app.player.capability;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

/**
 * The player's access to the login and membership state, through the passport adapter the app
 * sets at start-up. Until an adapter is set the user counts as logged out with no membership:
 * nothing is granted that the account data does not say.
 */
public final class PassportHelper2 {

    private static volatile IPassportAdapter sAdapter;

    private PassportHelper2() {
    }

    public static void setAdapter(IPassportAdapter adapter) {
        sAdapter = adapter;
    }

    public static IPassportAdapter getAdapter() {
        return sAdapter;
    }

    public static boolean isLogin() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getUserId() {
        IPassportAdapter a = sAdapter;
        String id = a == null ? null : a.getUserId();
        return id == null ? "" : id;
    }

    public static String getAuthCookie() {
        IPassportAdapter a = sAdapter;
        String cookie = a == null ? null : a.getAuthCookie();
        return cookie == null ? "" : cookie;
    }

    public static UserInfo getUserInfo() {
        IPassportAdapter a = sAdapter;
        return a == null ? null : a.getUserInfo();
    }

    public static String getAgentType() {
        IPassportAdapter a = sAdapter;
        return a == null ? "" : a.getAgentType();
    }

    public static String getAllVipTypes() {
        IPassportAdapter a = sAdapter;
        String types = a == null ? null : a.getAllVipTypes();
        return types == null ? "" : types;
    }

    /** The same as {@link #getAllVipTypes()}. */
    public static String getVipTypes() {
        return getAllVipTypes();
    }

    public static boolean isVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isVip();
    }

    public static boolean isValidVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isValidVip();
    }

    public static boolean isBasicVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isBasicVip();
    }

    public static boolean isGoldVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isGoldVip();
    }

    public static boolean isPlatinumVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isPlatinumVip();
    }

    public static boolean isDiamondVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isDiamondVip();
    }

    public static boolean isBaijinVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isBaijinVip();
    }

    public static boolean isStudentVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isStudentVip();
    }

    public static boolean isFunVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isFunVip();
    }

    public static boolean isChildVip() {
        IPassportAdapter a = sAdapter;
        return a != null && a.isChildenVip();
    }

    /** Holds any paid membership: a video VIP tier, a sport or tennis membership, or the children's one. */
    public static boolean isAnyPaidVip() {
        IPassportAdapter a = sAdapter;
        return a != null && (a.isVip() || a.isBaseVip() || a.isSportVip() || a.isTennisVip()
                || a.isSuperiorSportVip() || a.isChildenVip());
    }

    /** Whether member-only features are closed to this user: logged out or without a valid membership. */
    public static boolean isRestricted() {
        return !isLogin() || !isValidVip();
    }

    /** Opens the login page from the player; in landscape when the player is full screen. */
    public static void toLoginPage(Context context, String rpage, String block, String rseat, boolean isLive, boolean isLand) {
        IPassportAdapter a = sAdapter;
        if (a != null && context != null) {
            a.toLoginActivity(context, rpage, block, rseat, isLand, isLand);
        }
    }

    public static void toLoginActivity(Activity activity, String rpage, String block, String rseat, boolean isLand) {
        toLoginPage(activity, rpage, block, rseat, false, isLand);
    }

    public static void toLogin(Context context) {
        toLoginPage(context, "", "", "", false, false);
    }

    public static void toAccountPage(Activity activity) {
        if (activity != null) {
            CartoonPassportUtils.openAccountPage(activity);
        }
    }

    /**
     * Click pingback of a buy or login button on the player's mask layers. The live and
     * VIP-authority flags of the caller are not part of the pingback.
     */
    public static void sendClickPingback(Context context, String rpage, String block, String rseat, boolean isLive, boolean hasVipAuthority) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage == null ? "" : rpage);
        params.put("block", block == null ? "" : block);
        params.put("rseat", rseat == null ? "" : rseat);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }
}
