/*
 * Connects a CardSub657ViewHolder to the views under its layout root and routes their touch events
 * to it. The constructor looks up each view by id in source and stores typed references in the
 * holder's fields. It also attaches debounced click listeners, plus long-click listeners on the
 * six album items, and these forward to the holder's onClick and onLongClick. The binding keeps
 * its own untyped reference to every view that got a listener so that unbind can detach them
 * later. unbind can run only once per instance; it clears the holder's fields and the listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub657ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. It is set in the constructor and nulled by unbind, which treats the
   * null as its already-unbound marker.
   */
  private CardSub657ViewHolder target;

  /**
   * Views that received listeners, kept here because unbind must still reach them after the
   * holder's own fields are cleared. The six album items have no holder field apart from the
   * itemViews list.
   */
  private View albumCountView;

  private View albumItem1View;

  private View albumItem2View;

  private View albumItem3View;

  private View albumItem4View;

  private View albumItem5View;

  private View albumItem6View;

  private View albumTitleView;

  private View ipImgView;

  /**
   * source is the root that every id is looked up under. target is final so the anonymous
   * listeners below can capture it, which means they reach the holder directly rather than through
   * this.target.
   */
  public CardSub657ViewHolder_ViewBinding(final CardSub657ViewHolder target, View source) {
    this.target = target;

    View view;
    // card_bg only becomes a field and gets no listener, so no view reference is saved for it.
    target.blurBackground = ViewFinder.findRequiredViewAsType(source, R.id.card_bg, "field 'card_bg'", FrescoImageView.class);
    // One lookup serves both the typed field and the listener, and the untyped view is kept in
    // albumTitleView for unbind.
    view = ViewFinder.findRequiredView(source, R.id.album_title, "field 'album_title' and method 'onClick'");
    target.titleView = ViewFinder.castView(view, R.id.album_title, "field 'album_title'", TextView.class);
    albumTitleView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before calling
    // doClick, so one burst of taps does not run onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares the holder's single onClick, so any per-view behavior has to
        // be chosen inside onClick from the v it receives.
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_count, "field 'album_count' and method 'onClick'");
    target.moreView = ViewFinder.castView(view, R.id.album_count, "field 'album_count'", TextView.class);
    albumCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ip_img, "field 'ip_img' and method 'onClick'");
    target.thumbView = ViewFinder.castView(view, R.id.ip_img, "field 'ip_img'", FrescoImageView.class);
    ipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The album items get no typed field of their own here; the holder reaches them through
    // itemViews, built at the end of the constructor.
    view = ViewFinder.findRequiredView(source, R.id.album_item_1, "method 'onClick' and method 'onLongClick'");
    albumItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's return value goes straight back to Android, where true marks the long press
        // as consumed and the view then does not also deliver a click.
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_item_2, "method 'onClick' and method 'onLongClick'");
    albumItem2View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_item_3, "method 'onClick' and method 'onLongClick'");
    albumItem3View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_item_4, "method 'onClick' and method 'onLongClick'");
    albumItem4View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_item_5, "method 'onClick' and method 'onLongClick'");
    albumItem5View = view;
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
    view = ViewFinder.findRequiredView(source, R.id.album_item_6, "method 'onClick' and method 'onLongClick'");
    albumItem6View = view;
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
    // Each album item is looked up a second time by the same id, this time checked as BItemView.
    // The six are passed to collectViews in order 1 to 6 to form itemViews.
    target.itemViews = ViewFinder.collectViews(ViewFinder.findRequiredViewAsType(source, R.id.album_item_1, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item_2, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item_3, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item_4, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item_5, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item_6, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub657ViewHolder target = this.target;
    // this.target doubles as the bound flag: a second unbind finds it null and throws, so each
    // binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so if a later step throws, a retry reports already cleared
    // instead of running the cleanup twice.
    this.target = null;

    target.blurBackground = null;
    target.titleView = null;
    target.moreView = null;
    target.thumbView = null;
    target.itemViews = null;

    // Listeners must be removed explicitly because they hold the holder through the captured
    // constructor parameter; nulling this.target alone would leave clicks still reaching it.
    albumTitleView.setOnClickListener(null);
    albumTitleView = null;
    albumCountView.setOnClickListener(null);
    albumCountView = null;
    ipImgView.setOnClickListener(null);
    ipImgView = null;
    // Album items carry both listeners, so both are cleared before the reference is dropped.
    albumItem1View.setOnClickListener(null);
    albumItem1View.setOnLongClickListener(null);
    albumItem1View = null;
    albumItem2View.setOnClickListener(null);
    albumItem2View.setOnLongClickListener(null);
    albumItem2View = null;
    albumItem3View.setOnClickListener(null);
    albumItem3View.setOnLongClickListener(null);
    albumItem3View = null;
    albumItem4View.setOnClickListener(null);
    albumItem4View.setOnLongClickListener(null);
    albumItem4View = null;
    albumItem5View.setOnClickListener(null);
    albumItem5View.setOnLongClickListener(null);
    albumItem5View = null;
    albumItem6View.setOnClickListener(null);
    albumItem6View.setOnLongClickListener(null);
    albumItem6View = null;
  }
}
