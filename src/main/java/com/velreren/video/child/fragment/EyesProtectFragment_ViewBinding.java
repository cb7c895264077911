/*
 * Connects EyesProtectFragment to its layout. The constructor looks up each required view in
 * source, stores the toggles, title, right button and posture layout in the fragment's fields, and
 * sends clicks on the two toggles and the back button to the fragment's onClick. The three
 * clickable views are kept here so unbind can detach their listeners. unbind may run only once; it
 * nulls the fragment's fields and removes the listeners.
 */
package com.velreren.video.child.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EyesProtectFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses the null value to detect a second call.
     */
    private EyesProtectFragment target;

    private View blueWaveView;
    private View sittingPostureView;
    private View backButtonView;

    @UiThread
    public EyesProtectFragment_ViewBinding(final EyesProtectFragment target, View
            source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field and method in that failure's message.
        view = Utils.findRequiredView(source, R.id.btn_blue_wave, "field 'mBlueWave' and method 'onClick'");
        target.mBlueWave = Utils.castView(view, R.id.btn_blue_wave, "field 'mBlueWave'", TextView.class);
        blueWaveView = view;
        // Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks before
        // they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sitting_posture, "field 'mSittingPosture' and method " +
                "'onClick'");
        target.mSittingPosture = Utils.castView(view, R.id.btn_sitting_posture, "field 'mSittingPosture'",
                TextView.class);
        sittingPostureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTitle'", TextView.class);
        target.mRightButton = Utils.findRequiredViewAsType(source, R.id.top_bar_right_button, "field 'mRightButton'",
                TextView.class);
        target.mPostureLayout = Utils.findRequiredViewAsType(source, R.id.sitting_posture_layout, "field " +
                "'mPostureLayout'", FrameLayout.class);
        // The back button only gets a click listener; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.top_bar_back_button, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EyesProtectFragment target = this.target;
        // Clearing target before the rest means a second unbind throws here instead of touching
        // views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBlueWave = null;
        target.mSittingPosture = null;
        target.mTitle = null;
        target.mRightButton = null;
        target.mPostureLayout = null;

        // Removing the listeners drops each view's reference to the fragment that the anonymous
        // listeners hold.
        blueWaveView.setOnClickListener(null);
        blueWaveView = null;
        sittingPostureView.setOnClickListener(null);
        sittingPostureView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
