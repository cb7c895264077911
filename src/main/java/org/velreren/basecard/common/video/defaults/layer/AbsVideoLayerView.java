package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.video.CardVideoView;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Layer base of the defaults family: the shared layer view (layout by name, handler, controller)
 * seen as an {@link ICardVideoLayer} of a {@link CardVideoView}. Layers name their layout with
 * getLayoutFileName or getLayoutName and bind it in initViews or bindViews.
 */
public abstract class AbsVideoLayerView extends org.velreren.basecard.common.video.layer.AbsVideoLayerView
        implements ICardVideoLayer {

    /** The controller when it is a defaults-family video view, else null. */
    protected CardVideoView videoView;

    public AbsVideoLayerView(Context context) {
        super(context, (org.velreren.basecard.common.video.model.CardVideoLayerType) null);
    }

    public AbsVideoLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsVideoLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return getLayoutFileName();
    }

    /** Name of the layer's layout; null inflates nothing. */
    protected String getLayoutFileName() {
        return null;
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin resourceTool) {
        initViews(view, resourceTool);
    }

    protected void initViews(View view, ResourcesToolForPlugin resourceTool) {
    }

    @Override
    public void setController(ICardVideoView controller) {
        super.setController(controller);
        videoView = controller instanceof CardVideoView ? (CardVideoView) controller : null;
    }

    @Override
    public View getLayerView() {
        return this;
    }

    /** Fresh event parameters from the video view's dispatcher; null without one. */
    protected CardVideoEventParams createEventParams() {
        CardVideoEventDispatcher dispatcher = videoView != null ? videoView.getEventDispatcher() : null;
        return dispatcher != null ? dispatcher.obtainEventParams() : null;
    }

    @Override
    protected void onLayerMessage(Message msg) {
        handleLayerMessage(msg);
    }

    /** Messages posted to the layer's handler. */
    protected void handleLayerMessage(Message msg) {
    }

    /** Fades a layer in (show) or out over 200 ms; the caller sets the visibility. */
    protected static void animateVisibility(View view, boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(show ? 0f : 1f);
        view.animate().alpha(show ? 1f : 0f).setDuration(200).start();
    }
}
