package com.velreren.video.child.book.widget;

import android.view.View;

import com.velreren.video.child.book.model.AgeControl;

/**
 * A row of the age panel's list: closes the list, tells the listener of the click and, for
 * another age than the selected one, selects it (the rows are redrawn with it marked, and the
 * listener hears of the change).
 */
class AgeItemClickListener implements View.OnClickListener {
    private final AgeSelectPanel panel;

    AgeItemClickListener(AgeSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        AgeControl control = (AgeControl) view.getTag();
        panel.collapse();
        if (panel.listener != null) {
            panel.listener.onAgeClicked(control);
        }
        if (control.getAge() != panel.selectedAge) {
            panel.setSelectedAge(control.getAge());
            panel.refreshList();
        }
    }
}
