/*
 * Finds the views of a GameListFlopActivity layout inside a source view, stores them in the
 * activity's fields, and routes clicks on iv_box and on one more view to the activity's onClick.
 * The constructor does every lookup and listener setup at once. unbind later nulls those fields,
 * detaches both listeners and drops the target. It may run once per instance; a second call throws
 * IllegalStateException.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.cocos_puzzle.view.GameRuleView;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.ScoreTextView;

public class GameListFlopActivity_ViewBinding implements Unbinder {
    private GameListFlopActivity target;
    /**
     * The two clickable views are kept here so unbind can detach their listeners. iv_box is also
     * stored in the activity, while the second view is held only by the binding.
     */
    private View ivBoxView;
    private View clickableView;

    public GameListFlopActivity_ViewBinding(GameListFlopActivity target, View source) {
        this.target = target;
        target.recycler_view = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.btn_score = ViewFinder.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
        // iv_box is looked up once as a plain View, so the typed field, the listener and ivBoxView
        // all share the same object.
        View view = ViewFinder.findRequiredView(source, R.id.iv_box, "field 'iv_box' and method 'onClick'");
        target.iv_box = ViewFinder.castView(view, R.id.iv_box, "field 'iv_box'", FrescoImageView.class);
        this.ivBoxView = view;
        // DebouncingOnClickListener passes a click on to doClick and ignores further clicks until
        // its posted reset runs, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
        target.ll_model_honor = ViewFinder.findRequiredViewAsType(source, R.id.ll_model_honor, "field 'll_model_honor'", RelativeLayout.class);
        target.iv_honor = ViewFinder.findRequiredViewAsType(source, R.id.iv_honor, "field 'iv_honor'", FrescoImageView.class);
        target.iv_level = ViewFinder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
        target.rl_flop_list = ViewFinder.findRequiredViewAsType(source, R.id.rl_flop_list, "field 'rl_flop_list'", RelativeLayout.class);
        target.game_rule_help_icon = ViewFinder.findRequiredViewAsType(source, R.id.game_rule_help_icon, "field 'game_rule_help_icon'", GameRuleView.class);
        // This view is located by a raw numeric id rather than an R field, and the activity gets
        // no field for it. Since both listeners call the same onClick, the activity can tell them
        // apart only by the View it receives.
        View view2 = ViewFinder.findRequiredView(source, 2131364144, "method 'onClick'");
        this.clickableView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick(source2);
            }
        });
    }

    @Override
    public void unbind() {
        GameListFlopActivity target = this.target;
        // A null target means unbind has already run, so a repeated call falls through to the
        // exception instead of dereferencing the cleared listener fields.
        if (target != null) {
            this.target = null;
            target.recycler_view = null;
            target.btn_score = null;
            target.iv_box = null;
            target.ll_model_honor = null;
            target.iv_honor = null;
            target.iv_level = null;
            target.rl_flop_list = null;
            target.game_rule_help_icon = null;
            // The anonymous listeners captured the activity, so setting them to null is what stops
            // these views from keeping it reachable.
            this.ivBoxView.setOnClickListener(null);
            this.ivBoxView = null;
            this.clickableView.setOnClickListener(null);
            this.clickableView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
