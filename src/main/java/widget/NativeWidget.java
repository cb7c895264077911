package widget;

import android.content.res.Configuration;
import android.view.View;

import org.json.JSONObject;

/**
 * A native view embedded in web content, created by WidgetFactory by tag type.
 */
public interface NativeWidget {
    int getType();

    String getName();

    void setStyle(JSONObject style);

    void setSize(int width, int height);

    void setMuted(boolean mute);

    void onPause();

    void onResume();

    void onHide();

    void onShow();

    void onDestroy();

    boolean isPlaying2();

    void onConfigurationChanged(Configuration newConfig);


    /**
     * Sends a named event with two integer values.
     */
    void sendEvent(String name, int extra0, int extra1);

    View getView();

    /** Tells the widget whether the container holding it is shown; widgets that care override it. */
    default void setContainerVisible(boolean visible) {
    }

    /** Tells the widget that the container became visible or hidden; widgets that care override it. */
    default void onVisibilityChanged(boolean visible) {
    }
}
