/*
 * Manages the header strip above the player that shows the current title. initViews inflates the
 * layout into the parent, binds mTitle, and then shows the container at the top-area height only
 * for the V2 education player, otherwise hiding it. refreshTitle reads the title for playerId from
 * the session manager, and it needs initViews to have run first, because that is where mTitle is
 * bound.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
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

public class EduV2PlayerAboveViewMgr extends PanelMsgUIBase {
  @BindView(R.id.title)
  TextView mTitle;
  public void refreshTitle() {
    String t = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
    mTitle.setText(t);
  }

  @Override
  protected void initViews(ViewGroup parent) {
    View.inflate(activity, R.layout.edu_v2_player_above, parent);
    ButterKnife.bind(this, parent);
    if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
      // This cast requires the container to sit inside a RelativeLayout. The layout params are
      // changed and then set back, so the new height takes effect.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
      layoutParams.height = PlayerSizeUtil.getTopAreaHeight(activity);
      container.setVisibility(View.VISIBLE);
      container.setLayoutParams(layoutParams);
    } else {
      container.setVisibility(View.GONE);
    }

  }

  /**
   * Shows or hides the header strip (hidden while the player is in its mini window). Only the V2
   * education player shows the strip, so for other players it stays hidden.
   */
  public void setVisible(boolean visible) {
    setContainerVisible(visible
        && PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2());
  }

  protected EduV2PlayerAboveViewMgr(Activity activity, int screen, ViewGroup container) {
    super(activity, screen, container);
  }

}
