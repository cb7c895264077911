/*
 * Binds the views of a child profile management row: a root view, edit and close buttons, name,
 * age and gender fields, and avatar and status images. Four views get debounced click listeners
 * that all call the holder's single onClick: close, edit, change and an add button. The binding
 * keeps its own references to those four so unbind can remove the listeners after nulling the
 * holder's fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ChildManageViewHolder_ViewBinding implements Unbinder {
  private ChildManageViewHolder target;

  /**
   * closeView, editView, changeView and addButtonView keep the clickable views. The add button has
   * no holder field, so this is its only reference.
   */
  private View closeView;

  private View editView;

  private View changeView;

  private View addButtonView;

  public ChildManageViewHolder_ViewBinding(final ChildManageViewHolder target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, 2131367898, "field 'rootView'");
    // One lookup serves both the deleteButton field and the click listener; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, 2131364673, "field 'manage_close' and method 'onClick'");
    target.deleteButton = Utils.castView(view, 2131364673, "field 'manage_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364674, "field 'manage_edit' and method 'onClick'");
    target.editButton = Utils.castView(view, 2131364674, "field 'manage_edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Name, age and gender views are bound as fields only. Among the text views, only changeText
    // below also gets a listener.
    target.nicknameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, 2131367864, "field 'user_age'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, 2131367872, "field 'user_gender'", ImageView.class);
    view = Utils.findRequiredView(source, 2131367867, "field 'user_change' and method 'onClick'");
    target.changeText = Utils.castView(view, 2131367867, "field 'user_change'", TextView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // primaryBadge through privateMask are bound as fields only, with no listeners.
    target.primaryBadge = Utils.findRequiredViewAsType(source, 2131367871, "field 'user_current'", ImageView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, 2131364676, "field 'manage_head_portrait'", FrescoImageView.class);
    target.infoContainer = Utils.findRequiredViewAsType(source, 2131364675, "field 'manage_head_container'", LinearLayout.class);
    target.badgeIcon = Utils.findRequiredViewAsType(source, 2131361912, "field 'add_img'", ImageView.class);
    target.privateMask = Utils.findRequiredViewAsType(source, 2131364165, "field 'iv_status'", FrescoImageView.class);
    // The add button is bound for its click only. badgeIcon above is a separate image under
    // another id.
    view = Utils.findRequiredView(source, 2131361914, "method 'onClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChildManageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.deleteButton = null;
    target.editButton = null;
    target.nicknameText = null;
    target.birthdayText = null;
    target.genderIcon = null;
    target.changeText = null;
    target.primaryBadge = null;
    target.avatarImage = null;
    target.infoContainer = null;
    target.badgeIcon = null;
    target.privateMask = null;

    // Listeners come off through the kept references, because the holder's deleteButton,
    // editButton and changeText were already nulled above.
    closeView.setOnClickListener(null);
    closeView = null;
    editView.setOnClickListener(null);
    editView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
