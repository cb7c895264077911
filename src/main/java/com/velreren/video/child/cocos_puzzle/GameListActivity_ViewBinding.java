/*
 * Connects a GameListActivity's layout: ten views are assigned to fields, and six views get
 * debouncing listeners that forward to the activity's single onClick. Five of the six also fill
 * fields (gameRecycler, hintLayout, startButton, archiveView, communityView), and the sixth is
 * held only in clickView. Each listened view is kept in a private field so unbind can remove its
 * listener after nulling the activity's fields. A second unbind throws.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.cocos_puzzle.view.GameRuleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import org.teldetix.video.view.ScoreTextView;

public class GameListActivity_ViewBinding implements Unbinder {
    /**
     * These six fields exist for unbind, which detaches each stored view's listener; the
     * constructor sets all of them.
     */
    private GameListActivity target;
    private View viewThemeList;
    private View viewListTheme;
    private View viewMyWork;
    private View viewPictureClub;
    private View clickView;
    private View viewPuzzleList;

    public GameListActivity_ViewBinding(final GameListActivity target, View source) {
        this.target = target;
        // The puzzle RecyclerView itself gets a click listener, and onClick receives it as the
        // clicked view. The untyped lookup lets one reference serve both the cast and the
        // listener.
        View view = Utils.findRequiredView(source, 2131366398, "field 'rv_puzzle_list' and method 'onClick'");
        target.gameRecycler = Utils.castView(view, 2131366398, "field 'rv_puzzle_list'", RecyclerView.class);
        this.viewPuzzleList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each lookup throws if the id is missing or the view is not of the requested type, and
        // the quoted label only appears in that message.
        target.rootLayout = Utils.findRequiredViewAsType(source, 2131366275, "field 'rl_puzzle_list'", RelativeLayout.class);
        target.modelRecycler = Utils.findRequiredViewAsType(source, 2131366403, "field 'rv_theme_list'", RecyclerView.class);
        View view2 = Utils.findRequiredView(source, 2131364563, "field 'll_theme_list' and method 'onClick'");
        target.hintLayout = Utils.castView(view2, 2131364563, "field 'll_theme_list'", LinearLayout.class);
        this.viewThemeList = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The quoted names differ from the activity's field names; the assignment, not the label,
        // decides which field receives the view.
        View view3 = Utils.findRequiredView(source, 2131364098, "field 'iv_list_theme' and method 'onClick'");
        target.startButton = Utils.castView(view3, 2131364098, "field 'iv_list_theme'", ImageView.class);
        this.viewListTheme = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.newTipView = Utils.findRequiredViewAsType(source, 2131364180, "field 'iv_theme_new'", ImageView.class);
        View view4 = Utils.findRequiredView(source, 2131364846, "field 'my_work' and method 'onClick'");
        target.archiveView = Utils.castView(view4, 2131364846, "field 'my_work'", TextView.class);
        this.viewMyWork = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, 2131365414, "field 'picture_club' and method 'onClick'");
        target.communityView = Utils.castView(view5, 2131365414, "field 'picture_club'", TextView.class);
        this.viewPictureClub = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ruleView and scoreView use custom view classes, so the casts check against GameRuleView
        // and ScoreTextView.
        target.ruleView = Utils.findRequiredViewAsType(source, 2131363493, "field 'game_rule_help_icon'", GameRuleView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, 2131362389, "field 'btn_score'", ScoreTextView.class);
        // This view gets a listener but no field, which is why it is stored only in clickView.
        View view6 = Utils.findRequiredView(source, 2131364144, "method 'onClick'");
        this.clickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GameListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is nulled first, so calling unbind again throws instead of detaching
        // listeners twice.
        this.target = null;
        target.gameRecycler = null;
        target.rootLayout = null;
        target.modelRecycler = null;
        target.hintLayout = null;
        target.startButton = null;
        target.newTipView = null;
        target.archiveView = null;
        target.communityView = null;
        target.ruleView = null;
        target.scoreView = null;
        // Listeners are detached in the order they were attached, each through the binding's own
        // reference, which is then cleared.
        this.viewPuzzleList.setOnClickListener(null);
        this.viewPuzzleList = null;
        this.viewThemeList.setOnClickListener(null);
        this.viewThemeList = null;
        this.viewListTheme.setOnClickListener(null);
        this.viewListTheme = null;
        this.viewMyWork.setOnClickListener(null);
        this.viewMyWork = null;
        this.viewPictureClub.setOnClickListener(null);
        this.viewPictureClub = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
