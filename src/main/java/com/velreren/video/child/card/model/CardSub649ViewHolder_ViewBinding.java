/*
 * Binds a card holder that shows a title view and four short-video item views. Each item view gets
 * a debounced click listener and a long-click listener, and both forward to the holder. The same
 * four views are collected into shortVideoViews in id order. The binding keeps its own references
 * to the item views so that unbind can remove both listeners after nulling the holder's fields.
 * unbind throws if it is called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.PadShortVideoCardView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub649ViewHolder_ViewBinding implements Unbinder {
  private CardSub649ViewHolder target;

  /**
   * albumView1 to albumView4 are the same objects as shortVideoViews entries 0 to 3; they are kept
   * here because unbind nulls shortVideoViews first.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  public CardSub649ViewHolder_ViewBinding(CardSub649ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the title id is missing or its view is not a PadCardTitleView.
    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // Long clicks are not debounced; each one reaches the holder, and its boolean result decides
    // whether the event is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    albumView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    albumView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    // The item views are found a second time as PadShortVideoCardView, so each must be of that
    // type as well as clickable. A type mismatch throws here, after the listeners are already
    // attached.
    target.shortVideoViews = Utils.listFilteringNull(new PadShortVideoCardView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadShortVideoCardView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadShortVideoCardView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadShortVideoCardView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadShortVideoCardView.class)});
  }

  @Override
  public void unbind() {
    CardSub649ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared first; the local target keeps the holder reachable for this.
    target.titleView = null;
    target.shortVideoViews = null;

    // Both listeners are cleared on each item view, matching the two set in the constructor.
    albumView1.setOnClickListener(null);
    albumView1.setOnLongClickListener(null);
    albumView1 = null;
    albumView2.setOnClickListener(null);
    albumView2.setOnLongClickListener(null);
    albumView2 = null;
    albumView3.setOnClickListener(null);
    albumView3.setOnLongClickListener(null);
    albumView3 = null;
    albumView4.setOnClickListener(null);
    albumView4.setOnLongClickListener(null);
    albumView4 = null;
  }
}
