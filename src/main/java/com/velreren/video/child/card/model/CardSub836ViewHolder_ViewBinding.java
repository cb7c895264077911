/*
 * Binds a CardSub836ViewHolder to a title, three layouts (a root content view, an empty-state
 * layout and another relative layout), and eight album views that forward clicks and long-clicks
 * to the holder. After the listeners are attached, the eight album ids are looked up again as
 * PadBItemView and collected into target.itemViews. The binding holds its own reference to each
 * album view, so unbind can null the holder's fields first and still detach every listener
 * afterwards. A second unbind throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub836ViewHolder_ViewBinding implements Unbinder {
  private CardSub836ViewHolder target;

  /**
   * albumItemView1 to albumItemView8 are kept here because the holder has no per-album field, and
   * target.itemViews is cleared before the listeners are removed.
   */
  private View albumItemView1;

  private View albumItemView2;

  private View albumItemView3;

  private View albumItemView4;

  private View albumItemView5;

  private View albumItemView6;

  private View albumItemView7;

  private View albumItemView8;

  /**
   * target must be final because each anonymous listener captures it; that capture outlives
   * unbind's nulling of this.target, which is why unbind also detaches the listeners.
   */
  public CardSub836ViewHolder_ViewBinding(final CardSub836ViewHolder target, View source) {
    this.target = target;

    View view;
    // The four layout fields are plain lookups with no listeners, so unbind only nulls them.
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.layout_title, "field 'cardTitleLayout'", PadCardTitle.class);
    target.contentLayout = ViewFinder.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.emptyLayout = ViewFinder.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.historyLayout = ViewFinder.findRequiredViewAsType(source, R.id.rl_rc, "field 'rl_rc'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.item_pad_b_album_1, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    // The debounced listener drops repeat clicks until the library re-enables them on a later
    // main-thread post; the flag is shared by all debounced views, so quick taps on two albums
    // still produce one target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // Passing back the holder's boolean decides whether Android treats the long press as consumed;
    // true suppresses the ordinary click on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View source) {
        return target.onLongClick(source);
      }
    });
    // Albums 2 to 8 repeat this wiring. Each view has its own listener objects, and all of them
    // call the same two holder methods with the pressed view as the argument.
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
    // The same eight ids are fetched again, typed as PadBItemView, in order album 1 to album 8, so
    // index 0 is album 1 and index 7 is album 8.
    target.itemViews = ViewFinder.collectViews(new PadBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_1, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_2, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_3, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_4, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_5, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_6, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_7, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_pad_b_album_8, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub836ViewHolder target = this.target;
    // Because this.target is nulled on the first call, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are released before the listeners; the order is harmless because the
    // listener removal below uses only the binding's own references.
    target.titleView = null;
    target.contentLayout = null;
    target.emptyLayout = null;
    target.historyLayout = null;
    target.itemViews = null;

    // Clearing both listeners releases the anonymous objects holding the holder, and the reference
    // is dropped afterwards; this is repeated for all eight albums.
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
  }
}
