/*
 * Book home screen that shows cards loaded by BookPresenter in a horizontal RecyclerView, plus a
 * top ad, a Book21Controller entry and navigation buttons. initView creates the presenter and
 * starts loading, and the presenter answers through onDataLoaded or onLoadFailed. EventBus is
 * registered only between onStart and onStop. Events 4127, 4128, 4129 and 4141 reload the data;
 * 4112, 4144 and 4146 refresh the Book21Controller; 4105 toggles the back-to-first button. The
 * BookDataManager and login listeners added while the activity is created are removed in onDestroy
 * under the same keys.
 */
package com.velreren.video.child.book.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.ad.AdManager;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.contract.BookContract;
import com.velreren.video.child.book.manager.BookDataManager;
import com.velreren.video.child.book.presenter.BookPresenter;
import com.velreren.video.child.book.view.custom_view.BookTopAdArea;
import com.velreren.video.child.book.widget.Book21Controller;
import com.velreren.video.child.common.CommonData;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.FenbeMexHelper;
import org.teldetix.video.view.ScoreTextView;
import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;

public class BookActivity extends BookBaseActivity implements BookContract.BookView {
  BookContract.Presenter presenter;
  Book21Controller book21Controller;
  @BindView(com.velreren.video.child.R.id.img_back_to_first)
  ImageView imgBackToFirst;
  @BindView(com.velreren.video.child.R.id.book_21)
  ImageView mBook21;
  @BindView(com.velreren.video.child.R.id.iv_back)
  ImageView mIvBack;
  @BindView(com.velreren.video.child.R.id.btn_classify)
  ImageView mBtnClassify;
  @BindView(com.velreren.video.child.R.id.btn_my_book)
  TextView mBtnMyBook;
  @BindView(com.velreren.video.child.R.id.btn_go_record)
  ImageView mBtnGoRecord;
  boolean resumed;
  LinearLayoutManager layoutManager;

  @BindView(com.velreren.video.child.R.id.btn_score)
  ScoreTextView mBtnScore;
  /**
   * Registered in onCreate and unregistered in onDestroy, both keyed by this activity's toString.
   */
  private BookDataManager.Listener bookListener = new BookActivityDataListener(this);
  @BindView(com.velreren.video.child.R.id.book_ad_area)
  BookTopAdArea mBookAdArea;
  @BindView(com.velreren.video.child.R.id.rv_content)
  RecyclerView mRVContent;
  _AD topAd;
  private BaseNewRecyclerAdapter<Card> adapter;
  private BaseRecyclerViewScrollListener scrollListener;
  /**
   * Remembers the shown state so visibility and the show pingback change only on transitions.
   */
  private boolean backToFirstShown = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.book_activity_home);
    ButterKnife.bind(this);
    BookDataManager.getInstance().register(this.toString(), bookListener);
    initView();
  }

  private void initView() {
    // rpage is set first because the adapter and both pingbacks below use it.
    rpage = "book_home";
    setRpage(rpage);
    presenter = new BookPresenter(this);
    adapter = new BaseNewRecyclerAdapter<>(this, 1, rpage);
    book21Controller = new Book21Controller(mBook21);
    book21Controller.update(CommonData.book21Data);
    loadTopAd();
    // The loading indicator is turned off again by both onDataLoaded and onLoadFailed.
    showLoading(true);
    presenter.loadData();
    mRVContent.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
    mRVContent.setAdapter(adapter);
    PassportUtils.getInstance().addListener("BookActivity", new BookActivityLoginListener(this));
    if (!ScreenInfo.getInstance().supportsRecord()) {
      mBtnGoRecord.setVisibility(View.GONE);
    }

    Map<String, String> params = new HashMap<>();
    params.put("s2", BookPingbackState.s2);
    params.put("s3", BookPingbackState.s3);
    params.put("aid", "");
    params.put("bookt", "");

    getBabelStatics().put("aid", "").put("bookt", "");
    PingbackSender.sendPageShow(rpage, params);
    PingbackSender.sendShow(getBabelStatics(), "book_home");
    mBtnScore.setBabelStatics(getBabelStatics());

    // Kept so handleScrollingEvent can ask for the first visible position.
    layoutManager = (LinearLayoutManager) mRVContent.getLayoutManager();
    scrollListener = new BaseRecyclerViewScrollListener(1);
    mRVContent.addOnScrollListener(scrollListener);
  }

  final void loadTopAd() {
    List<_AD> ads = AdManager.getAds(461);
    // When there is no ad list or it is empty, the ad area keeps whatever visibility the layout
    // gives it.
    if (ads != null && ads.size() > 0) {
      topAd = ads.get(0);
      if (topAd != null) {
        mBookAdArea.bindAd(2, topAd, getBabelStatics());
        mBookAdArea.setVisibility(View.VISIBLE);
      }else{
        mBookAdArea.setVisibility(View.GONE);
      }
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    BookPingbackState.s2 = "book_home";
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @OnClick
  public void onClick(View view) {
    // The int id is widened to long; comparing it with the int resource ids still works by numeric
    // promotion.
    long id = view.getId();
    if (id == R.id.iv_back) {
      onBackClick(view);
    } else if (id == R.id.btn_my_book) {
      startActivity(new Intent(this, BookMyActivity.class));
      PingbackSender.sendClick(PingbackSender
          .buildClick(getBabelStatics(), "book_home", "book_home_mybook")
          .setClickType(1));
    } else if (id == R.id.btn_classify) {
      PingbackSender.sendClick(rpage, "", "book_home_select");

      startActivity(new Intent(BookActivity.this, BookClassifyActivity.class));
      PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics(), "dhw_huiben_search", "dhw_huiben_search").setClickType(1));
    } else if (id == R.id.btn_go_record) {
      // 录音页
      FenbeMexHelper.verify(this, getBabelStatics(), new BookActivityUnlockCallback(this));
    } else if (id == com.velreren.video.child.R.id.book_21) {
      book21Controller.handleClick();
    } else if (id == R.id.img_back_to_first) {
      // 回到顶部
      mRVContent.scrollToPosition(2);
      mRVContent.smoothScrollToPosition(0);
      setBackToFirstVisible(false);

      PingbackSender.sendClick(
          PingbackSender.buildClick(getBabelStatics(), "book_home_back", "book_home_back").setClickType(1));
    }
  }

  final void openMyAudioRecord() {
    // 我的录音
    startActivity(new Intent(this, BookMyAudioRecordActivity.class));
  }

  @Override
  public void onDataLoaded(Page data) {
    showLoading(false);
    List<Card> cards = data.cards;
    // A page with no cards is shown as a failure with the book_no_data message. The page itself
    // must not be null.
    if (CollectionUtils.isNullOrEmpty(cards)) {
      onLoadFailed(getString(R.string.book_no_data));
      return;
    }

    if (mRVContent != null) {
      mRVContent.setVisibility(View.VISIBLE);
    }
    hideErrorView();
    adapter.setData(cards, false);
  }

  @Override
  public void onLoadFailed(String s) {
    showLoading(false);
    if (mRVContent != null) {
      mRVContent.setVisibility(View.INVISIBLE);
    }
    // The error view is placed inside layout_book_content while the list stays invisible but keeps
    // its space.
    showErrorView(s, 0, R.id.layout_book_content);
  }

  @Override
  public int getRequestTag() {
    return this.getPageTag();
  }

  /**
   * Being sticky, this handler gets the latest sticky EventMessage again each time onStart
   * re-registers. An event such as 4141 can therefore reload the data once more after returning to
   * this screen.
   */
  @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
  public void handleEventMessage(EventMessage<String> msg) {
    DebugLog.d("book", "handleEventMessage", "eventID:", msg.getEventId());
    if (msg.getEventId() == 4128
        || msg.getEventId() == 4127
        || msg.getEventId() == 4129
        || msg.getEventId() == 4141) {
      presenter.loadData();
    } else if (msg.getEventId() == 4112) {
      book21Controller.update(msg.getData());
    } else if (msg.getEventId() == 4144
        || msg.getEventId() == 4146) {
      book21Controller.update(CommonData.book21Data);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleScrollingEvent(EventMessage<Integer> msg) {
    if (msg.getEventId() == 4105) {
      if (layoutManager != null) {
        // For example, once item 0 has scrolled out of view the first visible position is at least
        // 1 and the button appears; it hides again back at position 0.
        setBackToFirstVisible(layoutManager.findFirstVisibleItemPosition() > 0);
      }
    }
  }

  @Override
  protected int getPageTag() {
    // The same hash code serves as the request tag through getRequestTag.
    return this.hashCode();
  }

  @Override
  protected void onPageSetup() {

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with unregister in onStop, so events posted while the activity is stopped are not
    // received.
    EventBusHelper.register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBusHelper.unregister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
    BookDataManager.getInstance().unregister(this.toString());
    PassportUtils.getInstance().removeListener("BookActivity");
    // Clears the stored sticky EventMessage so a later registration does not receive it again.
    EventBusHelper.removeStickyEvent(EventMessage.class);
  }

  private void setBackToFirstVisible(boolean b) {
    // For example, calling with true twice shows the button and sends the show pingback only once.
    if (backToFirstShown != b) {
      backToFirstShown = b;
      imgBackToFirst.setVisibility(backToFirstShown ? View.VISIBLE : View.INVISIBLE);

      if (backToFirstShown) {
        PingbackSender.sendShow(getBabelStatics(), "book_home_back");
      }
    }
  }
}
