/*
 * Connects SettingImChatFragment's annotated fields to views found in the inflated layout, and
 * routes back-button clicks to its onClick through a debouncing listener. The constructor must run
 * before the fragment touches any bound field. unbind then nulls every field and detaches the
 * listener, and calling unbind a second time throws IllegalStateException.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

public class SettingImChatFragment_ViewBinding implements Unbinder {
    private SettingImChatFragment target;

    /**
     * Kept so that unbind can remove the click listener from the back button.
     */
    private View backButtonView;

    public SettingImChatFragment_ViewBinding(final SettingImChatFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id or the view has another type, so
        // all five views must exist in the layout.
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        target.mImChat = Utils.findRequiredViewAsType(source, R.id.imchat_switch, "field 'mImChat'", CheckBox.class);
        target.mAISwitch = Utils.findRequiredViewAsType(source, R.id.imaihelper_switch, "field 'mAISwitch'", CheckBox.class);

        target.chat_watch_switch = Utils.findRequiredViewAsType(source, R.id.id_chat_watch_switch, "field 'chat_watch_switch'", CheckBox.class);
        target.rl_chat_watch_layout = Utils.findRequiredViewAsType(source, R.id.rl_chat_watch_layout, "field 'rl_chat_watch_layout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.top_bar_back_button, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingImChatFragment target = this.target;
        // A second call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.mImChat = null;
        target.mAISwitch = null;

        target.chat_watch_switch = null;
        target.rl_chat_watch_layout = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
