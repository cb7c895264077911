/*
 * Connects a ThemeSkinItemViewHolder to the title, status button, background sample, icon group
 * and root views of its item, looking up each by id under source in the constructor. unbind is the
 * matching release. It drops the holder reference and nulls all five fields, and a second call
 * throws IllegalStateException.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AdaptiveIconGroup;
import com.velreren.video.child.elrenia.view.RectangleButton;

import binding.ViewFinder;

public final class ThemeSkinItemViewHolder_ViewBinding implements Unbinder {
  /**
   * This is non-null exactly while the bindings are live, and unbind uses that to detect a
   * repeated call.
   */
  private ThemeSkinItemViewHolder target;

  public ThemeSkinItemViewHolder_ViewBinding(ThemeSkinItemViewHolder target,
      View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.tv_vip_pendant_title, "field 'title'", TextView.class);
    target.statusBtn = ViewFinder.findRequiredViewAsType(source, R.id.btn_vip_pendant_status, "field 'statusBtn'", RectangleButton.class);
    target.bgExampleView = ViewFinder.findRequiredViewAsType(source, R.id.bg_example_view, "field 'bgExampleView'", FrescoImageView.class);
    target.iconGroup = ViewFinder.findRequiredViewAsType(source, R.id.icon_group, "field 'iconGroup'", AdaptiveIconGroup.class);
    target.root = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThemeSkinItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the holder's view fields are null, so any holder code that runs later must
    // not touch them.
    target.title = null;
    target.statusBtn = null;
    target.bgExampleView = null;
    target.iconGroup = null;
    target.root = null;
  }
}
