/*
 * Connects MessageImplDownloadHintUI to its inflated layout. The constructor looks up the three
 * required views, assigns them to the target's package-visible fields and routes clicks on the
 * switch button to target.onClick. unbind reverses this. ButterKnife.bind in initView creates this
 * binding, so the fields are usable only after initView.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class MessageImplDownloadHintUI_ViewBinding implements Unbinder {
    private MessageImplDownloadHintUI target;

    private View switchEnView;

    public MessageImplDownloadHintUI_ViewBinding(final MessageImplDownloadHintUI target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ft_switch_en, "field 'mSwitchEn' and method 'onClick'");
        target.mSwitchEn = Utils.castView(view, R.id.ft_switch_en, "field 'mSwitchEn'", FontTextView.class);
        switchEnView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSwitchGroup = Utils.findRequiredViewAsType(source, R.id.ll_player_switch_en, "field 'mSwitchGroup'", LinearLayout.class);
        target.fv_hint_desc = Utils.findRequiredViewAsType(source, R.id.fv_hint_desc, "field 'fv_hint_desc'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageImplDownloadHintUI target = this.target;
        // A second unbind throws, since the first call clears target. Nulling the fields and the
        // listener lets the views be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchEn = null;
        target.mSwitchGroup = null;
        target.fv_hint_desc = null;

        switchEnView.setOnClickListener(null);
        switchEnView = null;
    }
}
