/*
 * Binds the title TextView and the TimerSettingView of a SettingTimeControlFragmentPhone, and
 * sends debounced clicks from one required view to its onClick. That view is kept in a field so
 * that unbind can remove its listener. unbind clears the bound fields and throws if it is called a
 * second time.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.teldetix.video.view.TimerSettingView;

public class SettingTimeControlFragmentPhone_ViewBinding implements Unbinder {
    private SettingTimeControlFragmentPhone target;

    private View view2131366274;

    public SettingTimeControlFragmentPhone_ViewBinding(final SettingTimeControlFragmentPhone target, View source) {
        this.target = target;

        View view;
        target.top_bar_title = Utils.findRequiredViewAsType(source, 2131366277, "field 'top_bar_title'", TextView.class);
        // findRequiredViewAsType throws if the view is missing or is not a TimerSettingView.
        target.mTimerSettingView = Utils.findRequiredViewAsType(source, 2131363937, "field 'mTimerSettingView'", TimerSettingView.class);
        view = Utils.findRequiredView(source, 2131366274, "method 'onClick'");
        view2131366274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingTimeControlFragmentPhone target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.top_bar_title = null;
        target.mTimerSettingView = null;

        // Removing the listener drops the anonymous class that holds the target.
        view2131366274.setOnClickListener(null);
        view2131366274 = null;
    }
}
