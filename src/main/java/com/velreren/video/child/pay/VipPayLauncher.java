/*
 * Starts VIP purchases and sets up the pay module that handles them. Both launch methods send the
 * user to a web cashier when the QR-code switch is on or the device is large-screen and
 * unsupported. Otherwise they stop suspended accounts: a permanent suspension gets a dialog with a
 * help-center button, a temporary one gets a toast. Accounts that pass build a PayConfiguration
 * request for the native cashier. Every pay channel goes through resolveChannelOverride. The web
 * path also goes through resolvePayChannel, which can swap in a channel chosen by device brand.
 * initPayModule registers the app's pay implementations with the AppContextHolder singleton.
 */
package com.velreren.video.child.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.globals.AppContext;
import config.PayConfiguration;
import logging.Logger2;
import app.pay2.PayActions;
import app.pay2.PayDefaultImpl;
import app.pay2.PayProduct;
import app.paysdk.AppContextHolder;
import app.paysdk.PayInitCallback;
import app.paysdk.PayModuleConfig;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import org.teldetix.video.util.FingerPrintUtils;
import app.util6.PingbackReporter;
import app.util6.PlayerModeUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.util8.CashierJump;

import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;

public class VipPayLauncher {

    /**
     * Returns a fixed channel in place of the caller's while the edu player V2 is active and audio
     * mode is off. In every other case payChannel comes back unchanged, null included. Applying it
     * twice gives the same result as applying it once.
     */
    private static String resolveChannelOverride( String payChannel) {
        if (PlayerModeUtil.isEduPlayerV2() && !PlayerModeUtil.isAudioMode()) {
            return "b79882e6de8a98a2";
        }
        return payChannel;
    }

    /**
     * Combines the app's base and VIP interface implementations and PayDefaultImpl into one
     * PayModuleConfig, then hands it, with the context, to AppContextHolder.
     */
    public static void initPayModule(Context context) {
        // The init hook has an empty body, so the pay module gets no extra setup from this
        // callback.
        PayInitCallback payInitCallback=new PayInitCallback() {
            @Override
            public void init(Context context) {

            }
        };
        PayModuleConfig payModuleConfig=new PayModuleConfig.Builder()
                .setBaseInterface(new CartoonPayBaseInterfaceImpl(context))
                .setDefaultImpl(new PayDefaultImpl())
                .setVipInterface(new CartoonPayVipInterfaceImpl(context))
                .setInitCallback(payInitCallback)
                .build();
        AppContextHolder.getInstance().init(context, payModuleConfig);
    }

    /**
     * Returns false in every case.
     */
    public static boolean isCashierHidden() {
        return false;
    }

    /** True while nobody is signed in: paying for VIP needs an account first. */
    public static boolean needLogin() {
        return !CartoonPassportUtils.isLoggedIn();
    }

    /**
     * 跳转到web收银台
     */
    private static void openWebCashier(Context context, BabelStatics babelDataEntity, String payChannel, PayProduct payProduct) {
        // If the main page is gone and fewer than one activity is counted, the home screen is
        // opened before the cashier page is started.
        if (!AppContext.isMainPageAlive() && AppContext.getActivityCount() < 1) {
            CartoonRouterUtils.openHome(context);
        }
        // The base URL carries the channel from resolvePayChannel as fc, the app version from
        // QyContext.l and the device fingerprint as dfp. Product fields are appended below as more
        // query parameters.
        String cashier = "https://www.iqiyi.com/common/cartoon_pcw_cashier.html?source=qibabu&enableScale=true&fc=" + resolvePayChannel(payChannel) + "&app_version=" + QyContext.l(context) + "&dfp=" + FingerPrintUtils.getDfp();

        // A null product, as launchVipPayWithOption passes, sends only the base parameters. Each
        // product field is appended only when StringUtils.isNullString does not reject it.
        if (payProduct != null) {
            if (!StringUtils.isNullString(payProduct.getProduct())) {
                cashier = cashier + "&product=" + payProduct.getProduct();
            }
            if (!StringUtils.isNullString(payProduct.getPackageAmount())) {
                cashier = cashier + "&packageAmount=" + payProduct.getPackageAmount();
            }
            if (!StringUtils.isNullString(payProduct.getAutoRenew())) {
                cashier = cashier + "&autoRenew=" + payProduct.getAutoRenew();
            }

            // The cached s2, s3 and s4 pingback values are added only together with rpage. For
            // example, rpage "home" appends "&rpage=home&s2=…&s3=…&s4=…", and an empty rpage sends
            // none of the four.
            if (!StringUtils.isNullString(payProduct.getRpage())) {
                cashier = cashier + "&rpage=" + payProduct.getRpage();
                cashier = cashier + "&s2=" + PingbackHelper.getCachedValue("s2");
                cashier = cashier + "&s3=" + PingbackHelper.getCachedValue("s3");
                cashier = cashier + "&s4=" + PingbackHelper.getCachedValue("s4");
            }
        }

        Logger2.log("wqr111", cashier);

        // Opens the page through the router's "web" intent, with the built URL as intent_jump_url,
        // cross set to "1", webview_style set to "3" and the navigation bar hidden.
        QYIntent qyIntent = CartoonRouterUtils.buildIntent("web");
        qyIntent.withParams("intent_jump_url", cashier);
        qyIntent.withParams("cross", "1");
        qyIntent.withParams("webview_style", "3");
        qyIntent.withParams("hideNaviBar", "true");
        CartoonRouterUtils.startIntent(context, qyIntent);
    }

    /**
     * First applies resolveChannelOverride. Then, on a large-screen device that is unsupported but
     * on whitelist A and whose Build.BRAND matches "alps" in any case, returns a second fixed
     * channel that replaces the first result.
     */
    private static String resolvePayChannel( String payChannel) {
        String resolvedChannel = resolveChannelOverride(payChannel);
        if (DeviceUtils2.isLargeScreen() && !DeviceUtils2.isSupportedDevice() && DeviceUtils2.isWhitelistDeviceA()) {
            if ("alps".equalsIgnoreCase(Build.BRAND)) {
                return "962af51eb46b21df";
            }
        }
        return resolvedChannel;
    }


    /**
     * Passes -1, so no option is set on the cashier request.
     */
    public static void launchVipPay(Context context, String blockId, String rSeat, String payChannel) {
        launchVipPayWithOption(context, blockId, rSeat, payChannel, -1);
    }

    /**
     * Returns at the first gate that applies: null context, then the web-cashier condition, then
     * permanent suspension, then temporary suspension. Only an account past every gate reaches the
     * native cashier.
     */
    public static void launchVipPayWithOption(Context context, String blockId, String rSeat, String payChannel, int opt) {
        if (context == null) {
            return;
        }

        // The override is applied once here, so the web path and the native builder both get the
        // same channel.
        payChannel = resolveChannelOverride(payChannel);
        //跳转h5页面的条件
        if (CartoonConstants.QRCODE_PAY_OPEN || (DeviceUtils2.isLargeScreen() && !DeviceUtils2.isSupportedDevice())) {
            // No product is passed, so the web cashier gets only the base parameters. The
            // suspension checks below are never run on this path.
            openWebCashier(context, null, payChannel, null);
            return;
        }


        // Permanent suspension is checked before temporary suspension. The dialog's button sends a
        // pingback and opens the help center, and the cashier is not opened.
        if (CartoonPassportUtils.isVipSuspendedForever()) {
            //停机状态
            PingbackReporter.sendEvent(21, null, null, "dhw_player_yjft", null);
            String content = context.getString(R.string.suspended_dialog_message);
            String btn = context.getString(R.string.suspended_dialog_button);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_player_yjft_kf");
                    CartoonRouterUtils.openHelpCenter(context);
                }
            };
            VIpSuspendedForeverDialog.Builder builder = new VIpSuspendedForeverDialog.Builder(context);
            VIpSuspendedForeverDialog dialog = builder.setMessage(content).setShowCloseButton(true).setButton(btn, listener).build();
            dialog.show();
            return;
        } else if (CartoonPassportUtils.isVipSuspended()) {
            ToastUtils.showShortRes(R.string.vip_suspended_tip);
            return;
        }

        // vipType is always "vip" on this path. Block, channel and rseat are passed as given, even
        // when null.
        PayConfiguration.CashierParamBuilder cashierRequestBuilder = new PayConfiguration.CashierParamBuilder()
                .setPackageName(context.getPackageName())
                .vipType("vip")
                .block(blockId)
                .fc(payChannel)
                .rseat(rSeat);
        // -1 is the marker for no option. Any other value, 0 included, is passed to setOption.
        if (opt != -1) {
            cashierRequestBuilder.setOption(opt);
        }
        CashierJump.jumpToPelteTro(context, cashierRequestBuilder.build());
    }

    /**
     * Has the same gates as launchVipPayWithOption, but the channel, block, rseat and optional
     * fields come from payProduct. payProduct must be non-null, because its fields are read
     * without a check.
     */
    public static void launchVipPayFromProduct(Context context, PayProduct payProduct) {
        if (context == null) {
            return;
        }

        if (CartoonConstants.QRCODE_PAY_OPEN || (DeviceUtils2.isLargeScreen() && !DeviceUtils2.isSupportedDevice())) {
            // Here the product goes to the web cashier, so its product, amount, autoRenew and
            // rpage fields reach the URL.
            openWebCashier(context, null, resolveChannelOverride(payProduct.getFc()), payProduct);
            return;
        }

        if (CartoonPassportUtils.isVipSuspendedForever()) {
            //停机状态
            PingbackReporter.sendEvent(21, null, null, "dhw_player_yjft", null);
            String content = context.getString(R.string.suspended_dialog_message);
            String btn = context.getString(R.string.suspended_dialog_button);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_player_yjft_kf");
                    CartoonRouterUtils.openHelpCenter(context);
                }
            };
            VIpSuspendedForeverDialog.Builder builder = new VIpSuspendedForeverDialog.Builder(context);
            VIpSuspendedForeverDialog dialog = builder.setMessage(content).setShowCloseButton(true).setButton(btn, listener).build();
            dialog.show();
            return;
        } else if (CartoonPassportUtils.isVipSuspended()) {
            ToastUtils.showShortRes(R.string.vip_suspended_tip);
            return;
        }

        PayConfiguration.CashierParamBuilder cashierRequestBuilder = new PayConfiguration.CashierParamBuilder()
                .setPackageName(context.getPackageName())
                .block(payProduct.getBlock())
                .fc(resolveChannelOverride(payProduct.getFc()))
                .rseat(payProduct.getRseat());

        // Keeps "diamond" and "platinum" as the VIP type and falls back to "vip" for anything else
        // or an empty value. For example, "gold" becomes "vip".
        if (!StringUtils.isNullString(payProduct.getProduct())) {
            if ("diamond".equals(payProduct.getProduct())) {
                cashierRequestBuilder.vipType("diamond");
            } else if ("platinum".equals(payProduct.getProduct())) {
                cashierRequestBuilder.vipType("platinum");
            } else {
                cashierRequestBuilder.vipType("vip");
            }
        } else {
            cashierRequestBuilder.vipType("vip");
        }

        // Each optional field is set only when it is non-empty, so the builder keeps its own
        // default otherwise.
        if (!StringUtils.isNullString(payProduct.getCashierParam())) {
            cashierRequestBuilder.setCashierParam(payProduct.getCashierParam());
        }

        if (!StringUtils.isNullString(payProduct.getPackageAmount())) {
            cashierRequestBuilder.amount(payProduct.getPackageAmount());
        }

        if (!StringUtils.isNullString(payProduct.getAutoRenew())) {
            cashierRequestBuilder.vipPayAutoRenew(payProduct.getAutoRenew());
        }

        if (!StringUtils.isNullString(payProduct.getExtraCashierParam())) {
            cashierRequestBuilder.setExtraCashierParam(payProduct.getExtraCashierParam());
        }

        PayConfiguration request = cashierRequestBuilder.build();
        // A non-empty cashier scene sends the request through PayActions.launchCashier. Otherwise
        // the same request goes to CashierJump, as in launchVipPayWithOption.
        if (!StringUtils.isNullString(payProduct.getCashierScene())) {
            PayActions.launchCashier(context, request);
        } else {
            CashierJump.jumpToPelteTro(context, request);
        }


    }
}
