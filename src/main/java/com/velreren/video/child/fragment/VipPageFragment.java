/*
 * Shows the VIP channel: a vertical card list loaded from the VIP page URL, a floating ad popup
 * anchored under the title logo, and a buy or renew VIP button. loadData sends a language
 * parameter taken from a stored preference, and responses go to VipPageDataCallback. onDataUpdated
 * runs VipPageUiUpdateTask on the UI thread. The ad is shown only while pageVisible (set by
 * onPageShow and onPageHide) and adReady both hold; updateAdVisibility shows or hides it and
 * creates the popup through showFloatAd the first time. setUserVisibleHint hides the ad at once,
 * or sends message 4 to VipPageHandler after 200 ms. onPause switches off autoplay on the second
 * attached card.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.HostActivity;
import com.velreren.video.child.ad.AdDataManager;
import com.velreren.video.child.adapter.VipCardAdapter;
import com.velreren.video.child.adapter.VipPageAdapter;
import com.velreren.video.child.card.model.AutoPlayCardViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.MeasurableCardViewHolder;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.network.ApiUrlProvider;
import com.velreren.video.child.network.PageDataRequester;
import logging.Logger;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.view.FloatAdPopup;
import com.velreren.video.child.viewholder.VipItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.video.controllerlayer.PayController;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.ui.phone.pay.PhonePayActivity;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;

public class VipPageFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    protected View loadingView;
    protected View dataEmptyView;
    VipCardAdapter vipAdapter;
    private View titleLogoView;

    private View rootView;
    /**
     * Set only by onPageShow and onPageHide. It gates showing the ad in updateAdVisibility and
     * hiding it in onResume.
     */
    private boolean pageVisible;
    private FloatAdPopup adFloatView;
    /**
     * While this is false, showFloatAd returns early and updateAdVisibility will not re-show an
     * existing popup.
     */
    boolean adReady;

    final Handler uiHandler = new VipPageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("VipPageFragment", "onResume "+this.getUserVisibleHint());
        // A resume while the page is not shown hides any popup. Rebinding item 0 refreshes the top
        // card, and the resume task runs on a later message loop pass.
        if (!pageVisible) {
            updateAdVisibility(false);
        }
        if(vipAdapter != null){
            vipAdapter.notifyItemChanged(0);
        }
        uiHandler.post(new VipPageResumeTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_page_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be assigned before bindViews, because bindViews looks up the empty view
        // through rootView rather than through its parameter.
        this.rootView = view;
        bindViews(rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("VipPageFragment", "isVisibleToUser=" + isVisibleToUser);
        // Hiding takes effect at once, while becoming visible is deferred by 200 ms through
        // message 4.
        if (!isVisibleToUser) {
            updateAdVisibility(isVisibleToUser);
        } else {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4), 200);
        }
    }


    private void bindViews(View view) {
        loadingView = view.findViewById(R.id.loading_view);
        dataEmptyView = rootView.findViewById(R.id.data_empty_layout);
        titleLogoView = view.findViewById(R.id.title_view_layout_logo_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_page_recyclerView);
        recyclerView.addItemDecoration(new VipItemDecoration());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        // The field is typed VipCardAdapter but holds a VipPageAdapter.
        vipAdapter = new VipPageAdapter();
        recyclerView.setAdapter(vipAdapter);
        rootView.findViewById(R.id.refersh_img).setOnClickListener(this);
        setTitle(view);
        setupScrollListener();

        // When offline, the loading view is swapped for the empty view at once; no request is made
        // here.
        if (isNetworkUnavailable()) {
            hideLoading();
            showEmptyView();
        }
    }

    private void setupScrollListener() {
        // The cast relies on bindViews having installed a LinearLayoutManager just before this
        // call.
        LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        recyclerView.setOnScrollListener(new VipPageScrollListener(this, manager));
    }

    private void setTitle(View v) {
        TextView titleView = (TextView) v.findViewById(R.id.title_view_title_name);
        titleView.setText(R.string.vip_page_title_name);
    }


    final void loadData() {
        Logger.debug("VipPageFragment", "beginGetData: ");
        // When offline nothing is requested and no view changes. Otherwise lang is "eng" if
        // ENGLISH_MODE_SWITCH is stored true, and "zh_CN" if it is false or unset.
        if (!isNetworkUnavailable()) {
            List<BasicNameValuePair> params = new ArrayList<>();
            if ((Boolean)(PreferenceUtils.getValue(QYVideoLib.s_globalContext, "ENGLISH_MODE_SWITCH", false)))
                params.add(new BasicNameValuePair("lang", "eng"));
            else
                params.add(new BasicNameValuePair("lang", "zh_CN"));
            String url = ApiUrlProvider.getVipPageUrl();
            // The response is parsed as Page and delivered to a VipPageDataCallback bound to this
            // fragment.
            PageDataRequester.request(url, new VipPageDataCallback(this), Page.class, params);
        }

    }

    /**
     * Always returns true, so back is consumed here and handling goes to HostActivity.handleBack.
     * The cast requires the host to be a HostActivity.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            HostActivity hostActvivity = (HostActivity) getActivity();
            if (hostActvivity != null) {
                hostActvivity.handleBack();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("VipPageFragment", "onPause: ");
        this.updateFirstCardState(false);
    }

    /**
     * Index 1 is the second attached child view, not adapter position 1; after scrolling it is
     * whatever card is second on screen. Only an AutoPlayCardViewHolder is changed.
     */
    private void updateFirstCardState(boolean autoplay) {
        if (this.recyclerView == null || recyclerView == null)
            return;

        View view = recyclerView.getChildAt(1);
        if (view == null) {
            return;
        }

        CardViewHolder holder = (CardViewHolder) recyclerView.getChildViewHolder(view);
        if (holder != null) {
            if (holder instanceof AutoPlayCardViewHolder) {
                ((AutoPlayCardViewHolder) holder).setAutoPlay(autoplay);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                onBackPressed();
                StatisticsUtils.sendClick(0, null, "ct_vip_home.1", null, "dhw_VIPchannel_Back");
                break;
            case R.id.refersh_img:
                loadData();
                break;
            case R.id.vip_page_vip_buyagain_tv:

                // Opens the default VIP pay screen. The click event records renew or buy depending
                // on the user's VIP status at the moment of the tap.
                PayController.getInstance(view.getContext())
                        .toDefaultVipPayView("a0226bd958843452",
                                "",
                                "",
                                50006,
                                "",
                                FcCodeHelper.buildFcCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_VIP_PAGE),
                                PhonePayActivity.class);
                if (UserInfoController.isVip(null)) {
                    StatisticsUtils.sendClick(0,null,"ct_vip_home.1",null,"dhw_VIPchannel_Renewvip");
                }else{
                    StatisticsUtils.sendClick(0,null,"ct_vip_home.1",null,"dhw_VIPchannel_Buyvip");
                }
                break;
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // The flag is set before updateAdVisibility, because that method checks it.
        this.pageVisible = true;
        updateAdVisibility(true);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        this.pageVisible = false;
        updateAdVisibility(false);
    }

    @Override
    protected void showEmptyView() {
        if (dataEmptyView != null) {
            dataEmptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (dataEmptyView != null) {
            dataEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing without the logo anchor or before adReady, and uses only the first ad of list
     * 453. An existing popup is reused with the new ad. Otherwise the logo is measured with
     * unspecified specs, so its height is known, and a new non-touchable popup is sized with the
     * first card's height. In both cases the popup is shown below the logo, offset by that height.
     */
    final void showFloatAd() {

        if (titleLogoView == null || !adReady)
            return;

        List<_AD> imagePopupList = AdDataManager.getAdList(453);


        if (imagePopupList != null && imagePopupList.size() > 0) {
            _AD ad = imagePopupList.get(0);
            if (ad != null) {

                if (adFloatView != null) {
                    adFloatView.setAd(ad);
                    adFloatView.setFocusable(false);
                    adFloatView.show(titleLogoView, 0, titleLogoView.getMeasuredHeight());
                    return;
                } else {
                    titleLogoView.measure(0, 0);
                    adFloatView = new FloatAdPopup(getActivity(),
                            ad, getFirstCardHeight());
                    adFloatView.setFocusable(false);
                    adFloatView.setTouchable(false);
                    adFloatView.show(titleLogoView, 0, titleLogoView.getMeasuredHeight());
                }

            }

        }
    }

    /**
     * When ready and pageVisible both hold, an existing popup is shown if adReady, and a missing
     * one is built by showFloatAd. An existing popup with adReady false is left unchanged. In
     * every other case an existing popup is hidden; for example, onPageHide clears pageVisible and
     * then hides it.
     */
    private void updateAdVisibility(boolean ready) {
        if (ready && pageVisible) {
            if (adFloatView != null && adReady) {
                adFloatView.setFocusable(false);
                adFloatView.show(titleLogoView, 0, titleLogoView.getMeasuredHeight());
            } else if (adFloatView == null) {
                showFloatAd();
            }
        } else if (adFloatView != null) {
            adFloatView.hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("VipPageFragment", " onstop ");
    }

    @Override
    public void onDataUpdated(Object data) {
        super.onDataUpdated(data);
        // No task is queued once the fragment is detached. runOnUiThread runs the task at once if
        // the caller is already on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new VipPageUiUpdateTask(this));
        }
    }

    /**
     * Reads child index 0 and returns its card height only for a MeasurableCardViewHolder. If no
     * child is attached or the holder is another type, it returns 0.
     */
    private int getFirstCardHeight() {
        int height = 0;
        View view = recyclerView.getChildAt(0);
        if (view == null) {

        } else {
            CardViewHolder holder = (CardViewHolder) recyclerView.getChildViewHolder(view);
            if (holder != null) {
                if (holder instanceof MeasurableCardViewHolder) {
                    height = ((MeasurableCardViewHolder) holder).getCardHeight();
                }

            }
        }
        return height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("VipPageFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("VipPageFragment", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("VipPageFragment", "onDestroyView");
    }
}
