/*
 * Binds WXShareDialog's title text to the layout, and sends clicks on the moments, chat and cancel
 * views to onViewClicked, which tells them apart by id. The three click views are kept only so
 * that unbind can remove their listeners. unbind also clears the title field and throws on a
 * second call.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class WXShareDialog_ViewBinding implements Unbinder {
  private WXShareDialog target;

  private View sharePyqView;

  private View shareWxView;

  private View cancelView;

  public WXShareDialog_ViewBinding(final WXShareDialog target, View source) {
    this.target = target;

    target.txtBookShareTitle = ViewFinder.findRequiredViewAsType(source, R.id.txt_book_share_title, "field 'txtBookShareTitle'", FontTextView.class);
    View view;
    // The dialog has no fields for these three views, so they are looked up but not cast.
    view = ViewFinder.findRequiredView(source, R.id.tv_share_pyq, "method 'onViewClicked'");
    sharePyqView = view;
    // Debouncing drops taps that come too close together, so one burst of taps starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_share_wx, "method 'onViewClicked'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_share_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WXShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBookShareTitle = null;

    sharePyqView.setOnClickListener(null);
    sharePyqView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
