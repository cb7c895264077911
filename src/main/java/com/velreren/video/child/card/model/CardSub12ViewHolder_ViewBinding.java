/*
 * Connects CardSub12ViewHolder to its views. The constructor looks up the grid, the left column,
 * the club frame and the badge, wires each of the five icons to the holder's onClick through a
 * debouncing listener, and fills the icon list. Each clicked view is kept so that unbind can
 * detach its listener. unbind may run only once: it clears the holder's view fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class CardSub12ViewHolder_ViewBinding implements Unbinder {
  private CardSub12ViewHolder target;

  /**
   * The clicked views are held only so that unbind can remove their listeners.
   */
  private View viewAlbumClub;

  private View viewDownload;

  private View viewFavor;

  private View viewPlayRc;

  private View viewUpload;

  @UiThread
  public CardSub12ViewHolder_ViewBinding(final CardSub12ViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when source lacks the id or the view has another type, so the
    // layout must contain every one of these views.
    target.mRCGridView = Utils.findRequiredViewAsType(source, R.id.home_rc_gridview, "field 'mRCGridView'", GridView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'mLeftLayout'", LinearLayout.class);
    target.mClubLayout = Utils.findRequiredViewAsType(source, R.id.club_layout, "field 'mClubLayout'", FrameLayout.class);
    target.mDotTxt = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'mDotTxt'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.home_album_club_img, "method 'onClick'");
    viewAlbumClub = view;
    // Debouncing drops a click that follows another too closely, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_download_img, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_favor_img, "method 'onClick'");
    viewFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_playrc_img, "method 'onClick'");
    viewPlayRc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_upload_img, "method 'onClick'");
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The icon list keeps this order, and bindItems relies on it to match items to icons by index.
    // Since each lookup is required, no null is filtered out and the list holds five views.
    target.mFrescoImageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.home_album_club_img, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.home_download_img, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.home_favor_img, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.home_playrc_img, "field 'mFrescoImageViews'", FrescoImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.home_upload_img, "field 'mFrescoImageViews'", FrescoImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSub12ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.mRCGridView = null;
    target.mLeftLayout = null;
    target.mClubLayout = null;
    target.mDotTxt = null;
    target.mFrescoImageViews = null;

    // Detaching the listeners stops these views from calling into the released holder.
    viewAlbumClub.setOnClickListener(null);
    viewAlbumClub = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewFavor.setOnClickListener(null);
    viewFavor = null;
    viewPlayRc.setOnClickListener(null);
    viewPlayRc = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
  }
}
