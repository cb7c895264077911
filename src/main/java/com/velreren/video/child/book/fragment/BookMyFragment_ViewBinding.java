/*
 * Connects a BookMyFragment to the views in its inflated layout. The constructor stores the list,
 * empty view, top bar, tab group and the four tab buttons in the fragment's fields. It gives the
 * edit, login and delete buttons each its own click listener, and keeps those views so unbind can
 * detach the listeners after clearing every field.
 */
package com.velreren.video.child.book.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class BookMyFragment_ViewBinding implements Unbinder {
  private BookMyFragment target;

  /**
   * The raw button views are kept separately because unbind nulls the fragment's fields before
   * removing their listeners.
   */
  private View editBtnView;

  private View loginBtnView;

  private View deleteBtnView;

  public BookMyFragment_ViewBinding(final BookMyFragment target, View source) {
    this.target = target;

    View view;
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mEditBtn' and method 'onClick'");
    target.mEditBtn = Utils.castView(view, R.id.btn_edit, "field 'mEditBtn'", ImageView.class);
    editBtnView = view;
    // Each button gets a separate listener object holding both this binding and the fragment.
    view.setOnClickListener(new BookMyEditClick(this, target));
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new BookMyLoginClick(this, target));
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.btn_delete, "field 'mDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new BookMyDeleteClick(this, target));
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabGroup'", RadioGroup.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", RelativeLayout.class);
    // The list order (history, favorites, buy, record) must match the indices used by
    // checkCurrentTab; every lookup is required, so all four buttons are present.
    target.mTabButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tab_history, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.tab_favorite, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.tab_buy, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.tab_record, "field 'mTabButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    BookMyFragment target = this.target;
    // Unbinding twice throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mEmptyView = null;
    target.mEditBtn = null;
    target.mLoginBtn = null;
    target.mDeleteBtn = null;
    target.mTabGroup = null;
    target.mTopBar = null;
    target.mTabButtons = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose view fields are
    // already null.
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
