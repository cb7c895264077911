/*
 * Static helpers that build a CartoonCommonDialog from the given context and show it immediately,
 * keeping no state between calls. The VIP suspension dialog is the only one that branches: it
 * checks the passport state, sends a matching pingback and picks the text and button action from
 * that. The trial prompt is handed to the click manager instead of building a dialog here.
 */
package org.teldetix.video.cartoon.common;

import android.content.Context;
import android.content.DialogInterface;

import com.velreren.video.child.ads.CartoonViewClickManager;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.PingBackChild;

import app.util6.CartoonRouterUtils;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class DialogUtils {

    /**
     * Both network dialogs take context as non-null, since getString is called on it directly;
     * only the VIP helpers below check for null first.
     */
    public static void showNetOffDialog(Context context) {
            new CartoonCommonDialog.Builder(context).setMessage(context.getString(R.string.network_is_off)).setPositiveButton(
                    context.getString(R.string.common_known), null).build().show();
            SoundTools.getInstance().playSound(1);
    }

    public static void showSwitch3GNetDialog(Context context) {
        new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setMessage(context.getString(R.string.cartoon_download_wifi_state_tips))
                .setPositiveButton(context.getString(R.string.common_confirm), null)
                .build().show();
    }

    public static void showVipSuspendDialog(Context context){
        if (null != context) {
            // Both strings start empty and the listener null, so an account that is neither
            // temporarily nor permanently suspended still gets the dialog below, with an empty
            // message and button and no click action.
            String content = "";
            String btnText = "";
            DialogInterface.OnClickListener clickListener = null;
            // The temporary check runs first, so if both checks were true the temporary text and
            // the password-change action would win.
            if (CartoonPassportUtils.isVipSuspendedNow()) {
                // temporary
                PingBackChild.sendPingBack(21, null, null,
						"dhw_player_zsft", null);
                content = context.getString(R.string.vip_stop_transient);
                btnText = context.getString(R.string.vip_stop_transient_btn);
                clickListener = new VipSuspendNowClickListener(context);
            } else if (CartoonPassportUtils.isVipSuspendedForever()) {
                // forever
                PingBackChild.sendPingBack(21, null, null,
						"dhw_player_yjft", null);
                content = context.getString(R.string.vip_stop_forever);
                btnText = context.getString(R.string.vip_stop_forever_btn);
                clickListener = new VipSuspendForeverClickListener(context);
            }
            // The style, visible close control and stripped drawables are the same for both
            // suspension cases; only the message, button text and listener differ.
            new CartoonCommonDialog.Builder(context).setMessage(content)
                            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                            .setCloseVisible(true)
                            .setStripDrawables(true)
                            .setPositiveButton(btnText, clickListener)
                            .build()
                            .show();
        }

    }

    /**
     * The tipId and an empty string are passed through unchanged; nothing happens when context is
     * null.
     */
    public static void showVipTryUse(Context context,int tipId){
        if (null != context) {
            CartoonViewClickManager.getInstance().handleClickVipTry(context, tipId, "");
        }
    }

    /**
     * Button of the temporary-suspension dialog: a suspended account is freed by changing its
     * password, so the account settings page is opened.
     */
    private static class VipSuspendNowClickListener implements DialogInterface.OnClickListener {
        private final Context context;

        /**
         * Keeps the dialog's context so the settings page can still be opened from it after the
         * dialog is gone.
         */
        VipSuspendNowClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before navigating, so it does not stay over the page that
            // opens.
            if (dialog != null) {
                dialog.dismiss();
            }
            CartoonPassportUtils.openAccountSettings(context);
        }
    }

    /** Button of the permanent-suspension dialog: opens the help center's feedback page. */
    private static class VipSuspendForeverClickListener implements DialogInterface.OnClickListener {
        private final Context context;

        VipSuspendForeverClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
            CartoonRouterUtils.openFeedBackV2(context, "vip_suspend");
        }
    }
}
