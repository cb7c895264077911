package com.velreren.video.child.book.widget;

import android.view.View;

/**
 * The age panel's header: opens the age list, or closes it when open. A header touch that already
 * closed the open list (AgeSelectPanel.dispatchTouchEvent sets expanded) only clears that mark.
 */
class HeaderClickListener implements View.OnClickListener {
    private final AgeSelectPanel panel;

    HeaderClickListener(AgeSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel.expanded) {
            panel.expanded = false;
            return;
        }
        if (panel.isListVisible()) {
            panel.collapse();
        } else {
            panel.arrowIcon.setRotation(180);
            panel.listLayout.setVisibility(View.VISIBLE);
        }
    }
}
