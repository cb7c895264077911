/*
 * Shows a horizontal card list on the book_recordmanagement page and lets the user delete an item
 * from it. onCreate sets up the list and title, shows the loading dialog and posts
 * AudioManageLoadRunnable after 300 ms. loadRecordList builds the manage_pb_record request and
 * passes the response to AudioManageRecordCallback, using this page's request id. Deletion runs
 * over the event bus: a delete event opens a confirm dialog, and a later event 4142 removes the
 * item from cards. Event 4143 is posted when a card loses its last item. Events are only handled
 * between onStart and onStop.
 */
package com.velreren.video.child.book.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.PingbackContext;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.ClickPingback;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.ResourceUtils;
import com.velreren.video.child.view.FontTextView;
import org.velreren.child.tools.CartoonUrlParamTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import log.LogUtils;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class BookAudioManageActivity extends BookBaseActivity {

    @BindView(R.id.manage_list)
    RecyclerView mRvManageList;
    @BindView(R.id.login_button)
    FontTextView mBtnLogin;
    @BindView(R.id.title_tips)
    FontTextView mTitleTips;
    @BindView(R.id.title_text)
    FontTextView mTitleText;
    List<Card> cards;
    BaseNewRecyclerAdapter<Card> adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Read from the "order" intent extra, and stays 0 when the extra or the intent is absent.
     */
    int sortOrder = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_audio_manage);
        ButterKnife.bind(this);
        // pageName is a static field on BookBaseActivity, so this value is shared by every book
        // page until another one overwrites it.
        pageName = "book_recordmanagement";
        adapter = new BaseNewRecyclerAdapter(this, 1, pageName);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the list is not reversed.
        layoutManager = new LinearLayoutManager(this, 0, false);
        mRvManageList.setLayoutManager(layoutManager);
        mRvManageList.setAdapter(adapter);
        mBtnLogin.setVisibility(View.GONE);
        mTitleText.setText(R.string.audio_manage_title);
        mTitleTips.setVisibility(View.VISIBLE);
        mTitleTips.setText(R.string.audio_manage_tips);
        Intent intent = getIntent();
        if (intent != null) {
            sortOrder = intent.getIntExtra("order", 0);
        }
        showLoading(true);
        // The load runs 300 ms later on the main thread, after onCreate has returned, while the
        // loading dialog opened just above stays up.
        new Handler().postDelayed(new AudioManageLoadRunnable(this), 300);
        Map<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put("s2", PingbackContext.lastRpage);
        pingbackMap.put("s3", PingbackContext.lastBlock);
        pingbackMap.put("aid", "");
        pingbackMap.put("bookt", "");
        // The same empty aid and bookt values go into both the page-show map and the page statics,
        // and the adapter receives those statics below.
        getPingbackBuilder().putExtra("aid", "")
            .putExtra("bookt", "");
        ClickPingback.sendPageShow(pageName, pingbackMap);
        setRpage("book_myrecord");
        adapter.setBabelStatics(getPingbackBuilder());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, so pages opened from here read this page as their s2 value.
        PingbackContext.lastRpage = "book_recordmanagement";
    }

    void loadRecordList(final int index) {
        HttpRequest request = new HttpRequest<>();
        StringBuffer url = new StringBuffer("http://kids-api.example/");
        url.append("views_bus/3.0/cartoon/manage_pb_record?");
        // The common query parameters are appended to the same buffer before it becomes the
        // request URL.
        CartoonUrlParamTools.appendCommonParams(url, AppContext.getAppContext(), 3);
        request.setUrl(url.toString());
        // The callback gets this activity, the request and the index, and the request is tagged
        // with the id from getRequestId.
        HttpManager.getInstance().sendRequest(getRequestId(), request, new AudioManageRecordCallback(this, request, index));
    }

    @OnClick(R.id.back_button)
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            onBackClick(view);

        }
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder event) {
        LogUtils.d("bookAudioManage", "handleEventMessage", "eventID:", Integer.valueOf(event.getEventId()));
        if (event.getEventId() == R.id.delete) {//显示删除弹窗
            // Only _B payloads count, and any other data under this id is ignored; the item's card
            // id goes out as aid in the delete click pingback before the dialog opens.
            if (event.getData() instanceof _B) {
                Map<String, String> pingbackMap = new HashMap<>();
                pingbackMap.put("aid", ((_B) event.getData()).card.id);
                pingbackMap.put("bookt", "book");
                ClickPingback.sendClick("book_recordmanagement", "", "book_recordmanagement_delete", pingbackMap);
                showDeleteDialog(event);
            }
        } else if (event.getEventId() == 4142) {//配音删除成功
            // When no list has been loaded, the event is dropped.
            if (CollectionUtils.isNullOrEmpty(cards)) {
                return;
            }
            if (event.getData() instanceof _B) {
                removeBookItem(event);
            }
        }
    }


    private void showDeleteDialog(final EventBuilder<_B> event) {
        // Cancel only closes the dialog, and confirm hands the same event to
        // DeleteRecordClickListener.
        CartoonCommonDialog commonDialog = new CartoonCommonDialog.Builder(this)
                .setMessage("确定删除这个配音吗？")
                .setStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setNegativeButton(ResourceUtils.getString(R.string.dialog_cancel), null)
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_confirm), new DeleteRecordClickListener(this, event))
                .build();
        commonDialog.show();
    }


    private void removeBookItem(EventBuilder<_B> event) {
        _B item = event.getData();
        // The index is taken before anything is removed, so notifyItemRemoved reports the slot the
        // card held.
        int position = cards.indexOf(item.card);
        Card card = item.card;
        List<_B> bItems = card.bItems;
        // A card without items has nothing to remove and is left unchanged.
        if (CollectionUtils.isNullOrEmpty(bItems)) {
            return;
        }
        bItems.remove(item);
        // Example: a card with two items keeps one, so the card is written back and the whole list
        // is reset. A card with one item becomes empty, so it is dropped, the adapter is told
        // about that single position, and event 4143 is posted.
        if (CollectionUtils.isNullOrEmpty(bItems)) {
            cards.remove(card);
            adapter.notifyItemRemoved(position);
            EventBusUtils.post(new EventBuilder<>().setEventId(4143));
        } else {
            card.bItems = bItems;
            cards.set(position, card);
            adapter.setDataInternal(cards, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the span between onStart and onStop, so delete events are not
        // handled while the page is stopped.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

}
