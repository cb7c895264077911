/*
 * Binds a card holder with a mask view, a show-more control and six item views. The show-more
 * control takes debounced clicks. Each item view takes debounced clicks and long clicks, and all
 * of them forward the touched view to the holder's onClick and onLongClick. The six item views are
 * also gathered into itemViews in id order. The binding keeps one private reference per clickable
 * view so that unbind can strip every listener after nulling the holder fields, and unbind may run
 * once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub652ViewHolder_ViewBinding implements Unbinder {
  private CardSub652ViewHolder target;

  /**
   * Same view object as target.moreButton; kept so its listener can be removed after that field is
   * nulled.
   */
  private View showMoreView;

  /**
   * albumView1 to albumView6 match itemViews entries 0 to 5 in order.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  private View albumView5;

  private View albumView6;

  public CardSub652ViewHolder_ViewBinding(CardSub652ViewHolder target, View source) {
    this.target = target;

    View view;
    target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    // No castView is used, so the found view is stored as it is and any view type is accepted for
    // this id.
    view = Utils.findRequiredView(source, 2131363988, "field 'mShowMore' and method 'onClick'");
    target.moreButton = view;
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // The ids bound for clicks here must be the same ones collected into itemViews below;
    // otherwise the holder would receive clicks from views it cannot find in its list.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // The holder's boolean is returned as is, so it alone decides whether a long click is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    albumView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    albumView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    albumView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    albumView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p) {
        return target.onLongClick(p);
      }
    });
    // Six lookups in the same order as albumView1 to albumView6; each view must be a BItemView or
    // binding throws.
    target.itemViews = Utils.listFilteringNull(new BItemView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub652ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder fields are nulled before the listeners are detached; the binding's own references
    // are still available for that step.
    target.maskView = null;
    target.moreButton = null;
    target.itemViews = null;

    // Listeners are removed through the stored references, since the holder fields are now null.
    showMoreView.setOnClickListener(null);
    showMoreView = null;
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
    // This is the last of the six pairs; an item id added in the constructor needs a matching
    // field and clearing step here.
    albumView6.setOnClickListener(null);
    albumView6.setOnLongClickListener(null);
    albumView6 = null;
  }
}
