/*
 * Connects a CardSub939ViewHolder to the views in its card layout and later disconnects it. The
 * constructor puts the title, container and background views into holder fields. It gives four
 * album views click and long-click listeners that forward to the holder, then collects the same
 * four views, typed as PhoneBItemView, into itemViews. unbind may run once; it clears the holder
 * fields and the listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub939ViewHolder_ViewBinding implements Unbinder {
  private CardSub939ViewHolder target;

  /**
   * Raw album views are kept only so unbind can remove their listeners; album2View to album4View
   * serve album_2 to album_4 the same way.
   */
  private View album1View;

  private View album2View;

  private View album3View;

  private View album4View;

  /**
   * target is final because each anonymous listener below captures it, so every listener keeps the
   * holder reachable until unbind detaches it.
   */
  public CardSub939ViewHolder_ViewBinding(final CardSub939ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.contentLayout = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.album_1, "method 'onClick' and method 'onLongClick'");
    album1View = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick; all four albums
    // share one onClick, which gets the tapped view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The holder's boolean is returned unchanged; on Android a true result consumes the long
    // press, so no ordinary click follows on release.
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
    // The albums are looked up again, now typed as PhoneBItemView, and placed in album_1 to
    // album_4 order, so position 0 is album_1 and position 3 is album_4.
    target.itemViews = ViewFinder.listOf(new PhoneBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.album_1, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_2, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_3, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_4, "field 'mAlbumViewList'", PhoneBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub939ViewHolder target = this.target;
    // Clearing this.target right after this check makes a repeated unbind call fail here rather
    // than on the already nulled album fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentLayout = null;
    target.backgroundImage = null;
    target.itemViews = null;

    // Removing both listeners drops the anonymous objects that captured the holder, so a view
    // outliving this binding no longer holds the holder.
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
  }
}
