/*
 * Binds the icon, tip text and go button of an NpadEmptyView, and sends debounced button taps to
 * onViewClicked, which takes no arguments. unbind clears the three fields and the button's
 * listener.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class NpadEmptyView_ViewBinding implements Unbinder {
  private NpadEmptyView target;

  private View clickedView;

  public NpadEmptyView_ViewBinding(final NpadEmptyView target, View source) {
    this.target = target;

    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", FontTextView.class);
    View view;
    // The go button is found once, and that same view is cast into btnGo and kept in clickedView,
    // so unbind later detaches the listener set here.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", FontTextView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        // The tapped view p0 is dropped, because onViewClicked receives nothing.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NpadEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmptyTip = null;
    target.btnGo = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
