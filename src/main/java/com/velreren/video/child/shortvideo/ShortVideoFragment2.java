/*
 * Shows a vertical list of cards for one of two page kinds, chosen by pageType before the view is
 * created: an activity page with its app bar hidden, or an interest page with a collapsing header.
 * When the fragment becomes visible it shows a loading state and requests that page's data over
 * HTTP; InterestDataCallback receives the response with this fragment. Every visibility change
 * also reports a page view under a page name derived from pageType. On interest pages, app bar
 * scrolling swaps between the expanded header and the toolbar with the collapsed header.
 */
package com.velreren.video.child.shortvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.view.InterestHeaderView;

import org.velreren.basecore.card.model.Card;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ShortVideoFragment2 extends BaseNewFragment implements AppBarLayout.OnOffsetChangedListener {
  @BindView(R.id.rv_list)
  RecyclerView rv_list;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.collapsing_toobar)
  CollapsingToolbarLayout mToolbarLayout;
  @BindView(R.id.toolbar_open)
  InterestHeaderView mTopOpen;
  @BindView(R.id.toolbar_close)
  InterestHeaderView mTopClose;
  @BindView(R.id.appbar_layout)
  AppBarLayout mBarLayout;
  @BindView(R.id.ll_empty)
  LinearLayout mLLEmpty;
  @BindView(R.id.view_activity_title)
  View view_activity_title;

  /**
   * Created in onViewCreated, so it is null before the view exists; setUserVisibleHint checks for
   * that.
   */
  BaseNewRecyclerAdapter<Card> adapter;
  // 1 = activity page, anything else = interest page
  int pageType;

  /**
   * Starts true; the shown code only ever sets it to true again, so every visible call triggers a
   * load.
   */
  boolean needLoad = true;

  /**
   * Can be called before onViewCreated, when the bound views and adapter are still null. The load
   * path does not touch views here, but the adapter update is guarded for that reason.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && needLoad) {
      toggleLoading(true);
      loadData();
    } else {
      needLoad = true;
    }
    // Runs on both visible and hidden calls, so a page-view ping is sent each time visibility
    // changes.
    putPingbackParam("rpage", getPingbackPage());
    PingbackSender.sendPageFromParams(getPingbackParams());
    if (adapter != null) {
      adapter.setBabelStatics(getBabelStatics());
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_short_video2;
  }

  @Override
  protected boolean shouldSendPingback() {
    return false;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // pageType must already be set by this point: activity pages get their own title background
    // and no app bar, and are never registered as offset listeners. Interest pages register this
    // fragment so onOffsetChanged drives the header swap.
    if(pageType == 1){
      view_activity_title.setBackgroundResource(R.drawable.short_video_title_bg);
      mBarLayout.setVisibility(View.GONE);
    }else{
      view_activity_title.setBackgroundResource(R.color.common_title_bg_color);
      mBarLayout.addOnOffsetChangedListener(this);
      mBarLayout.setVisibility(View.VISIBLE);
    }
    // The adapter is told the same page name used for pings, so card-level reports match the page
    // reports.
    adapter = new BaseNewRecyclerAdapter<>(getActivity(), getPingbackPage());
    adapter.setBabelStatics(getBabelStatics());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    rv_list.setLayoutManager(linearLayoutManager);
    rv_list.setAdapter(adapter);
    mToolbarLayout.setExpandedTitleColor(Color.BLACK);
  }

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  /**
   * Maps pageType to the page name used in pings and by the adapter; only 1 selects the activity
   * name, and every other value selects the interest name.
   */
  private String getPingbackPage() {
    return pageType == 1 ? "dhw_sv_hd" : "dhw_sv_xq";
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Guard for activity pages, although they never register as listeners in onViewCreated.
    if(pageType == 1)
      return;
    // verticalOffset is zero when fully expanded and negative when scrolling up. Example: with a
    // total scroll range of 300, an offset of -120 gives 120, which is at most 150, so the open
    // header stays visible and shrinks its tags by 120. An offset of -200 gives 200, which is past
    // the halfway point, so the toolbar and the closed header show instead.
    int tmp = Math.abs(verticalOffset);
    if (tmp <= appBarLayout.getTotalScrollRange() / 2) {
      mTopOpen.setVisibility(View.VISIBLE);
      mToolbar.setVisibility(View.GONE);
      mTopClose.setVisibility(View.GONE);
      mTopOpen.reduceTagHeight(tmp);
    }else{
      mToolbar.setVisibility(View.VISIBLE);
      mTopClose.setVisibility(View.VISIBLE);
      mTopOpen.setVisibility(View.GONE);
    }
  }

  private String getInterestPath(){
    if(pageType != 1){
      return "views_bus/cartoon/mshow/interest";
    }else{
      return "views_bus/cartoon/mshow/activity";
    }
  }

  /**
   * The path appended to the base URL follows pageType, then the shared query parameters are
   * added. The request is sent under this fragment's request tag, and InterestDataCallback gets a
   * reference to this fragment to handle the result.
   */
  private void loadData() {
    StringBuffer url = new StringBuffer("http://kids-api.example/");
    url.append(getInterestPath());
    CartoonUrlParamTools.appendCommonParams(url);
    HttpRequest request = new HttpRequest<>();
    request.setUrl(url.toString());
    HttpManager.getInstance().sendRequest(getRequestTag(), request, new InterestDataCallback(this));
  }
}
