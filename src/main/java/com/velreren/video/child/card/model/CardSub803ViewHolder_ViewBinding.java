/*
 * Binds a card holder to a title view and eight item views found by id in a root view, and routes
 * taps on those items back to the holder. Each item view gets a debounced click listener and a
 * long-click listener, and both forward to the holder's onClick and onLongClick. The same eight
 * ids are looked up again as PadBItemView to fill the holder's itemViews list. The binding keeps
 * its own references to the eight views so that unbind can detach the listeners after clearing the
 * holder's fields. unbind may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub803ViewHolder_ViewBinding implements Unbinder {
  private CardSub803ViewHolder target;

  /**
   * itemView1 to itemView8 hold the views that received listeners. They exist only so unbind can
   * reach those same views and detach them.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  private View itemView6;

  private View itemView7;

  private View itemView8;

  /**
   * target is final because the anonymous listeners capture it. They call the holder directly, not
   * through this.target, so nulling that field in unbind would not silence them. That is why
   * unbind also removes each listener.
   */
  public CardSub803ViewHolder_ViewBinding(final CardSub803ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    // The chained assignment stores the found view both in the field used by unbind and in the
    // local view used by the next two calls. The local view is reused for each of the eight items
    // in turn.
    itemView1 = view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    // Clicks go through DebouncingOnClickListener.doClick. Long clicks use the plain Android interface.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean result goes straight back to Android, which treats true as the long
    // press being consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Items two to eight repeat the same pattern with different ids. Adding an item means adding a
    // field, a block like this, matching lines in unbind, and an entry in the list below.
    itemView2 = view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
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
    itemView3 = view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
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
    itemView4 = view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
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
    itemView5 = view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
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
    itemView6 = view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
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
    itemView7 = view = ViewFinder.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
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
    itemView8 = view = ViewFinder.findRequiredView(source, 2131362013, "method 'onClick' and method 'onLongClick'");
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
    // The list uses the same eight ids in the same order. Entry 0 comes from the id behind
    // itemView1 and entry 7 from the id behind itemView8. This second lookup also requires each
    // view to be a PadBItemView.
    target.itemViews = ViewFinder.listOf(new PadBItemView[]{
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362013, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub803ViewHolder target = this.target;
    // A second call finds target null and throws, so this binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's own fields are cleared first. After this the holder no longer reaches its views
    // through titleView or itemViews.
    target.titleView = null;
    target.itemViews = null;

    // Both listeners must be removed from every item, because they hold the holder directly and
    // would keep forwarding taps to it.
    itemView1.setOnClickListener(null);
    itemView1.setOnLongClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2.setOnLongClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3.setOnLongClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4.setOnLongClickListener(null);
    itemView4 = null;
    itemView5.setOnClickListener(null);
    itemView5.setOnLongClickListener(null);
    itemView5 = null;
    itemView6.setOnClickListener(null);
    itemView6.setOnLongClickListener(null);
    itemView6 = null;
    itemView7.setOnClickListener(null);
    itemView7.setOnLongClickListener(null);
    itemView7 = null;
    itemView8.setOnClickListener(null);
    itemView8.setOnLongClickListener(null);
    itemView8 = null;
  }
}
