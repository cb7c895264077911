/*
 * Attaches views to a NewVipSecPageActivity: a recycler view, a NestedScrollLayout2 root, a back
 * image and a top background image. The back image is stored as closeButton and also sends clicks
 * to onClick on the activity. unbind clears the four fields and the listener, and it can run only
 * once.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.children_mall.NestedScrollLayout2;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NewVipSecPageActivity_ViewBinding implements Unbinder {
    private NewVipSecPageActivity target;
    /**
     * Saved so unbind can remove the listener. The same view is also the activity's closeButton.
     */
    private View viewVipBack;

    /**
     * final because the anonymous listener captures the activity.
     */
    public NewVipSecPageActivity_ViewBinding(final NewVipSecPageActivity newVipSecPageActivity, View view) {
        this.target = newVipSecPageActivity;
        newVipSecPageActivity.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The root view is stored with the NestedScrollLayout2 type, so the layout must declare
        // that class under this id.
        newVipSecPageActivity.nestedScrollLayout = ViewFinder.findRequiredViewAsType(view, R.id.rootview, "field 'container'", NestedScrollLayout2.class);
        // One lookup serves both the closeButton field and the click listener.
        View backView = ViewFinder.findRequiredView(view, 2131364197, "field 'iv_vip_back' and method 'onClick'");
        newVipSecPageActivity.closeButton = ViewFinder.castView(backView, 2131364197, "field 'iv_vip_back'", ImageView.class);
        this.viewVipBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                newVipSecPageActivity.onClick(clickedView);
            }
        });
        // Bound after the listener. Each lookup stands alone, so the order does not matter.
        newVipSecPageActivity.topBackground = ViewFinder.findRequiredViewAsType(view, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        NewVipSecPageActivity newVipSecPageActivity = this.target;
        if (newVipSecPageActivity != null) {
            // Clearing target first turns any repeated unbind into the exception below.
            this.target = null;
            newVipSecPageActivity.recyclerView = null;
            newVipSecPageActivity.nestedScrollLayout = null;
            newVipSecPageActivity.closeButton = null;
            newVipSecPageActivity.topBackground = null;
            // Removed through the saved view because closeButton was nulled two lines earlier.
            this.viewVipBack.setOnClickListener(null);
            this.viewVipBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
