/*
 * Connects MessageImplPureAudioBuyUI to its layout. The constructor finds the buy and account
 * views, stores them in the target's fields, and routes both views' clicks to target.onClick.
 * unbind undoes all of this and can run only once per instance.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class MessageImplPureAudioBuyUI_ViewBinding implements Unbinder {
    private MessageImplPureAudioBuyUI target;

    /**
     * Kept so unbind can remove the click listeners from the same views.
     */
    private View view1663;
    private View view1664;

    public MessageImplPureAudioBuyUI_ViewBinding(final MessageImplPureAudioBuyUI target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the message names the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.txt_audio_go_buy, "field 'txtAudioGoBuy' and method 'onClick'");
        target.txtAudioGoBuy = Utils.castView(view, R.id.txt_audio_go_buy, "field 'txtAudioGoBuy'", FontTextView.class);
        view1663 = view;
        // A debouncing listener suppresses rapid repeated taps, so one burst of taps leads to a
        // single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_account_left, "field 'txtAccountLeft' and method 'onClick'");
        target.txtAccountLeft = Utils.castView(view, R.id.txt_account_left, "field 'txtAccountLeft'", FontTextView.class);
        view1664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageImplPureAudioBuyUI target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAudioGoBuy = null;
        target.txtAccountLeft = null;

        // Removing the listeners lets the views stop holding a reference to the target.
        view1663.setOnClickListener(null);
        view1663 = null;
        view1664.setOnClickListener(null);
        view1664 = null;
    }
}
