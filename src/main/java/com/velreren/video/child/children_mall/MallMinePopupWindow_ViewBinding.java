/*
 * Binds the unfold button, web view container and loading view of a MallMinePopupWindow from its
 * layout, and routes unfold-button clicks to its onClick.
 */
package com.velreren.video.child.children_mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.CommonAnimLoadingView;

public class MallMinePopupWindow_ViewBinding implements Unbinder {
  private MallMinePopupWindow target;
  private View clickView;

  public MallMinePopupWindow_ViewBinding(final MallMinePopupWindow target, View source) {
    this.target = target;
      // The unfold button is both a field and a click source. It is found once as a plain view,
      // cast for the field and kept in clickView for unbind.
      clickView = Utils.findRequiredView(source, R.id.btn_unflod, "field 'btnUnflod' and method 'onClick'");
    target.btnUnflod = Utils.castView(clickView, R.id.btn_unflod, "field 'btnUnflod'", ImageView.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content_RL, "field 'webviewContent'", RelativeLayout.class);
    target.mAnimLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mAnimLoadingView'", CommonAnimLoadingView.class);
  }

  @Override
  public void unbind() {
    MallMinePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnUnflod = null;
    target.webviewContent = null;
    target.mAnimLoadingView = null;

      // Detaching the listener removes the click path from the button back to the popup.
      clickView.setOnClickListener(null);
      clickView=null;
  }
}
