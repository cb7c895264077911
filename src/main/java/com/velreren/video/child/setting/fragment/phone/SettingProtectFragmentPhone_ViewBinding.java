/*
 * Binds a SettingProtectFragmentPhone's title TextView and sends clicks from four required views
 * to its onClick, then undoes both on unbind. The constructor looks up each view in source and
 * stores it in a field so that unbind can later detach its listener. Each listener is a
 * DebouncingOnClickListener, so several clicks in quick succession reach the target only once.
 * unbind works once; a second call throws.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingProtectFragmentPhone_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null to detect a repeated call.
     */
    private SettingProtectFragmentPhone target;

    private View view2131366274;

    private View view2131364847;

    private View view2131364848;

    private View view2131364849;

    public SettingProtectFragmentPhone_ViewBinding(final SettingProtectFragmentPhone target, View source) {
        this.target = target;

        View view;
        target.top_bar_title = Utils.findRequiredViewAsType(source, 2131366277, "field 'top_bar_title'", TextView.class);
        // findRequiredView throws if source has no view with this id, and the description string
        // is used in that error message.
        view = Utils.findRequiredView(source, 2131366274, "method 'onClick'");
        view2131366274 = view;
        // All four listeners call the same onClick, so the target has to tell them apart by
        // v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131364847, "method 'onClick'");
        view2131364847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131364848, "method 'onClick'");
        view2131364848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131364849, "method 'onClick'");
        view2131364849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the target reachable for clearing its field after this.target has
        // been nulled.
        SettingProtectFragmentPhone target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.top_bar_title = null;

        // Removing the listeners drops the anonymous classes, which hold the final target, so the
        // views no longer keep the fragment reachable.
        view2131366274.setOnClickListener(null);
        view2131366274 = null;
        view2131364847.setOnClickListener(null);
        view2131364847 = null;
        view2131364848.setOnClickListener(null);
        view2131364848 = null;
        view2131364849.setOnClickListener(null);
        view2131364849 = null;
    }
}
