/*
 * Static helpers that gate actions on login, network and permissions and show the matching tip
 * dialogs. Each dialog is built with the common dialog builder, and most are tagged with pingback
 * blocks or events. The network helpers offer system settings, plus the downloads page when videos
 * are downloaded. The permission helper shows a tip while its dialog is open and reports clicks
 * through an optional PopupCallback, and the account helper picks its message from the passport
 * state.
 */
package app.player.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ad.click.AdClickHandler;
import app.globals.AppContext;
import app.resources7.ResourceIdTable;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import app.download2.DownloadModuleHelper;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.dialog5.AccountGuard;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.PermissionHelper;
import app.util6.PermissionHelper2;
import app.util6.PingbackReporter;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class LoginChecker {

    /**
     * Hooks for showAuthorityDialogWithCallback: positiveBtnClick runs before permission settings
     * open, and exitBtnClick runs when the close button is pressed.
     */
    public interface PopupCallback {
        void exitBtnClick();

        void positiveBtnClick();
    }

    /**
     * Returns true only when offline, after showing the network dialog with its rseat tag kept.
     * When online it shows nothing and returns false, so callers should stop only on true.
     */
    public static boolean showNoNetworkIfNeeded(Context context, BabelStatics babelStatics) {
        if (!NetworkUtils.isOffline()) {
            return false;
        }
        showNetworkDialog(context, babelStatics, false);
        return true;
    }

    /**
     * The login check before an action that needs an account: returns true when a user is signed
     * in; otherwise opens the login page (with the caller's statics) and returns false.
     */
    public static boolean check(Context context, BabelStatics babelStatics) {
        return check(context, babelStatics, false);
    }

    /**
     * As {@link #check(Context, BabelStatics)}; needProcessAd keeps a pending ad click, which the
     * login page then carries out once the user has signed in.
     */
    public static boolean check(Context context, BabelStatics babelStatics, boolean needProcessAd) {
        if (CartoonPassportUtils.isLoggedIn()) {
            return true;
        }
        // The false return reflects the state before this call, not the outcome of the login page.
        CartoonPassportUtils.launchLoginWithFlag(context, needProcessAd, babelStatics);
        return false;
    }

    /**
     * Shows the plain no-network dialog directly, always tagged dhw_nowifi, without the downloads
     * check that showNetworkDialog makes.
     */
    public static void showNoWifiSettings(Context context, BabelStatics babelStatics) {
        // The positive button's listener is empty, so that button runs no code of its own.
        new CartoonCommonDialog.Builder(context).setStatics(babelStatics).setPingbackRseat("dhw_nowifi").setMessage(context.getString(R.string.noNetworkMessage)).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setPositiveButton(context.getString(R.string.noNetworkCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setNegativeButton(context.getString(R.string.openSettings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // resolveActivity guards startActivity: if no activity handles the settings
                // action, nothing happens instead of an ActivityNotFoundException.
                Intent intent = new Intent("android.settings.SETTINGS");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }).build().show();
    }

    /**
     * Shows the no-Wi-Fi notice with a button that has no listener.
     */
    public static void showNoWifi(Context context, BabelStatics babelStatics) {
        showNoWifiWithListener(context, babelStatics, (DialogInterface.OnClickListener) null);
    }

    public static void showNoWifiWithListener(Context context, BabelStatics babelStatics, DialogInterface.OnClickListener onClickListener) {
        CartoonCommonDialog.Builder pingbackRseat = new CartoonCommonDialog.Builder(context).setStatics(babelStatics).setPingbackRseat("dhw_nowifi");
        // The notice has a single button carrying the caller's listener, and reporting on show is
        // off. play(1) runs right after show, whatever the user then does.
        pingbackRseat.setMessage(context.getString(R.string.noWifiMessage)).setNegativeButton(context.getString(R.string.noWifiConfirm), onClickListener).setReportOnShow(false).build().show();
        AccountGuard.getInstance().play(1);
    }

    /**
     * With downloaded videos, it offers the downloads page instead of the plain dialog. skipRseat
     * only matters on the plain path, where true drops the rseat tag.
     */
    public static void showNetworkDialog(Context context, BabelStatics babelStatics, boolean skipRseat) {
        // With at least one downloaded video, the block is reported before the dialog opens, and
        // this dialog carries neither statics nor an rseat tag. Its positive button opens settings
        // and its negative button the downloads page, the reverse of the plain dialog, where
        // settings is the negative button.
        if (DownloadModuleHelper.getAllVideoCount() > 0) {
            PingbackHelper.sendBlock(babelStatics, "nonet_tomydown");
            new CartoonCommonDialog.Builder(context).setMessage(context.getString(R.string.offlineDownloadMessage)).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setCloseVisible(true).setStripDrawables(true).setPositiveButton(context.getString(R.string.offlineOpenSettings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            }).setNegativeButton(context.getString(R.string.offlineOpenDownloads), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The event uses statics re-paged as nonet_tomydown, matching the block sent
                    // when the dialog opened.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "nonet_tomydown"));
                    CartoonRouterUtils.openDownloadPage(context);
                }
            }).build().show();
            // Returns here so that the plain no-network dialog is not shown as well.
            return;
        }
        // skipRseat true passes null as the rseat; showNoNetworkIfNeeded passes false and so keeps
        // dhw_nowifi.
        new CartoonCommonDialog.Builder(context).setStatics(babelStatics).setPingbackRseat(skipRseat ? null : "dhw_nowifi").setMessage(context.getString(R.string.noNetworkMessage)).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setPositiveButton(context.getString(R.string.noNetworkCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setNegativeButton(context.getString(R.string.openSettings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent("android.settings.SETTINGS");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }).build().show();
    }

    /**
     * Same as the callback variant, with no callback.
     */
    public static void showAuthorityDialog(Activity activity, String message, BabelStatics babelStatics, String permission) {
        showAuthorityDialogWithCallback(activity, message, babelStatics, permission, (PopupCallback) null);
    }

    /**
     * Does nothing if the activity is gone. The tip for permission shows while the dialog is
     * up and is hidden on dismiss, whichever button closed it.
     */
    public static void showAuthorityDialogWithCallback(final Activity activity, String message, BabelStatics babelStatics, final String permission, final PopupCallback popupCallback) {
        if (!AppUtil.isActivityGone(activity)) {
            PermissionHelper.showOrHidePermissionTip(activity, permission, true);
            // These pop_authority statics are built once and shared by the dhw_detainment block
            // and both click events, so all three report under one page.
            final BabelStatics cloneWithPage = PingbackHelper.cloneWithPage(babelStatics, "pop_authority");
            PingbackHelper.sendBlock(cloneWithPage, "dhw_detainment");
            // The settings button first notifies the callback, then goes to permission settings,
            // then reports "yes". The close button notifies exitBtnClick and reports "close". The
            // tip is cleared by the dismiss listener, not by either button.
            new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setMessage(message).setNegativeButton(AppContext.getAppContext().getString(R.string.permissionSettings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    PopupCallback callback = popupCallback;
                    if (callback != null) {
                        callback.positiveBtnClick();
                    }
                    PermissionHelper2.gotoPermissionSettings(activity);
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(cloneWithPage, "pop_authority", "yes"));
                }
            }).setReportOnShow(true).setCloseButton(true, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    PopupCallback callback = popupCallback;
                    if (callback != null) {
                        callback.exitBtnClick();
                    }
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(cloneWithPage, "pop_authority", "close"));
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    PermissionHelper.showOrHidePermissionTip(activity, permission, false);
                }
            }).build().show();
        }
    }

    /**
     * Tells the user that buying is not available here (the settings pages' VIP entry on a device
     * that restricts pay) and reports the tip's block; nothing is bought.
     */
    public static void interceptVipPay(Activity activity, BabelStatics babelStatics) {
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        // The block uses dhw_pay_limit both as page and as block name, and the dialog's single
        // button has no listener.
        PingbackHelper.sendBlock(PingbackHelper.cloneWithPage(babelStatics, "dhw_pay_limit"), "dhw_pay_limit");
        new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setMessage(activity.getString(R.string.pay_restricted_tip)).setNegativeButton(activity.getString(R.string.positiveTipsConfirm), (DialogInterface.OnClickListener) null).build().show();
    }

    public static void showPositiveTips(Context context) {
        // Unlike the other tips, this one takes no statics, sends no pingback and makes no
        // activity check.
        new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setMessage(context.getString(R.string.positiveTipsMessage)).setNegativeButton(context.getString(R.string.positiveTipsConfirm), (DialogInterface.OnClickListener) null).build().show();
    }

    /**
     * Both overloads turn pingback off; this one-argument form uses the plain web opener.
     */
    public static void showSecurityDialog(Context context) {
        showAccountDialog(context, false, false);
    }

    public static void showSecurityDialog(Context context, boolean useCrossStyle) {
        showAccountDialog(context, useCrossStyle, false);
    }

    /**
     * useCrossStyle selects the styled web opener, and pingbackEnabled turns pingback on. A null
     * context shows nothing. Accepted agreement takes precedence over a bound email.
     */
    private static void showAccountDialog(final Context context, final boolean useCrossStyle, boolean pingbackEnabled) {
        String message;
        String buttonText;
        if (context != null) {
            DialogInterface.OnClickListener onClickListener = null;
            // The agreement branch reports event 21 with dhw_player_zsft on show, and on click
            // reports event 0 with dhw_player_zsft_xg before opening the password page.
            boolean agreementAccepted = CartoonPassportUtils.isAgreementAccepted();
            if (agreementAccepted) {
                PingbackReporter.sendEvent(21, null, null, "dhw_player_zsft", null);
                message = context.getString(R.string.passwordTipMessage);
                buttonText = context.getString(R.string.passwordTipButton);
                onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PingbackReporter.sendEvent(0, null, null, null, "dhw_player_zsft_xg");
                        if (useCrossStyle) {
                            CartoonRouterUtils.openCrossStyleWebPage(context, "https://m.videoservice.example/m5/security/verifyMode.html?f=FINDPASSWORD");
                        } else {
                            CartoonRouterUtils.openWebPage(context, "https://m.videoservice.example/m5/security/verifyMode.html?f=FINDPASSWORD");
                        }
                    }
                };
            } else if (CartoonPassportUtils.isEmailBound()) {
                PingbackReporter.sendEvent(21, null, null, "dhw_player_yjft", null);
                message = context.getString(R.string.helpTipMessage);
                buttonText = context.getString(R.string.helpTipButton);
                onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PingbackReporter.sendEvent(0, null, null, null, "dhw_player_yjft_kf");
                        if (useCrossStyle) {
                            CartoonRouterUtils.openCrossStyleWebPage(context, "https://support.videoservice.example/mobile/app.html?entry=kids-help");
                        } else {
                            CartoonRouterUtils.openWebPage(context, "https://support.videoservice.example/mobile/app.html?entry=kids-help");
                        }
                    }
                };
            } else {
                // When neither state holds, the dialog is still shown, with an empty message and a
                // button that has empty text and no listener.
                message = "";
                buttonText = "";
            }
            CartoonCommonDialog build = new CartoonCommonDialog.Builder(context).setMessage(message).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setCloseVisible(true).setStripDrawables(true).setNegativeButton(buttonText, onClickListener).build();
            // Pingback is switched on the built dialog, after build and before show.
            build.enablePingback(pingbackEnabled);
            build.show();
        }
    }

    /**
     * The only caller here that turns pingback on; it keeps the plain web opener.
     */
    public static void showAccountDialogWithHelp(Context context) {
        showAccountDialog(context, false, true);
    }

    public static void showPingback(Context context, int i) {
        // A null context is ignored; otherwise i goes to the ad click handler with an empty string
        // as the third argument.
        if (context != null) {
            AdClickHandler.getInstance().handleTypeClick(context, i, "");
        }
    }
}
