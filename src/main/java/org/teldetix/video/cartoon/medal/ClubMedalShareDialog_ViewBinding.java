/*
 * Connects ClubMedalShareDialog to its inflated layout. The constructor stores the title and root
 * views into the dialog's fields and sends clicks from eight views, including the panel, to
 * onViewClicked. Each clickable view is kept in a field so that unbind can detach its listener.
 * unbind works once and throws if called again.
 */
package org.teldetix.video.cartoon.medal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ClubMedalShareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ClubMedalShareDialog target;

  private View viewShareMoments;

  private View viewShareFriends;

  private View viewShareQq;

  private View viewShareQzone;

  private View viewClose;

  private View viewPanel;

  private View viewShareClub;

  private View viewSave;

  public ClubMedalShareDialog_ViewBinding(ClubMedalShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or has another type, and names the field in the
    // message.
    target.txtBookShareTitle = Utils.findRequiredViewAsType(source, R.id.txt_book_share_title, "field 'txtBookShareTitle'", FontTextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // Each clickable view is stored before its listener is set, so unbind can reach the view
    // later.
    view = Utils.findRequiredView(source, R.id.share_wechat_moments, "method 'onViewClicked'");
    viewShareMoments = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession before
    // passing one on to onViewClicked.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_friends, "method 'onViewClicked'");
    viewShareFriends = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    viewShareQq = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'onViewClicked'");
    viewShareQzone = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // share_panel is sent to onViewClicked like the buttons, but no branch there matches its id,
    // so clicks on the panel have no effect.
    view = Utils.findRequiredView(source, R.id.share_panel, "method 'onViewClicked'");
    viewPanel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_club, "method 'onViewClicked'");
    viewShareClub = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the dialog's view fields and removes every listener set by the constructor, so that no
   * click can reach the dialog after this.
   */
  @Override
  public void unbind() {
    ClubMedalShareDialog target = this.target;
    // Fails fast on a second call instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBookShareTitle = null;
    target.rootLayout = null;

    viewShareMoments.setOnClickListener(null);
    viewShareMoments = null;
    viewShareFriends.setOnClickListener(null);
    viewShareFriends = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPanel.setOnClickListener(null);
    viewPanel = null;
    viewShareClub.setOnClickListener(null);
    viewShareClub = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
