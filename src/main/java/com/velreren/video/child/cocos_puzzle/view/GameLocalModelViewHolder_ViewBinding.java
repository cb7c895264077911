/*
 * Binds one list item of a GameLocalModelViewHolder. Titles, progress, honor and level badges, the
 * game image with its position, hope, tag and seal overlays, and the lock layer are stored in the
 * holder's fields. Clicks on the model box and on the game image both go to the holder's onClick,
 * which receives the tapped View. The constructor does every lookup at once for the item view
 * passed in. unbind clears the fields and both listeners and may be called only once.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class GameLocalModelViewHolder_ViewBinding implements Unbinder {
    private GameLocalModelViewHolder target;
    /**
     * These two views also sit in holder fields (iv_game_img and iv_model_box). The extra
     * references let unbind detach their listeners after those fields are nulled.
     */
    private View ivGameImgView;
    private View ivModelBoxView;

    public GameLocalModelViewHolder_ViewBinding(GameLocalModelViewHolder target, View source) {
        this.target = target;
        target.tv_model_title = ViewFinder.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tv_model_title'", FontTextView.class);
        target.tv_model_progress = ViewFinder.findRequiredViewAsType(source, R.id.tv_model_progress, "field 'tv_model_progress'", FontTextView.class);
        // iv_model_box is looked up once as a View and cast to ImageView, so the field and the
        // listener target the same object.
        View view = ViewFinder.findRequiredView(source, R.id.iv_model_box, "field 'iv_model_box' and method 'onClick'");
        target.iv_model_box = ViewFinder.castView(view, R.id.iv_model_box, "field 'iv_model_box'", ImageView.class);
        this.ivModelBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        target.iv_honor = ViewFinder.findRequiredViewAsType(source, R.id.iv_honor, "field 'iv_honor'", FrescoImageView.class);
        target.iv_level = ViewFinder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
        target.tv_honor = ViewFinder.findRequiredViewAsType(source, R.id.tv_honor, "field 'tv_honor'", FontTextView.class);
        target.ll_model_honor = ViewFinder.findRequiredViewAsType(source, R.id.ll_model_honor, "field 'll_model_honor'", RelativeLayout.class);
        // mGameLevel and mGameContainer are located by raw numeric ids rather than R fields, and
        // both are typed as RelativeLayout.
        target.mGameLevel = ViewFinder.findRequiredViewAsType(source, 2131366229, "field 'mGameLevel'", RelativeLayout.class);
        target.mGameContainer = ViewFinder.findRequiredViewAsType(source, 2131366228, "field 'mGameContainer'", RelativeLayout.class);
        View view2 = ViewFinder.findRequiredView(source, R.id.iv_game_img, "field 'iv_game_img' and method 'onClick'");
        target.iv_game_img = ViewFinder.castView(view2, R.id.iv_game_img, "field 'iv_game_img'", FrescoImageView.class);
        this.ivGameImgView = view2;
        // Like the model box, the game image forwards to onClick, so which one was tapped is known
        // only from the View argument.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        // iv_game_position is bound as a FontTextView rather than an image view, while hope, tag
        // and seal are bound as ImageViews.
        target.iv_game_position = ViewFinder.findRequiredViewAsType(source, R.id.iv_game_position, "field 'iv_game_position'", FontTextView.class);
        target.iv_game_hope = ViewFinder.findRequiredViewAsType(source, R.id.iv_game_hope, "field 'iv_game_hope'", ImageView.class);
        target.iv_game_tag = ViewFinder.findRequiredViewAsType(source, R.id.iv_game_tag, "field 'iv_game_tag'", ImageView.class);
        target.iv_game_seal = ViewFinder.findRequiredViewAsType(source, R.id.iv_game_seal, "field 'iv_game_seal'", ImageView.class);
        target.fl_lock_layer = ViewFinder.findRequiredViewAsType(source, R.id.fl_lock_layer, "field 'fl_lock_layer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GameLocalModelViewHolder target = this.target;
        // Setting target to null first marks the binding as spent, so a repeated unbind reaches
        // the exception rather than clearing twice.
        if (target != null) {
            this.target = null;
            target.tv_model_title = null;
            target.tv_model_progress = null;
            target.iv_model_box = null;
            target.iv_honor = null;
            target.iv_level = null;
            target.tv_honor = null;
            target.ll_model_honor = null;
            target.mGameLevel = null;
            target.mGameContainer = null;
            target.iv_game_img = null;
            target.iv_game_position = null;
            target.iv_game_hope = null;
            target.iv_game_tag = null;
            target.iv_game_seal = null;
            target.fl_lock_layer = null;
            // The listener views are released last. Their anonymous listeners captured the holder,
            // so clearing them is what lets the views drop it.
            this.ivModelBoxView.setOnClickListener(null);
            this.ivModelBoxView = null;
            this.ivGameImgView.setOnClickListener(null);
            this.ivGameImgView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
