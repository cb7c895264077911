/*
 * Connects `NewChildHomeActivity` to its layout: the score view and two frames go into fields, and
 * the back and medal buttons get debouncing listeners that forward to `onClick`. `unbind` clears
 * the fields and both listeners, and calling it twice throws.
 */
package com.velreren.video.child.childHome;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.ScoreTextView;

public class NewChildHomeActivity_ViewBinding implements Unbinder {
    private NewChildHomeActivity target;
    /**
     * The back and medal buttons have no fields in the activity, so these references exist only
     * for removing their listeners.
     */
    private View viewBack;
    private View viewMedal;

    public NewChildHomeActivity_ViewBinding(final NewChildHomeActivity newChildHomeActivity, View view) {
        this.target = newChildHomeActivity;
        newChildHomeActivity.btn_score = Utils.findRequiredViewAsType(view, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
        newChildHomeActivity.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", FrameLayout.class);
        newChildHomeActivity.backGround = Utils.findRequiredViewAsType(view, R.id.child_home_background, "field 'backGround'",
                FrameLayout.class);
        // The lookup fails at bind time if the layout lacks the back button; the message names the
        // method it feeds.
        View view2 = Utils.findRequiredView(view, R.id.child_info_back, "method 'onClick'");
        this.viewBack = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                newChildHomeActivity.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.tv_medal, "method 'onClick'");
        this.viewMedal = view2;
        // Debouncing drops rapid repeat taps, so a double tap on the medal button opens the page
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                newChildHomeActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewChildHomeActivity target = this.target;
        // A cleared `target` means `unbind` already ran, so a second call throws instead of
        // touching null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.btn_score = null;
            target.rootView = null;
            target.backGround = null;
            // Detaching the listeners stops later taps from reaching the activity after unbind.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewMedal.setOnClickListener(null);
            this.viewMedal = null;
        }
    }
}
