/*
 * Binds a CardSub607ViewHolder to its layout. The constructor assigns the title, the content row,
 * the root and two item views to the holder's fields, and sends each item's click and long click
 * to the holder. The item views are also kept here so unbind can remove those listeners. unbind
 * may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub607ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which lets a repeated unbind be detected.
   */
  private CardSub607ViewHolder target;

  private View albumView0;

  private View albumView1;

  /**
   * Each required lookup throws if its id is missing under source or the view has the wrong type,
   * so all five ids must exist.
   */
  public CardSub607ViewHolder_ViewBinding(final CardSub607ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCardTitle'", PadCardTitleView.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // Both listeners pass the tapped view to the holder, which tells the two items apart by it.
    view = Utils.findRequiredView(source, R.id.card_item0, "method 'onClick' and method 'onLongClick'");
    albumView0 = view;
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
    view = Utils.findRequiredView(source, R.id.card_item1, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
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
    // The list is built in id order, card_item0 then card_item1, so index i matches albumView i.
    target.mAlbumViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.card_item0, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item1, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub607ViewHolder target = this.target;
    // A second unbind throws here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardTitle = null;
    target.videoContent = null;
    target.root = null;
    target.mAlbumViewList = null;

    // The anonymous listeners capture target, so they are removed to stop the views from calling
    // into the holder.
    albumView0.setOnClickListener(null);
    albumView0.setOnLongClickListener(null);
    albumView0 = null;
    albumView1.setOnClickListener(null);
    albumView1.setOnLongClickListener(null);
    albumView1 = null;
  }
}
