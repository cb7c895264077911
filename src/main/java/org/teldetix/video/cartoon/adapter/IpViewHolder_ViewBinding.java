/*
 * Binds a holder's cover image, id img, and its RelativeLayout container, id rela_ip, from the
 * source view. unbind nulls both once and throws on any later call.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class IpViewHolder_ViewBinding implements Unbinder {
  private IpViewHolder target;

  public IpViewHolder_ViewBinding(IpViewHolder target, View source) {
    this.target = target;

    // The description strings carry the layout ids img and rela_ip rather than the field names
    // coverImage and container.
    target.coverImage = ViewFinder.findRequiredView(source, R.id.img, "field 'img'", FrescoImageView.class);
    target.container = ViewFinder.findRequiredView(source, R.id.rela_ip, "field 'rela_ip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.container = null;
  }
}
