/*
 * Shows a fixed-size RecyclerView entry card that starts CatchDollGameActivity. The constructor
 * sizes the item from the screen height, binds the click handler through ButterKnife and sends a
 * show pingback. A click on the entrance container sends a click pingback. It then shows the
 * network dialog when offline, or starts the game activity with the stored context.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.catchdoll.CatchDollGameActivity;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;

import app.player.dialog.LoginChecker;

public class DollMachineEntryViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public DollMachineEntryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        applyLayoutSize(itemView);
        ButterKnife.bind(this, itemView);
        // The show pingback goes out when the holder is constructed, not each time it is bound.
        sendShowPingback();
    }

    private void applyLayoutSize(View itemView) {
        // The item view must already carry layout params, for example from being inflated with a
        // parent, or this returns null.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Height is the screen height minus 30dp above and below. Width keeps a 492:644 ratio:
        // with a 720px screen and 30dp = 45px, height is 630 and width is 630*492/644 = 481 after
        // integer division.
        layoutParams.height = ScreenInfo.getInstance().getScreenHeight() - itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp) * 2;
        layoutParams.width = layoutParams.height * 492 / 644;

        itemView.setLayoutParams(layoutParams);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doll_machine_entrance_container:
                sendClickPingback();
                launchCatchDollGame();
                break;
            // Any other clicked id is ignored.
            default:
                break;
        }
    }

    private void launchCatchDollGame() {
        // When offline no intent is started; only the dialog appears.
        if (NetworkUtils.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
        } else {
            Intent catchDollIntent = new Intent(context, CatchDollGameActivity.class);
            context.startActivity(catchDollIntent);
        }
    }

    private void sendShowPingback(){
        PingbackSender.sendShow("dhw_personal", "dhw_personal_claw", 1);
    }

    private void sendClickPingback(){
        PingbackSender.sendClick("dhw_personal", "dhw_personal_claw", "dhw_personal_claw");
    }
}
