/*
 * Binds a CardSub830ViewHolder to a footer frame that responds to clicks, a cover image, and six
 * album views that forward clicks and long-clicks to the holder. The six albums are then looked up
 * again as PadBItemView and collected into target.itemViews. The binding keeps its own reference
 * to every view it gave a listener, so unbind can detach them after nulling the holder's fields.
 * The footer gets only a click listener, and the cover image gets none.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

/**
 * Like the other bindings, this one is single-use: unbind nulls target and throws if called again.
 */
public class CardSub830ViewHolder_ViewBinding implements Unbinder {
  private CardSub830ViewHolder target;

  private View ipInfoClickView;

  private View albumItemView1;

  private View albumItemView2;

  private View albumItemView3;

  private View albumItemView4;

  private View albumItemView5;

  private View albumItemView6;

  public CardSub830ViewHolder_ViewBinding(final CardSub830ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves two roles: the same view is cast into target.footerLayout and also
    // receives the click listener.
    view = ViewFinder.findRequiredView(source, R.id.fl_card_ip_info, "field 'fl_card_ip_info' and method 'onClick'");
    target.footerLayout = ViewFinder.castView(view, R.id.fl_card_ip_info, "field 'fl_card_ip_info'", FrameLayout.class);
    // Kept separately because unbind clears target.footerLayout before detaching this listener.
    ipInfoClickView = view;
    // Footer clicks go to the same target.onClick as album clicks, passing the footer view as the
    // argument. The debounce flag is shared across all debounced views, so a footer tap and an
    // album tap in the same moment count as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The cover image is bound between the footer and the albums and has no listener, so unbind
    // only nulls it.
    target.coverImage = ViewFinder.findRequiredViewAsType(source, R.id.img_ip_icon, "field 'img_ip_icon'", FrescoImageView.class);
    // Each album view gets a debounced click and a long-click whose boolean result tells Android
    // whether the press was consumed; returning false lets the ordinary click fire on release as
    // well.
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_1, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    // Albums 2 to 6 repeat the pattern of album 1, each with separate listener instances that
    // capture the same final target.
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_2, "method 'onClick' and method 'onLongClick'");
    albumItemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_3, "method 'onClick' and method 'onLongClick'");
    albumItemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_4, "method 'onClick' and method 'onLongClick'");
    albumItemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_5, "method 'onClick' and method 'onLongClick'");
    albumItemView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_6, "method 'onClick' and method 'onLongClick'");
    albumItemView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    // The six album ids are looked up again as PadBItemView; the array order, album 1 first and
    // album 6 last, is the index order handed to collectViews.
    target.itemViews = ViewFinder.collectViews(new PadBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_1, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_2, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_3, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_4, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_5, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_6, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub830ViewHolder target = this.target;
    // A second unbind throws here, since this.target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are released before the listeners are detached; the detaching uses only
    // the binding's own references, so it still works.
    target.footerLayout = null;
    target.coverImage = null;
    target.itemViews = null;

    // The footer had no long-click listener, so only its click listener is removed.
    ipInfoClickView.setOnClickListener(null);
    ipInfoClickView = null;
    // Removing both listeners drops the anonymous objects holding the holder; after that, each
    // reference is nulled for all six albums.
    albumItemView1.setOnClickListener(null);
    albumItemView1.setOnLongClickListener(null);
    albumItemView1 = null;
    albumItemView2.setOnClickListener(null);
    albumItemView2.setOnLongClickListener(null);
    albumItemView2 = null;
    albumItemView3.setOnClickListener(null);
    albumItemView3.setOnLongClickListener(null);
    albumItemView3 = null;
    albumItemView4.setOnClickListener(null);
    albumItemView4.setOnLongClickListener(null);
    albumItemView4 = null;
    albumItemView5.setOnClickListener(null);
    albumItemView5.setOnLongClickListener(null);
    albumItemView5 = null;
    albumItemView6.setOnClickListener(null);
    albumItemView6.setOnLongClickListener(null);
    albumItemView6 = null;
  }
}
