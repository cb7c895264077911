/*
 * Binds ShortVideoItemViewHolder's five views from its layout. It attaches click listeners to the
 * image tile and the same-screen button, each built from this binding and the holder. unbind nulls
 * those fields, detaches both listeners and throws if called a second time.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ShortVideoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private ShortVideoItemViewHolder target;

  /**
   * Kept only so that unbind can remove the listeners.
   */
  private View itemClickView;
  private View sameScreenClickView;

  @UiThread
  public ShortVideoItemViewHolder_ViewBinding(final ShortVideoItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The tile is looked up once and used both as the field and as the click target. castView
    // checks that it is a FrescoImageView.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_item, "field 'iv_item' and method 'onClick'");
    target.iv_item = butterknife.internal.Utils.castView(view, R.id.iv_item, "field 'iv_item'", FrescoImageView.class);
    itemClickView = view;
    view.setOnClickListener(new ShortVideoItemClickListener(this, target));
    // Each required lookup throws if the layout lacks the id or the view has the wrong type.
    target.mTvItemMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_more, "field 'mTvItemMore'", FontTextView.class);
    target.iv_mark = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
    target.tv_mark = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_same_screen, "field 'btn_same_screen' and method 'onClick'");
    target.btn_same_screen = butterknife.internal.Utils.castView(view, R.id.btn_same_screen, "field 'btn_same_screen'", ImageView.class);
    sameScreenClickView = view;
    view.setOnClickListener(new ShortVideoSameScreenClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoItemViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item = null;
    target.mTvItemMore = null;
    target.iv_mark = null;
    target.tv_mark = null;
    target.btn_same_screen = null;

    // Detaching the listeners stops clicks from reaching a holder whose view fields are now null.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
    sameScreenClickView.setOnClickListener(null);
    sameScreenClickView = null;
  }
}
