/*
 * Connects CardSub50ViewHolder to its item view. The constructor finds each required view by id,
 * stores it in the holder's field and attaches click listeners to tv_count and ll_title. unbind
 * undoes both and may run only once.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class CardSub50ViewHolder_ViewBinding implements Unbinder {
  private CardSub50ViewHolder target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the holder's
   * fields are cleared.
   */
  private View viewTvCount;

  private View viewLlTitle;

  @UiThread
  public CardSub50ViewHolder_ViewBinding(final CardSub50ViewHolder target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    // The view is fetched untyped first, so the same reference can be cast into the field and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'onClick'");
    target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", FontTextView.class);
    viewTvCount = view;
    view.setOnClickListener(new CardSub50CountClickListener(this, target));
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'll_title' and method 'onClick'");
    target.ll_title = Utils.castView(view, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    viewLlTitle = view;
    view.setOnClickListener(new CardSub50TitleClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSub50ViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tv_title = null;
    target.tv_count = null;
    target.iv_title = null;
    target.ll_title = null;

    // Removing the listeners stops the views from referencing this binding and the holder.
    viewTvCount.setOnClickListener(null);
    viewTvCount = null;
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;
  }
}
