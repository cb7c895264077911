/*
 * Binds the keyword text and delete image of a KeywordView and routes clicks on both to
 * target.onClick through debouncing listeners. The two clicked views are also kept here, so unbind
 * can null the view's fields and then detach both listeners.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class KeywordView_ViewBinding implements Unbinder {
    private KeywordView target;
    /**
     * These are kept only so unbind can reach the views whose listeners it must clear.
     */
    private View view2131366508;
    private View view2131366509;

    public KeywordView_ViewBinding(final KeywordView target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131366509, "field 'mKeywordTxt' and method 'onClick'");
        target.keywordText = Utils.castView(view, 2131366509, "field 'mKeywordTxt'", TextView.class);
        this.view2131366509 = view;
        // The listener captures target, and clicks that arrive before the previous click is
        // handled are ignored by the debouncing base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both listeners call the same onClick, so it has to branch on the View it is passed.
        View view2 = Utils.findRequiredView(source, 2131366508, "field 'mDeleteImg' and method 'onClick'");
        target.deleteButton = Utils.castView(view2, 2131366508, "field 'mDeleteImg'", ImageView.class);
        this.view2131366508 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        KeywordView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.keywordText = null;
        target.deleteButton = null;
        // Clearing the listeners drops their captured reference to target.
        this.view2131366509.setOnClickListener(null);
        this.view2131366509 = null;
        this.view2131366508.setOnClickListener(null);
        this.view2131366508 = null;
    }
}
