/*
 * Connects ShortVideoFragment3MyWork to the same three views as the liked list: the constructor
 * looks up the grid, the nested scroll view and the empty-hint text by ID and stores them, and
 * unbind clears those fields.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class ShortVideoFragment3MyWork_ViewBinding implements Unbinder {
  private ShortVideoFragment3MyWork target;

  @UiThread
  public ShortVideoFragment3MyWork_ViewBinding(ShortVideoFragment3MyWork target, View source) {
    this.target = target;

    // Each lookup throws when the ID is absent or the view is of another type.
    target.shortvListLiked = Utils.findRequiredViewAsType(source, R.id.shortv_list_liked, "field 'shortvListLiked'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.shortv_nested_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.emptyHint = Utils.findRequiredViewAsType(source, R.id.txt_no_content_hint, "field 'emptyHint'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoFragment3MyWork target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortvListLiked = null;
    target.mNestedScrollView = null;
    target.emptyHint = null;
  }
}
