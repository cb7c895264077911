/*
 * Shows one of the user's audio lists (purchases, play history or favorites) in a three-row
 * horizontal grid, chosen by the RequestType, FromType and pagetype arguments read in onCreate.
 * Each onResume calls loadData, which picks the server path from the same fields, adds paging and
 * common parameters, and sends the request with an AudioMineResponseCallback that is handed this
 * fragment and the call's handleType. Deletions come in through deleteItem, either directly or
 * from an EventBus event received only between onStart and onStop. deleteItem reuses loadData with
 * handleType "delete" and also clears local play records for history lists. The purchase list
 * needs a login; without one, a placeholder image replaces the list and no request is sent.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.playrecord.PlayRecordManager;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.Refreshable;
import org.velreren.child.tools.CartoonUrlParamTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.playrecord.exbean.RC;

public class JoyfulAudioMineFragment extends BaseFragment implements Refreshable {
    /**
     * Page number sent as pg_num. A plain get from onResume resets it to 1, while delete and
     * pull-to-refresh loads keep the current value.
     */
    int mPageNum = 1;
    /**
     * From the "pagetype" argument. 4 always selects the favorites path; 3 selects history unless
     * mRequestType is 3, and also selects the "dhw_rec" page name.
     */
    int mPageType;

    /**
     * From the "RequestType" argument: 1 is the purchase list (login required, orders path), 2 is
     * history and 3 is favorites, as the pingback keys and URL choice use them.
     */
    int mRequestType;

    /**
     * When true, the next onLoadMore clears it and reloads without resetting mPageNum; every
     * non-refresh get clears it. It is package-private, so other classes in this package can set
     * it.
     */
    boolean mNeedRefresh;

    /**
     * Holds the loaded items; showEmptyView clears it with setData(null).
     */
    BaseNewRecyclerAdapter<_B> mAudioAdapter;
    private BaseNewRecyclerAdapter<Card> mCardAdapter;
    /**
     * From the "FromType" argument: 0 names the page "audio_mine"; 1 shows the empty view's go
     * button and sends an extra show pingback.
     */
    int mFromType;

    String mPageName;

    /**
     * Items currently shown, or null; both onResume and showEmptyView reset it to null.
     */
    List<_B> mItems;

    @BindView(2131364798)
    RecyclerView mRvContent;
    @BindView(R.id.audio_loginout_placeholder)
    ImageView loginoutPlaceHolder;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    /**
     * Assigned only while null, so one listener is built per fragment instance and reused when the
     * view is created again; it is given this fragment as its Refreshable.
     */
    private RecyclerViewScrollListener mScrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.joyful_audio_mine_fragment;
    }


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the request, from and page types stay 0, no page name is set and no
        // show pingback is sent.
        if (bundle == null)
            return;
        mRequestType = bundle.getInt("RequestType");
        mFromType = bundle.getInt("FromType");
        mPageType = bundle.getInt("pagetype");
        // Example: FromType 1 with pagetype 3 gives "dhw_rec"; FromType 1 with any other pagetype
        // gives "dhw_col"; FromType 0 always gives "audio_mine".
        mPageName = mFromType == 0 ? "audio_mine" : mPageType == 3 ? "dhw_rec" : "dhw_col";
        setPageName(mPageName);
        // One show pingback per list kind; request type 0, or any value above 3, sends none here.
        switch (mRequestType) {
            case 1:
                PingbackSender.sendShowPingback(getPingbackPage(), "audio_buy");
                break;
            case 2:
                PingbackSender.sendShowPingback(getPingbackPage(), mFromType == 0 ? "audio_history" : "dhw_rec_audio");
                break;
            case 3:
                PingbackSender.sendShowPingback(getPingbackPage(), mFromType == 0 ? "audio_favorite" : "dhw_col_audio");
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1142, mPageName);
        GridLayoutManager gridLayoutManager;
        // A span count of 3 with HORIZONTAL orientation lays items out in three rows that scroll
        // sideways.
        gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        if (mScrollListener == null)
            mScrollListener = new RecyclerViewScrollListener(this);
        mRvContent.addOnScrollListener(mScrollListener);
        mRvContent.setLayoutManager(gridLayoutManager);
        mRvContent.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_20dp), getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0, 0);
        mRvContent.setAdapter(mAudioAdapter);
        mCardAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1, mPageName);
        // Favorites (pagetype 4 or request type 3) get their own empty tip; every other list uses
        // the audio tip.
        int emptyHint = mPageType == 4 || mRequestType == 3 ? R.string.empty_tip_pb_favor : R.string.empty_tip_audio;
        // A go-button label is passed only when FromType is 1; otherwise 0 is passed.
        mEmptyView.setup(emptyHint, R.drawable.empty_jaudio_hint_img, mFromType == 1 ? R.string.go_btn_audio : 0, new EmptyView.OnClicLisener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.empty_button:
                        // Purchases post event 4127 with data 2 instead of opening a page; every
                        // other request type opens JoyfulAudioSecPageActivity. In both cases the
                        // hosting activity is then finished.
                        switch (mRequestType) {
                            case 1:
                                EventBusUtils.post(new EventBuilder<>().setEventId(4127).setData(Integer.valueOf(2)));
                                break;
                            case 2:
                            case 3:
                            default:
                                Intent intent = new Intent(getContext(), JoyfulAudioSecPageActivity.class);
                                startActivity(intent);
                                break;
                        }
                        if (getActivity() != null)
                            getActivity().finish();
                        break;
                }
            }
        });

        mEmptyView.setMarginStyle(2);


        // For a logged-out purchase list, the placeholder is shown instead of the list; loadData
        // returns early under the same condition, so no request is made.
        if (isLoginRequired()) {
            loginoutPlaceHolder.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.GONE);
            EventBusUtils.post(new EventBuilder<>().setEventId(4127).setData(Integer.valueOf(2)));
        }

        if (mFromType == 1)
            PingbackSender.sendShowPingback(getPingbackPage(), mPageName + "_audio");

    }

    @Override
    public void onLoadStateChanged(int mLoadState) {}

    /**
     * 初始化数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume with a view reloads from page 1 and then drops mItems.
        if (mRvContent != null) {
            loadData(false, "get", "");
            mItems = null;
        }
    }

    private void loadData(final boolean isPullToRefresh, final String handleType, String albumId) {

        // The offline check runs first, so even a logged-out purchase list shows the default empty
        // view rather than the placeholder.
        if (NetworkUtils.isOffline()) {
            mRvContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            loginoutPlaceHolder.setVisibility(View.GONE);
            mEmptyView.resetToDefault();
            return;
        }


        if (isLoginRequired()) return;

        // Undoes the logged-out state once loading is allowed, for example after the user has
        // logged in.
        if (loginoutPlaceHolder != null && loginoutPlaceHolder.getVisibility() == View.VISIBLE) {
            loginoutPlaceHolder.setVisibility(View.GONE);
            mRvContent.setVisibility(View.VISIBLE);
        }
        showLoading(true);
        // Only a fresh get starts over at page 1.
        if (!isPullToRefresh && "get".equals(handleType)) {
            mPageNum = 1;
            mNeedRefresh = false;
        }
        HttpRequest request;
        request = new HttpRequest<>();
        StringBuffer requestUrl = new StringBuffer("http://kids-api.example/");
        // Maps the fields to a path index: 0 is favorites, 1 is history, 2 is orders, and 3
        // matches no case. Example: pagetype 0 with request type 1 gives 2, the orders path with
        // no handleType parameter; pagetype 3 with request type 3 gives 0, favorites.
        switch (mPageType == 4 || mRequestType == 3 ? 0 : mPageType == 3 || mRequestType == 2 ? 1 : mRequestType == 1 ? 2 : 3) {
            case 1:
                requestUrl.append("views_bus/cartoon/audio/history");
                requestUrl.append("?handleType=").append(handleType);

                break;
            case 0:
                requestUrl.append("views_bus/cartoon/audio/favorite");
                requestUrl.append("?handleType=").append(handleType);
                break;
            case 2:
                requestUrl.append("views_bus/cartoon/audio/orders");
                break;
        }
        CartoonUrlParamTools.appendCommonParams(requestUrl, AppContext.getContext(), 3);

        // A history delete also removes the local play record for that album, so the local
        // history matches the server.
        boolean isHistory = !(mPageType == 4 || mRequestType == 3) && (mPageType == 3 || mRequestType == 2);
        // On delete, the album id is sent to the server as audioId; for history lists the local
        // record is also removed, before the request goes out.
        if (StringUtils.isEqual(handleType, "delete")) {
            requestUrl.append("&audioId=").append(albumId);
            if (isHistory) {
                RC record = new RC();
                record.albumId = albumId;
                List<RC> recordList = new ArrayList<>();
                recordList.add(record);
                PlayRecordManager.deleteRecords(recordList);
            }
        }
        // deleteAll clears every local play record, but only for history lists.
        if (isHistory && StringUtils.isEqual(handleType, "deleteAll")) {
            PlayRecordManager.deleteAllRecords();
        }
        // The page size is fixed at 21, which fills seven columns of the three-row grid.
        requestUrl.append("&pg_num=").append(mPageNum).append("&pg_size=").append("21");
        request.setUrl(requestUrl.toString());

        HttpManager.getInstance().sendRequest(getRequestTag(), request, new AudioMineResponseCallback(this, handleType), new Object[0]);
    }

    /**
     * 显示空白页
     */
    final void showEmptyView() {
        // Status 2 goes to the status callback, and event 4127 with data 2 is posted, the same
        // event the purchase empty button and the logged-out state post. The adapter and mItems
        // are then cleared.
        setStatus(2);
        EventBusUtils.post(new EventBuilder<>().setEventId(4127).setData(Integer.valueOf(2)));
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);
        mAudioAdapter.setData(null);
        mItems = null;
    }

    @Override
    public void onLoadMore() {
        // Only reloads when mNeedRefresh was set. The flag is cleared first, so a second call
        // before the reply does nothing.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            loadData(true, "get", "");
            return;
        }
    }

    private boolean isLoginRequired() {
        // Only the purchase list (request type 1) needs a login.
        return mRequestType == 1 && !PassportHelper.isLogin();
    }

    public void deleteItem(_B data) {
        // Only history and favorites lists (pagetype 3 or 4, or request type 2 or 3) allow
        // deletion; any other list returns here.
        if (mPageType != 3 && mPageType != 4 && mRequestType != 3 && mRequestType != 2)
            return;
        // Without an album id there is nothing to send.
        if (data.click_event == null || data.click_event.data == null) return;
        // mItems may still be null, which is the case right after onResume.
        if (mItems != null && mItems.contains(data)) {
            mItems.remove(data);
            mAudioAdapter.notifyDataSetChanged();
        }
        // handleType "delete" leaves mPageNum unchanged, so the request names the current page.
        loadData(false, "delete", data.click_event.data.album_id);

    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder<_B> messageEvent) {
        logging.Logger.d("bookLv2", "handleEventMessage", "eventID:", messageEvent.getEventId());
        // Runs on the main thread; only event 4189 with an item payload triggers a delete.
        switch (messageEvent.getEventId()) {
            case 4189:
                if (messageEvent.getData() instanceof _B)
                    deleteItem(messageEvent.getData());
                break;
        }
    }

    /**
     * 更新状态
     */
    public void setStatus(int status) {
        // Does nothing if no status callback is set.
        if (getStatusCallback() != null)
            getStatusCallback().onStatusChanged(status);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so delete events posted while the fragment is stopped are
        // not received.
        EventBusUtils.register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);

    }


}
