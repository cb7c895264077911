/*
 * Wires HomeLibTypeEditViewHolder to its layout by finding the two album tiles and the two delete
 * buttons and filling the holder's two view lists. Clicks on all four views, and long clicks on
 * the two tiles, go to listener objects built from this binding and the holder. unbind reverses
 * this by clearing the holder's lists and detaching every listener, and it may run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import com.velreren.video.child.widget.BItemView;

public class HomeLibTypeEditViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private HomeLibTypeEditViewHolder target;

  /**
   * The found views are kept so that unbind can detach the listeners set on them.
   */
  private View album1View;
  private View album2View;
  private View deleteButton1View;
  private View deleteButton2View;

  @UiThread
  public HomeLibTypeEditViewHolder_ViewBinding(final HomeLibTypeEditViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the missing view if the layout lacks the id. The
    // text argument describes which member needed the view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.album_num_1, "method 'onClick' and method 'onLongClick'");

    album1View = view;
    view.setOnClickListener(new HomeLibTypeEditAlbum1ClickListener(this, target));
    view.setOnLongClickListener(new HomeLibTypeEditAlbum1LongClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.album_num_2, "method 'onClick' and method 'onLongClick'");

    album2View = view;
    view.setOnClickListener(new HomeLibTypeEditAlbum2ClickListener(this, target));
    view.setOnLongClickListener(new HomeLibTypeEditAlbum2LongClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.item_delete_button_1, "method 'onClick'");

    deleteButton1View = view;
    view.setOnClickListener(new HomeLibTypeEditDelete1ClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.item_delete_button_2, "method 'onClick'");

    deleteButton2View = view;
    view.setOnClickListener(new HomeLibTypeEditDelete2ClickListener(this, target));
    // listFilteringNull builds each list in id order, so index 0 is album_num_1 and matches the
    // delete button at index 0. findRequiredViewAsType also checks that each tile is a BItemView.
    target.mAlbumViewList = butterknife.internal.Utils.listFilteringNull(
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_num_1, "field 'mAlbumViewList'", BItemView.class), 
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_num_2, "field 'mAlbumViewList'", BItemView.class));
    target.mDelIconViewList = butterknife.internal.Utils.listFilteringNull(
        butterknife.internal.Utils.findRequiredView(source, R.id.item_delete_button_1, "field 'mDelIconViewList'"), 
        butterknife.internal.Utils.findRequiredView(source, R.id.item_delete_button_2, "field 'mDelIconViewList'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLibTypeEditViewHolder target = this.target;
    // A second unbind throws instead of dereferencing the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before any other field is touched.
    this.target = null;

    target.mAlbumViewList = null;
    target.mDelIconViewList = null;

    // Removing the listeners drops their references to this binding and the holder, so the view no
    // longer calls into this holder.
    album1View.setOnClickListener(null);
    album1View.setOnLongClickListener(null);
    album1View = null;
    album2View.setOnClickListener(null);
    album2View.setOnLongClickListener(null);
    album2View = null;
    deleteButton1View.setOnClickListener(null);
    deleteButton1View = null;
    deleteButton2View.setOnClickListener(null);
    deleteButton2View = null;
  }
}
