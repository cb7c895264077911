/*
 * Binds a card holder's views: two images that also take clicks, four item views that take clicks
 * and long clicks, and lists of item views and mask images. All click and long-click handling is
 * delegated to the holder's onClick and onLongClick. Those methods receive the touched view, so
 * they must tell the views apart by it. Every clickable view is kept in a private field so that
 * unbind can remove its listeners after the holder's fields are cleared. The constructor does all
 * binding, and unbind may run once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub648ViewHolder_ViewBinding implements Unbinder {
  private CardSub648ViewHolder target;

  /**
   * Same view object as target.backgroundImage, held here because unbind nulls the holder's field
   * before removing listeners.
   */
  private View rankCardBgView;

  private View moreRankListBtView;

  /**
   * albumView1 to albumView4 have no holder field of their own; the holder reaches them only
   * through itemViews, which looks up the same ids.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  public CardSub648ViewHolder_ViewBinding(CardSub648ViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent; castView then throws if the view is not a
    // FrescoImageView.
    view = Utils.findRequiredView(source, 2131366023, "field 'rank_card_bg' and method 'onClick'");
    target.backgroundImage = Utils.castView(view, 2131366023, "field 'rank_card_bg'", FrescoImageView.class);
    rankCardBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131364812, "field 'more_rank_list_bt' and method 'onClick'");
    target.buttonImage = Utils.castView(view, 2131364812, "field 'more_rank_list_bt'", FrescoImageView.class);
    moreRankListBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // The description names only methods because this view is not stored in a holder field at this
    // point.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // The result comes straight from the holder: true consumes the long click, and false lets the
    // platform continue its default handling.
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
    // The same four ids are looked up again as BItemView, so each clickable item view must also be
    // of that type. The list keeps array order, so index 0 is the view bound as albumView1.
    target.itemViews = Utils.listFilteringNull(new BItemView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class)});
    // Three mask images in id order, while itemViews holds four entries.
    target.itemBackgrounds = Utils.listFilteringNull(new ImageView[]{Utils.findRequiredViewAsType(source, 2131362020, "field 'mMaskImgList'", ImageView.class), Utils.findRequiredViewAsType(source, 2131362021, "field 'mMaskImgList'", ImageView.class), Utils.findRequiredViewAsType(source, 2131362022, "field 'mMaskImgList'", ImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub648ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.buttonImage = null;
    target.itemViews = null;
    target.itemBackgrounds = null;

    // Listeners are removed through the stored views, because the holder fields were nulled just
    // above.
    rankCardBgView.setOnClickListener(null);
    rankCardBgView = null;
    moreRankListBtView.setOnClickListener(null);
    moreRankListBtView = null;
    // Item views need both listeners cleared, matching the two set in the constructor.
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
  }
}
