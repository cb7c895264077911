/*
 * Connects an EyesProtectedDialog to its views. The two option labels are stored in the dialog's
 * fields and send taps to its onClick. The posture container is stored only as a field, and the
 * close view sends taps without having a field. The three clickable views are kept here so unbind
 * can remove their listeners.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

public class EyesProtectedDialog_ViewBinding implements Unbinder {
    private EyesProtectedDialog target;

    private View sittingPostureView;
    private View blueWaveView;
    private View closeView;

    public EyesProtectedDialog_ViewBinding(final EyesProtectedDialog target, View source) {
        this.target = target;

        // Each option label is looked up once as a plain view and then cast, so a single lookup
        // serves both the field and the listener.
        View view;
        view = binding.ViewFinder.findRequiredView(source,
                R.id.label_sitting_posture,
                "field 'mSittingPosture' and method 'onClick'");
        target.mSittingPosture = binding.ViewFinder.castView(view, R.id.label_sitting_posture,
                "field 'mSittingPosture'", FontTextView.class);
        sittingPostureView = view;
        // Debounced so that a fast double tap cannot flip the same option twice and undo itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = binding.ViewFinder.findRequiredView(source,
                R.id.label_eyes_blue_wave,
                "field 'mBlueWave' and method 'onClick'");
        target.mBlueWave = binding.ViewFinder.castView(view, R.id.label_eyes_blue_wave,
                "field 'mBlueWave'", FontTextView.class);
        blueWaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mPostureLayout = binding.ViewFinder.findRequiredViewAs(source, R.id.label_posture_layout,
                "field 'mPostureLayout'", FrameLayout.class);

        view = binding.ViewFinder.findRequiredView(source, R.id.label_eyes_setting_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw. Removing the listeners stops the
        // views from calling into the released dialog.
        EyesProtectedDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mSittingPosture = null;
            target.mBlueWave = null;
            target.mPostureLayout = null;

            sittingPostureView.setOnClickListener(null);
            sittingPostureView = null;
            blueWaveView.setOnClickListener(null);
            blueWaveView = null;
            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
