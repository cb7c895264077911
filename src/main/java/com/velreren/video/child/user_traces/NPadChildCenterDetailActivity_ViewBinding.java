/*
 * Binds three views of the detail activity's layout onto its fields and sends back-button clicks
 * to the activity's onClick, then undoes it all in unbind. The constructor needs an inflated
 * layout, since every lookup is required. Unbind can run only once, because a second call finds
 * target already cleared and throws.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class NPadChildCenterDetailActivity_ViewBinding implements Unbinder {
  private NPadChildCenterDetailActivity target;

  private View btnBackView;

  public NPadChildCenterDetailActivity_ViewBinding(final NPadChildCenterDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source,
        R.id.activity_secd_frl, "field 'activitySecdFrl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Clicks pass through a debouncing listener before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mFragmentTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NPadChildCenterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.backButton = null;
    target.titleView = null;

    // The saved view is used here because target.backButton is already null by this point.
    // Clearing the listener drops the anonymous listener that still references target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
