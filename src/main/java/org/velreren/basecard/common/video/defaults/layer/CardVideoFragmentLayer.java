/*
 * Overlay layer that shows a flow logo over the video. Layer event 11 works out again whether the
 * logo should show, event 12 hides it, and a click on the logo sends layer event 20 through the
 * video view. Whether it appears depends on the window mode, network availability and flow checks
 * from CardVideoNetworkUtils, and its image and vertical centering depend on the current mode and
 * on the video view's ability 29.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.NetworkTypeUtils;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.helper.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoFragmentLayer extends AbsVideoLayerView implements View.OnClickListener {

    //<editor-fold desc="属性">
    protected ImageView logoView;
    //</editor-fold>

    public CardVideoFragmentLayer(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_fragment_default_layer";
    }

    @Override
    protected void initViews(View rootView, ResourcesToolForPlugin resourceTool) {
        logoView = (ImageView) ResourceViewUtils.findViewByName(rootView, resourceTool, "logo_view");
        // The logo is the only clickable view in this layer.
        logoView.setOnClickListener(this);
    }


    @Override
    public void onLayerEvent(ICardVideoLayer layer, View layerView, int eventType, Bundle args) {
        switch (eventType) {
            case 11:
                refreshLogoVisibility();
                break;

            case 12:
                // Hides the logo only if it is currently showing.
                if (logoView != null && logoView.getVisibility() == View.VISIBLE) {
                    setLogoVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == logoView.getId() && videoView != null) {
            // Passes this layer as the source and no view.
            videoView.dispatchLayerEvent(this, null, 20, null);
        }
    }

    protected void refreshLogoVisibility() {
        // The logo is hidden first so that any failed condition below leaves it gone; it becomes
        // visible only through updateLogoForMode.
        setLogoVisibility(View.GONE);

        // All conditions must hold: a video view is attached, the window is not LANDSCAPE, the
        // network is available, neither the video view nor its controller counts as flow, and the
        // flow logo is enabled.
        if (videoView != null
                // 判断当前窗口不是全屏
                && videoView.getWindowMode() != CardVideoWindowMode.LANDSCAPE
                && NetworkTypeUtils.isNetAvailable(CardDebug.getAppContext())
                && !CardVideoNetworkUtils.isFlowVideoView(videoView)
                && !CardVideoNetworkUtils.isFlowPlaying(videoView.getController())
                && CardVideoNetworkUtils.isFlowLogoEnabled()) {

            updateLogoForMode(videoView.getWindowMode());
        }
    }

    protected void updateLogoForMode(CardVideoWindowMode mode) {
        if (logoView != null) {
            // The drawable is resolved by the name returned for the current mode; an empty name
            // leaves the logo hidden.
            String logoName = CardVideoNetworkUtils.getFlowLogoName(getContext(), mode);
            if (!TextUtils.isEmpty(logoName)) {
                logoView.setImageResource(resourcesToolForPlugin.getResourceIdForDrawable(logoName));
                // 将图片居中显示
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                // With ability 29 the logo is centered vertically; otherwise passing 0 removes
                // that rule, so layout params reused from an earlier call do not keep the
                // centering.
                if (videoView.hasAbility(29)) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
                logoView.setLayoutParams(params);
                logoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing before initViews has bound the logo.
     */
    protected void setLogoVisibility(int visibility) {
        if (logoView != null) {
            logoView.setVisibility(visibility);
        }
    }
}
