/*
 * Fills the CatchDollGameActivity fields for its pager, navigation buttons, loading layout, gift
 * list and gift pop-up from the inflated root, and routes clicks on four views (back, right, left
 * and list close) to the activity's single onClick. Each clicked view is also kept in this binding
 * so unbind can detach its listener after the activity fields are cleared. Build it once with the
 * root view; unbind clears everything and throws if called again.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import org.teldetix.video.view.CustomViewPager;

public class CatchDollGameActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind to mark the binding as spent.
     */
    private CatchDollGameActivity target;
    /**
     * These four View fields outlive the activity fields nulled in unbind, which still needs them
     * to drop the listeners.
     */
    private View bookBackBtnView;
    private View imgChangeRightView;
    private View imgChangeLeftView;
    private View ivEntityListCloseView;

    public CatchDollGameActivity_ViewBinding(CatchDollGameActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
        View view = Utils.findRequiredView(source, R.id.bookBackBtn, "field 'bookBackBtn' and method 'onClick'");
        // Field names differ from ids here: bookBackBtn fills backButton, img_change_right fills
        // nextButton, img_change_left fills prevButton and iv_entity_list_close fills closeButton.
        target.backButton = Utils.castView(view, R.id.bookBackBtn, "field 'bookBackBtn'", ImageView.class);
        this.bookBackBtnView = view;
        // All four listeners call the same onClick, so the activity has to branch on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.img_change_right, "field 'imgChangeRight' and method 'onClick'");
        target.nextButton = Utils.castView(view2, R.id.img_change_right, "field 'imgChangeRight'", FrescoImageView.class);
        this.imgChangeRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.img_change_left, "field 'imgChangeLeft' and method 'onClick'");
        target.prevButton = Utils.castView(view3, R.id.img_change_left, "field 'imgChangeLeft'", FrescoImageView.class);
        this.imgChangeLeftView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without clicks are bound directly by type; layout_doll_game lands in loadingLayout
        // and rela_entity_gift_list in giftPopLayout.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_doll_game, "field 'layout_doll_game'", RelativeLayout.class);
        target.giftRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_theme_list, "field 'rv_theme_list'", RecyclerView.class);
        target.giftPopLayout = Utils.findRequiredViewAsType(source, R.id.rela_entity_gift_list, "field 'rela_entity_gift_list'", RelativeLayout.class);
        View view4 = Utils.findRequiredView(source, R.id.iv_entity_list_close, "field 'iv_entity_list_close' and method 'onClick'");
        target.closeButton = Utils.castView(view4, R.id.iv_entity_list_close, "field 'iv_entity_list_close'", ImageView.class);
        this.ivEntityListCloseView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CatchDollGameActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.backButton = null;
        target.nextButton = null;
        target.prevButton = null;
        target.loadingLayout = null;
        target.giftRecyclerView = null;
        target.giftPopLayout = null;
        target.closeButton = null;
        // Listeners are removed only after the activity fields are cleared, through the views held
        // in this binding.
        this.bookBackBtnView.setOnClickListener(null);
        this.bookBackBtnView = null;
        this.imgChangeRightView.setOnClickListener(null);
        this.imgChangeRightView = null;
        this.imgChangeLeftView.setOnClickListener(null);
        this.imgChangeLeftView = null;
        this.ivEntityListCloseView.setOnClickListener(null);
        this.ivEntityListCloseView = null;
    }
}
