/*
 * Shows a dialog telling the user that audio playback needs VIP and offers to buy it. show records
 * the scene and builds the dialog. Its buy button dismisses the dialog and calls buyVip, which
 * sends a click pingback and opens the VIP payment page. The page is opened with a bundle that
 * describes the source page, the block and the VIP type taken from the audio auth data.
 */
package app.sleeptimer;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;

import org.teldetix.video.statistics.PingbackReporter;

import org.velreren.basecore.widget.dialog.AlertDialog2;

import playback.stats.PingbackSender;

import com.velreren.video.child.R;

import app.vip.cashier.VipRouter;

public class AudioBuyVipDialog {

    private Activity activity;
    private boolean showGoldAction;
    private AudioAuth audioAuth;
    /**
     * Scene passed to show; buyVip turns it into the page name for the pingback and the payment
     * bundle.
     */
    private int mode;

    private AlertDialog2 dialog;

    public AudioBuyVipDialog(Activity activity, boolean showGoldAction, AudioAuth audioAuth) {
        this.activity = activity;
        this.showGoldAction = showGoldAction;
        this.audioAuth = audioAuth;
    }

    private void buyVip() {
        // Falls back to type 1 when the auth data, its vut array or that array's first entry is
        // missing. Otherwise the first vut wins, e.g. {4, 1} gives 4.
        int vipType = 1;
        if (audioAuth != null && audioAuth.getVuts() != null && audioAuth.getVuts().length > 0) {
            int[] vutArr = audioAuth.getVuts();
            vipType = vutArr[0];
        }

        // The same page name goes into the bundle as s2 and into the click pingback, so the two
        // report the same source.
        String rpage = PingbackReporter.resolvePageName(mode);
        Bundle bundle = new Bundle();
        bundle.putString("s2", rpage);
        bundle.putString("s3", "AudioPopup");
        bundle.putString("s4", "BuyVIP");
        bundle.putString("appoint", "1");
        bundle.putString("vipType", vipType + "");
        bundle.putString("fc", "94f06c6a515a0203");
        bundle.putString("serviceCode", "lyksc7aq36aedndk");
        bundle.putInt("fromType", 50000);
        PingbackSender.sendClickPingback(rpage, "AudioPopup", "BuyVIP");
        VipRouter.startVipPay(activity, bundle);
    }

    /**
     * Must be called for buyVip to run, because the buy action is reachable only from this dialog,
     * and this call also sets mode before it can be used.
     */
    public void show(int scene) {
        mode = scene;

        // The negative button carries the buy label and starts the purchase; the positive button
        // only dismisses.
        dialog = new AlertDialog2.AlertDialog2Builder(activity)
                .setUseColorTheme(showGoldAction)
                .setConfirmText("base_view_alert_n2_cancel_gold")
                .setMessageRes(R.string.audioVipMessage)
                .setNegativeButtonRes(R.string.audioVipBuy, (dialog, which) -> {
                    dialog.dismiss();
                    buyVip();
                })
                .setPositiveButtonRes(R.string.dialogCancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
