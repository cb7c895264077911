/*
 * Attaches views to an IPFamilyActivity: a top banner, a back button, a frame container and a
 * circular recycler. Only the back button takes clicks, and it sends them to onViewClicked on the
 * activity rather than to an onClick. unbind clears the four fields and the listener in one pass,
 * and any later call throws.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.CircleRecyclerView;

public class IPFamilyActivity_ViewBinding implements Unbinder {
    private IPFamilyActivity target;
    /**
     * Saved so unbind can remove the listener. The same view also ends up in the activity's
     * backButton.
     */
    private View viewBtnBack;

    /**
     * final so the anonymous listener can call onViewClicked on this activity.
     */
    public IPFamilyActivity_ViewBinding(final IPFamilyActivity iPFamilyActivity, View view) {
        this.target = iPFamilyActivity;
        iPFamilyActivity.topBanner = ViewFinder.findRequiredViewAsType(view, R.id.top_banner, "field 'topBanner'", FrescoImageView.class);
        // The back button is found once. That one view is both cast into backButton and wired for
        // clicks.
        View backView = ViewFinder.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        iPFamilyActivity.backButton = ViewFinder.castView(backView, R.id.btn_back, "field 'btnBack'", ImageView.class);
        this.viewBtnBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                iPFamilyActivity.onViewClicked(clickedView);
            }
        });
        // Looked up after the listener is attached. The order does not matter because each lookup
        // is independent and all run in this constructor.
        iPFamilyActivity.contentContainer = ViewFinder.findRequiredViewAsType(view, 2131367199, "field 'topArea'", FrameLayout.class);
        iPFamilyActivity.roleRecyclerView = ViewFinder.findRequiredViewAsType(view, 2131366333, "field 'roleList'", CircleRecyclerView.class);
    }

    @Override
    public void unbind() {
        IPFamilyActivity iPFamilyActivity = this.target;
        if (iPFamilyActivity != null) {
            // Clearing target first makes any repeated unbind take the throwing branch.
            this.target = null;
            iPFamilyActivity.topBanner = null;
            iPFamilyActivity.backButton = null;
            iPFamilyActivity.contentContainer = null;
            iPFamilyActivity.roleRecyclerView = null;
            // Removed through the saved reference, since backButton on the activity was nulled two
            // lines earlier.
            this.viewBtnBack.setOnClickListener(null);
            this.viewBtnBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
