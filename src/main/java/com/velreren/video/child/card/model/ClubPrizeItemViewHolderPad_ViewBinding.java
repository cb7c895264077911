/*
 * Generated view binding: it looks up the holder's four required views in the source view and
 * stores them in its fields. It wires tv_rules to the holder's onClick. unbind nulls those fields
 * and detaches the click listener, and a second unbind throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubPrizeItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubPrizeItemViewHolderPad target;

  private View rulesClickView;

  public ClubPrizeItemViewHolderPad_ViewBinding(final ClubPrizeItemViewHolderPad target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tv_rules' and method 'onClick'");
    target.tv_rules = Utils.castView(view, R.id.tv_rules, "field 'tv_rules'", TextView.class);
    // The clicked view is kept in a field so that unbind can remove its listener later.
    rulesClickView = view;
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_prizes = Utils.findRequiredViewAsType(source, R.id.ll_prizes, "field 'll_prizes'", LinearLayout.class);
    target.scroll_prizes = Utils.findRequiredViewAsType(source, R.id.scroll_prizes, "field 'scroll_prizes'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    ClubPrizeItemViewHolderPad target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_rules = null;
    target.ll_prizes = null;
    target.scroll_prizes = null;

    // Detaching the listener frees the anonymous class, which holds a reference to the target.
    rulesClickView.setOnClickListener(null);
    rulesClickView = null;
  }
}
