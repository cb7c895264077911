/*
 * Reports the hotspot card's footer bar height to the video data provider whenever the screen mode
 * changes. The portrait height is read from the layout params of the progress-bar layout and the
 * landscape height from the line progress bar, first right after the base views are set up. If
 * either cached value is still not positive when the mode changes, both are read again before the
 * value for the new mode is sent in a Bundle with the layer event.
 */
package org.velreren.basecard.v3.video.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.common.video.CardVideoDataProvider;
import org.velreren.basecard.common.video.defaults.layer.CardVideoFooterBar2;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Custom footbar for hotspot card
 */
public class HotspotVideoFooter extends CardVideoFooterBar2 {
    /**
     * -1 means not yet read. refreshBarHeights only replaces a value with a positive layout
     * height, so MATCH_PARENT and WRAP_CONTENT values never overwrite it.
     */
    protected int portraitFooterHeight = -1;
    protected int landscapeFooterHeight = -1;

    public HotspotVideoFooter(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view, ResourcesToolForPlugin resourceTools) {
        super.initViews(view, resourceTools);
        // Heights are read once the base views exist; onScreenModeChanged retries if either one is
        // still unset.
        refreshBarHeights();
    }

    @Override
    public int getViewType() {
        return 502;
    }


    /**
     * Reports the footer bar height for the new mode to the data provider.
     */
    @Override
    public void onScreenModeChanged(int status) {
        super.onScreenModeChanged(status);
        if (videoView != null && videoView.hasAbility(23)) {
            CardVideoDataProvider dataProvider = videoView.getDataProvider();
            if (dataProvider != null) {
                // A bar may have had no positive layout height at init, so a retry here picks the
                // height up once one is set.
                if (portraitFooterHeight <= 0 || landscapeFooterHeight <= 0) {
                    refreshBarHeights();
                }
                // Status 0 selects the portrait action and height; any other status selects the
                // landscape pair.
                int action = status == 0 ? 11 : 12;
                Bundle parent = new Bundle();
                parent.putInt("FOOTER_BAR_HEIGHT", status == 0 ? portraitFooterHeight : landscapeFooterHeight);
                dataProvider.onLayerEvent(this, getViewType(), action, parent);
            }
        }
    }

    protected void refreshBarHeights() {
        ViewGroup.LayoutParams lp = progressBarLayout.getLayoutParams();
        if (lp != null && lp.height > 0) {
            portraitFooterHeight = lp.height;
        }

        lp = lineProgressBar.getView().getLayoutParams();

        if (lp != null && lp.height > 0) {
            landscapeFooterHeight = lp.height;
        }
    }

}
