/*
 * Wires the dialog's views: the TimerSettingView with id timer_setting_view goes into
 * mTimerSettingView, and debounced clicks on the timer_close view go to the dialog's onClick.
 * unbind clears that field and the close listener so the views stop pointing at the dialog, and a
 * second unbind throws IllegalStateException.
 */
package org.teldetix.video.cartoon.timmer;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.TimerSettingView;

public class SettingTimmerDialog_ViewBinding implements Unbinder {
    private SettingTimmerDialog target;

    private View closeView;

    public SettingTimmerDialog_ViewBinding(final SettingTimmerDialog target, View source) {
        this.target = target;

        View view;
        target.mTimerSettingView = ViewFinder.findRequiredViewAsType(source, R.id.timer_setting_view, "field 'mTimerSettingView'", TimerSettingView.class);
        view = ViewFinder.findRequiredView(source, R.id.timer_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingTimmerDialog target = this.target;
        // The target field doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimerSettingView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
