/*
 * Binds a VipSecPageActivity. Seven fields are set from views under the given root, and four of
 * those views forward taps to the activity's onClick(View) through debouncing listeners. Each
 * clickable view is also kept on this binding, because unbind() nulls the activity's fields before
 * it detaches listeners. unbind() works once; the cleared target makes a second call throw.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class VipSecPageActivity_ViewBinding implements Unbinder {
    /**
     * This and the other three View fields hold the clickable views, used only to remove their
     * listeners in unbind().
     */
    private View vipBackView;
    private View scrollBackImgView;
    /**
     * Null after unbind(); its state alone decides whether unbind() proceeds or throws.
     */
    private VipSecPageActivity target;
    private View vipRightsView;
    private View vipAssetsView;

    /**
     * vipSecPageActivity is final because each of the four anonymous listeners captures it. Those
     * captures are released when unbind() clears the listeners.
     */
    public VipSecPageActivity_ViewBinding(final VipSecPageActivity vipSecPageActivity, View view) {
        this.target = vipSecPageActivity;
        vipSecPageActivity.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.rv_vip_benifits, "field 'recyclerView'", RecyclerView.class);
        // Looked up untyped and then cast, so backButton and vipBackView refer to the same view
        // object.
        View vipBack = ViewFinder.findRequiredView(view, R.id.iv_vip_back, "field 'iv_vip_back' and method 'onClick'");
        vipSecPageActivity.backButton = ViewFinder.castView(vipBack, R.id.iv_vip_back, "field 'iv_vip_back'", ImageView.class);
        this.vipBackView = vipBack;
        vipBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The four listeners share one handler, so onClick has to tell the tapped views
                // apart by the view passed in.
                vipSecPageActivity.onClick(v);
            }
        });
        vipSecPageActivity.titleView = ViewFinder.findRequiredViewAsType(view, R.id.page_title, "field 'page_title'", FontTextView.class);
        // This view gets its own listener instance, but the debounce guard is static and shared.
        // Tapping back and then scroll-back in quick succession therefore delivers only the first
        // tap.
        View scrollBackImg = ViewFinder.findRequiredView(view, R.id.scroll_back_img, "field 'scroll_back_img' and method 'onClick'");
        vipSecPageActivity.backToTopButton = ViewFinder.castView(scrollBackImg, R.id.scroll_back_img, "field 'scroll_back_img'", ImageView.class);
        this.scrollBackImgView = scrollBackImg;
        scrollBackImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                vipSecPageActivity.onClick(v);
            }
        });
        vipSecPageActivity.topBgImage = ViewFinder.findRequiredViewAsType(view, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
        View vipRights = ViewFinder.findRequiredView(view, R.id.tv_vip_rights, "field 'tv_vip_rights' and method 'onClick'");
        vipSecPageActivity.vipRightsButton = ViewFinder.castView(vipRights, R.id.tv_vip_rights, "field 'tv_vip_rights'", ImageView.class);
        this.vipRightsView = vipRights;
        vipRights.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                vipSecPageActivity.onClick(v);
            }
        });
        View vipAssets = ViewFinder.findRequiredView(view, R.id.tv_vip_assets, "field 'tv_vip_assets' and method 'onClick'");
        vipSecPageActivity.myPropertyButton = ViewFinder.castView(vipAssets, R.id.tv_vip_assets, "field 'tv_vip_assets'", ImageView.class);
        this.vipAssetsView = vipAssets;
        vipAssets.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                vipSecPageActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VipSecPageActivity vipSecPageActivity = this.target;
        // Goes straight to the exception when target is already null, which would otherwise fail
        // on the nulled view fields.
        if (vipSecPageActivity != null) {
            this.target = null;
            vipSecPageActivity.recyclerView = null;
            vipSecPageActivity.backButton = null;
            vipSecPageActivity.titleView = null;
            vipSecPageActivity.backToTopButton = null;
            vipSecPageActivity.topBgImage = null;
            vipSecPageActivity.vipRightsButton = null;
            vipSecPageActivity.myPropertyButton = null;
            // Listeners are removed after the activity fields are cleared, using this binding's
            // own references. Each removal drops the captured activity from that view.
            this.vipBackView.setOnClickListener(null);
            this.vipBackView = null;
            this.scrollBackImgView.setOnClickListener(null);
            this.scrollBackImgView = null;
            this.vipRightsView.setOnClickListener(null);
            this.vipRightsView = null;
            this.vipAssetsView.setOnClickListener(null);
            this.vipAssetsView = null;
            return;
        }
        // For example, calling unbind() twice clears everything on the first call and throws here
        // on the second.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
