/*
 * Binds a club prize item into a ClubPrizeItemViewHolder. The item has a title, a title layout,
 * two linear layouts, a ViewPager2 for the prizes and two clickable rule texts. Both rule texts,
 * tv_rules and rules_pop, forward debounced clicks to the holder's onClick, so the holder tells
 * them apart by the view it receives. unbind clears the seven holder fields, then removes both
 * listeners, and may be called only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubPrizeItemViewHolder_ViewBinding implements Unbinder {
  private ClubPrizeItemViewHolder target;

  private View rulesView;

  private View rulesPopView;

  public ClubPrizeItemViewHolder_ViewBinding(final ClubPrizeItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.prizeLayout = ViewFinder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // One lookup serves the rulesTip field and the listener, so rulesView and rulesTip are the
    // same view until unbind clears both.
    view = ViewFinder.findRequiredView(source, R.id.tv_rules, "field 'tv_rules' and method 'onClick'");
    target.rulesTip = ViewFinder.castView(view, R.id.tv_rules, "field 'tv_rules'", TextView.class);
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.prizeContainer = ViewFinder.findRequiredViewAsType(source, R.id.club_prize_layout, "field 'club_prize_layout'", LinearLayout.class);
    target.indicatorLayout = ViewFinder.findRequiredViewAsType(source, R.id.prize_indicator_layout, "field 'prize_indicator_layout'", LinearLayout.class);
    // The pager is only found and typed here; this binding does not set up its adapter or pages.
    target.prizePager = ViewFinder.findRequiredViewAsType(source, R.id.scroll_prizes_pager, "field 'scroll_prizes_pager'", ViewPager2.class);
    view = ViewFinder.findRequiredView(source, R.id.rules_pop, "field 'rules_pop' and method 'onClick'");
    target.rulesPopText = ViewFinder.castView(view, R.id.rules_pop, "field 'rules_pop'", FontTextView.class);
    rulesPopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubPrizeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.prizeLayout = null;
    target.rulesTip = null;
    target.prizeContainer = null;
    target.indicatorLayout = null;
    target.prizePager = null;
    target.rulesPopText = null;

    // Only the two rule views had listeners, so only they are detached here.
    rulesView.setOnClickListener(null);
    rulesView = null;
    rulesPopView.setOnClickListener(null);
    rulesPopView = null;
  }
}
