/*
 * Looks up the tool panel's views inside source by resource id, stores them in eighteen fields of
 * the target ClubUGCToolsView, and wires eight clickable views to forward clicks to
 * target.onViewClick. Every lookup is required, so a missing id or a view of the wrong type makes
 * the constructor throw before binding finishes. unbind reverses the work. The binding keeps its
 * own references to the eight clickable views so that unbind can still detach their listeners
 * after the target's fields are nulled; the ugc_click_area view has no target field at all.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ClubUGCToolsView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private ClubUGCToolsView target;

  /**
   * Held only so unbind can remove the click listener, because target.danceModelPages points at
   * the same view but is nulled first.
   */
  private View viewToolView;

  private View viewPropClear;

  private View viewBeautyCancel;

  private View viewBeautyBaby;

  private View viewBeautyParent;

  private View viewBeautyCustom;

  private View viewBeautyCustomBack;

  /**
   * The only clickable view with no matching target field, so this reference is the sole way
   * unbind can reach it.
   */
  private View viewClickArea;

  /**
   * target is final because every anonymous listener below captures it, and each listener keeps
   * target reachable for as long as its view holds that listener.
   */
  public ClubUGCToolsView_ViewBinding(final ClubUGCToolsView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the same object is cast, stored
    // and wired before the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if source has
    // no view with this id.
    view = Utils.findRequiredView(source, R.id.ugc_tool_view, "field 'ugc_tool_view' and method 'onClick'");
    // castView throws IllegalStateException if the found view is not a RelativeLayout, so a layout
    // type change fails here instead of at a later use.
    target.danceModelPages = Utils.castView(view, R.id.ugc_tool_view, "field 'ugc_tool_view'", RelativeLayout.class);
    viewToolView = view;
    // The debouncing listener drops a click that arrives before the re-enable it posted for an
    // earlier click has run, and that gate is shared by all such listeners, so two
    // near-simultaneous taps deliver one onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which does the required lookup and
    // the type check in one call.
    target.portraitContainer = Utils.findRequiredViewAsType(source, R.id.ugc_prop_layout, "field 'ugc_prop_layout'", LinearLayout.class);
    target.dancePager = Utils.findRequiredViewAsType(source, R.id.ugc_prop_viewpager, "field 'ugc_prop_viewpager'", ViewPager.class);
    target.danceTabs = Utils.findRequiredViewAsType(source, R.id.ugc_prop_tablayout, "field 'ugc_prop_tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_prop_clear, "field 'ugc_prop_clear' and method 'onClick'");
    target.closeButton = Utils.castView(view, R.id.ugc_prop_clear, "field 'ugc_prop_clear'", ImageView.class);
    viewPropClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.filterPanel = Utils.findRequiredViewAsType(source, R.id.ugc_filter_layout, "field 'ugc_filter_layout'", RelativeLayout.class);
    target.filterList = Utils.findRequiredViewAsType(source, R.id.ugc_filter_recyclerview, "field 'ugc_filter_recyclerview'", RecyclerView.class);
    target.beautyPanel = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_layout, "field 'ugc_beauty_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_beauty_cancel, "field 'ugc_beauty_cancel' and method 'onClick'");
    target.beautyNoneView = Utils.castView(view, R.id.ugc_beauty_cancel, "field 'ugc_beauty_cancel'", FrescoImageView.class);
    viewBeautyCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // All beauty choice views share one handler, and the only argument onViewClick gets is the
    // clicked view v.
    view = Utils.findRequiredView(source, R.id.ugc_beauty_baby, "field 'ugc_beauty_baby' and method 'onClick'");
    target.beautyBabyView = Utils.castView(view, R.id.ugc_beauty_baby, "field 'ugc_beauty_baby'", FrescoImageView.class);
    viewBeautyBaby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ugc_beauty_parent, "field 'ugc_beauty_parent' and method 'onClick'");
    target.beautyParentView = Utils.castView(view, R.id.ugc_beauty_parent, "field 'ugc_beauty_parent'", FrescoImageView.class);
    viewBeautyParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ugc_beauty_custom, "field 'ugc_beauty_custom' and method 'onClick'");
    target.beautyCustomView = Utils.castView(view, R.id.ugc_beauty_custom, "field 'ugc_beauty_custom'", FrescoImageView.class);
    viewBeautyCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.customPanel = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_layout, "field 'ugc_beauty_custom_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_beauty_custom_back, "field 'ugc_beauty_custom_back' and method 'onClick'");
    target.beautyToggle = Utils.castView(view, R.id.ugc_beauty_custom_back, "field 'ugc_beauty_custom_back'", ImageView.class);
    viewBeautyCustomBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.beautySeekBar = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_seekbar, "field 'ugc_beauty_custom_seekbar'", SeekBar.class);
    target.beautyList = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_recyclerview, "field 'ugc_beauty_custom_recyclerview'", RecyclerView.class);
    target.musicPanel = Utils.findRequiredViewAsType(source, R.id.ugc_music_layout, "field 'ugc_music_layout'", RelativeLayout.class);
    target.musicList = Utils.findRequiredViewAsType(source, R.id.ugc_music_recyclerview, "field 'ugc_music_recyclerview'", RecyclerView.class);
    // Only a listener is needed here, so the view is kept in viewClickArea and never cast.
    view = Utils.findRequiredView(source, R.id.ugc_click_area, "method 'onClick'");
    viewClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // views after the binding is marked cleared.
    ClubUGCToolsView target = this.target;
    // A second unbind call finds null here and throws rather than touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This only drops references held by the target; no view is removed from the layout.
    target.danceModelPages = null;
    target.portraitContainer = null;
    target.dancePager = null;
    target.danceTabs = null;
    target.closeButton = null;
    target.filterPanel = null;
    target.filterList = null;
    target.beautyPanel = null;
    target.beautyNoneView = null;
    target.beautyBabyView = null;
    target.beautyParentView = null;
    target.beautyCustomView = null;
    target.customPanel = null;
    target.beautyToggle = null;
    target.beautySeekBar = null;
    target.beautyList = null;
    target.musicPanel = null;
    target.musicList = null;

    // Removing each listener breaks the chain from view to listener to target, and the binding's
    // own references are used because the target's fields were nulled above.
    viewToolView.setOnClickListener(null);
    viewToolView = null;
    viewPropClear.setOnClickListener(null);
    viewPropClear = null;
    viewBeautyCancel.setOnClickListener(null);
    viewBeautyCancel = null;
    viewBeautyBaby.setOnClickListener(null);
    viewBeautyBaby = null;
    viewBeautyParent.setOnClickListener(null);
    viewBeautyParent = null;
    viewBeautyCustom.setOnClickListener(null);
    viewBeautyCustom = null;
    viewBeautyCustomBack.setOnClickListener(null);
    viewBeautyCustomBack = null;
    viewClickArea.setOnClickListener(null);
    viewClickArea = null;
  }
}
