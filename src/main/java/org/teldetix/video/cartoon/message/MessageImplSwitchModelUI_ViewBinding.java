/*
 * Connects MessageImplSwitchModelUI to its layout. The constructor finds the required switch
 * button and group, stores them in the target's fields and routes debounced clicks on the button
 * to target.onClick. unbind clears those fields and the listener, and throws if it is called
 * twice.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class MessageImplSwitchModelUI_ViewBinding implements Unbinder {
    private MessageImplSwitchModelUI target;

    private View switchEnView;

    public MessageImplSwitchModelUI_ViewBinding(final MessageImplSwitchModelUI target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ft_switch_en, "field 'mSwitchEn' and method 'onClick'");
        target.mSwitchEn = Utils.castView(view, R.id.ft_switch_en, "field 'mSwitchEn'", FontTextView.class);
        switchEnView = view;
        // Debouncing lets a fast double tap reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSwitchGroup = Utils.findRequiredViewAsType(source, R.id.ll_player_switch_en, "field 'mSwitchGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageImplSwitchModelUI target = this.target;
        // target doubles as the bound marker: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchEn = null;
        target.mSwitchGroup = null;

        switchEnView.setOnClickListener(null);
        switchEnView = null;
    }
}
