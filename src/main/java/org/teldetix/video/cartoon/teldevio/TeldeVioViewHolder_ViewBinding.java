/*
 * Fills the four view fields of TeldeVioViewHolder from a source view and clears them again. Each
 * id is looked up with ButterKnife's findRequiredViewAsType, which fails when the view is missing
 * or of the wrong type.
 */
package org.teldetix.video.cartoon.teldevio;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public class TeldeVioViewHolder_ViewBinding implements Unbinder {
  private TeldeVioViewHolder target;

  public TeldeVioViewHolder_ViewBinding(TeldeVioViewHolder target, View source) {
    this.target = target;

    target.video_cover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'video_cover'", FrescoImageView.class);
    target.layout_brief_likes = Utils.findRequiredViewAsType(source, R.id.layout_brief_likes, "field 'layout_brief_likes'", ViewGroup.class);
    target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", ViewGroup.class);
    target.video_root_layout = Utils.findRequiredViewAsType(source, R.id.video_root_layout, "field 'video_root_layout'", CardView.class);
  }

  @Override
  public void unbind() {
    TeldeVioViewHolder target = this.target;
    // Unbinding is single-use: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_cover = null;
    target.layout_brief_likes = null;
    target.item_content = null;
    target.video_root_layout = null;
  }
}
