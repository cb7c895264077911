/*
 * Binds a message-center activity's header, list, empty-state and login views from a source view.
 * Clicks on the back and login buttons go to the activity's single onClick handler. The
 * constructor looks up each view and assigns it to an activity field. It also keeps the two
 * clickable views here, so unbind can detach their listeners after the activity's fields are
 * nulled. unbind may be called at most once, since a second call throws.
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

public class MessageCenterNPhoneActivity_ViewBinding implements Unbinder {
  private MessageCenterNPhoneActivity target;

  /**
   * Kept apart from target.backButton so that its listener can still be removed after unbind nulls
   * that field.
   */
  private View viewBtnBack;

  private View viewBtnGoToLogin;

  public MessageCenterNPhoneActivity_ViewBinding(MessageCenterNPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findView followed by castView is used here because the same View is needed twice: once as
    // the typed field and once as the listener holder.
    view = ViewFinder.findView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.backButton = ViewFinder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged, and it is the only thing that tells this
        // button apart from the login button inside onClick.
        target.onClick(clickedView);
      }
    });
    target.recyclerView = ViewFinder.findViewAsType(source, 2131362565, "field 'mRecyclerView'", RecyclerView.class);
    target.topBackground = ViewFinder.findViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
    target.topBar = ViewFinder.findViewAsType(source, 2131367220, "field 'top_root'", NotchRelativeLayout.class);
    view = ViewFinder.findView(source, 2131362345, "field 'btn_go_to_login' and method 'onClick'");
    target.loginButton = ViewFinder.castView(view, 2131362345, "field 'btn_go_to_login'", TextView.class);
    viewBtnGoToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.emptyImage = ViewFinder.findViewAsType(source, 2131364918, "field 'no_msg'", ImageView.class);
    target.emptyText = ViewFinder.findViewAsType(source, 2131364919, "field 'no_msg_tip'", TextView.class);
    target.titleText = ViewFinder.findViewAsType(source, com.norvabex.cupid.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCenterNPhoneActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.backButton = null;
    target.recyclerView = null;
    target.topBackground = null;
    target.topBar = null;
    target.loginButton = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.titleText = null;

    // Dropping the listener also drops the anonymous listener's captured reference to target, so
    // the detached views no longer keep the activity reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnGoToLogin.setOnClickListener(null);
    viewBtnGoToLogin = null;
  }
}
