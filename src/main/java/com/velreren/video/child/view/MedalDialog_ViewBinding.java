/*
 * Binds a MedalDialog: six display views are stored directly, three text buttons are stored and
 * given debounced listeners, and the close view gets a listener without being stored on the
 * dialog. Every listener calls the dialog's onClick, which must tell the four sources apart by v.
 * unbind may be called once after construction; it nulls the nine dialog fields and detaches the
 * four listeners held in this binding's own fields.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MedalDialog_ViewBinding implements Unbinder {
  private MedalDialog target;

  private View centerRightView;

  private View shareView;

  private View leftView;

  private View closeView;

  public MedalDialog_ViewBinding(final MedalDialog target, View source) {
    this.target = target;

    View view;
    target.medalImage = ViewFinder.findRequiredViewAsType(source, R.id.iv_list_reward, "field 'iv_list_reward'", FrescoImageView.class);
    target.medalDesc = ViewFinder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.peopleCountText = ViewFinder.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.medalBadge = ViewFinder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
    target.peopleLayout = ViewFinder.findRequiredViewAsType(source, R.id.ll_des, "field 'll_des'", LinearLayout.class);
    target.getBadge = ViewFinder.findRequiredViewAsType(source, R.id.iv_deer, "field 'iv_deer'", FrescoImageView.class);
    // For each button the view is found once and reused for castView, the stored field and the
    // listener, so all three refer to one object.
    view = ViewFinder.findRequiredView(source, R.id.tv_center_right, "field 'tv_center_right' and method 'onClick'");
    target.actionButton = ViewFinder.castView(view, R.id.tv_center_right, "field 'tv_center_right'", TextView.class);
    centerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'onClick'");
    target.leftButton = ViewFinder.castView(view, R.id.tv_left, "field 'tv_left'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.shareButton = ViewFinder.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No dialog field receives the close view; closeView is its only reference here, kept so
    // unbind can clear its listener.
    view = ViewFinder.findRequiredView(source, R.id.iv_close,  "method 'onClick'");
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
    MedalDialog target = this.target;
    // A null target means unbind already ran; throwing here keeps the code below from
    // dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.medalImage = null;
    target.medalDesc = null;
    target.peopleCountText = null;
    target.medalBadge = null;
    target.peopleLayout = null;
    target.getBadge = null;
    target.actionButton = null;
    target.leftButton = null;
    target.shareButton = null;

    // Nulling this.target does not stop clicks: each listener captured the constructor's target,
    // so only detaching them here ends those calls.
    centerRightView.setOnClickListener(null);
    centerRightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
