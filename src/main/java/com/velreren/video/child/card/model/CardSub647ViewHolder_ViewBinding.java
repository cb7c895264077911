package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds a CardSub647ViewHolder's fields to views under the given source. One instance serves one
 * holder, and unbind may run only once.
 */
public class CardSub647ViewHolder_ViewBinding implements Unbinder {
  private CardSub647ViewHolder target;

  private View rootCardView;

  public CardSub647ViewHolder_ViewBinding(CardSub647ViewHolder target, View source) {
    this.target = target;

    View view;
    target.background_img = Utils.findRequiredViewAsType(source, 2131362153, "field 'background_img'", FrescoImageView.class);
    target.activity_img = Utils.findRequiredViewAsType(source, 2131361884, "field 'activity_img'", FrescoImageView.class);
    target.markImg = Utils.findRequiredViewAsType(source, 2131364678, "field 'markImg'", FrescoImageView.class);
    target.empty_title_img = Utils.findRequiredViewAsType(source, 2131363220, "field 'empty_title_img'", FrescoImageView.class);
    target.join_btn_img = Utils.findRequiredViewAsType(source, 2131364205, "field 'join_btn_img'", FrescoImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // This view both fills rootCard and takes the click handler. It is kept in rootCardView so
    // unbind can remove that listener.
    view = Utils.findRequiredView(source, 2131366338, "field 'rootCard' and method 'onClick'");
    target.rootCard = Utils.castView(view, 2131366338, "field 'rootCard'", RelativeLayout.class);
    rootCardView = view;
    // The listener captures the constructor's holder, not this.target, so it keeps reaching the
    // holder until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.titleBox = Utils.findRequiredViewAsType(source, 2131367130, "field 'titleBox'", LinearLayout.class);
    target.titleLineBox = Utils.findRequiredViewAsType(source, 2131367134, "field 'titleLineBox'", RelativeLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  @Override
  public void unbind() {
    CardSub647ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background_img = null;
    target.activity_img = null;
    target.markImg = null;
    target.empty_title_img = null;
    target.join_btn_img = null;
    target.tvTitle = null;
    target.rootCard = null;
    target.titleBox = null;
    target.titleLineBox = null;
    target.space = null;

    // Clearing the listener drops the view's reference to the holder.
    rootCardView.setOnClickListener(null);
    rootCardView = null;
  }
}
