/*
 * Binds two groups of four FrescoImageViews into a CardSub17ViewHolder. The item images forward
 * debounced clicks and long clicks to the holder, and the background images get no listeners. The
 * item ids are looked up once to attach listeners and again to build itemImages, so both refer to
 * the same views. The background images are only stored in a list, so unbind clears that list with
 * no listener clean-up for them. unbind may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub17ViewHolder_ViewBinding implements Unbinder {
  private CardSub17ViewHolder target;

  /**
   * Only the four item views have fields. The background views need none because no listeners are
   * set on them.
   */
  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  public CardSub17ViewHolder_ViewBinding(final CardSub17ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View here. Its FrescoImageView type is checked when
    // itemImages is built.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The long-click callback returns the result of target.onLongClick unchanged.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    view2131362005 = view;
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
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    view2131362007 = view;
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
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    view2131362008 = view;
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
    // itemImages follows the id order 2131362001, 2131362005, 2131362007, 2131362008, giving
    // indices 0 to 3.
    target.itemImages = Utils.listFilteringNull(new FrescoImageView[] {
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mFrescoImageViews'", FrescoImageView.class)
    });
    // The background ids differ from the item ids, so backgroundImages holds four other views in
    // the order listed. A missing id or wrong type throws IllegalStateException.
    target.backgroundImages = Utils.listFilteringNull(new FrescoImageView[] {
        Utils.findRequiredViewAsType(source, 2131361974, "field 'mBgImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131361975, "field 'mBgImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131361976, "field 'mBgImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, 2131361977, "field 'mBgImageViews'", FrescoImageView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub17ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Both lists are dropped from the holder. Nothing here removes their views from the layout.
    target.itemImages = null;
    target.backgroundImages = null;

    // Only the item views carry listeners, so only these four are detached.
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
    view2131362007.setOnClickListener(null);
    view2131362007.setOnLongClickListener(null);
    view2131362007 = null;
    view2131362008.setOnClickListener(null);
    view2131362008.setOnLongClickListener(null);
    view2131362008 = null;
  }
}
