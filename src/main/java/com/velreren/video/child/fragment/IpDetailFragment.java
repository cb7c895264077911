/*
 * Shows a horizontal list of cards for one detail page hosted by IpDetailActivity and loads the
 * list lazily. onViewCreated reads the page item and the statistics object from the arguments,
 * sets up the RecyclerView, adapter, scroll listener and size, and then calls loadIfVisible;
 * setUserVisibleHint calls it again on every visibility change. The fragment implements
 * CardDataCallback and passes itself to its BaseDanmuUIMgr, and onCardsLoaded appends the cards it
 * receives. setCardList replaces the adapter's data directly, and onDestroy releases the loader
 * and drops the adapter and the list.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.BaseDanmuUIMgr;

import butterknife.BindView;
import butterknife.OnClick;

import scroll.ScreenResizeCallback;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.activity.IpDetailActivity;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

import utils.DeviceUtils;
import app.util6.ScreenUtils;
import utils.SpUtils;

import callback.CardDataCallback;

public class IpDetailFragment extends BaseChildFragment implements CardDataCallback {
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.all_album_back_top)
    FrescoImageView mBackTop;
    private BaseNewRecyclerAdapter<Card> adapter;
    private BaseDanmuUIMgr loader;
    private _B ipPage;
    private boolean dataLoaded = false;
    private BabelStatics babelStatics;

    // Shows the activity's card first, then requests the rest once the page is visible
    private void loadIfVisible() {
        // All four checks must pass: the page is visible, the arguments supplied ipPage, its
        // show_order is non-zero, and no response has been accepted yet. On first creation a
        // visibility hint can arrive before onViewCreated, when ipPage is still null, and the call
        // then does nothing.
        if (getUserVisibleHint() && ipPage != null && ipPage.show_order != 0 && !dataLoaded) {
            List<Card> lists = new ArrayList<>();
            // The host is cast to IpDetailActivity, so this fragment works only inside that
            // activity. The activity's card is added with false, while loaded cards later use
            // true.
            lists.add(((IpDetailActivity) getActivity()).getIpCard());
            adapter.addData(lists, false);
            // The loader is created once and reused on later passes.
            if (loader == null) {
                loader = new BaseDanmuUIMgr(this);
            }
            loader.requestData(ipPage);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ip_detail;
    }

    @Override
    protected boolean isFullScreenPage() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read under the keys "key" and "babel". Without a bundle both values
            // keep their previous contents, and a null ipPage stops loadIfVisible from loading.
            ipPage = (_B) bundle.getSerializable("key");
            babelStatics = bundle.getParcelable("babel");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // An adapter already created by setCardList is kept, so data given before the view existed
        // is not lost. When a bundle is present, its statistics object replaces the one passed to
        // setCardList.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setBabelStatics(babelStatics);
        mRecyclerView.u(new BaseRecyclerViewScrollListener(1, new ScreenResizeCallback() {
            @Override
            public void onOrientationChanged(boolean isPortrait) { }

            @Override
            public void onScrollEnd() { }

            @Override
            public void onFirstCompletelyVisibleItemChanged(int firstCompletedVisibleItemPosition) {
                updateBackTopVisibility(firstCompletedVisibleItemPosition);
            }

            @Override
            public void onCompletelyVisibleRangeChanged(int firstCompletedVisiblePosition, int lastCompletedVisiblePosition) {

            }
        }));
        // Loading is tried here as well, because a visibility hint that arrived before the view
        // existed found no page item yet.
        loadIfVisible();
        adjustRecyclerLayout();
    }

    private void adjustRecyclerLayout(){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // Large screens get the full content height plus a 25dp bottom margin. Other screens get
        // two card heights; for example, a card height of 300 px gives a 600 px list.
        layoutParams.height = DeviceUtils.isLargeScreen() ? ScreenUtils.getInstance().getContentHeight() : ScreenUtils.getInstance().getCardHeight() * 2;
        mRecyclerView.setPadding(SpUtils.getLeftPadding(getActivity()),0,0,0);
        if(DeviceUtils.isLargeScreen() ){
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_25dp);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    private void updateBackTopVisibility(int lastVisibleItemPosition){
        if(mBackTop != null) {
            // The caller passes the first completely visible position. At positions 0 and 1 the
            // button is hidden, and from position 2 on it shows.
            if (lastVisibleItemPosition > 1) {
                mBackTop.setVisibility(View.VISIBLE);
            } else {
                mBackTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScreenModeChanged(boolean halfOrFull) {
        switchScreenMode(halfOrFull);
    }

    @Override
    public void onCardLoaded(Card card) {
    }

    public void setCardList(List<Card> list, BabelStatics s) {
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(adapter);
            }
        }
        babelStatics = s;
        adapter.setBabelStatics(babelStatics);
        adapter.setData(list);
    }

    @Override
    public void onCardsLoaded(List<Card> list) {
        // Cards that arrive while the page is hidden are dropped and dataLoaded stays false, so
        // the next time the page becomes visible loadIfVisible requests them again.
        if (!getUserVisibleHint()) {
            return;
        }

        dataLoaded = true;
        // This is the only place where dataLoaded becomes true.
        adapter.addData(list, true);
    }

    @Override
    public void onPageLoaded(Page page, List<_B> items, boolean expectNoMoreData) {
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.all_album_back_top) {
            if (mRecyclerView != null) {
                mRecyclerView.J1(0);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.E();
        }
        if (loader != null) {
            loader.release();
        }
        // After this, a call to setCardList creates a fresh adapter, but with mRecyclerView null
        // it does not attach that adapter to any list.
        adapter = null;
        mRecyclerView = null;
    }
}
