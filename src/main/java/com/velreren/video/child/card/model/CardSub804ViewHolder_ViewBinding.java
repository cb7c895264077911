/*
 * Binds a card holder to seven tappable images, seven background images and seven frames, all
 * found by id in a root view. Each tappable view gets a debounced click listener and a long-click
 * listener that forward to the holder's onClick and onLongClick. Those same seven ids are looked
 * up again as FrescoImageView to build mainImages, and two further runs of seven ids fill bgImages
 * and itemFrames. The binding keeps the seven tappable views in its own fields so that unbind can
 * detach their listeners after the holder's lists are cleared. unbind is allowed once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub804ViewHolder_ViewBinding implements Unbinder {
  private CardSub804ViewHolder target;

  /**
   * itemView1 to itemView7 keep the views that carry listeners, so unbind can reach them again.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  private View itemView6;

  private View itemView7;

  /**
   * target is final because the listeners capture it and call it directly. Clearing this.target
   * alone would leave them forwarding to the holder.
   */
  public CardSub804ViewHolder_ViewBinding(final CardSub804ViewHolder target, View source) {
    this.target = target;

    View view;
    // Unlike the title-bearing bindings, this one starts directly with the first tappable item.
    // These seven ids are the first seven of the eight used by the CardSub803 binding.
    itemView1 = view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    // Butter Knife's DebouncingOnClickListener filters rapid repeat taps before calling doClick.
    // The long-click listener below has no such filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning the holder's result tells Android whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The remaining six blocks repeat this pattern. Each new item needs its own field, block,
    // unbind lines and list entries in all three lists.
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
    itemView6 = view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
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
    itemView7 = view = ViewFinder.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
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
    // mainImages uses the same seven ids as the listener views, in the same order, so index i
    // lines up with the view stored in itemView(i+1). Each of these views must be a
    // FrescoImageView.
    target.mainImages = ViewFinder.listOf(new FrescoImageView[]{
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mFrescoImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362012, "field 'mFrescoImageViews'", FrescoImageView.class)});
    // The seven background ids are listed in ascending order, and position in the list follows
    // that array order.
    target.bgImages = ViewFinder.listOf(new FrescoImageView[]{
        ViewFinder.findRequiredViewAsType(source, 2131361974, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361975, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361976, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361977, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361978, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361979, "field 'mBgImageViews'", FrescoImageView.class),
        ViewFinder.findRequiredViewAsType(source, 2131361980, "field 'mBgImageViews'", FrescoImageView.class)});
    // itemFrames is filled the same way from another run of seven ids. All three lists have seven
    // entries, so an index that is valid in one list is valid in the others.
    target.itemFrames = ViewFinder.listOf(new FrameLayout[]{
        ViewFinder.findRequiredViewAsType(source, 2131361967, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361968, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361969, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361970, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361971, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361972, "field 'mFrameLayoutList'", FrameLayout.class),
        ViewFinder.findRequiredViewAsType(source, 2131361973, "field 'mFrameLayoutList'", FrameLayout.class)});
  }

  @Override
  public void unbind() {
    CardSub804ViewHolder target = this.target;
    // A repeated call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three lists are dropped from the holder before its listeners are detached.
    target.mainImages = null;
    target.bgImages = null;
    target.itemFrames = null;

    // Both listeners are cleared on each of the seven views, because they refer to the holder
    // directly.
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
    itemView6.setOnClickListener(null);
    itemView6.setOnLongClickListener(null);
    itemView6 = null;
    itemView7.setOnClickListener(null);
    itemView7.setOnLongClickListener(null);
    itemView7 = null;
  }
}
