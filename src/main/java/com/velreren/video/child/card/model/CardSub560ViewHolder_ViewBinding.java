/*
 * Binds the root layout and the two role tiles of a CardSub560ViewHolder, and routes clicks and
 * long clicks on both tile images to the holder. It fills four two-element lists, one per view
 * kind, each in slot order 1 then 2, which is the order the holder indexes them by. unbind clears
 * every field and both listener kinds, and works once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub560ViewHolder_ViewBinding implements Unbinder {
    private CardSub560ViewHolder target;

    private View itemView1;
    private View itemView2;

    public CardSub560ViewHolder_ViewBinding(final CardSub560ViewHolder target, View source) {
        this.target = target;
        // The root is looked up before the listeners are set, because the holder changes its
        // margins in bindView.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_image_1, "method 'onClick' and method 'onLongClick'");
        itemView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long click returns the holder's result, which tells Android whether the event was
        // consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_image_2, "method 'onClick' and method 'onLongClick'");
        itemView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });

        // Each list keeps the order of its ids, so index i in every list belongs to the same tile.
        target.mFrescoImageViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_image_1, "field 'mFrescoImageViews'", FrescoImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_image_2, "field 'mFrescoImageViews'", FrescoImageView.class));
        // The role backgrounds are found as plain Views. The holder reads their background
        // drawable and does not need a narrower type.
        target.mBgImageViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.role_bg_1, "field 'mBgImageViews'"),
                Utils.findRequiredView(source, R.id.role_bg_2, "field 'mBgImageViews'"));
        target.mTilteViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.role_name_1, "field 'mTilteViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.role_name_2, "field 'mTilteViews'", TextView.class));
        target.mImageBgs = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.bg_1, "field 'mImageBgs'", FrescoImageView.class),
                Utils.findRequiredViewAsType(source, R.id.bg_2, "field 'mImageBgs'", FrescoImageView.class));
    }

    @Override
    public void unbind() {
        CardSub560ViewHolder target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.root = null;
        target.mFrescoImageViews = null;
        target.mBgImageViews = null;
        target.mTilteViews = null;
        target.mImageBgs = null;

        // Both the click and long-click listeners are removed from each image before the reference
        // is dropped.
        itemView1.setOnClickListener(null);
        itemView1.setOnLongClickListener(null);
        itemView1 = null;
        itemView2.setOnClickListener(null);
        itemView2.setOnLongClickListener(null);
        itemView2 = null;
    }
}
