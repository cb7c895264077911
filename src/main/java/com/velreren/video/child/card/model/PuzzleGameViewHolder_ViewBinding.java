/*
 * Butterknife binding for PuzzleGameViewHolder. The constructor looks up each bound view in
 * source, assigns it to the holder's field and wires the image's click to onClick. unbind reverses
 * all of it and leaves the holder's fields null.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class PuzzleGameViewHolder_ViewBinding<T extends PuzzleGameViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the image view.
     */
    private View gameImgView;

    @UiThread
    public PuzzleGameViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found in source, so the layout must contain
        // every bound view.
        view = Utils.findRequiredView(source, R.id.iv_game_img, "field 'iv_game_img' and method 'onClick'");
        target.iv_game_img = Utils.castView(view, R.id.iv_game_img, "field 'iv_game_img'", FrescoImageView.class);
        gameImgView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_game_position = Utils.findRequiredViewAsType(source, R.id.iv_game_position, "field 'iv_game_position'", FontTextView.class);
        target.iv_game_hope = Utils.findRequiredViewAsType(source, R.id.iv_game_hope, "field 'iv_game_hope'", ImageView.class);
        target.iv_game_tag = Utils.findRequiredViewAsType(source, R.id.iv_game_tag, "field 'iv_game_tag'", ImageView.class);
        target.iv_game_seal = Utils.findRequiredViewAsType(source, R.id.iv_game_seal, "field 'iv_game_seal'", ImageView.class);
        target.iv_game_vip = Utils.findRequiredViewAsType(source, R.id.iv_game_vip, "field 'iv_game_vip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_game_img = null;
        target.iv_game_position = null;
        target.iv_game_hope = null;
        target.iv_game_tag = null;
        target.iv_game_seal = null;
        target.iv_game_vip = null;

        gameImgView.setOnClickListener(null);
        gameImgView = null;

        this.target = null;
    }
}
