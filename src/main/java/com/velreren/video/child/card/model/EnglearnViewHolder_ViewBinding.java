/*
 * Connects `EnglearnViewHolder` fields to views in its layout. Each required view is looked up by
 * id and cast, and the portrait and lock also get debouncing click listeners that forward to
 * `target.onClick`. `unbind` nulls every field and detaches both listeners, and a second call
 * throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class EnglearnViewHolder_ViewBinding implements Unbinder {
    private EnglearnViewHolder target;
    /**
     * The two clickable views are kept so that `unbind` can remove their listeners.
     */
    private View viewPortrait;
    private View viewLock;

    public EnglearnViewHolder_ViewBinding(final EnglearnViewHolder target, View source) {
        this.target = target;
        // ButterKnife's required lookups throw at bind time if the id is missing or has the wrong
        // view type, naming the field in the message.
        target.itemBg = Utils.findRequiredViewAsType(source, R.id.englearn_item_bg, "field 'itemBg'", FrescoImageView.class);
        View view = Utils.findRequiredView(source, R.id.englearn_item_portrait, "field 'itemPortrait' and method 'onClick'");
        target.itemPortrait = Utils.castView(view, R.id.englearn_item_portrait, "field 'itemPortrait'", FrescoImageView.class);
        this.viewPortrait = view;
        // The debouncing listener swallows rapid repeat taps before forwarding to the holder's
        // `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The variable `view` is reused for the lock, after the portrait reference has been saved
        // in `viewPortrait`.
        view = Utils.findRequiredView(source, R.id.englearn_item_lock, "field 'itemLock' and method 'onClick'");
        target.itemLock = Utils.castView(view, R.id.englearn_item_lock, "field 'itemLock'", FrescoImageView.class);
        this.viewLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVipPic = Utils.findRequiredViewAsType(source, R.id.englearn_item_vip, "field 'mVipPic'", FrescoImageView.class);
        target.mPoorLight = Utils.findRequiredViewAsType(source, R.id.englearn_item_light, "field 'mPoorLight'",
                LottieAnimationView.class);
        target.mGuanQiaItem = Utils.findRequiredView(source, R.id.englearn_item_guanqia, "field 'mGuanQiaItem'");
        target.mLevelAttractFrescoImg = Utils.findRequiredViewAsType(source, R.id.level_attract,
                "field 'mLevelAttractFrescoImg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        EnglearnViewHolder englearnViewHolder = this.target;
        if (englearnViewHolder == null) {
            // The cleared `target` marks a finished unbind, so unbinding twice fails here rather
            // than on null fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        englearnViewHolder.itemBg = null;
        englearnViewHolder.itemPortrait = null;
        englearnViewHolder.itemLock = null;
        englearnViewHolder.mVipPic = null;
        englearnViewHolder.mPoorLight = null;
        englearnViewHolder.mGuanQiaItem = null;
        englearnViewHolder.mLevelAttractFrescoImg = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the holder.
        this.viewPortrait.setOnClickListener(null);
        this.viewPortrait = null;
        this.viewLock.setOnClickListener(null);
        this.viewLock = null;
    }
}
