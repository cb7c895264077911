/*
 * Wires a CardSub828ViewHolder to its layout: a title field, ten album views that each forward
 * click and long-click to the holder, and a collection of those same ten views typed as
 * PadBItemView. The constructor first attaches listeners to each album id in turn, then looks the
 * ten ids up again to build target.itemViews. unbind reverses this: it clears the holder's fields,
 * then strips both listeners from each album view through the binding's own references. Because
 * the binding keeps these references, unbind can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub828ViewHolder_ViewBinding implements Unbinder {
  private CardSub828ViewHolder target;

  /**
   * albumItemView1 through albumItemView10 hold the views that get listeners; the holder has no
   * per-album field, and its itemViews is nulled before listeners are removed, so unbind needs
   * these references.
   */
  private View albumItemView1;

  private View albumItemView2;

  private View albumItemView3;

  private View albumItemView4;

  private View albumItemView5;

  private View albumItemView6;

  private View albumItemView7;

  private View albumItemView8;

  private View albumItemView9;

  private View albumItemView10;

  /**
   * target is final so the anonymous listeners can call into it; they keep that reference even
   * after unbind nulls this.target, which is why unbind detaches them.
   */
  public CardSub828ViewHolder_ViewBinding(final CardSub828ViewHolder target, View source) {
    this.target = target;

    // The title gets no listener; it is only stored for the holder.
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.layout_title, "field 'cardTitleLayout'", PadCardTitle.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_1, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    // ButterKnife's debouncing listener disables itself on a click and re-enables on a later
    // main-thread post, and the flag is shared by every debounced view, so a fast double tap, even
    // on two different albums, reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The holder's return value is passed back to Android: true consumes the long press so no
    // ordinary click follows on release, while false lets the click fire as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    // Albums 2 to 9 repeat the same wiring, each with its own pair of listener objects; all of
    // them call the same two holder methods, which receive the pressed view as their argument.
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
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_7, "method 'onClick' and method 'onLongClick'");
    albumItemView7 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_8, "method 'onClick' and method 'onLongClick'");
    albumItemView8 = view;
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
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_9, "method 'onClick' and method 'onLongClick'");
    albumItemView9 = view;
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
    // The tenth album uses the id item_pad_b_album_10_3 rather than item_pad_b_album_10, both here
    // and in the list below; a layout change must keep the two in step.
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_10_3, "method 'onClick' and method 'onLongClick'");
    albumItemView10 = view;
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
    // This lookup runs after all listeners are set and uses the same ten ids typed as
    // PadBItemView. The array order fixes the indices: index 0 is album 1, index 8 is album 9, and
    // index 9 is item_pad_b_album_10_3.
    target.itemViews = ViewFinder.collectViews(new PadBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_1, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_2, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_3, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_4, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_5, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_6, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_7, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_8, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_9, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_10_3, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    // The local copy keeps the holder reachable after this.target is cleared on the next lines.
    CardSub828ViewHolder target = this.target;
    // This guard makes unbind single-use; a repeat call throws before any field or listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared first; the listener removal below works only through the binding's
    // own view references, so this order does not matter to it.
    target.titleView = null;
    target.itemViews = null;

    // Setting both listeners to null drops the anonymous objects that captured the holder, so the
    // view stops calling into it. The reference is cleared after that, and this is repeated for
    // each of the ten albums.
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
    albumItemView7.setOnClickListener(null);
    albumItemView7.setOnLongClickListener(null);
    albumItemView7 = null;
    albumItemView8.setOnClickListener(null);
    albumItemView8.setOnLongClickListener(null);
    albumItemView8 = null;
    albumItemView9.setOnClickListener(null);
    albumItemView9.setOnLongClickListener(null);
    albumItemView9 = null;
    albumItemView10.setOnClickListener(null);
    albumItemView10.setOnLongClickListener(null);
    albumItemView10 = null;
  }
}
