package adn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the ad network SDK's native ad (not available here): one loaded ad that draws its
 * view, binds the clickable and creative views of its container, and is destroyed after use.
 */
public interface NativeAd {

    View getView();

    Object getListener();

    void bindActivity(Activity activity);

    void registerInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             View closeView, AdInteractionListener listener);

    void destroy();

    /** Told of the ad's clicks and exposure; every callback is optional. */
    interface AdInteractionListener {
    }
}
