package org.teldetix.video.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

/**
 * Binds the empty-state view. Only the go button is clickable, and it calls onActionClicked with no
 * argument, so the handler cannot tell which view was pressed.
 */
public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  private View clickedView;

  public EmptyView_ViewBinding(final EmptyView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", FontTextView.class);
    View view;
    // The button is looked up once and that same view is both cast into actionButton and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.actionButton = Utils.castView(view, R.id.btn_go, "field 'btnGo'", FontTextView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyView target = this.target;
    // A second unbind throws. The button listener is removed last, after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.messageText = null;
    target.actionButton = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
