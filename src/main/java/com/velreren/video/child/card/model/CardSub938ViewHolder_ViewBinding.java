/*
 * Binds a CardSub938ViewHolder's album container and title, and wires three image views so taps go
 * to the holder's onClick and long presses to its onLongClick. The same three ids are looked up
 * again to build imageViews, so each image view is both a listener target and a collection entry.
 * unbind clears the holder fields, then removes both listeners from each clickView.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub938ViewHolder_ViewBinding implements Unbinder {
  private CardSub938ViewHolder target;

  /**
   * clickView1 to clickView3 keep the three image views only so unbind can detach their listeners.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  public CardSub938ViewHolder_ViewBinding(final CardSub938ViewHolder target, View source) {
    this.target = target;

    target.album_view_rl = ViewFinder.findViewAsType(source, 2131362027, "field 'album_view_rl'", RelativeLayout.class);
    target.cardTitleLayout = ViewFinder.findViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    View view;
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The holder's return value decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });

    // Entries follow the listener order, so the first image view is the one behind clickView1 and
    // the third the one behind clickView3.
    target.imageViews = ViewFinder.collectViews(new FrescoImageView[]{
          ViewFinder.findViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class),
          ViewFinder.findViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class),
          ViewFinder.findViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub938ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above instead of calling setOnClickListener
    // on clickView fields that are already null.
    this.target = null;

    target.album_view_rl = null;
    target.cardTitleLayout = null;
    target.imageViews = null;

    // Removing both listeners drops the holder reference captured by the anonymous classes, so a
    // reused view no longer calls into this holder.
    clickView1.setOnClickListener(null);
    clickView1.setOnLongClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2.setOnLongClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3.setOnLongClickListener(null);
    clickView3 = null;
  }
}
