/*
 * Assigns the three view fields of EduV2PlayerRightAreaUIMgrNewV2 from a source view when
 * constructed, and sets them back to null in unbind, which can run only once.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class EduV2PlayerRightAreaUIMgrNewV2_ViewBinding implements Unbinder {
  private EduV2PlayerRightAreaUIMgrNewV2 target;

  public EduV2PlayerRightAreaUIMgrNewV2_ViewBinding(EduV2PlayerRightAreaUIMgrNewV2 target, View source) {
    this.target = target;

    target.multi_list = ViewFinder.findRequiredViewAsType(source, R.id.multi_list, "field 'multi_list'", RecyclerView.class);
    target.mBgImageView = ViewFinder.findRequiredViewAsType(source, R.id.bg_image, "field 'mBgImageView'", FrescoImageView.class);
    target.mRightAreaWrapper = ViewFinder.findRequiredViewAsType(source, R.id.right_area_wrapper, "field 'mRightAreaWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerRightAreaUIMgrNewV2 target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the manager's view fields are null, so none of its view code may run again.
    target.multi_list = null;
    target.mBgImageView = null;
    target.mRightAreaWrapper = null;
  }
}
