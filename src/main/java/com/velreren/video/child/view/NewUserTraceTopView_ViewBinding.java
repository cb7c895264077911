/*
 * Binds a NewUserTraceTopView. The head image and info container are stored and clickable, the
 * user name, gender image and ip_address text are only stored, and the rl_close view is clickable
 * without being stored. All three debounced listeners call the view's onClick, which tells them
 * apart by v. unbind runs once after construction, nulling the five view fields and detaching the
 * three listeners.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NewUserTraceTopView_ViewBinding implements Unbinder {
  private NewUserTraceTopView target;

  private View headImgView;

  private View infoView;

  private View closeView;

  public NewUserTraceTopView_ViewBinding(final NewUserTraceTopView target, View source) {
    this.target = target;

    View view;
    // headImg is requested as VipHeadView, the same type HomeUserInfoView's head view is bound as.
    view = ViewFinder.findRequiredView(source, R.id.headImg, "field 'headImg' and method 'onClick'");
    target.headImg = ViewFinder.castView(view, R.id.headImg, "field 'headImg'", VipHeadView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.llInfo, "field 'llInfo' and method 'onClick'");
    target.llInfo = ViewFinder.castView(view, R.id.llInfo, "field 'llInfo'", RelativeLayout.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ftUserName = ViewFinder.findRequiredViewAsType(source, R.id.ftUserName, "field 'ftUserName'", FontTextView.class);
    target.fiGender = ViewFinder.findRequiredViewAsType(source, R.id.fiGender, "field 'fiGender'", FrescoImageView.class);
    target.ip_address = ViewFinder.findRequiredViewAsType(source, R.id.ip_address, "field 'ip_address'", TextView.class);
    // rl_close is only given a listener; closeView is its only reference here, kept for unbind.
    view = ViewFinder.findRequiredView(source, R.id.rl_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewUserTraceTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.headImg = null;
    target.llInfo = null;
    target.ftUserName = null;
    target.fiGender = null;
    target.ip_address = null;

    // Detaching is what ends clicks: the listeners captured the constructor's target, not
    // this.target, so nulling the field alone would leave onClick reachable.
    headImgView.setOnClickListener(null);
    headImgView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
