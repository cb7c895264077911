/*
 * Wires GameHomeActivity's annotated fields and its onClick handler to views found under the given
 * source view. Each required view is looked up by id and cast to the field type, and four of them
 * get listeners built with this binding and the target. The clickable views are also kept in
 * fields so that unbind can later detach their listeners. unbind nulls those fields and listeners
 * and may run only once.
 */
package com.velreren.video.child.cocos_puzzle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FrameAnimImageView;

import org.teldetix.video.view.ScoreTextView;

/**
 * The constructor must run on the UI thread, and unbind undoes everything it sets.
 */
public class GameHomeActivity_ViewBinding implements Unbinder {
    private GameHomeActivity target;
    /**
     * The clickable views are held here because the target's fields are cleared first and no
     * longer reach them.
     */
    private View puzzleClickView;
    private View colorClickView;
    private View backClickView;
    private View catchDollClickView;

    @UiThread
    public GameHomeActivity_ViewBinding(GameHomeActivity target, View source) {
        this.target = target;
        target.iv_earth2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_earth2, "field 'iv_earth2'", ImageView.class);
        // ButterKnife's findRequiredView throws IllegalStateException, using this description in
        // its message, when the id is missing from source.
        View puzzleAnimView = butterknife.internal.Utils.findRequiredView(source, R.id.puzzle_anim_view, "field 'puzzle_anim_view' and method 'onClick'");
        // The same view is cast to the field type, so a layout view of another class fails here
        // rather than later.
        target.puzzle_anim_view = butterknife.internal.Utils.castView(puzzleAnimView, R.id.puzzle_anim_view, "field 'puzzle_anim_view'", FrameAnimImageView.class);
        puzzleClickView = puzzleAnimView;
        puzzleClickView.setOnClickListener(new PuzzleAnimClickListener(this, target));
        View colorAnimView = butterknife.internal.Utils.findRequiredView(source, R.id.color_anim_view, "field 'color_anim_view' and method 'onClick'");
        target.color_anim_view = butterknife.internal.Utils.castView(colorAnimView, R.id.color_anim_view, "field 'color_anim_view'", FrameAnimImageView.class);
        colorClickView = colorAnimView;
        colorClickView.setOnClickListener(new ColorAnimClickListener(this, target));
        target.anim_catch_doll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.anim_catch_doll, "field 'anim_catch_doll'", FrameAnimImageView.class);
        target.rl_lu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_lu, "field 'rl_lu'", RelativeLayout.class);
        target.puzzle_index_grand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.puzzle_index_grand, "field 'puzzle_index_grand'", ImageView.class);
        target.color_index_grand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_index_grand, "field 'color_index_grand'", ImageView.class);
        target.iv_wait = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'iv_wait'", ImageView.class);
        target.btn_score = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
        // The back and catch-doll views have no activity field and exist only as click sources.
        View iv_puzzle_back = butterknife.internal.Utils.findRequiredView(source, R.id.iv_puzzle_back, "method 'onClick'");
        backClickView = iv_puzzle_back;
        backClickView.setOnClickListener(new BackClickListener(this, target));
        View game_catchdoll = butterknife.internal.Utils.findRequiredView(source, R.id.game_catchdoll, "method 'onClick'");
        catchDollClickView = game_catchdoll;
        catchDollClickView.setOnClickListener(new CatchDollClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        GameHomeActivity target = this.target;
        // A second call throws because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so a repeated call is caught by the check above.
        this.target = null;

        target.iv_earth2 = null;
        target.puzzle_anim_view = null;
        target.color_anim_view = null;
        target.anim_catch_doll = null;
        target.rl_lu = null;
        target.puzzle_index_grand = null;
        target.color_index_grand = null;
        target.iv_wait = null;
        target.btn_score = null;

        // Each listener is removed before its view reference is dropped so the views no longer
        // point back to the activity.
        puzzleClickView.setOnClickListener(null);
        puzzleClickView = null;
        colorClickView.setOnClickListener(null);
        colorClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        catchDollClickView.setOnClickListener(null);
        catchDollClickView = null;
    }
}
