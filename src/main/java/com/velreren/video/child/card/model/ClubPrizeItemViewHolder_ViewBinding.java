/*
 * Connects ClubPrizeItemViewHolder's annotated fields to views found in the source view by id.
 * Clicks on the rules link and the rules tip are routed to its onClick through debouncing
 * listeners. The two clickable views are kept here so unbind can detach their listeners; unbind
 * then clears every bound field and may be called only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class ClubPrizeItemViewHolder_ViewBinding implements Unbinder {
    private ClubPrizeItemViewHolder target;
    private View rulesPopClickView;
    private View tvRulesClickView;

    public ClubPrizeItemViewHolder_ViewBinding(final ClubPrizeItemViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source, or, for the typed forms,
        // if the view has a different class. A layout without these views therefore fails at bind
        // time rather than later.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // The view is looked up once and serves both as the field and as the click source.
        View view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tv_rules' and method 'onClick'");
        target.tv_rules = Utils.castView(view, R.id.tv_rules, "field 'tv_rules'", TextView.class);
        tvRulesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.club_prize_layout = Utils.findRequiredViewAsType(source, R.id.club_prize_layout, "field 'club_prize_layout'", LinearLayout.class);
        target.prize_indicator_layout = Utils.findRequiredViewAsType(source, R.id.prize_indicator_layout, "field 'prize_indicator_layout'", LinearLayout.class);
        target.scroll_prizes_pager = Utils.findRequiredViewAsType(source, R.id.scroll_prizes_pager, "field 'scroll_prizes_pager'", ViewPager2.class);
        View view1 = Utils.findRequiredView(source, R.id.rules_pop, "field 'rules_pop' and method 'onClick'");
        target.rules_pop = Utils.castView(view1, R.id.rules_pop, "field 'rules_pop'", FontTextView.class);
        rulesPopClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onClick(view1);
            }
        });
    }

    @Override
    public void unbind() {
        ClubPrizeItemViewHolder target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_title = null;
        target.rl_title = null;
        target.tv_rules = null;
        target.club_prize_layout = null;
        target.prize_indicator_layout = null;
        target.scroll_prizes_pager = null;
        target.rules_pop = null;

        // The listeners are removed because they capture target, which would otherwise stay
        // reachable through the views.
        tvRulesClickView.setOnClickListener(null);
        tvRulesClickView = null;
        rulesPopClickView.setOnClickListener(null);
        rulesPopClickView = null;
    }
}
