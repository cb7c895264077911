/*
 * Binds three required FrescoImageView children of the source view, with ids iv_danmu,
 * iv_danmu_prop and iv_vip, to same-named holder fields, and clears them again in unbind.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class DanmuViewHolder_ViewBinding implements Unbinder {
  private DanmuViewHolder target;

  public DanmuViewHolder_ViewBinding(DanmuViewHolder target, View source) {
    this.target = target;

    target.iv_danmu = ViewFinder.findRequiredView(source, R.id.iv_danmu, "field 'iv_danmu'", FrescoImageView.class);
    target.iv_danmu_prop = ViewFinder.findRequiredView(source, R.id.iv_danmu_prop, "field 'iv_danmu_prop'", FrescoImageView.class);
    target.iv_vip = ViewFinder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    DanmuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first releases the holder even if this binding object stays
    // alive, and it makes a repeat call throw.
    this.target = null;

    target.iv_danmu = null;
    target.iv_danmu_prop = null;
    target.iv_vip = null;
  }
}
