/*
 * Handles the gold VIP mask layer. Plain clicks are reported under layer id 22; event 1 closes the
 * layer and event 19 opens the login page. Clicks with a bundle are not reported. Event 18 opens
 * the gold VIP purchase with ids read from the bundle. Event 36 opens the single-item cashier,
 * unless the item can be unlocked by a logged-in user, in which case a notice dialog is shown
 * instead.
 */
package app.player.masklayer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.widget.dialog.AlertDialog1;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import com.velreren.video.child.R;

public class GoldVipClickListener extends MaskLayerBasicClickEventListener {
    public GoldVipClickListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    /**
     * Forwards to the pay helper with a fixed product code as the fourth argument and passes the
     * bundle through as well.
     */
    private void openGoldVip(String tvId, String pid, String buyfc, String mVipCode,Bundle bundle) {
        PlayerPayAdapterHelper.toGoldVip(tvId,pid,buyfc,"P-VIP-0001",mVipCode,bundle);
    }

    private void reportScreenClick() {

        PlayerController controller = player;
        if (controller == null) return;

        String rpage = PingbackReporter.resolvePageName(controller.getPlayMode());
        boolean isFullScreen = player.getPlayerConfig() != null ? player.getPlayerConfig().isFullScreen() : false;

        PassportHelper2.toLoginPage(this.context,rpage, "ply_screen", "bfq-ysvipdl",false,isFullScreen);

    }

    /**
     * Reads pid, fc, subType and episodeUnLockable from the bundle; missing int keys read as 0.
     * The dialog appears only when subType is 1, episodeUnLockable is 1 and the user is logged in,
     * so a logged-out user with the same values still reaches the cashier.
     */
    private void openCashier(Bundle bundle) {
        String pid = bundle.getString("pid");
        String fc = bundle.getString("fc");
        int subType = bundle.getInt("subType");
        int episodeUnLockable = bundle.getInt("episodeUnLockable");
        if (subType == 1 && episodeUnLockable == 1 && PassportHelper2.isLogin()){
            showAlertDialog();
            return;
        }
        PlayerPayAdapterHelper.toNewSingleCashier(PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo()),pid,"0","0",fc);
    }

    /**
     * Shows nothing when the activity is gone. The positive button gets no click listener.
     */
    private void showAlertDialog(){
        if (activity != null){
            Resources resources = activity.getResources();
            AlertDialog1 mDialog = new AlertDialog1.AlertDialog1Builder(activity)
                    .setTitle(resources.getString(R.string.vipTitle))
                    .setMessage(resources.getString(R.string.vipMessage))
                    .setPositiveButton(resources.getString(R.string.vipConfirm), null)
                    .build();
            mDialog.show();
        }
    }

    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(22, eventId);
        }

        switch (eventId) {
            case 1:
                onCloseClick();
                break;

            case 19:
                reportScreenClick();
                break;


        }

    }

    @Override
    public void onClickEventWithParam(int eventId, Bundle bundle) {
        switch (eventId) {
            case 18:
                // The tvId comes from the current player, not from the bundle. Without a bundle
                // the click is ignored.
                if ( bundle != null ) {
                    String tvId = PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo());
                    String pid = bundle.getString("pid");
                    String fc = bundle.getString("fc");
                    String serviceCode = bundle.getString("serviceCode");
                    openGoldVip(tvId,pid,serviceCode,fc,bundle);
                }
                break;
            case 36:
                openCashier(bundle);
                break;
        }
    }
}
