/*
 * Connects a BookMainFragment to the views in its inflated layout. The constructor finds the
 * content list, the back-to-first image and the age panel in the source view, stores them in the
 * fragment's fields, and gives the image a click listener. unbind clears those fields and detaches
 * that listener.
 */
package com.velreren.video.child.book.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.AgeSelectPanel;

public class BookMainFragment_ViewBinding implements Unbinder {
  private BookMainFragment target;

  private View imgBackToFirstView;

  public BookMainFragment_ViewBinding(final BookMainFragment target, View source) {
    this.target = target;

    View view;
    target.mRVContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRVContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back_to_first, "field 'imgBackToFirst' and method 'onViewClicked'");
    target.imgBackToFirst = Utils.castView(view, R.id.img_back_to_first, "field 'imgBackToFirst'", ImageView.class);
    // The raw view is kept so unbind can remove its click listener after the fragment's field has
    // been nulled.
    imgBackToFirstView = view;
    view.setOnClickListener(new BookMainBackToFirstClick(this, target));
    target.ageSelect = Utils.findRequiredViewAsType(source, R.id.age_select, "field 'ageSelect'", AgeSelectPanel.class);
  }

  @Override
  public void unbind() {
    BookMainFragment target = this.target;
    // A binding can be cleared once only; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVContent = null;
    target.imgBackToFirst = null;
    target.ageSelect = null;

    imgBackToFirstView.setOnClickListener(null);
    imgBackToFirstView = null;
  }
}
