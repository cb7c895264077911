/*
 * A card video footer layer that binds a duration text and an image, and fills the image with an
 * animation drawable taken from the plugin resources. Its layer event and click callbacks have
 * empty bodies, so it reacts to no events or taps.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class PPCardVideoFooterBar extends AbsVideoLayerView implements OnClickListener {

    protected TextView durationText;

    protected ImageView animPic;
    private AnimationDrawable playMarkAnim;

    public PPCardVideoFooterBar(Context context) {
        super(context);
    }

    public PPCardVideoFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPCardVideoFooterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutName() {
        return "pp_card_video_footer_default";
    }

    @Override
    protected void bindViews(View layoutView, ResourcesToolForPlugin resourcesTool) {
        durationText = (TextView) ResourceViewUtils.findViewByName(layoutView,
                resourcesTool, "durationTime");
        animPic = (ImageView) ResourceViewUtils.findViewByName(layoutView, resourcesTool,
                "animPic");
        // The drawable is looked up by name and cast to AnimationDrawable, so the resource must be
        // an animation-list drawable or the cast throws ClassCastException.
        playMarkAnim = (AnimationDrawable) layerView.getContext().getResources().getDrawable(
                resourceTool.getResourceIdForDrawable("pp_card_video_play_mark_anmi"));
        // animPic displays the same drawable object that playMarkAnim refers to.
        animPic.setImageDrawable(playMarkAnim);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer videoLayer, View targetView, int eventId, Bundle params) {
    }

    @Override
    public void onClick(View v) {
    }
}
