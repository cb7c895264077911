/*
 * Shows a horizontal card list for the book_recordlist page and follows BookContract. The activity
 * is the view, and BookMyAudioRecordPresenter calls it back through showBookFavorContent or
 * showErrorMsg. initContent shows the loading dialog and posts AudioRecordLoadRunnable after 300
 * ms. Event 4143, received while the page is registered on the bus, posts
 * AudioRecordRefreshRunnable after the same delay. onDestroy releases the presenter.
 */
package com.velreren.video.child.book.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.PingbackContext;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.book.contract.BookContract;
import com.velreren.video.child.book.presenter.BookMyAudioRecordPresenter;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import log.LogUtils;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class BookMyAudioRecordActivity extends BookBaseActivity implements BookContract.IView {

    @BindView(R.id.back_button)
    ImageView mIvBack;
    @BindView(R.id.content_list)
    RecyclerView mRVContent;
    @BindView(R.id.detail_title)
    TextView mDetailTitle;

    private BaseNewRecyclerAdapter<Card> adapter;

    private String bookId;

    BookContract.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_my_audio_record);
        ButterKnife.bind(this);
        // initContent runs before bookId is read, but its posted load runs only after onCreate
        // returns. When there is no intent, bookId stays null.
        initContent();
        Intent intent = getIntent();
        if (intent == null) {
            return;

        }
        this.bookId = intent.getStringExtra("bookId");

    }

    private void initContent() {
        pageName = "book_recordlist";
        mDetailTitle.setText("配音列表");
        presenter = new BookMyAudioRecordPresenter(this);
        adapter = new BaseNewRecyclerAdapter(this, 1, pageName);
        showLoading(true);
        // The 300 ms delay keeps the loading dialog opened on the line above visible until the
        // load starts.
        new Handler().postDelayed(new AudioRecordLoadRunnable(this), 300);
        mRVContent.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));
        mRVContent.setAdapter(adapter);
        Map<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put("s2", PingbackContext.lastRpage);
        pingbackMap.put("s3", PingbackContext.lastBlock);
        pingbackMap.put("aid", "");
        pingbackMap.put("bookt", "");
        getPingbackBuilder().putExtra("aid", "")
            .putExtra("bookt", "");
        ClickPingback.sendPageShow(pageName, pingbackMap);
        setRpage(pageName);
        adapter.setBabelStatics(getPingbackBuilder());
        // Besides the page show, a block show for the list block is sent with the page statics.
        PingbackSender.sendBlockShow(getPingbackBuilder(), "book_recordlis_minet");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PingbackContext.lastRpage = "book_recordlist";
    }

    @OnClick(R.id.back_button)
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            onBackClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void showBookFavorContent(Page page) {
        // The loading dialog is closed first on both the empty path and the filled path.
        showLoading(false);
        List<Card> cards = page.cards;
        //加载是空
        if (CollectionUtils.isNullOrEmpty(cards)) {
            // A null or empty card list is shown as the empty message through the error path,
            // which also hides the list.
            showErrorMsg(this.getString(R.string.empty_message));
            return;
        }

        if (mRVContent != null) {
            mRVContent.setVisibility(View.VISIBLE);
        }
        // Removes any earlier empty or error fragment before the cards appear.
        hideMessageFragment();
        adapter.setDataInternal(cards, false);
    }

    @Override
    public void showErrorMsg(String message) {
        showLoading(false);
        if (mRVContent != null) {
            mRVContent.setVisibility(View.INVISIBLE);
        }
        // Uses picture type 0 and puts the fragment into message_container.
        showMessageFragment(message, 0, R.id.message_container);
    }

    @Override
    public int fetchRequestKey() {
        // Gives the presenter the same key that getRequestId returns.
        return getRequestId();
    }

    /**
     * With sticky = true, EventBus delivers a matching sticky event already on the bus as soon as
     * the page registers in onStart.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder event) {
        LogUtils.d("bookAudioManage", "handleEventMessage", "eventID:", Integer.valueOf(event.getEventId()));
        if (event.getEventId() == 4143) {//配音为空
            //延迟刷新
            new Handler().postDelayed(new AudioRecordRefreshRunnable(this), 300);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initContent has assigned the
        // presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected int getRequestId() {
        // The identity hash ties requests and callbacks to this instance, and fetchRequestKey
        // returns the same value.
        return this.hashCode();
    }
}
