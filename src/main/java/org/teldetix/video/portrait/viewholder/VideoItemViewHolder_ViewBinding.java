/*
 * Binds a VideoItemViewHolder: the cover image, VIP badge and title are looked up by id and stored
 * in the holder, and taps on the cover go through a debouncing listener to the holder's onClick.
 * unbind clears those three fields and detaches the listener, and it works only once.
 */
package org.teldetix.video.portrait.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class VideoItemViewHolder_ViewBinding implements Unbinder {
  private VideoItemViewHolder target;

  private View clickedView;

  public VideoItemViewHolder_ViewBinding(final VideoItemViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so clickedView and mCoverImg refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.cover_img, "field 'mCoverImg' and method 'onClick'");
    target.mCoverImg = Utils.castView(view, R.id.cover_img, "field 'mCoverImg'",
        FrescoImageView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.video_vip_img, "field 'mVipImg'", FrescoImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", FontTextView.class);
  }

  @Override
  public void unbind() {
    VideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImg = null;
    target.mVipImg = null;
    target.mTitleTxt = null;

    // Detaching the listener stops later cover taps from reaching a holder whose fields are
    // already null.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
