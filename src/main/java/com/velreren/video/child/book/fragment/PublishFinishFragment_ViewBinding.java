/*
 * Attaches click listeners to the required btn_my_record and btn_close views; each listener holds
 * this binding and the fragment. unbind detaches both listeners and throws if the binding was
 * already cleared.
 */
package com.velreren.video.child.book.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;

public class PublishFinishFragment_ViewBinding implements Unbinder {
  private PublishFinishFragment target;

  /**
   * Both view fields are kept so unbind can remove their listeners once the target is gone.
   */
  private View myRecordView;

  private View closeView;

  @UiThread
  public PublishFinishFragment_ViewBinding(final PublishFinishFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_record, "method 'onClick'");
    myRecordView = view;
    view.setOnClickListener(new MyRecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new PublishCloseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    myRecordView.setOnClickListener(null);
    myRecordView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
