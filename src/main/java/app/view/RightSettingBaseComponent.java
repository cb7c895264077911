package app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import player.component.DataListener;

/**
 * The settings panel that slides in on the right of the full-screen player. Its root view is
 * added to the player's landscape container, hidden until the panel is shown; picks in the panel
 * go to the event listener.
 */
public class RightSettingBaseComponent {

    private final FrameLayout rootView;
    private Activity activity;
    private DataListener eventListener;
    private boolean landscape = true;

    public RightSettingBaseComponent(Context context, ViewGroup parent, Activity activity) {
        this.activity = activity;
        rootView = new FrameLayout(context);
        rootView.setVisibility(View.GONE);
        if (parent != null) {
            parent.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getRootView() {
        return rootView;
    }

    /** A reused panel follows the player page that is in front now. */
    public void updatePlayerConfig(Activity activity) {
        this.activity = activity;
    }

    public void setEventListener(DataListener listener) {
        this.eventListener = listener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Shows or hides the panel with the player's controls. */
    public void onScreenChanged(boolean isShow) {
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
