/*
 * Manages the strip above the player that shows the current video title. initViews inflates the
 * layout into the given container and binds mTitle through ButterKnife. It then sizes and shows
 * the container when isEduPlayerV2 holds for this player's UI config, and hides it otherwise.
 * updateTitle must run after that binding, since it writes the session's title for playerId into
 * mTitle.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util9.PlayerSizeUtil;
import app.merch.PlayerSessionManager;

public class PlayerAboveViewMgr extends PanelMsgUIBase {

    @BindView(R.id.title)
    TextView mTitle;

    protected PlayerAboveViewMgr(Activity activity, int playerId, ViewGroup viewContainer) {
        super(activity, playerId, viewContainer);
    }

    @Override
    protected void initViews(ViewGroup viewContainer) {
        View.inflate(activity, R.layout.player_above_view, viewContainer);
        ButterKnife.bind(this, viewContainer);
        // The config is looked up by playerId, so each player instance decides its own layout.
        if(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The height comes from the top area computed for this activity; the params are set
            // back on the container so the changed height takes effect.
            titleParams.height = PlayerSizeUtil.getTopAreaHeight(activity);
            container.setVisibility(View.VISIBLE);
            container.setLayoutParams(titleParams);
        }else {
            container.setVisibility(View.GONE);
        }
    }

    protected void setRightAreaVisible(boolean visible) {
        // Visibility requests are ignored unless the config marks the right area resident, so for
        // other configs the container stays as it is.
        if(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
            super.setContainerVisible(visible);
        }
    }

    public void  updateTitle(){
        String videoName = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        mTitle.setText(videoName);
    }
}
