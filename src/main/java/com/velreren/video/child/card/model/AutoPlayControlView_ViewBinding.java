/*
 * Connects an AutoPlayControlView to its mute button. The constructor stores the FrescoImageView
 * found by resource id in mMuteBtn, and unbind nulls it again, throwing if called a second time.
 * No listeners are set, so there is nothing else to release.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public final class AutoPlayControlView_ViewBinding implements Unbinder {
    private AutoPlayControlView target;

    public AutoPlayControlView_ViewBinding(AutoPlayControlView autoPlayControlView, View view) {
        this.target = autoPlayControlView;
        autoPlayControlView.mMuteBtn = ViewFinder.findViewAsType(view, 2131364111, "field 'mMuteBtn'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        AutoPlayControlView autoPlayControlView = this.target;
        if (autoPlayControlView != null) {
            this.target = null;
            autoPlayControlView.mMuteBtn = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
