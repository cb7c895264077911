/*
 * Fragment that shows a horizontal two-row card list whose content depends on pageType, read from
 * the arguments. In onCreate it builds a presenter, which fetches the cards and returns them
 * through onDataLoaded. updateContentState then chooses between the list and an empty view and
 * reports state 1 or 2 to the host listener. EventBus is registered only while the fragment is
 * resumed. A pause sets pendingReload, so the next resume requests fresh data.
 */
package com.velreren.video.child.user_traces.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.ChildBaseAdapter;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.user_traces.mvp.FavorPageContract;
import com.velreren.video.child.user_traces.mvp.FavorPagePresentImpl;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.view.LoadingDialogManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import logging.Logger2;
import org.velreren.basecore.card.model.Card;

public class HomeFavorAndRCFragment extends BaseNewFragment implements FavorPageContract.IView {
    /**
     * Taken from the "pagetype" argument and 0 when there are no arguments. A value of 3 selects
     * the "rec" pingback blocks and 4 selects the favor empty text.
     */
    private int pageType;
    private RecyclerView recyclerView;
    FavorPageContract.IPresenter presenter;
    private ChildBaseAdapter adapter;
    /**
     * Latest card map from the presenter; while it is null or empty, the empty view is shown.
     */
    private SimpleArrayMap dataMap;
    private String pingbackBlock;
    private String donghuaPingbackBlock;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    //再次显示的时候重新请求数据
    private boolean pendingReload;


    @Override
    protected int getLayoutId() {
        return R.layout.favor_and_rc_layout;
    }

    @Override
    protected boolean shouldSendPingback() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("HomeFavorAndRCFragment", " onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before initPresenter, which passes it to the presenter and uses it to derive
            // the pingback block names.
            pageType = bundle.getInt("pagetype");
        }
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
        Logger2.log("HomeFavorAndRCFragment", " onResume");
        // False on the first resume, so the initial load comes from onViewCreated and only resumes
        // after a pause fetch again.
        if (pendingReload) {
            if (presenter != null) {
                presenter.requestData();
            }
            pendingReload = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerClickMessage(EventMessage<Card> event) {
        // Only this one event id triggers a reload, and only once the presenter exists.
        if (event.getEventId() == 4189 && presenter != null) {
            presenter.requestData();
        }
    }

    /**
     * Must run before bindViews, which hands pingbackBlock and the presenter to the adapter. For
     * example, pageType 3 gives "dhw_rec" and "dhw_rec_donghua", and any other value gives
     * "dhw_col" and "dhw_col_donghua". The loading dialog opened here is closed through
     * dismissLoading.
     */
    private void initPresenter() {
        LoadingDialogManager.getInstance().show(getActivity());
        presenter = new FavorPagePresentImpl(getActivity());
        presenter.setPageType(pageType);
        presenter.attachView(this);
        pingbackBlock = pageType == 3 ? "dhw_rec" : "dhw_col";
        setPageName(pingbackBlock);
        donghuaPingbackBlock = pageType == 3 ? "dhw_rec_donghua" : "dhw_col_donghua";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views and calls updateContentState with no data yet, so the empty state shows
        // until results arrive.
        bindViews(view);
        if (presenter != null) {
            // When offline, the no-network message replaces the empty content and the method
            // returns early, skipping both the request and the show pingback.
            if (NetworkUtils.isNetworkUnavailable()) {
                recyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showNoNetwork();
                toggleLoading(false);
                return;
            }
            presenter.requestData();
        }
        PingbackSender.sendShowPingback(getBabelStatics(), donghuaPingbackBlock);
    }



    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.favor_page_rlv);
        // Also assigns mEmptyView by lookup, so the field is set once this method has run.
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // 两行卡片的高度加上行间距
        params.height = ((ScreenInfo.getInstance().getItemHeight() << 1) + getResources().getDimensionPixelOffset(R.dimen.home_vertical_space));
        recyclerView.setLayoutParams(params);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new FavorScrollCallback(this)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChildBaseAdapter(getActivity());
        adapter.setRpage(pingbackBlock);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
        updateContentState();
    }

    @Override
    public void onDataLoaded(SimpleArrayMap map, int size, boolean moreAvailable) {
        // Stored even when the activity is gone, so a later updateContentState can still show this
        // map.
        dataMap = map;
        updateContentState();
    }

    private void updateContentState() {
        // Without an attached activity the views are left untouched.
        if (getActivity() == null) {
            return;
        }
        // With at least one entry the list is shown and state 1 is reported; otherwise the empty
        // view is shown and state 2 is reported.
        if (dataMap != null && dataMap.size() >= 1) {
            PingbackSender.sendShowPingback(getBabelStatics(), donghuaPingbackBlock + "_content");
            setPageState(1);
            adapter.setCards(dataMap, false);
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            if (pageType == 4) {
                mEmptyView.setEmptyContent(R.string.empty_tip_pb_favor, R.drawable.empty_vidoo_hint_img, 0, null);
            } else {
                mEmptyView.setEmptyContent(R.string.rc_empty_tips, R.drawable.empty_vidoo_hint_img, 0, null);
            }
            mEmptyView.setDisplayMode(2);
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setPageState(2);
        }
    }

    @Override
    public void onStateChanged(Object obj) {
        // A Boolean enables or disables the host's delete button. An Integer equal to 1 reopens
        // the loading dialog. Any other value is ignored.
        if (obj != null && obj instanceof Boolean) {
            if (getListener() != null) {
                getListener().setViewEnabled(R.id.delete_btn, (boolean) obj);
            }
        }
        if (obj != null && obj instanceof Integer) {
            if ((Integer) obj == 1) {
                LoadingDialogManager.getInstance().show(getActivity());
            }
        }
    }

    @Override
    public void resetView(boolean clear) {
        // Reads the adapter, so this requires bindViews to have run.
        Logger2.debug("HomeFavorAndRCFragment", "resetView ," + adapter.getItemCount());
        if (clear) {
            setPageState(2);
            recyclerView.setVisibility(View.GONE);
        }
        // An empty map always sends the view into the empty branch, which reports state 2 even
        // when clear is false.
        onDataLoaded(new SimpleArrayMap(), pageType, false);
    }

    /**
     * Forwards the state to the host listener when there is one: 1 means content is shown, 2 means
     * empty.
     */
    public void setPageState(int state) {
        if (getListener() != null) {
            getListener().onPageStateChanged(state);
        }
    }


    @Override
    public void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        // Paired with the unregister above: events sent while paused are missed, so the reload
        // flag makes the next resume fetch again.
        pendingReload = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Always consumes the back press, finishing the host activity when there is one.
        return true;
    }

    /**
     * Needs the adapter created in bindViews.
     */
    public void refreshAdapter(boolean isShow) {
        adapter.setHeaderEnabled(isShow);
        adapter.refresh();
    }

    /**
     * Needs the presenter created in onCreate.
     */
    public void loadData() {
        presenter.loadData(pageType);
    }
}
