/*
 * Host side of the rate panel: supplies the current rate and capabilities, and handles selection
 * and closing.
 */
package app.ratepanel;

import android.view.View;

import org.teldetix.video.mode.FenleNex;

public interface RatePanelHost {
    void onRateSelected(int rate);

    FenleNex getCurrentRate();

    void closePanel();

    boolean isHdrSupported();

    boolean isAutoRate();

    View getView();
}
