/*
 * Hosts three SlidePanel filters, bound in album, book and audio order, and tracks which one is
 * selected. onViewCreated reads the tag type, tags and top margin from the arguments. It then
 * hands every panel the shared filterParams map, the tags and this fragment as host callback. Next
 * it applies the selected tag type, which also picks pingbackPage, and sends a show pingback with
 * that page. setSource must be called before onCreate and setFilterParams before onViewCreated,
 * because both values are only read at those points. onDestroyView releases every panel before the
 * base view teardown.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindViews;

import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.SlidePanel;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.WindowHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFragment extends BaseNewFragment implements View.OnClickListener, SlidePanel.HostCallback {
  private String source;
  private String pingbackPage;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The page name comes from source, so a null source here gives a null page name.
    setPageName(source);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.book_fragment_filter;
  }

  private String tagType;
  private String tags;
  /**
   * Passed by reference to every panel in setupPanels, so the panels share one map; replacing it
   * later through setFilterParams does not reach panels already set up.
   */
  private Map<String, Integer> filterParams = new HashMap<>();

  @BindViews({com.velreren.video.child.book.R.id.slide_panel_album, com.velreren.video.child.book.R.id.slide_panel_book, com.velreren.video.child.book.R.id.slide_panel_audio})
  List<SlidePanel> mSlidePanels;
  /**
   * Zero, which is also the default when the argument is missing, makes the album panel expand and
   * the book panel default to expanded.
   */
  int topMargin = 0;

  public void setSource(String source) {
    this.source = source;
  }

  @Override
  protected boolean shouldSendPingback() {
    return false;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnTouchListener(new FilterTouchListener(this));
    WindowHelper.getInstance().apply(getActivity());

    Bundle arg = getArguments();
    if (arg != null) {
      tagType = arg.getString("tag_type");
      tags = arg.getString("tags");
      topMargin = arg.getInt("topMargin", 0);
    }
    setupPanels();
    // Passing "" never changes the field, but it still forces the switch to run on the tag type
    // read from the arguments. If the arguments give "audio", the audio panel becomes selected,
    // unless the argument itself was "", which hits the early return. If no tag type was given,
    // pingbackPage stays null for the pingback below.
    selectTagType("");
    // Must follow selectTagType, which is what sets pingbackPage.
    PingbackSender.sendShow(getBabelStatics(), pingbackPage);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public boolean goBack() {
    popBackStack();
    // Always reports the back press as handled after popping this fragment off the back stack.
    return true;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.filter_close) {
      exitWithAnimation(v);
    }
  }

  private void setupPanels() {
    for (SlidePanel panel : mSlidePanels) {
      panel.setFilterData(filterParams, tags);
      panel.setHostCallback(this);
      panel.setBabelStatics(getBabelStatics());
    }

    // The indexes follow the @BindViews order: 0 is album, 1 is book and 2 is audio. With
    // topMargin 0 the album panel is expanded and the book panel defaults to expanded. With any
    // other value only the audio panel is touched, by collapsing it.
    mSlidePanels.get(1).setDefaultExpanded(topMargin == 0);
    mSlidePanels.get(2).collapse();
    if (topMargin == 0) {
      mSlidePanels.get(0).expand();
    }

    mSlidePanels.get(0).setTagType("album");
    mSlidePanels.get(1).setTagType("pb");
    mSlidePanels.get(2).setTagType("audio");
  }

  private void popBackStack() {
    getActivity().getSupportFragmentManager().popBackStackImmediate();
  }

  @Override
  public void onDestroyView() {
    if (!StringUtils.isEmpty(mSlidePanels)) {
      for (SlidePanel panel : mSlidePanels) {
        panel.release();
      }
    }
    super.onDestroyView();
  }

  /**
   * 选择标签名
   */
  public void selectTagType(String tagType) {
    // Returns early for the current value, so repeating a non-empty tag type does not reapply the
    // selection. With a null current value, "" still passes this check, but the switch below then
    // matches nothing.
    if (TextUtils.equals(this.tagType, tagType)) {
      return;
    }
    if (!TextUtils.isEmpty(tagType)) {
      this.tagType = tagType;
    }
    // A null this.tagType is treated as empty; an empty or unknown
    // value leaves selection and pingbackPage unchanged.
    switch (this.tagType == null ? "" : this.tagType) {
      case "pb":
        mSlidePanels.get(0).setPanelSelected(false);
        mSlidePanels.get(1).setPanelSelected(true);
        mSlidePanels.get(2).setPanelSelected(false);

        // With source "book_home" this gives "book_category"; any other source, null included,
        // gives "dhw_filter_huiben".
        pingbackPage = "book_home".equals(source)
            ? "book_category"
            : "dhw_filter_huiben";
        break;
      case "audio":
        mSlidePanels.get(0).setPanelSelected(false);
        mSlidePanels.get(1).setPanelSelected(false);
        mSlidePanels.get(2).setPanelSelected(true);

        pingbackPage = "audio_home".equals(source)
            ? "audio_category"
            : "dhw_filter_audio";
        break;
      case "album":
        mSlidePanels.get(0).setPanelSelected(true);
        mSlidePanels.get(1).setPanelSelected(false);
        mSlidePanels.get(2).setPanelSelected(false);

        pingbackPage = "dhw_filter_donghua";
        break;
    }
  }

  /**
   * Only takes effect on the panels if called before onViewCreated runs setupPanels.
   */
  public void setFilterParams(Map<String, Integer> filterParams) {
    this.filterParams = filterParams;
  }

  @Override
  public boolean isHostAdded() {
    // Lets a panel check through its host callback whether this fragment is still attached.
    return isAdded();
  }
}
