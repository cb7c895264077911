/*
 * Attaches a home screen's views to a ChildHomeActivity: a score view, a circular recycler, an
 * entrance image and a back button. The entrance image and the back button are each stored in a
 * field and also send clicks to the same onClick on the activity. unbind nulls the four fields and
 * removes both listeners. It works once, then throws.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.CircleRecyclerView;
import org.teldetix.video.view.ScoreTextView;

public class ChildHomeActivity_ViewBinding implements Unbinder {
    private ChildHomeActivity target;
    /**
     * Saved so unbind can remove the entrance's listener. The same view is also the activity's
     * deerEntryImage.
     */
    private View viewDeerHomeEntrance;
    /**
     * Saved so unbind can remove the back button's listener. The same view is also the activity's
     * backButton.
     */
    private View viewChildInfoBack;

    /**
     * final because the two anonymous listeners capture the activity.
     */
    public ChildHomeActivity_ViewBinding(final ChildHomeActivity childHomeActivity, View view) {
        this.target = childHomeActivity;
        childHomeActivity.scoreView = ViewFinder.findRequiredViewAsType(view, 2131362389, "field 'btn_score'", ScoreTextView.class);
        childHomeActivity.townRecycler = ViewFinder.findRequiredViewAsType(view, 2131366392, "field 'rv_list'", CircleRecyclerView.class);
        // Found once, then cast into the field and wired for clicks, so the field and the click
        // source are the same view object.
        View entranceView = ViewFinder.findRequiredView(view, 2131362906, "field 'deer_home_entrance' and method 'onClick'");
        childHomeActivity.deerEntryImage = ViewFinder.castView(entranceView, 2131362906, "field 'deer_home_entrance'", FrescoImageView.class);
        this.viewDeerHomeEntrance = entranceView;
        entranceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                childHomeActivity.onClick(clickedView);
            }
        });
        // Same pattern as the entrance, with the cast to ImageView.
        View backView = ViewFinder.findRequiredView(view, 2131362569, "field 'child_info_back' and method 'onClick'");
        childHomeActivity.backButton = ViewFinder.castView(backView, 2131362569, "field 'child_info_back'", ImageView.class);
        this.viewChildInfoBack = backView;
        // Shares onClick with the entrance listener, so the activity tells them apart by the
        // clicked view.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                childHomeActivity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ChildHomeActivity childHomeActivity = this.target;
        if (childHomeActivity != null) {
            // Nulling target before the rest means a second unbind reaches the throw below.
            this.target = null;
            childHomeActivity.scoreView = null;
            childHomeActivity.townRecycler = null;
            childHomeActivity.deerEntryImage = null;
            childHomeActivity.backButton = null;
            this.viewDeerHomeEntrance.setOnClickListener(null);
            this.viewDeerHomeEntrance = null;
            this.viewChildInfoBack.setOnClickListener(null);
            this.viewChildInfoBack = null;
            return;
        }
        // Thrown on every call after the first, because target stays null once it has been
        // cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
