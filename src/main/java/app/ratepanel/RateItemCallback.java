/*
 * Receives rate selections from pages and exposes the panel view and host.
 */
package app.ratepanel;

import android.view.View;

public interface RateItemCallback {
    void onRateSelected(int rate);

    void setCallback(RatePanelHost callback);

    View getView();
}
