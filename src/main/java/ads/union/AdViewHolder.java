/*
 * Declares the common interface for ad views: expose the view and its listener, register click and
 * creative views with a container, bind an activity, and release resources through destroy.
 */
package ads.union;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告view的统一接口
 */
public interface AdViewHolder {

	View getView();

	AdViewListener getListener();

	void registerInteraction(ViewGroup container,
							 List<View> clickViews, List<View> creativeViews,
							 View dislikeView,
							 AdViewHolder.AdInteractionListener interactionListener);

	void bindActivity(Activity activity);

	void destroy();

	interface AdViewListener{

	}

	interface AdInteractionListener{

	}
}
