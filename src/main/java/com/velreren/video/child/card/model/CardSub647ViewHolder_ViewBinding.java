/*
 * Binds a card holder's view fields from an inflated layout and routes clicks on the root card to
 * the holder's onClick. The constructor looks up each required view by id in source and writes it
 * into the holder. It also keeps its own reference to the clickable view so that unbind can detach
 * that view's listener later. unbind clears every holder field and the listener, and it may run
 * only once per binding.
 */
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

public class CardSub647ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CardSub647ViewHolder target;

  /**
   * Kept apart from target.container so the click listener can still be removed after the holder's
   * fields are cleared.
   */
  private View rootCardView;

  public CardSub647ViewHolder_ViewBinding(CardSub647ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the field, if the id is missing from source
    // or the view has another type, so a layout change breaks binding here rather than later.
    target.backgroundImage = Utils.findRequiredViewAsType(source, 2131362153, "field 'background_img'", FrescoImageView.class);
    target.activityImage = Utils.findRequiredViewAsType(source, 2131361884, "field 'activity_img'", FrescoImageView.class);
    target.markImage = Utils.findRequiredViewAsType(source, 2131364678, "field 'markImg'", FrescoImageView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, 2131363220, "field 'empty_title_img'", FrescoImageView.class);
    target.joinButtonImage = Utils.findRequiredViewAsType(source, 2131364205, "field 'join_btn_img'", FrescoImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One lookup serves both the container field and the click binding; castView then checks that
    // the view is a RelativeLayout.
    view = Utils.findRequiredView(source, 2131366338, "field 'rootCard' and method 'onClick'");
    target.container = Utils.castView(view, 2131366338, "field 'rootCard'", RelativeLayout.class);
    rootCardView = view;
    // The listener uses the constructor's target parameter, not this.target, so clicks still reach
    // the holder captured here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, 2131367130, "field 'titleBox'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, 2131367134, "field 'titleLineBox'", RelativeLayout.class);
    target.spacer = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  @Override
  public void unbind() {
    CardSub647ViewHolder target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.activityImage = null;
    target.markImage = null;
    target.titleIcon = null;
    target.joinButtonImage = null;
    target.titleText = null;
    target.container = null;
    target.titleLayout = null;
    target.contentLayout = null;
    target.spacer = null;

    // Detaching the listener releases the holder that the anonymous listener captured.
    rootCardView.setOnClickListener(null);
    rootCardView = null;
  }
}
