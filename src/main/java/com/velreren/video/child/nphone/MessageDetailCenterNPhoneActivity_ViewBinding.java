package com.velreren.video.child.nphone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.NotchRelativeLayout;

/**
 * Only btn_back is clickable here, so it is the only view kept for listener removal.
 */
public class MessageDetailCenterNPhoneActivity_ViewBinding implements Unbinder {
  private MessageDetailCenterNPhoneActivity target;

  private View viewBtnBack;

  public MessageDetailCenterNPhoneActivity_ViewBinding(MessageDetailCenterNPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.ResourceIds.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = ViewFinder.castView(view, R.ResourceIds.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    // Clicks forward to target.onClick with the view, so onClick must tell views apart by the view
    // it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = ViewFinder.findViewAsType(source, 2131364826, "field 'mRecyclerView'", RecyclerView.class);
    target.top_bg = ViewFinder.findViewAsType(source, R.ResourceIds.top_bg, "field 'top_bg'", FrescoImageView.class);
    target.top_root = ViewFinder.findViewAsType(source, 2131367220, "field 'top_root'", NotchRelativeLayout.class);
    target.page_title = ViewFinder.findViewAsType(source, R.ResourceIds.page_title, "field 'page_title'", TextView.class);
  }

  @Override
  public void unbind() {
    // Same single-use rule as the other bindings: a second unbind throws IllegalStateException.
    MessageDetailCenterNPhoneActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btn_back = null;
    target.mRecyclerView = null;
    target.top_bg = null;
    target.top_root = null;
    target.page_title = null;

    // Listener removal comes after the field clearing and uses the kept reference, since
    // target.btn_back is already null.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
