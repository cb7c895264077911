/*
 * Binds the back button, list, header background, top bar and page title of a message-detail
 * activity from a source view, and forwards back-button clicks to the activity's onClick. The back
 * button's view is kept separately so unbind can detach its listener. unbind clears everything and
 * throws if it is called again.
 */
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

public class MessageDetailCenterNPhoneActivity_ViewBinding implements Unbinder {
  private MessageDetailCenterNPhoneActivity target;

  /**
   * Non-null only between construction and unbind. unbind dereferences it without a check and
   * relies on the target null check to block a second run.
   */
  private View viewBtnBack;

  public MessageDetailCenterNPhoneActivity_ViewBinding(MessageDetailCenterNPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.backButton = ViewFinder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    // Repeat clicks that arrive before the debouncing listener re-enables itself are dropped
    // before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recyclerView = ViewFinder.findViewAsType(source, 2131364826, "field 'mRecyclerView'", RecyclerView.class);
    target.topBackground = ViewFinder.findViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
    target.topBar = ViewFinder.findViewAsType(source, 2131367220, "field 'top_root'", NotchRelativeLayout.class);
    target.pageTitleText = ViewFinder.findViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailCenterNPhoneActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.backButton = null;
    target.recyclerView = null;
    target.topBackground = null;
    target.topBar = null;
    target.pageTitleText = null;

    // Listener removal comes after the field clearing and uses the kept reference, since
    // target.backButton is already null.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
