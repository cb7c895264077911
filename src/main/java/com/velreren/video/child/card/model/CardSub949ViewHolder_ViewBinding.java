/*
 * Connects a CardSub949ViewHolder to its card title, a show-more text at the bottom and six album
 * item views. The show-more text gets a debounced click listener. Each album gets both a debounced
 * click listener and a long-click listener, all forwarding to the holder's onClick and
 * onLongClick. The albums are then collected again as PhoneBItemView into itemViews in album_1 to
 * album_6 order. unbind may run once; it nulls the three holder fields and removes all thirteen
 * listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub949ViewHolder_ViewBinding implements Unbinder {
  private CardSub949ViewHolder target;

  /**
   * Untyped references to every view that received a listener, the show-more text and six albums,
   * which unbind needs to detach them.
   */
  private View showMoreView;

  private View album1View;

  private View album2View;

  private View album3View;

  private View album4View;

  private View album5View;

  private View album6View;

  public CardSub949ViewHolder_ViewBinding(final CardSub949ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // show_more is stored in the holder as bottomBannerView, cast to FontTextView, and also used
    // as a click target; unlike the albums, it gets no long-click listener.
    view = ViewFinder.findRequiredView(source, R.id.show_more, "field 'showMoreText' and method 'onClick'");
    target.bottomBannerView = ViewFinder.castView(view, R.id.show_more, "field 'showMoreText'", FontTextView.class);
    showMoreView = view;
    // The show-more text and all albums share one onClick, so the holder must decide which one was
    // tapped from the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_1, "method 'onClick' and method 'onLongClick'");
    album1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The holder's return value passes straight through; a true result marks the long press as
    // consumed, so Android does not deliver a click on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_2, "method 'onClick' and method 'onLongClick'");
    album2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_3, "method 'onClick' and method 'onLongClick'");
    album3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_4, "method 'onClick' and method 'onLongClick'");
    album4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // album_5 and album_6 follow the same pattern as album_1 to album_4, giving this card six
    // albums where CardSub939ViewHolder_ViewBinding binds four.
    view = ViewFinder.findRequiredView(source, R.id.album_5, "method 'onClick' and method 'onLongClick'");
    album5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.album_6, "method 'onClick' and method 'onLongClick'");
    album6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // Indices 0 to 5 of the array are album_1 to album_6, the same views that received listeners
    // above, each looked up again with the PhoneBItemView type.
    target.itemViews = ViewFinder.listOf(new PhoneBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.album_1, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_2, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_3, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_4, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_5, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_6, "field 'mAlbumViewList'", PhoneBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub949ViewHolder target = this.target;
    // A repeated unbind call throws here; this.target is cleared right after, so the check holds
    // for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.bottomBannerView = null;
    target.itemViews = null;

    // Each removal drops an anonymous listener that captured the holder, so the views no longer
    // keep it reachable; the private fields are then nulled so this binding holds no views either.
    showMoreView.setOnClickListener(null);
    showMoreView = null;
    album1View.setOnClickListener(null);
    album1View.setOnLongClickListener(null);
    album1View = null;
    album2View.setOnClickListener(null);
    album2View.setOnLongClickListener(null);
    album2View = null;
    album3View.setOnClickListener(null);
    album3View.setOnLongClickListener(null);
    album3View = null;
    album4View.setOnClickListener(null);
    album4View.setOnLongClickListener(null);
    album4View = null;
    album5View.setOnClickListener(null);
    album5View.setOnLongClickListener(null);
    album5View = null;
    album6View.setOnClickListener(null);
    album6View.setOnLongClickListener(null);
    album6View = null;
  }
}
