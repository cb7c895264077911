/*
 * Binds a HomeUserInfoView's head view, badge text, ad image, ad container and red-dot image from
 * source. Clicks on the head view and the ad container go through debounced listeners to the
 * view's single onClick. unbind may be called once after construction; it nulls those fields and
 * detaches both listeners.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class HomeUserInfoView_ViewBinding implements Unbinder {
  private HomeUserInfoView target;

  private View historyView;

  private View infoShowView;

  public HomeUserInfoView_ViewBinding(final HomeUserInfoView target, View source) {
    this.target = target;

    View view;
    // The head view and ad container are fetched with findRequiredView and then castView because
    // each needs both a field and a listener; the others need only findRequiredViewAsType.
    view = ViewFinder.findRequiredView(source, R.id.ivHistory, "field 'ivHistory' and method 'onClick'");
    target.headView = ViewFinder.castView(view, R.id.ivHistory, "field 'ivHistory'", VipHeadView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.badgeText = ViewFinder.findRequiredViewAsType(source, R.id.downLoadNum, "field 'downLoadNum'", TextView.class);
    target.adImage = ViewFinder.findRequiredViewAsType(source, R.id.fv_user_ad, "field 'fv_user_ad'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.rl_info_show, "field 'rl_info_show' and method 'onClick'");
    target.adContainer = ViewFinder.castView(view, R.id.rl_info_show, "field 'rl_info_show'", RelativeLayout.class);
    infoShowView = view;
    // Both listeners call the same onClick, so it must branch on v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.redDot = ViewFinder.findRequiredViewAsType(source, R.id.overLayImg, "field 'overLayImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeUserInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before anything else makes a repeat call fail at the null check above
    // instead of running the clearing steps a second time.
    this.target = null;

    target.headView = null;
    target.badgeText = null;
    target.adImage = null;
    target.adContainer = null;
    target.redDot = null;

    historyView.setOnClickListener(null);
    historyView = null;
    infoShowView.setOnClickListener(null);
    infoShowView = null;
  }
}
