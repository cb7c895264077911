/*
 * Binds a card holder to a title view and five item views found by id in a root view, and forwards
 * taps on the items to the holder. Each item gets a debounced click listener and a long-click
 * listener calling the holder's onClick and onLongClick. The five ids are looked up again as
 * PadBItemView to build itemViews. The binding keeps the five views so that unbind can detach
 * their listeners after clearing the holder's fields. unbind works once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub807ViewHolder_ViewBinding implements Unbinder {
  private CardSub807ViewHolder target;

  /**
   * itemView1 to itemView5 are kept only so unbind can remove the listeners from the same views.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  /**
   * The listeners capture the final target and call it directly, so unbind must detach them as
   * well as clear this.target.
   */
  public CardSub807ViewHolder_ViewBinding(final CardSub807ViewHolder target, View source) {
    this.target = target;

    View view;
    target.cardTitle = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    // The five item ids are the first five of those used by the eight-item CardSub803 binding.
    itemView1 = view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    // Repeated quick taps are filtered by the debouncing listener before reaching the holder's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean decides whether Android treats the long press as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Items two to five repeat the same steps. Adding one means a new field, a block, unbind lines
    // and a list entry.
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
    // The list follows the same id order as the listener blocks, so itemViews.get(0) comes from
    // the id behind itemView1. This lookup requires PadBItemView.
    target.itemViews = ViewFinder.listOf(new PadBItemView[]{
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadBItemView.class),
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub807ViewHolder target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are cleared before the listeners are detached.
    target.cardTitle = null;
    target.itemViews = null;

    // Each view loses both listeners so it stops forwarding taps and long presses to the holder.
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
  }
}
