/*
 * Connects MessageImplSolveViaTipsUI's four bound fields to views found by id in the inflated
 * layout and routes taps on the close view to the target's onClick. unbind may run only once; it
 * clears those fields and removes the close click listener.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class MessageImplSolveViaTipsUI_ViewBinding implements Unbinder {
  private MessageImplSolveViaTipsUI target;

  private View closeView;

  public MessageImplSolveViaTipsUI_ViewBinding(final MessageImplSolveViaTipsUI target, View source) {
    this.target = target;

    View view;
    target.mIcon = ViewFinder.findViewAsType(source, R.id.ad_icon, "field 'mIcon'", FrescoImageView.class);
    target.mTipInfo = ViewFinder.findViewAsType(source, R.id.vip_tip_info, "field 'mTipInfo'", FontTextView.class);
    target.tip_area = ViewFinder.findViewAsType(source, R.id.tip_area, "field 'tip_area'", RelativeLayout.class);
    view = ViewFinder.findView(source, R.id.close, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = ViewFinder.castView(view, R.id.close, "field 'closeBtn'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final MessageImplSolveViaTipsUI target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIcon = null;
    target.mTipInfo = null;
    target.tip_area = null;
    target.closeBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
