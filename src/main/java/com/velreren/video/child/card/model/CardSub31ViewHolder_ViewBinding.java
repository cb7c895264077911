/*
 * Connects a CardSub31ViewHolder to the views under a root view. The constructor fills the
 * holder's mask view, auto-play container and a six-entry item list. The container gets a click
 * handler, and six album views get both click and long-click handlers, all of which pass the event
 * to the holder. unbind can run once: it nulls the holder's fields and then detaches each handler
 * through references the binding kept for itself. Calling it again throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub31ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and the next unbind call checks this to refuse clearing twice.
   */
  private CardSub31ViewHolder target;

  /**
   * Kept apart from target.autoPlayContainer because unbind nulls the holder's field first. This reference
   * is what still reaches the view to detach its listener.
   */
  private View rlVideoView;

  /**
   * albumView1 to albumView6 mirror the six album ids in lookup order, and unbind reads them to
   * remove both listeners from each view.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  private View albumView5;

  private View albumView6;

  /**
   * Both parameters are final, and target has to be because the anonymous listeners capture it, so
   * the holder stays reachable from the views while the listeners are attached.
   */
  public CardSub31ViewHolder_ViewBinding(final CardSub31ViewHolder target, final View source) {
    this.target = target;

    target.maskView = ViewFinder.findViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    View view;
    view = ViewFinder.findView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
    target.autoPlayContainer = ViewFinder.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    // The click reaches target.onClick through a DebouncingOnClickListener, which drops a second
    // click that arrives straight after another debounced one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same pattern repeats for each album id: look the view up, keep it in its field, then
    // attach a debounced click handler and a plain long-click handler.
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The long-click handler returns target.onLongClick's result unchanged, and Android treats
    // true as the event being consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumView2 = view;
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
    view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    albumView3 = view;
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
    view = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    albumView4 = view;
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
    view = ViewFinder.findView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    albumView5 = view;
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
    // The sixth album view is the one this holder has beyond CardSub20ViewHolder's five, and it is
    // bound the same way.
    view = ViewFinder.findView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    albumView6 = view;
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
    // The album ids are looked up a second time as BItemView, so itemViews holds six entries in
    // the same order as albumView1 to albumView6.
    target.itemViews = ViewFinder.asList(new BItemView[]{
        ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing anything else makes any later unbind throw at the null
    // check.
    CardSub31ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maskView = null;
    target.autoPlayContainer = null;
    target.itemViews = null;

    // Every view's listeners are removed through the binding's own fields, because the holder's
    // fields are null by this point.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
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
    albumView5.setOnClickListener(null);
    albumView5.setOnLongClickListener(null);
    albumView5 = null;
    albumView6.setOnClickListener(null);
    albumView6.setOnLongClickListener(null);
    albumView6 = null;
  }
}
