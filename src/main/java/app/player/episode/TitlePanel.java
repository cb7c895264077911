/*
 * Shows the player title text, and only in the EduPlayerV2 UI style; other styles hide the
 * inherited container.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.merch.PlayerSessionManager;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.util9.PlayerSizeUtil;

public class TitlePanel extends PlayerPanel
{
    TextView titleText;

    protected TitlePanel(Activity activity, int viewId, ViewGroup includeView) {
        super(activity, viewId, includeView);
    }

    private void initViews(View root) {
        titleText = (TextView) root.findViewById(R.id.titleText);
    }

    @Override
    protected void initView(ViewGroup includeView) {
        View.inflate(activity, ResourceIds.titlePanelLayout, includeView);
        initViews(includeView);
        // The container height is set from PlayerSizeUtil.getPlayerLeftMargin, so the title bar is
        // as tall as that margin.
        if (PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            lp.height = PlayerSizeUtil.getPlayerLeftMargin(activity);
            container.setVisibility(View.VISIBLE);
            container.setLayoutParams(lp);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void setTitle() {
        // The title is read fresh on each call; titleText is only assigned in initView, so this
        // must run after it.
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(this.viewId);
        titleText.setText(title);
    }
}
