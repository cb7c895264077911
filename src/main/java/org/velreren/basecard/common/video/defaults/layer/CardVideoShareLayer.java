/*
 * A pop-up share panel layer for a card video. bindViews finds a title and a grid in the inflated
 * layout, fills the grid from a ShareGridAdapter and starts the layer hidden. Layer event 7 brings
 * it in through showLayer and event 3 sends it out through hideLayer. Event 8 hides it only while
 * it is shown, then dispatches events 9 and 11 through the video view. Tapping a grid cell closes
 * the panel and sends event -1111131 with the chosen ShareEntity and its position through the
 * video view's event dispatcher.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.velreren.basecard.common.share.ShareEntity;
import org.velreren.basecard.common.share.ShareGridAdapter;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoShareLayer extends AbsVideoLayerView implements AdapterView.OnItemClickListener {

	protected TextView titleView;
	protected GridView gridView;
	protected ShareGridAdapter shareAdapter;

	protected Animation showAnimation;
	protected Animation hideAnimation;

	protected int firstIndex = -1;
	protected int secondIndex = -1;
	protected int thirdIndex = -1;
	protected int fourthIndex = -1;
	protected int fifthIndex = -1;

	public CardVideoShareLayer(Context context) {
		super(context);
	}

	public CardVideoShareLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardVideoShareLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String getLayoutName() {
		return "card_video_layer_share";
	}

	@Override
	protected void bindViews(View layoutView, ResourcesToolForPlugin resourcesTool) {
		titleView = (TextView) ResourceViewUtils.findViewByName(layoutView, resourcesTool, "card_video_share_title_view");
		gridView = (GridView) ResourceViewUtils.findViewByName(layoutView, resourcesTool, "card_video_share_grid");
		shareAdapter = new ShareGridAdapter(layoutView.getContext(), 0, gridView);
		gridView.setAdapter(shareAdapter);
		gridView.setOnItemClickListener(this);

		// showLayer and hideLayer switch visibility directly when the matching animation is null.
		showAnimation = AnimationUtils.loadAnimation(layoutView.getContext(),
				layerResourcesTool.getResourceForAnim("video_right_pop_layer_in"));
		hideAnimation = AnimationUtils.loadAnimation(layoutView.getContext(),
				layerResourcesTool.getResourceForAnim("video_right_pop_layer_out"));

		// Starting GONE lets the first event 7 pass showLayer's not-visible check and play the
		// entry animation.
		setLayerVisibility(View.GONE);
	}

	@Override
	public void onLayerEvent(ICardVideoLayer videoLayer, View targetView, int eventId, Bundle params) {
		if (eventId == 8) {
			// Event 8 is ignored while the layer is off screen, so events 9 and 11 follow only
			// when the panel was actually closed.
			if (isShown()) {
				hideLayer();
				sendShareEvents();
			}
		} else if (eventId == 3) {
			hideLayer();
		} else if (eventId == 7) {
			showLayer();
		}
	}

	private void sendShareEvents() {
		// Nothing is sent while the layer has no video view.
		if (videoView != null) {
			videoView.dispatchLayerEvent(this, null, 9, null);
			videoView.dispatchLayerEvent(this, null, 11, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
		// Each check below returns silently and leaves the panel open; it closes only when the
		// adapter, entity, video view, dispatcher and params all exist.
		if (shareAdapter == null) {
			return;
		}

		if (shareAdapter.getCount() <= position) {
			return;
		}

		ShareEntity shareItem = shareAdapter.getShareEntity(position);
		if (shareItem == null || videoView == null) {
			return;
		}

		CardVideoEventDispatcher eventDispatcher = videoView.getEventDispatcher();
		if(eventDispatcher == null) {
			return;
		}

		final CardVideoEventParams eventParams = getEventParams();
		if (eventParams == null) {
			return;
		}

		// Visibility is set directly rather than through hideLayer, so a tap closes the panel with
		// no exit animation.
		setLayerVisibility(View.GONE);

		eventParams.putParam("PARAM_KEY_SHARE_ITEM", shareItem);
		eventParams.putParam("PARAM_SHARE_ITEM_POSITION", position);
		eventDispatcher.dispatchEvent(videoView, view, -1111131, eventParams);
	}

	protected void showLayer() {
		// Calls made while the layer is already visible do nothing, so repeated event 7 does not
		// restart the animation.
		if (getLayerVisibility() != View.VISIBLE) {
			if (showAnimation != null) {
				showAnimation.setAnimationListener(showListener);
				startAnimation(showAnimation);
			} else {
				setLayerVisibility(View.VISIBLE);
			}
		}
	}

	protected void hideLayer() {
		// When the out animation is used, this method itself leaves visibility unchanged.
		if (getLayerVisibility() == View.VISIBLE) {
			if (hideAnimation != null) {
				hideAnimation.setAnimationListener(hideListener);
				startAnimation(hideAnimation);
			} else {
				setLayerVisibility(GONE);
			}
		}
	}

	private Animation.AnimationListener showListener = new ShowAnimationListener(this);

	private Animation.AnimationListener hideListener = new HideAnimationListener(this);
}
