/*
 * Binds the views of one AR list item layout into an ARListAdapter.ItemViewHolder, attaches the
 * click listener for the item tile, and reverses both on unbind. The constructor resolves eleven
 * required views, each failing with its quoted field name if missing or of the wrong type. unbind
 * may run only once: it nulls its holder reference before clearing the fields, so a repeat call
 * throws instead of acting on cleared state.
 */
package com.velreren.video.child.cocosar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ARListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private com.velreren.video.child.cocosar.ARListAdapter.ItemViewHolder holder;

  private View clickView;

  @UiThread
  public ARListAdapter$ItemViewHolder_ViewBinding(
      final com.velreren.video.child.cocosar.ARListAdapter.ItemViewHolder holder, View source) {
    this.holder = holder;

    holder.ar_item_group = Utils.findRequiredViewAsType(source, R.id.ar_item_group, "field 'ar_item_group'",
        RelativeLayout.class);
    View view;
    // ar_item is looked up untyped so the same View can be cast into the field and also receive
    // the listener; clickView remembers it so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ar_item, "field 'ar_item' and method 'onClick'");
    holder.ar_item = Utils.castView(view, R.id.ar_item, "field 'ar_item'",
        RelativeLayout.class);
    clickView = view;
    view.setOnClickListener(new ARItemClickListener(this, holder));
    holder.ar_img = Utils.findRequiredViewAsType(source, R.id.ar_img, "field 'ar_img'",
        FrescoImageView.class);
    holder.item_english = Utils.findRequiredViewAsType(source, R.id.item_english, "field 'item_english'",
        FontTextView.class);
    holder.item_chinese = Utils.findRequiredViewAsType(source, R.id.item_chinese, "field 'item_chinese'",
        FontTextView.class);
    holder.item_vip = Utils.findRequiredViewAsType(source, R.id.item_vip, "field 'item_vip'",
        ImageView.class);
    // The star row and each of the four stars are bound separately, because the adapter's
    // updateStars sets visibility and image on each star individually.
    holder.ar_star = Utils.findRequiredViewAsType(source, R.id.ar_star, "field 'ar_star'", LinearLayout.class);
    holder.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    holder.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    holder.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    holder.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.velreren.video.child.cocosar.ARListAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ar_item_group = null;
    holder.ar_item = null;
    holder.ar_img = null;
    holder.item_english = null;
    holder.item_chinese = null;
    holder.item_vip = null;
    holder.ar_star = null;
    holder.star1 = null;
    holder.star2 = null;
    holder.star3 = null;
    holder.star4 = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
