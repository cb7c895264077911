/*
 * Binds a card holder to five tappable images found by id in a root view and forwards taps on them
 * to the holder. Each view gets a debounced click listener and a long-click listener calling the
 * holder's onClick and onLongClick. The same ids are looked up again as FrescoImageView to build
 * the holder's itemViews list. The binding keeps the five views so that unbind can detach their
 * listeners after clearing that list. There is no title view, and unbind runs once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub808ViewHolder_ViewBinding implements Unbinder {
  private CardSub808ViewHolder target;

  /**
   * itemView1 to itemView5 let unbind reach the views whose listeners it must remove.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  /**
   * target is final because the listeners capture it and call it without going through
   * this.target.
   */
  public CardSub808ViewHolder_ViewBinding(final CardSub808ViewHolder target, View source) {
    this.target = target;

    View view;
    // These five ids match the first five of the CardSub807 binding, but here the views are typed
    // as FrescoImageView rather than PadBItemView.
    itemView1 = view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The long-press result is passed back unchanged. True marks the press as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    itemView2 = view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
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
    itemView3 = view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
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
    itemView4 = view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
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
    itemView5 = view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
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
    // itemViews lists the same five ids in listener order, so index i lines up with the view in
    // itemView(i+1).
    target.itemViews = ViewFinder.listOf(new FrescoImageView[]{
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mFrescoImageViews'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub808ViewHolder target = this.target;
    // Calling unbind again after a successful call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the one list is cleared on the holder, since this binding sets no other holder fields.
    target.itemViews = null;

    // Both listeners are removed from each of the five views so they stop calling the holder.
    itemView1.setOnClickListener(null);
    itemView1.setOnLongClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2.setOnLongClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3.setOnLongClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4.setOnLongClickListener(null);
    itemView4 = null;
    itemView5.setOnClickListener(null);
    itemView5.setOnLongClickListener(null);
    itemView5 = null;
  }
}
