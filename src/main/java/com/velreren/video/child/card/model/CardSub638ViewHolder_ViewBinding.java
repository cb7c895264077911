/*
 * Wires a CardSub638ViewHolder to the views under a root view, and later undoes that wiring. The
 * constructor finds each view by resource id and casts it into the holder's fields. It also
 * attaches debounced click listeners that all forward to the holder's one onClick, so that method
 * must tell clicks apart by the view it receives. Six private view fields keep the clicked views
 * so that unbind can detach their listeners. unbind may run only once after construction; a second
 * call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub638ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private CardSub638ViewHolder target;

  /**
   * Each clickable view is kept here as well as in any holder field, because unbind must reach
   * every view that carries a listener, including the two that have no holder field.
   */
  private View view2131368042;

  private View view2131362576;

  private View view2131362568;

  private View view2131364026;

  private View view2131366312;

  private View view2131364465;

  public CardSub638ViewHolder_ViewBinding(final CardSub638ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent. A
    // layout missing the view therefore fails here, not later through a null field.
    view = Utils.findRequiredView(source, 2131368042, "field 'mBottomBtn' and method 'onClick'");
    // castView throws if the view is not a TextView. The same view object then serves as both the
    // holder field and the click source.
    target.mBottomBtn = Utils.castView(view, 2131368042, "field 'mBottomBtn'", TextView.class);
    view2131368042 = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click are found and cast in one call. They are not kept in this class, since
    // unbind only has to null the holder field.
    target.mSetTopRightAds = Utils.findRequiredViewAsType(source, 2131366611, "field 'mSetTopRightAds'", FrescoImageView.class);
    target.mSetUserDate = Utils.findRequiredViewAsType(source, 2131367881, "field 'mSetUserDate'", TextView.class);
    target.user_info_vip = Utils.findRequiredViewAsType(source, 2131367897, "field 'user_info_vip'", TextView.class);
    target.fv_membership_bg = Utils.findRequiredViewAsType(source, 2131363461, "field 'fv_membership_bg'", FrescoImageView.class);
    view = Utils.findRequiredView(source, 2131362576, "field 'child_vip_info_portrait' and method 'onClick'");
    target.child_vip_info_portrait = Utils.castView(view, 2131362576, "field 'child_vip_info_portrait'", VipHeadView.class);
    view2131362576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.child_info_name = Utils.findRequiredViewAsType(source, 2131362572, "field 'child_info_name'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, 2131368082, "field 'mUserIcon'", FrescoImageView.class);
    view = Utils.findRequiredView(source, 2131362568, "field 'child_info_age' and method 'onClick'");
    target.child_info_age = Utils.castView(view, 2131362568, "field 'child_info_age'", TextView.class);
    view2131362568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364026, "field 'iv_change_card_bg' and method 'onClick'");
    target.iv_change_card_bg = Utils.castView(view, 2131364026, "field 'iv_change_card_bg'", ImageView.class);
    view2131364026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click. The holder has no field for this view, so this reference is the
    // only one unbind can use to remove the listener.
    view = Utils.findRequiredView(source, 2131366312, "method 'onClick'");
    view2131366312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364465, "method 'onClick'");
    view2131364465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub638ViewHolder target = this.target;
    // Clearing target first makes any later call throw, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the view tree. After this, code in the
    // holder must not use these fields.
    target.mBottomBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.fv_membership_bg = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.mUserIcon = null;
    target.child_info_age = null;
    target.iv_change_card_bg = null;

    // Each listener captures target, so removing it breaks the chain from view to listener to
    // holder. Nulling the field then releases the view from this object.
    view2131368042.setOnClickListener(null);
    view2131368042 = null;
    view2131362576.setOnClickListener(null);
    view2131362576 = null;
    view2131362568.setOnClickListener(null);
    view2131362568 = null;
    view2131364026.setOnClickListener(null);
    view2131364026 = null;
    view2131366312.setOnClickListener(null);
    view2131366312 = null;
    view2131364465.setOnClickListener(null);
    view2131364465 = null;
  }
}
