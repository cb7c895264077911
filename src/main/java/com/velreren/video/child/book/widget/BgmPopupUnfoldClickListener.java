package com.velreren.video.child.book.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that RecordingBgmPopupWindow_ViewBinding sets on the btn_unflod view:
 * passes the click on to the RecordingBgmPopupWindow's onClick.
 */
class BgmPopupUnfoldClickListener extends DebouncingOnClickListener {
    final RecordingBgmPopupWindow_ViewBinding binding;
    final RecordingBgmPopupWindow target;

    BgmPopupUnfoldClickListener(RecordingBgmPopupWindow_ViewBinding binding, RecordingBgmPopupWindow target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
