/*
 * Shows a book list page whose kind comes from the "myType" argument: 4 is the recommendations
 * list and 18 is a set's detail. onCreate reads the arguments, registers a BookDataManager
 * callback and sends a page-show pingback. onViewCreated then sets the title and requests data
 * with the loading state shown. While the fragment is started it receives EventBus messages: a
 * tapped book item triggers a request, and event 4127 reloads the page. The close and edit buttons
 * broadcast edit-mode changes. The static pingbackTag and BookPingbackState.sourcePage are shared
 * with other pages.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.data.BookDataManager;
import com.velreren.video.child.book.res.BookDrawables;
import com.velreren.video.child.R;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.book.util.BookHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import logging.Logger2;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookLv2Fragment extends BaseNewFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it and the most recent onCreate sets its value.
     */
    protected static String pingbackTag = "";
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.titleTips)
    TextView mTitleTips;
    @BindView(R.id.editBtn)
    ImageView mEditBtn;
    @BindView(R.id.loginBtn)
    TextView mLoginBtn;
    @BindView(R.id.rvContent)
    RecyclerView mRvContent;

    /**
     * Created only when arguments exist; released and set to null in onDestroy.
     */
    BaseNewRecyclerAdapter<_B> adapter;
    /**
     * Only 4 and 18 change the title and issue a request; any other value, including 0 when there
     * are no arguments, does neither.
     */
    int type;
    private EVENT event;
    List<_B> items;
    /**
     * Remembers the item from the last bookItem event before the request for it is made.
     */
    _B selectedItem;
    private boolean editMode;
    /**
     * Passed to setPageName for every type.
     */
    private String defaultTag = "book_mine_sub";


    @Override
    protected int getLayoutId() {
        return BookLayouts.bookLv2Fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        updateTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();
        // Without arguments the method returns early, so no callback is registered, no pingback is
        // sent and adapter stays null; onDestroy's null check covers that case.
        if (bd == null) {
            return;
        }
        // Keyed by toString(); removeCallback in onDestroy must use the same key.
        BookDataManager.getInstance().addCallback(this.toString(), eventListener);
        type = bd.getInt("myType");
        event = (EVENT) bd.getSerializable("data");
        adapter = new BaseNewRecyclerAdapter<>(this.getContext(), 1105);
        // type 4: recommended books, type 18: book set detail
        if (type == 4) {
            // pingbackTag is static, so it is reset for instances whose type is not 4.
            pingbackTag = "book_recommend";
        } else {
            pingbackTag = "";
        }
        // onCreate runs before onResume, so s2 still carries the page that was current before this
        // fragment overwrote sourcePage.
        Map<String, String> map = new HashMap<>();
        map.put("s2", BookPingbackState.sourcePage);
        map.put("s3", BookPingbackState.sourceBlock);
        PingbackSender.sendPageShow(pingbackTag, map);
        setPageName(defaultTag);
        adapter.setBabelStatics(getBabelStatics());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages opened from the recommendation list then report it as their source.
        if (type == 4) {
            BookPingbackState.sourcePage = "book_recommend";
        }

    }

    private void setupViews() {
        // updateTitle runs right after this and overrides the title for types 4 and 18.
        if (event != null) {
            mTitle.setText(event.txt);
        }
        mTitleTips.setVisibility(View.GONE);
        mLoginBtn.setVisibility(View.GONE);
    }

    private void updateTitle() {
        // Loading is shown for every type, even when neither branch below issues a request.
        toggleLoading(true);
        if (type == 4) {
            mTitle.setText("同龄小朋友都在读");
            BookDataManager.getInstance().requestRecommend(type);
        } else if (type == 18) {
            mTitle.setText("套装详情");
            BookDataManager.getInstance().requestSetDetail(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop; the handler is non-sticky, so messages
        // posted while stopped are not delivered later.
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
        BookDataManager.getInstance().removeCallback(this.toString());
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
    }

    /**
     * Field initializers run before onCreate, so the listener already exists when it is registered
     * there.
     */
    private BookDataManager.Callback eventListener = new BookLv2FragmentCallback(this);

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> msg) {
        Logger2.d("bookLv2", "handleEventMessage", "eventID:", msg.getEventId());
        if (msg.getEventId() == R.id.bookItem) {
            selectedItem = msg.getData();
            // Passes the item's click event, the page type and 10 to the data manager.
            BookDataManager.getInstance().requestByEvent(msg.getData().click_event, type, 10);
        } else if (msg.getEventId() == 4127) {
           // Event 4127 repeats the initial title and data load.
           updateTitle();
        }


    }


    @Override
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.closeBtn) {
            // The recommendation page runs its exit hook before the shared close events.
            if (type == 4) {
                BookHelper.onRecommendExit(AppContext.get());
            }
            // Broadcasting false first makes listeners leave edit mode before event 4124 is sent.
            EventBusHelper.broadcastEvent(new EventMessage<Boolean>().setEventId(R.id.editBtn).setData(false));
            EventBusHelper.sendEvent(new EventMessage<>().setEventId(4124));
        } else if (view.getId() == R.id.editBtn) {
            setEditMode(!editMode);
        }
    }


    /**
     * Updates the button image and broadcasts the new mode under the editBtn id, the same id
     * onClick uses when it forces edit mode off.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        mEditBtn.setBackgroundResource(editMode ? BookDrawables.editSelected : BookDrawables.editNormal);
        EventBusHelper.broadcastEvent(new EventMessage<Boolean>().setEventId(R.id.editBtn).setData(mode));
    }


}
