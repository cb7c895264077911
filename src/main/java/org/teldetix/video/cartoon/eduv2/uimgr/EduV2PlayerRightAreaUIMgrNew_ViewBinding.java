/*
 * Connects an EduV2PlayerRightAreaUIMgrNew to views under a root view. The constructor looks up
 * four views by id, stores them in the manager's fields, and routes clicks on the unfold image to
 * the manager's onClick. unbind reverses all of this, and can run only once.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.TouchInterceptLinearLayout;

public class EduV2PlayerRightAreaUIMgrNew_ViewBinding implements Unbinder {
    private EduV2PlayerRightAreaUIMgrNew target;
    /**
     * The unfold view is kept here so that unbind can still detach its click listener after
     * target.mUnflod has been set to null.
     */
    private View unfoldView;

    public EduV2PlayerRightAreaUIMgrNew_ViewBinding(final EduV2PlayerRightAreaUIMgrNew target, View source) {
        this.target = target;
        View view = ViewFinder.findRequiredView(source, R.id.unfold, "field 'mUnflod' and method 'onClick'");
        target.mUnflod = ViewFinder.castView(view, R.id.unfold, "field 'mUnflod'", ImageView.class);
        this.unfoldView = view;
        // The butterknife debouncing listener drops a click that follows too closely on one it has
        // just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRoleDetail = ViewFinder.findRequiredViewAsType(source, R.id.role_detail, "field 'mRoleDetail'", TouchInterceptLinearLayout.class);
        target.mTopsAdsView = ViewFinder.findRequiredViewAsType(source, R.id.tops_ads_view, "field 'mTopsAdsView'", FrescoImageView.class);
        target.multi_list = ViewFinder.findRequiredViewAsType(source, R.id.multi_list, "field 'multi_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EduV2PlayerRightAreaUIMgrNew target = this.target;
        // A second unbind call throws rather than doing nothing, because the first call set target
        // to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mUnflod = null;
        target.mRoleDetail = null;
        target.mTopsAdsView = null;
        target.multi_list = null;
        // Removing the listener breaks the link from the view back to the manager, since the
        // anonymous listener holds a reference to it.
        this.unfoldView.setOnClickListener(null);
        this.unfoldView = null;
    }
}
