/*
 * Answers the player SDK's account questions by forwarding them to CartoonPassportUtils, with the
 * agent type taken from APPConfiguration. Several membership checks share one result: isVip,
 * isBaseVip, isValidVip and isVipValid all return CartoonPassportUtils.isVipValid, and the two
 * Taiwan checks are identical. Tiers that have no passport call return a fixed false.
 * toLoginActivity is the only method that builds its own Intent instead of delegating.
 */
package app.playback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;
import logging.Logger;

public class PlayerPassportAdapter implements IPassportAdapter {

    /**
     * The plug extra on the login intent is defaultPlug when the z flag is false and alternatePlug
     * when it is true.
     */
    private final String defaultPlug = "211";
    private final String alternatePlug = "212";
    private final String logTag = "PlayerPassportUtils";

    @Override
    public boolean isLogin() {
        return CartoonPassportUtils.isLoggedIn();
    }

    @Override
    public String getUserName() {
        return CartoonPassportUtils.getUserName();
    }

    @Override
    public String getUserId() {
        return CartoonPassportUtils.getUserId();
    }

    @Override
    public String getUserIcon() {
        return CartoonPassportUtils.getUserIcon();
    }

    @Override
    public String getAuthCookie() {
        return CartoonPassportUtils.getAuthCookie();
    }

    @Override
    public String getAllVipTypes() {
        return CartoonPassportUtils.getAllVipTypes();
    }

    @Override
    public UserInfo getUserInfo() {
        return CartoonPassportUtils.getUserInfo();
    }

    @Override
    public boolean isVipValid() {
        return CartoonPassportUtils.isVipValid();
    }

    @Override
    public int getLoginType() {
        return CartoonPassportUtils.getLoginType();
    }

    @Override
    public String getAgentType() {
        return APPConfiguration.getAgentType();
    }

    /**
     * Calls CartoonPassportUtils.launchLogin with the application context from AppContext and a
     * null second argument; this method makes no other passport call.
     */
    @Override
    public void logout() {
        CartoonPassportUtils.launchLogin(AppContext.getContext(), null);
    }

    @Override
    public boolean isGoldVip() {
        return CartoonPassportUtils.isHuangjinVip();
    }

    @Override
    public boolean isDiamondVip() {
        return CartoonPassportUtils.isDiamondVip2();
    }

    @Override
    public boolean isBaijinVip() {
        return CartoonPassportUtils.isBaijinVip();
    }

    @Override
    public boolean isPlatinumVip() {
        return CartoonPassportUtils.isPlatinumVip2();
    }

    @Override
    public boolean isStudentVip() {
        return CartoonPassportUtils.isStudentVip();
    }

    @Override
    public boolean isSilverVip() {
        return CartoonPassportUtils.isBaiyinVip();
    }

    /**
     * The fun, lite, tennis, children, sport, superior sport and basic tiers have no passport
     * check here and report false for every account.
     */
    @Override
    public boolean isFunVip() {
        return false;
    }

    @Override
    public boolean isVipSuspended() {
        return CartoonPassportUtils.isVipSuspended();
    }

    @Override
    public boolean isLiteVip() {
        return false;
    }

    /**
     * Returns the same CartoonPassportUtils.isVipValid result as isVipValid, isVip and isValidVip.
     */
    @Override
    public boolean isBaseVip() {
        return CartoonPassportUtils.isVipValid();
    }

    @Override
    public boolean isTennisVip() {
        return false;
    }

    @Override
    public boolean isChildenVip() {
        return false;
    }

    @Override
    public boolean isVip() {
        return CartoonPassportUtils.isVipValid();
    }

    @Override
    public String getVipDeadline() {
        return CartoonPassportUtils.getVipDeadline();
    }

    @Override
    public boolean isTaiwanVip() {
        return CartoonPassportUtils.isTaiwanVip();
    }

    /**
     * Gives the same answer as isTaiwanVip, because both names map to one passport check.
     */
    @Override
    public boolean isTWVip() {
        return CartoonPassportUtils.isTaiwanVip();
    }

    @Override
    public boolean isSportVip() {
        return false;
    }

    @Override
    public boolean isSuperiorSportVip() {
        return false;
    }

    @Override
    public boolean isBasicVip() {
        return false;
    }

    @Override
    public boolean isValidVip() {
        return CartoonPassportUtils.isVipValid();
    }

    /**
     * Returns null, so callers must handle a missing level.
     */
    @Override
    public String getVipLevel() {
        return null;
    }

    /**
     * Opens the passport screen with an implicit intent. Its action is a fixed passport prefix
     * plus this app's package name, so it goes to the activity whose intent filter declares that
     * action. A null context makes the method return at once.
     */
    @Override
    public void toLoginActivity(final Context context, String rpage, String block, String rseat, boolean z, boolean loginForResult) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.iqiyi.intent.action.passport."
                    + context.getPackageName());
            intent.putExtra("actionid", 1);
            intent.putExtra("", true);
            intent.putExtra("rpage", rpage);
            intent.putExtra("block", block);
            intent.putExtra("rseat", rseat);
            String plug = z ? alternatePlug : defaultPlug;
            intent.putExtra("plug", plug);
            Logger.info(logTag, " toLoginActivity rpage = ", rpage, " block = ", block, " rseat = ", rseat, " plug = ", plug);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no activity matches the action, the ActivityNotFoundException is caught and only
            // its stack trace is printed, so the call returns without showing a login screen.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumpToCouponNative(Context context, int i){}
}
