/*
 * Assigns the seven view fields of a SlidePanel from views found by id under a source view, and
 * sets them back to null on unbind. Every lookup is required, so a missing id, or a view of a
 * different type, makes construction fail with an error that names the field. unbind succeeds
 * once, and any later call throws IllegalStateException.
 */
package com.velreren.video.child.book.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class SlidePanel_ViewBinding implements Unbinder {
  private SlidePanel target;

  public SlidePanel_ViewBinding(SlidePanel target, View source) {
    this.target = target;

    // The description string is used to name the field in the error raised when the view is
    // missing or has the wrong type.
    target.llFixed = Utils.findRequiredViewAsType(source, R.id.llFixed, "field 'llFixed'", LinearLayout.class);
    target.rl_inside_fixed = Utils.findRequiredViewAsType(source, R.id.rl_inside_fixed, "field 'rl_inside_fixed'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", EmptyView.class);
    target.empty_tag = Utils.findRequiredViewAsType(source, R.id.empty_tag, "field 'empty_tag'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SlidePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before clearing the fields makes a second unbind hit the guard
    // above instead of touching the panel again.
    this.target = null;

    target.llFixed = null;
    target.rl_inside_fixed = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.empty_tag = null;
    target.ll_empty = null;
    target.rootView = null;
  }
}
