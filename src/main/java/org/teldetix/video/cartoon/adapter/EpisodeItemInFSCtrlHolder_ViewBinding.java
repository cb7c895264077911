/*
 * Connects EpisodeItemInFSCtrlHolder's annotated fields to views inside its item layout, and
 * routes clicks on the preview image to the holder's onClick through a debouncing listener. The
 * preview image is the only view this class gives a click listener. The constructor must run
 * before bindData reads any field. unbind nulls every field and removes the listener, and a second
 * unbind throws IllegalStateException.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class EpisodeItemInFSCtrlHolder_ViewBinding implements Unbinder {
    private EpisodeItemInFSCtrlHolder target;

    /**
     * Held so that unbind can clear the click listener on the preview image.
     */
    private View previewImgView;

    public EpisodeItemInFSCtrlHolder_ViewBinding(final EpisodeItemInFSCtrlHolder target, View source) {
        this.target = target;

        View view;
        // The preview image is both a bound field and the click target, so it is looked up once
        // and then cast to its type.
        view = Utils.findRequiredView(source, R.id.episode_preview_img, "field 'mPreviewImg' and method 'onClick'");
        target.mPreviewImg = Utils.castView(view, R.id.episode_preview_img, "field 'mPreviewImg'", FrescoImageView.class);
        previewImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each lookup throws if the layout lacks the id or the view has another type.
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'mTitleTxt'", TextView.class);
        target.mPeriodTitle = Utils.findRequiredViewAsType(source, R.id.tv_period_title, "field 'mPeriodTitle'", TextView.class);
        target.mRLPeriodTitle = Utils.findRequiredViewAsType(source, R.id.rl_period_title, "field 'mRLPeriodTitle'", RelativeLayout.class);
        target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_corner_img, "field 'mVipImg'", FrescoImageView.class);
        target.mDownloadFlag = Utils.findRequiredViewAsType(source, R.id.cartoon_download_flag_img, "field 'mDownloadFlag'", ImageView.class);
        target.mMaskImg = Utils.findRequiredViewAsType(source, R.id.mask_img, "field 'mMaskImg'", FrescoImageView.class);
        target.mMaskImgRight = Utils.findRequiredViewAsType(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
        target.iv_star = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
        target.item_mask_layout = Utils.findRequiredViewAsType(source, R.id.item_mask_layout, "field 'item_mask_layout'", LinearLayout.class);
        target.item_mask_title = Utils.findRequiredViewAsType(source, R.id.item_mask_title, "field 'item_mask_title'", TextView.class);
    }

    @Override
    public void unbind() {
        EpisodeItemInFSCtrlHolder target = this.target;
        // A second call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPreviewImg = null;
        target.mTitleTxt = null;
        target.mPeriodTitle = null;
        target.mRLPeriodTitle = null;
        target.mVipImg = null;
        target.mDownloadFlag = null;
        target.mMaskImg = null;
        target.mMaskImgRight = null;
        target.tv_title = null;
        target.iv_star = null;
        target.item_mask_layout = null;
        target.item_mask_title = null;

        previewImgView.setOnClickListener(null);
        previewImgView = null;
    }
}
