package com.velreren.video.child.shortvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The slide-in of one panel of the tools view: as it starts, the tools view shows with only that
 * panel; when it ends, the panel rests in place.
 */
class SlideInEndListener extends AnimatorListenerAdapter {
    final UGCToolsView view;
    final View panel;

    SlideInEndListener(UGCToolsView view, View panel) {
        this.view = view;
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        View[] panels = {view.ugc_prop_layout, view.ugc_filter_layout, view.ugc_music_layout,
                view.ugc_beauty_layout, view.ugc_beauty_custom_layout};
        for (View p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.setTranslationY(0);
    }
}
