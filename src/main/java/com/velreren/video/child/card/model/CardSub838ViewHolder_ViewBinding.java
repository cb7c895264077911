/*
 * Connects a CardSub838ViewHolder to the views inside `source`. The constructor stores a
 * container, a title view and four album views on the holder, and sends clicks and long clicks
 * from each album view to the holder's onClick and onLongClick. The same four album views are also
 * fetched as FrescoImageView and collected into the holder's imageViews list. unbind works only
 * once: it drops the holder, nulls its fields and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub838ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It stays non-null from construction until the first unbind, and the
   * null check in unbind relies on that.
   */
  private CardSub838ViewHolder target;

  /**
   * Keeps album_view_1 so that unbind can remove the two listeners attached here. The next three
   * fields do the same for album views 2 to 4.
   */
  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  /**
   * target is final because the anonymous listeners below capture it. Each listener therefore
   * keeps the holder reachable for as long as it stays set on its view.
   */
  public CardSub838ViewHolder_ViewBinding(final CardSub838ViewHolder target, View source) {
    this.target = target;

    // Reused for each album view in turn. Its value is copied into that view's own field before
    // the next lookup overwrites it.
    View view;
    target.containerLayout = ViewFinder.findRequiredViewAsType(source, R.id.album_view_rl, "field 'album_view_rl'", RelativeLayout.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PadCardTitle.class);
    view = ViewFinder.findRequiredView(source, R.id.album_view_1, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    // DebouncingOnClickListener routes an accepted click to doClick, which calls the holder's
    // onClick. It drops a click that arrives before the last accepted one has been reset, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean goes back to the framework. When it is true the long press is consumed,
    // and the click listener above does not fire for that same touch.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Album views 2 to 4 get the same pair of listeners. The holder can tell them apart only by
    // the View passed into onClick and onLongClick.
    view = ViewFinder.findRequiredView(source, R.id.album_view_2, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_3, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, R.id.album_view_4, "method 'onClick' and method 'onLongClick'");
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
    // Each album view is looked up a second time, now as FrescoImageView, so the same four views
    // back both the listeners and this list. List order follows the ids: for example,
    // imageViews.get(2) is album_view_3.
    target.imageViews = ViewFinder.listOf(ViewFinder.findRequiredViewAsType(source, R.id.album_view_1, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_2, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_3, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_view_4, "field 'mFrescoImageViews'", FrescoImageView.class));
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are nulled, so any second
    // call fails the null check.
    CardSub838ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the holder no longer points at its views. Holder code that runs after
    // unbind finds these fields null.
    target.containerLayout = null;
    target.titleView = null;
    target.imageViews = null;

    // Removing the listeners releases the anonymous objects that capture the holder. The view
    // fields are then cleared so that this binding keeps no views either.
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
