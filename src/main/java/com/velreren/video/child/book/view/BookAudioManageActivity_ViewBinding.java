/*
 * Wires BookAudioManageActivity's views by id and routes back-button clicks to
 * AudioManageBackClickListener; unbind reverses this and may run only once.
 */
package com.velreren.video.child.book.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class BookAudioManageActivity_ViewBinding implements Unbinder {
  private BookAudioManageActivity target;

  private View backView;

  public BookAudioManageActivity_ViewBinding(final BookAudioManageActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout or the view has another
    // type, so the layout must hold all four views plus the back button.
    target.mRvManageList = Utils.findRequiredViewAsType(source, R.id.manage_list, "field 'mRvManageList'", RecyclerView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mBtnLogin'", FontTextView.class);
    target.mTitleTips = Utils.findRequiredViewAsType(source, R.id.title_tips, "field 'mTitleTips'", FontTextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new AudioManageBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    BookAudioManageActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvManageList = null;
    target.mBtnLogin = null;
    target.mTitleTips = null;
    target.mTitleText = null;

    // Removing the listener stops later clicks from reaching the cleared activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
