/*
 * Connects a CardSub10626ViewHolder to the views under a given root view. The constructor looks up
 * the holder's title view, adds click and long-click listeners to eleven item views, and collects
 * the same eleven views into the holder's itemViews list. Every listener passes the event to the
 * holder's own onClick or onLongClick, so the holder tells the views apart by the View it
 * receives. Each clickable view is kept in a field so that unbind can remove exactly the listeners
 * added here. unbind works once per binding; a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

/**
 * Implements Butter Knife's Unbinder, so a caller can hold this object as an Unbinder and undo
 * every binding through unbind.
 */
public class CardSub10626ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It is set for the whole life of the binding and nulled by unbind, and that
   * null is the only signal that the binding has been cleared.
   */
  private CardSub10626ViewHolder target;

  /**
   * clickView1 to clickView11 keep, in lookup order, each view that gets listeners below, because
   * unbind needs those same instances to detach them; clickViewN is the view at itemViews index
   * N-1.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  private View clickView8;

  private View clickView9;

  private View clickView10;

  private View clickView11;

  /**
   * target is final because every anonymous listener below captures it; source is the root whose
   * subtree must contain every id looked up here.
   */
  public CardSub10626ViewHolder_ViewBinding(final CardSub10626ViewHolder target, View source) {
    this.target = target;

    // The title view is looked up by id and typed as PadCardTitleView. It gets no listener, so it
    // is only stored on the holder and later nulled.
    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    // One local is reused for every lookup, and each found view is copied into its own clickView
    // field before the local is overwritten.
    View view;
    // The first item view is found as a plain View. The description string names both handler
    // methods it is wired to.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView1 = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives while an earlier
    // debounced click is still being handled on the main thread, so a fast double tap on any of
    // these views reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The boolean from target.onLongClick is returned unchanged. On Android, true consumes the
    // press so no click follows the long press, and false lets the click be handled too.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The same wiring repeats for each remaining item view. Each block differs only in the id and
    // in which clickView field keeps the view.
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    clickView2 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    clickView4 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    clickView5 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    clickView6 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
    clickView7 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362013, "method 'onClick' and method 'onLongClick'");
    clickView8 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362014, "method 'onClick' and method 'onLongClick'");
    clickView9 = view;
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
    // The last two ids are smaller than the nine before them but are bound tenth and eleventh, and
    // itemViews lists them in the same places. Reordering one list without the other would break
    // the index match between clickViewN and itemViews.
    view = ViewFinder.findRequiredView(source, 2131362002, "method 'onClick' and method 'onLongClick'");
    clickView10 = view;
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
    view = ViewFinder.findRequiredView(source, 2131362003, "method 'onClick' and method 'onLongClick'");
    clickView11 = view;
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
    // itemViews looks up the same eleven ids again, typed as BItemView, in clickView order. The
    // holder therefore sees each item view both as the argument of its click handlers and as an
    // entry in an indexed list.
    target.itemViews = ViewFinder.collectViews(new BItemView[]{ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362013, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362014, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362002, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362003, "field 'mAlbumViewList'", BItemView.class)});
  }

  /**
   * Releases everything the constructor set up. It may run at most once per binding.
   */
  @Override
  public void unbind() {
    CardSub10626ViewHolder target = this.target;
    // A second call finds target already null and throws here, before it can reach the nulled
    // clickView fields and fail with a less clear NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a later call still throws even if a step
    // below fails partway.
    this.target = null;

    // The holder's view fields are nulled so the holder no longer refers to views from this root.
    target.titleView = null;
    target.itemViews = null;

    // Both listeners are removed from each view because every anonymous listener captures target;
    // a listener left in place would keep the holder reachable from the view tree.
    clickView1.setOnClickListener(null);
    clickView1.setOnLongClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2.setOnLongClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3.setOnLongClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4.setOnLongClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5.setOnLongClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6.setOnLongClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7.setOnLongClickListener(null);
    clickView7 = null;
    clickView8.setOnClickListener(null);
    clickView8.setOnLongClickListener(null);
    clickView8 = null;
    clickView9.setOnClickListener(null);
    clickView9.setOnLongClickListener(null);
    clickView9 = null;
    clickView10.setOnClickListener(null);
    clickView10.setOnLongClickListener(null);
    clickView10 = null;
    clickView11.setOnClickListener(null);
    clickView11.setOnLongClickListener(null);
    clickView11 = null;
  }
}
