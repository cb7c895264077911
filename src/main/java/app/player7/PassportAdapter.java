/*
 * Maps the player's passport adapter interface onto the passport module. Most queries forward to
 * an IPassportApiV2 looked up by the name "passport" on every call. User info and logout go as
 * PassportExBean actions to the communication passport module, and the coupon page goes as a
 * PayExBean to the pay module. Several VIP checks are combined from single-type checks. Login
 * opens a router intent whose plug, landscape and day/night parameters come from the arguments,
 * the device and the player's night mode.
 */
package app.player7;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;

import app.brivolio.BrivoLioUtils;
import app.screen.ScreenUtil;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import org.teldetix.video.utils.ModuleFetcher;
import logging.Logger2;

public class PassportAdapter implements IPassportAdapter {

    /**
     * Sent as the plug parameter when toLoginActivity is called with isLand false;
     * landscapePlugType is used when it is true.
     */
    private final String normalPlugType = "211";
    private final String landscapePlugType = "212";
    private final String logTag = "PlayerPassportUtils";
    /**
     * Type string passed to isVipVaildByType by isSuperiorSportVip.
     */
    private final String superiorSportVipType = "18";
    /**
     * Looked up afresh on every call and not cached, so each adapter method resolves the module
     * again.
     */
    private IPassportApiV2 getPassportApi() {
        return ModuleManager.getModule(
                "passport",
                IPassportApiV2.class);
    }

    @Override
    public String getAgentType() {
        return getPassportApi().getBaseLineAgentType();
    }

    @Override
    public String getAllVipTypes() {
        return getPassportApi().getAllVipTypes();
    }

    @Override
    public String getAuthCookie() {
        return getPassportApi().getAuthcookie();
    }

    @Override
    public int getLoginType() {
        return getPassportApi().getLoginType();
    }

    @Override
    public String getUserIcon() {
        return getPassportApi().getUserIcon();
    }

    @Override
    public String getUserId() {
        return getPassportApi().getUserId();
    }

    @Override
    public UserInfo getUserInfo() {
        // Requests action 101 from the communication passport module and casts the reply; a reply
        // of another type throws ClassCastException.
        return (UserInfo) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    @Override
    public String getUserName() {
        return getPassportApi().getUserName();
    }

    @Override
    public String getVipDeadline() {
        return getPassportApi().getVipDeadline();
    }


    @Override
    public String getVipLevel() {
        return getPassportApi().getVipLevel();
    }

    @Override
    public boolean isBaijinVip() {
        // Checks validity of type "58" directly, which differs from isPlatinumVip, which calls the
        // API's own isBaijinVip.
        return getPassportApi().isVipVaildByType("58");
    }

    @Override
    public boolean isBaseVip() {
        // True when any of six checks passes; it short-circuits from gold to diamond, and each
        // check calls the passport API separately.
        return isGoldVip()
                || isPlatinumVip()
                || isFunVip()
                || isStudentVip()
                || isBaijinVip()
                || isDiamondVip();
    }

    @Override
    public boolean isBasicVip() {
        return getPassportApi().isBasicVip();
    }

    @Override
    public boolean isChildenVip() {
        // Always false, whatever the account.
        return false;
    }

    @Override
    public boolean isDiamondVip() {
        return getPassportApi().isDiamondVip();
    }

    @Override
    public boolean isFunVip() {
        return getPassportApi().isFunVip();
    }

    @Override
    public boolean isGoldVip() {
        return getPassportApi().isHuangjinVip();
    }

    @Override
    public boolean isLiteVip() {
        // Always false, whatever the account.
        return false;
    }

    @Override
    public boolean isLogin() {
        return getPassportApi().isLogin();
    }

    @Override
    public boolean isPlatinumVip() {
        // Forwards to the API's isBaijinVip, not to this class's isBaijinVip, which checks type
        // "58".
        return getPassportApi().isBaijinVip();
    }

    @Override
    public boolean isSilverVip() {
        return getPassportApi().isBaiyinVip();
    }

    @Override
    public boolean isSportVip() {
        return getPassportApi().isSportVip();
    }

    @Override
    public boolean isStudentVip() {
        return getPassportApi().isStudentVip();
    }

    @Override
    public boolean isSuperiorSportVip() {
        return getPassportApi().isVipVaildByType(superiorSportVipType);
    }

    @Override
    public boolean isTWVip() {
        return getPassportApi().isTaiwanVip();
    }

    @Override
    public boolean isTaiwanVip() {
        // Same API call as isTWVip, so both always agree.
        return getPassportApi().isTaiwanVip();
    }

    @Override
    public boolean isTennisVip() {
        return getPassportApi().isTennisVip();
    }

    @Override
    public boolean isValidVip() {
        return getPassportApi().isVipValid();
    }

    @Override
    public boolean isVip() {
        // Covers the six checks of isBaseVip plus tennis, sport and superior sport; basic, silver
        // and Taiwan VIP are not counted.
        return isGoldVip() || isTennisVip() || isPlatinumVip() || isFunVip() || isSportVip()
                || isStudentVip() || isSuperiorSportVip() || isBaijinVip() || isDiamondVip();
    }

    @Override
    public boolean isVipSuspended() {
        return getPassportApi().isVipSuspended();
    }

    @Override
    public boolean isVipValid() {
        // Same API call as isValidVip.
        return getPassportApi().isVipValid();
    }

    @Override
    public void jumpToCouponNative(Context context, int fromtype) {
        // Sends a PayExBean with action 110 and fixed partner and source fields, along with the
        // caller's context and fromtype.
        ICommunication payModule = org.velreren.video.module.icommunication.ModuleManager.getInstance().getPayModule();
        PayExBean bean = PayExBean.obtain(110);
        bean.context = context;
        bean.isFromMyTab = false;
        bean.partner = "player";
        bean.fromtype = fromtype;
        bean.fr = "W-VIP-0002";
        bean.fc = "a38a0fc3dcfde5dd";
        payModule.sendDataToModule(bean);
    }

    @Override
    public void logout() {
        // Logout is sent as action 201 to the communication passport module, not through
        // IPassportApiV2.
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
    }

    @Override
    public void toLoginActivity(Context context, String rpage, String block, String rseat, boolean isLand, boolean isKeyLandscape) {
        // Without a context no intent is built and nothing opens.
        if (context == null)
            return;
        QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
        intent.withParams("actionid", 1);
        intent.withParams("actionid", 1);
        intent.withParams("snhm", true);
        intent.withParams("rpage", rpage);
        intent.withParams("block", block);
        intent.withParams("rseat", rseat);
        // The caller's isKeyLandscape is the default; the pad-in-landscape check below can
        // overwrite it with true but never with false.
        intent.withParams("key_landscape", isKeyLandscape);
        String plugType;
        // Example: isLand true sends plug "212", false sends "211".
        if (isLand){
            plugType=landscapePlugType;
        }else {
            plugType=normalPlugType;
        }
        intent.withParams("plug", plugType);

        boolean needKeyLandscape = false;
        // On a pad held in landscape, key_landscape is forced true even when the caller passed
        // false.
        if (BrivoLioUtils.detectPad(context) && ScreenUtil.isLandscape(context)) {
            needKeyLandscape = true;
            intent.withParams("key_landscape", needKeyLandscape);
        }
        // 根据播放器的model值修改登录页面的UI, modeValue 传0表示白天的UI, 1表示黑夜的UI
        boolean isNightMode = ModuleFetcher.getPlayerModule().isPlayerNightMode();
        int modeValue = isNightMode ? 1 : 0 ;
        intent.withParams("KEY_CHANGE_UI_DARK_LIGHT", modeValue);

        Logger2.i(logTag, " toLoginActivity rpage = ", rpage, " block = ", block, " rseat = ", rseat, " plug = ", plugType, ", isNightMode = ", modeValue);
        ActivityRouter.getInstance().start(context, intent);
    }
}
