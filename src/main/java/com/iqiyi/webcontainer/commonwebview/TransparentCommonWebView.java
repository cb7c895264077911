/*
 * Strips the standard web container chrome so the page is drawn over a transparent window. After
 * the base onCreate it hides the nav bar container, progress bar and head view, and clears the
 * panel and WebView backgrounds. Each step checks for null first.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.os.Bundle;
import android.view.View;

public class TransparentCommonWebView extends CommonWebView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersion(this, 16, false, 0.0f);
        if (navBarContainer != null) {
            // The nav bar, progress bar and head view are removed from layout.
            navBarContainer.setVisibility(View.GONE);
        }
        if (getPanel() != null) {
            // Colour 0 is fully transparent, so whatever lies under the activity shows through the
            // page.
            getPanel().setBackgroundColor(0);
            if (getPanel().getWebview() != null) {
                getPanel().getWebview().setBackgroundColor(0);
                // Scrolling is turned off, so content taller than the view cannot be scrolled
                // within the WebView.
                getPanel().getWebview().setScrollEnable(false);
            }
            if (getPanel().getProgressBar() != null) {
                getPanel().getProgressBar().setVisibility(View.GONE);
            }
            if (getPanel().getHeadView() != null) {
                getPanel().getHeadView().setVisibility(View.GONE);
            }
        }
    }
}
