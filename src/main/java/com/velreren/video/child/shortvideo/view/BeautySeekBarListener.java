package com.velreren.video.child.shortvideo.view;

import android.widget.SeekBar;

/**
 * The custom beauty seek bar: a move by the user sets the level of the custom item chosen in the
 * list (the panel's beautyLevel).
 */
class BeautySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UGCToolsView view;

    BeautySeekBarListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && view.listener != null) {
            view.listener.onBeautyValueChanged(view.beautyLevel, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
