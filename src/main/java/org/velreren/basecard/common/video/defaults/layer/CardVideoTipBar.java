/*
 * Network tip bar shown over a card video, which inflates the "card_video_tip_default" layout and
 * binds a message text and a button. Event 18 triggers a network check unless the tip was
 * dismissed. Events 2, 3, 6 and 20 hide the bar, and event 19 hides it and marks it dismissed so
 * later network changes are ignored. The button either deactivates an active player or asks
 * videoPlayer to play the holder's data. playerHolder and videoPlayer start null and are not
 * assigned in this class, so network checks and clicks do nothing until they are set.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.player11.ViewFinder;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoHolder;
import org.velreren.basecard.common.video.CardVideoPlayer;
import org.velreren.basecard.common.video.defaults.AbsCustomView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoTipBar extends AbsCustomView implements View.OnClickListener, ICardVideoLayer {
    protected TextView networkTip;
    protected TextView networkTipOk;
    protected CardVideoHolder playerHolder;
    protected boolean tipDismissed = false;
    protected CardVideoController videoPlayer;

    public CardVideoTipBar(Context context) {
        super(context);
    }

    public CardVideoTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoTipBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_tip_default";
    }

    @Override
    protected void onInitView(View contentView, ResourcesToolForPlugin resourcesTool) {
        networkTip = (TextView) ViewFinder.find(contentView, resourcesTool, "player_network_tip");
        networkTipOk = (TextView) ViewFinder.find(contentView, resourcesTool, "player_network_tip_ok");
        networkTipOk.setOnClickListener(this);
    }

    @Override
    public void onVideoEvent(int event, Bundle data) {
        if (event == 18) {
            if (!tipDismissed) {
                handleNetworkChange(data);
            }
        } else if (event == 6
                || event == 2
                || event == 20
                || event == 3) {
            //在不该显示Tip的时候隐藏
            setVisibility(GONE);
        } else if (event == 19) {
            // Setting the flag before hiding makes every later event 18 skip handleNetworkChange
            // for the life of this view.
            tipDismissed = true;
            setVisibility(GONE);
        }
    }

    protected void handleNetworkChange(Bundle data) {
        if (data != null) {
            // The default of -1 marks a bundle without a network status, which is then skipped.
            int networkStatus = data.getInt("PARAM_KEY_NETWORK", -1);
            if (networkStatus != -1 && playerHolder != null) {
                CardVideoPlayer holder = playerHolder.getPlayer();
                // Hides the tip when the player is active or the network is WIFI or OTHER;
                // otherwise it shows text for the status. Example: an inactive player on MOBILE_3G
                // reaches updateTipText and gets the non-wifi message. Statuses are compared by
                // ordinal, so senders must put NetworkStatus ordinals in the bundle.
                if ((holder != null && holder.isActive())
                        || (networkStatus == NetworkStatus.WIFI.ordinal()
                        || networkStatus == NetworkStatus.OTHER.ordinal())) {
                    setViewVisibility(GONE);
                } else {
                    updateTipText(networkStatus);
                }
            }
        }
    }

    protected void updateTipText(int networkStatus) {
        // A status outside OFF, WIFI and the three mobile kinds keeps the previous texts, but the
        // bar is still made visible below.
        if (networkStatus == NetworkStatus.OFF.ordinal()) {
            networkTip.setText(resourcesTool.getResourceIdForString("tip_network_offline"));
            networkTipOk.setText(resourcesTool.getResourceIdForString("btn_network_retry"));
        } else if (networkStatus == NetworkStatus.WIFI.ordinal()) {
            networkTip.setText(resourcesTool.getResourceIdForString("tip_network_wifi"));
            networkTipOk.setText(resourcesTool.getResourceIdForString("btn_network_retry"));
        } else if (networkStatus == NetworkStatus.MOBILE_4G.ordinal()
                || networkStatus == NetworkStatus.MOBILE_3G.ordinal()
                || networkStatus == NetworkStatus.MOBILE_2G.ordinal()) {
            networkTip.setText(resourcesTool.getResourceIdForString("tip_network_nonwifi"));
            networkTipOk.setText(resourcesTool.getResourceIdForString("btn_network_continue_play"));
        }
        setViewVisibility(VISIBLE);
    }

    /**
     * This method and getViewVisibility map the layer interface onto the view's own visibility.
     */
    @Override
    public void setViewVisibility(int status) {
        setVisibility(status);
    }

    @Override
    public int getViewVisibility() {
        return getVisibility();
    }

    @Override
    public void onClick(View view) {
        if (playerHolder != null) {
            CardVideoPlayer player = playerHolder.getPlayer();
            // An active player is deactivated. Otherwise, if a controller is attached, playback
            // starts from the holder's play data with the flags false and true.
            if (player != null && player.isActive() && player.isActive()) {
                player.setActive(false);
            } else if (videoPlayer != null) {
                videoPlayer.play(playerHolder.getVideoData().getPlayData(), false, true);
            }
        }
    }
}
