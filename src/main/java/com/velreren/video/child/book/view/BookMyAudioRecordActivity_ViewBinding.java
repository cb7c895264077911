/*
 * Binds BookMyAudioRecordActivity's back button, list and title by id. The back button is both the
 * mIvBack field and the click target, handled through AudioRecordBackClickListener. unbind clears
 * the fields and the listener, and throws if it is called twice.
 */
package com.velreren.video.child.book.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class BookMyAudioRecordActivity_ViewBinding implements Unbinder {
  private BookMyAudioRecordActivity target;

  private View backView;

  public BookMyAudioRecordActivity_ViewBinding(final BookMyAudioRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, since the same view serves both the field and the click
    // binding; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.back_button, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new AudioRecordBackClickListener(this, target));
    target.mRVContent = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mRVContent'", RecyclerView.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'mDetailTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BookMyAudioRecordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRVContent = null;
    target.mDetailTitle = null;

    // Removing the listener stops later clicks from reaching the unbound activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
