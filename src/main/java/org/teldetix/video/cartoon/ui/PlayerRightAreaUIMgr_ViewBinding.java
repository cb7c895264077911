/*
 * Connects views found in a source view hierarchy to fields of a PlayerRightAreaUIMgr, and sends
 * clicks on eight of those views to the target's onClick. The constructor looks up each view by
 * id, checks its type and stores it on the target. For clickable views it also keeps the view in
 * its own field and attaches a debouncing listener. Call unbind once, when the views are no longer
 * used: it clears the target's fields and removes every listener, and a second call throws.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;


public class PlayerRightAreaUIMgr_ViewBinding implements Unbinder {
  /**
   * The target stays set until unbind runs, and a null value marks the bindings as cleared.
   */
  private PlayerRightAreaUIMgr target;

  /**
   * These eight fields keep each view that received a click listener, so unbind can still reach
   * the views after it has nulled the target's own fields.
   */
  private View viewUnflod;

  private View viewDlna;

  private View viewLocked;

  private View viewMore;

  private View viewLanguage;

  private View viewFavor;

  private View viewRoleExpand;

  private View viewIpAd;

  /**
   * Every lookup is required, so an id missing from source, or a view of the wrong class, makes
   * this constructor fail. The description strings name the field and method in that error
   * message.
   */
  public PlayerRightAreaUIMgr_ViewBinding(final PlayerRightAreaUIMgr target, View source) {
    this.target = target;

    // This one local is reused for each clickable view between its lookup, its cast and the
    // listener being attached.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_unflod, "field 'mUnflod' and method 'onClick'");
    target.mUnflod = Utils.castView(view, R.id.btn_unflod, "field 'mUnflod'", ImageView.class);
    viewUnflod = view;
    // The debouncing listener drops clicks that follow another click too quickly. All eight views
    // forward to the same target.onClick, so the target must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call
    // and keeps no extra reference.
    target.mPlayerSet = Utils.findRequiredViewAsType(source, R.id.player_set, "field 'mPlayerSet'", LinearLayout.class);
    target.mPlayerGrid = Utils.findRequiredViewAsType(source, R.id.player_grid_layout, "field 'mPlayerGrid'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.player_btn_locked, "field 'mLockedImg' and method 'onClick'");
    target.mLockedImg = Utils.castView(view, R.id.player_btn_locked, "field 'mLockedImg'", ImageView.class);
    viewLocked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_btn_more, "field 'mMoreImg' and method 'onClick'");
    target.mMoreImg = Utils.castView(view, R.id.player_btn_more, "field 'mMoreImg'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_btn_language, "field 'mLanguageImg' and method 'onClick'");
    target.mLanguageImg = Utils.castView(view, R.id.player_btn_language, "field 'mLanguageImg'", ImageView.class);
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_btn_dlna, "field 'mDlnaImg' and method 'onClick'");
    target.mDlnaImg = Utils.castView(view, R.id.player_btn_dlna, "field 'mDlnaImg'", ImageView.class);
    viewDlna = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIpList = Utils.findRequiredViewAsType(source, R.id.player_ip_list, "field 'mIpList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cartoon_player_btn_favor, "field 'mBtnFavor' and method 'onClick'");
    target.mBtnFavor = Utils.castView(view, R.id.cartoon_player_btn_favor, "field 'mBtnFavor'", ImageView.class);
    viewFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoleDetail = Utils.findRequiredViewAsType(source, R.id.role_detail, "field 'mRoleDetail'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_area, "field 'mTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.role_expand, "field 'mRoleExpand' and method 'onClick'");
    target.mRoleExpand = Utils.castView(view, R.id.role_expand, "field 'mRoleExpand'", ImageView.class);
    viewRoleExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoleDesc = Utils.findRequiredViewAsType(source, R.id.role_desc, "field 'mRoleDesc'", FontTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // The ad view is cast to FrescoImageView rather than ImageView, so the id must point to that
    // class in the layout.
    view = Utils.findRequiredView(source, R.id.ip_ad, "field 'mIpAd' and method 'onClick'");
    target.mIpAd = Utils.castView(view, R.id.ip_ad, "field 'mIpAd'", FrescoImageView.class);
    viewIpAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last four bindings have no click handling and are only assigned to target fields.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.multi_list = Utils.findRequiredViewAsType(source, R.id.multi_list, "field 'multi_list'", RecyclerView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
    target.cartoon_player_top_ads_stub = Utils.findRequiredViewAsType(source, R.id.cartoon_player_top_ads_stub, "field 'cartoon_player_top_ads_stub'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at once while the views are still detached
    // through the local.
    PlayerRightAreaUIMgr target = this.target;
    // A second unbind finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the target from holding views after the hierarchy is discarded.
    target.mUnflod = null;
    target.mPlayerSet = null;
    target.mPlayerGrid = null;
    target.mLockedImg = null;
    target.mMoreImg = null;
    target.mLanguageImg = null;
    target.mDlnaImg = null;
    target.mIpList = null;
    target.mBtnFavor = null;
    target.mRoleDetail = null;
    target.mTitle = null;
    target.mRoleExpand = null;
    target.mRoleDesc = null;
    target.mScrollView = null;
    target.mIpAd = null;
    target.content = null;
    target.multi_list = null;
    target.ll_header = null;
    target.cartoon_player_top_ads_stub = null;

    // Each anonymous listener captures the target, so removing it stops the views from keeping the
    // target reachable. The views come from the saved fields because the target's fields were
    // already nulled above.
    viewUnflod.setOnClickListener(null);
    viewUnflod = null;
    viewLocked.setOnClickListener(null);
    viewLocked = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewDlna.setOnClickListener(null);
    viewDlna = null;
    viewFavor.setOnClickListener(null);
    viewFavor = null;
    viewRoleExpand.setOnClickListener(null);
    viewRoleExpand = null;
    viewIpAd.setOnClickListener(null);
    viewIpAd = null;
  }

}
