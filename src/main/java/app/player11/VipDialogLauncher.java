/*
 * Shows and dismisses the player's membership dialogs, keeping at most one live Dialog in the
 * public dialog field. Each show method dismisses any previous dialog before creating a new one.
 * setupWindow acts only after the field is assigned. showVipDialog fills the layout from
 * VipChangeUserDialogData, sizes the text, sends a display pingback and wires two buttons. The buy
 * button logs out through the passport module and opens the cashier through VipRouter. Static
 * helpers send commands to modules found through ModuleManager.
 */
package app.player11;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.talritia.TalriTiaHelper;
import com.velreren.video.child.R;
import app.theme6.DarkModeUtil;
import app.vip.cashier.VipRouter;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.corejar.model.VipChangeUserDialogData;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.v2.ModuleManager;

public class VipDialogLauncher {

    /**
     * Null whenever no dialog is held. dismiss and both show methods reset it.
     */
    public Dialog dialog = null;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Must be called after dialog is assigned, because it does nothing while the field is null.
     * The full-screen flag applies to the dialog's own window.
     */
    public void setupWindow() {

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialogBackground);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    public void showVipDialog(final String plySdkType, final Context context, final VipChangeUserDialogData dialogData, String s2, String s3, String s4) {

        // Nothing is shown for a null context or for an activity that is already finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        View view = View.inflate(context, R.layout.vipChangeUserDialog, null);
        if (view != null) {

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new Dialog(context);
            setupWindow();
            // Replaces the background color set in setupWindow, so the inflated layout sits on a
            // transparent window.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(view);
            dialog.show();

            TextView tvTitle = (TextView) view.findViewById(R.id.dialogTitle);
            TextView tvContent = (TextView) view.findViewById(R.id.dialogContent);
            TextView tvTip = (TextView) view.findViewById(R.id.dialogTip);
            TextView btnChangeUser = (TextView) view.findViewById(R.id.changeUserButton);
            TextView btnBuyNow = (TextView) view.findViewById(R.id.buyNowButton);
            View vLiner1 = view.findViewById(R.id.dividerLine1);
            View vLiner2 = view.findViewById(R.id.dividerLine2);

            // Night mode uses the darker divider color. The same choice applies to both dividers.
            vLiner1.setBackgroundColor(DarkModeUtil.isNightMode(QyContext.getAppContext()) ? (0xFF22262E) : (0xFFEAECEF));
            vLiner2.setBackgroundColor(DarkModeUtil.isNightMode(QyContext.getAppContext()) ? (0xFF22262E) : (0xFFEAECEF));

            int fontsize1;
            int fontsize2;
            // Under TalriTia the title and buttons use 25 dp instead of 17 dp, and the content and
            // tip use 21 dp instead of 16 dp.
            fontsize1 = TalriTiaHelper.isTalriTia() ? 25 : 17;
            fontsize2 = TalriTiaHelper.isTalriTia() ? 21 : 16;

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize1);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize2);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize2);
            btnChangeUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize1);
            btnBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize1);


            // Empty or missing content keeps whatever text the layout declares.
            if (dialogData != null && !StringUtils.isEmpty(dialogData.content)) {
                tvContent.setText(dialogData.content);
            }

            // The tip view shows the data's title and is hidden when there is none.
            if (dialogData != null && !StringUtils.isEmpty(dialogData.title)) {
                tvTip.setText(dialogData.title);
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }

            // The map is shared by the display pingback below and the buy-click pingback. s2, s3
            // and s4 are stored as given, including nulls.
            final Map<String, String> pingbackMap = new HashMap<>();
            pingbackMap.put("s2", s2);
            pingbackMap.put("s3", s3);
            pingbackMap.put("s4", s4);

            btnChangeUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change-user button only closes the dialog.
                    dismiss();
                }
            });

            btnBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Order: the dialog closes first, the user is logged out next, and the cashier
                    // opens after that.
                    VipDialogLauncher.logout();
                    if (dialogData != null && dialogData.button != null) {
                        // Example: interface code "a", strategy code "b" and cover code "c" give
                        // the rseat "a_b_c_rseat", and the block is the fixed prefix followed by
                        // "a". The same two strings go into the click pingback.
                        VipRouter.startCashier(context, dialogData.button.pelteTroType,
                                dialogData.button.fc, dialogData.button.fv,
                                dialogData.button.rPage, "",
                                dialogData.button.vipProduct, dialogData.button.autoRenew,
                                dialogData.button.isLoginFirst,
                                plySdkType,
                                "qiyue_interact_" + dialogData.button.interfaceCode,
                                dialogData.button.interfaceCode + "_" + dialogData.button.strategyCode + "_" +
                                        dialogData.button.coverCode + "_rseat", dialogData.button.marketExtendContent, "", "");

                        PingbackHelper.sendPingbackType20(plySdkType, "qiyue_interact_" + dialogData.button.interfaceCode,
                                dialogData.button.interfaceCode + "_" + dialogData.button.strategyCode + "_" + dialogData.button.coverCode + "_rseat",
                                dialogData.button.interfaceCode, dialogData.button.strategyCode, dialogData.button.coverCode, dialogData.button.fc, null, pingbackMap);

                    } else {

                        // Without button data, a generic cashier opens with the type "vip" and
                        // empty fields, and no click pingback is sent.
                        VipRouter.startCashier(context, "vip", "", "", "", "", "", "", "", plySdkType, "", "", "", "", "");

                    }
                }
            });

            if (dialogData != null && dialogData.button != null) {
                btnBuyNow.setText(dialogData.button.text);
                // Sent once at show time, and only when button data exists. It takes the
                // interface, strategy and cover codes from the dialog data itself, while the click
                // pingback takes them from the button.
                PingbackHelper.sendPingbackType21(plySdkType, "qiyue_interact_" + dialogData.interfaceCode, dialogData.interfaceCode,
                        dialogData.strategyCode, dialogData.coverCode, dialogData.button.fc, null, pingbackMap);
            }


        }

    }

    /**
     * Reuses the single dialog slot with the tip layout. It applies only the window setup and the
     * transparent background, with no context check and no content filling.
     */
    public void showTipDialog(Context context) {
        View view = View.inflate(context, R.layout.tipDialog, null);
        if (view != null) {

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new Dialog(context);
            setupWindow();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(view);
            dialog.show();

        }
    }

    public static void logout() {

        // Expects the passport module to be registered, because the result is used directly.
        IPassportApiV2 module = ModuleManager.getModule("passport", IPassportApiV2.class);
        Bundle bundle = new Bundle();
        // Asks the logout to keep the saved token and passes reason code 4 as given.
        bundle.putBoolean("PASSPORT_LOGOUT_SAVE_TOKEN", true);
        bundle.putInt("PASSPORT_LOGOUT_REASON", 4);
        module.logout(true, bundle);

    }

    public static void sendBuyCloudTicketDetail() {

        // Does nothing when no player module is registered. Otherwise it sends a command bundle
        // whose "method" names the buy-cloud-ticket detail module.
        IPlayerApi module = ModuleManager.getModule("player", IPlayerApi.class);
        if (module != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", "_flag_buy_cloud_ticket_detail_module");
            module.sendCommandToPlayer(bundle, null);
        }


    }

}
