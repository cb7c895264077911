/*
 * Wires ShortVideoFragment3 to its header and paging views. The constructor looks up ten views by
 * ID: the two title texts, the title container and frame, the app bar, the toolbar, the child
 * photo image, the view pager, the tab layout and the score text. It stores each one in the
 * fragment field named in its message. unbind sets all ten back to null so the fragment holds no
 * references to the released views. Each lookup throws when an ID is missing or has the wrong view
 * type, so the layout must contain all ten.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.view.CustomViewPager;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.ScoreTextView;

public class ShortVideoFragment3_ViewBinding implements Unbinder {
  private ShortVideoFragment3 target;

  @UiThread
  public ShortVideoFragment3_ViewBinding(ShortVideoFragment3 target, View source) {
    this.target = target;

    target.shortvTitle2 = Utils.findRequiredViewAsType(source, R.id.shortv_title_2, "field 'shortvTitle2'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.shortv_layout_title, "field 'mTitleContainer'", LinearLayout.class);
    target.shortvFramelayoutTitle = Utils.findRequiredViewAsType(source, R.id.shortv_framelayout_title, "field 'shortvFramelayoutTitle'", FrameLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.shortv_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.shortvTitle = Utils.findRequiredViewAsType(source, R.id.shortv_title, "field 'shortvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.shortv_toolbar, "field 'mToolbar'", Toolbar.class);
    target.shortvImgChildPhoto = Utils.findRequiredViewAsType(source, R.id.shortv_img_child_photo, "field 'shortvImgChildPhoto'", FrescoImageView.class);
    target.mCustomViewPager = Utils.findRequiredViewAsType(source, R.id.shortvideo3_viewpager, "field 'mCustomViewPager'", CustomViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", ScoreTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoFragment3 target = this.target;
    // Throws on a second call because target was already cleared; the fields are then nulled
    // through the local copy taken before clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortvTitle2 = null;
    target.mTitleContainer = null;
    target.shortvFramelayoutTitle = null;
    target.mAppBarLayout = null;
    target.shortvTitle = null;
    target.mToolbar = null;
    target.shortvImgChildPhoto = null;
    target.mCustomViewPager = null;
    target.mTabLayout = null;
    target.tv_score = null;
  }
}
