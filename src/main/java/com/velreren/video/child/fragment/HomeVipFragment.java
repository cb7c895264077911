/*
 * Runs the VIP channel page. It has a horizontal card list fed by VipPagePresenter, a header
 * describing the user's login and VIP state, a buy-or-renew link that opens the VIP pay screen,
 * and an ad popup under that link. onCreate creates, attaches and starts the presenter before any
 * view exists. The presenter later calls updateData and dismissLoading, and onViewCreated shows
 * the loading dialog. A ShowAnimationListener is posted to run 500ms after creation. The header is
 * rebuilt on every resume. onPause and onDestroy remove pending handler tasks, and onDestroy also
 * closes the popup.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.ChildBaseAdapter;
import com.velreren.video.child.ad.AdDataManager;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.vip.VipPagePresentImpl;
import com.velreren.video.child.mvp.vip.VipPagePresenter;
import com.velreren.video.child.mvp.vip.VipPageView;
import com.velreren.video.child.user.UserManager;
import logging.Logger;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.view.AdsPopupWindow;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.child.viewholder.HomeRlvDecoration;

import java.util.List;

import org.velreren.android.cartoon.ui.CartoonPayActivity;
import org.velreren.android.video.controllerlayer.PayController;
import org.velreren.android.video.controllerlayer.utils.PassportUtils;
import org.velreren.basecore.card.model.item._AD;

public class HomeVipFragment extends BaseFragment implements View.OnClickListener, VipPageView {


    private TextView titleText;
    private TextView subtitleText;
    private VipPagePresenter presenter;
    private ChildBaseAdapter adapter;
    private AdsPopupWindow adsPopup;
    private UserManager userManager;
    private Handler handler;
    /**
     * This is the block name set as the current page on resume and used in the VIP pingback.
     */
    private static final String mPingBackBlock = "dhw_vip";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before onCreateView, so the presenter is ready when initViews hands it to the
        // scroll listener and the adapter.
        init();
        userManager = UserManager.getInstance();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("HomeVipFragment", " setUserVisibleHint =" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.log("HomeVipFragment", " onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2130968676, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The loading dialog stays up until the presenter calls dismissLoading.
        LoadingDialogManager.getInstance().show(getActivity());

    }

    @Override
    public void onResume() {
        // This is set on each resume so pingbacks sent while this page is showing carry its block
        // name.
        PingbackSender.currentPage = mPingBackBlock;
        Logger.log("HomeVipFragment", " onResume");
        super.onResume();
        // Rebuilding the header here lets it reflect login or purchase changes made on other
        // screens.
        updateUserInfo();

    }

    private void init(){
        Logger.log("HomeVipFragment", " init");
        // The no-argument Handler binds to the looper of the thread running onCreate, so posted
        // tasks run on that thread.
        handler = new Handler();
        presenter = new VipPagePresentImpl(getContext());
        presenter.attachView(this);
        presenter.start();
        // If the fragment pauses within 500ms, onPause removes this task, and it is not posted
        // again on resume.
        handler.postDelayed(new ShowAnimationListener(this), 500);

    }

    private void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.content_rv);
        LinearLayout.LayoutParams linearlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        linearlp.height = AppConfig.screenHeight * 2 + heightOffset;
        recyclerView.setLayoutParams(linearlp);
        ImageView backButton = (ImageView) view.findViewById(R.id.back);
        titleText = (TextView) view.findViewById(R.id.title);
        subtitleText = (TextView) view.findViewById(R.id.subtitle);

        backButton.setOnClickListener(this);
        subtitleText.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new HomeRlvDecoration(getContext()));
        adapter = new ChildBaseAdapter(getActivity());
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateData(SimpleArrayMap data, int line, boolean isNormal) {
        adapter.setData(data, isNormal);
    }

    /**
     * Picks the header text from four cases: logged out, logged in with valid VIP, logged in with
     * expired VIP, and logged in without VIP. Only the valid-VIP case uses the renew subtitle
     * string, and the other three share one subtitle string.
     */
    private void updateUserInfo(){
        Logger.log("HomeVipFragment", "tpey=");
        if(PassportUtils.isLogin()){
            if(PassportUtils.isVipValid()){
                StringBuilder builder = new StringBuilder(PassportUtils.getUserName());
                builder.append("\n");
                if(PassportUtils.isVipForever()){
                    builder.append(getString(2131297429));
                }else if(PassportUtils.isVipTimeLimited()){
                    builder.append(getString(2131297434));
                }
                builder.append("\uff0c").append(PassportUtils.getVipDeadline());
                // The whole builder text, meaning name, newline, tier and deadline, fills the
                // single placeholder of the format resource.
                String msg = String.format(getString(2131297435), builder.toString());
                titleText.setText(msg);
                subtitleText.setText(getString(2131297426));
            }else if(PassportUtils.isVipExpired()){
                String msg = PassportUtils.getUserName() + "\n" + getString(2131297432);
                titleText.setText(msg);
                subtitleText.setText(getString(2131297423));
            }else {
                String user = userManager.getUserInfo().currentChildName;
                String msg;
                // An empty or null child name leaves only the message line.
                if(!TextUtils.isEmpty(user)){
                    msg = user + "\n" + getString(2131297562);
                }else {
                    msg = getString(2131297562);
                }
                titleText.setText(msg);
                subtitleText.setText(getString(2131297423));
            }
        }else {
            String msg = getString(2131297561) + "\n" + getString(2131297562);
            titleText.setText(msg);
            subtitleText.setText(getString(2131297423));
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // canFinish always returns true here, so back always finishes the activity.
                if (canFinish()) {
                    getActivity().finish();
                }
                // The pingback is still sent because finish() does not end this method.
                sendClickPingback(0, "dhw_VIPchannel_Back", null);
                break;
            case R.id.subtitle:
                // Both branches open the same pay screen with request code 2205 and differ only in
                // the pingback. A logged-in user reports renew or buy depending on VIP validity,
                // and a logged-out user always reports buy.
                if (PassportUtils.isLogin()) {
                    PayController.getInstance(getActivity()).toDefaultVipPayViewForResult(2205,
                            "", "", 50003, "", FcCodeHelper.getFcCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_VIP_PAGE), CartoonPayActivity.class);
                    if(PassportUtils.isVipValid()){
                        sendClickPingback(0, "dhw_VIPchannel_Renewvip", null);
                    }else {
                        sendClickPingback(0, "dhw_VIPchannel_Buyvip", null);
                    }
                } else {
                    PayController.getInstance(getActivity()).toDefaultVipPayViewForResult(2205,
                            "", "", 50003, "", FcCodeHelper.getFcCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_VIP_PAGE), CartoonPayActivity.class);
                    PingbackSender.send(0, "0", "dhw_vip", "dhw_vip", "dhw_VIPchannel_Buyvip");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the first ad from slot 453 below the subtitle. It sends a type-22 pingback whenever an
     * ad exists, even if the popup is then skipped because the fragment is not visible. The first
     * show creates the popup, and later shows update the same popup and move it.
     */
    final void checkShowAdsPop() {
        Logger.log("HomeVipFragment", "  checkShowAdsPop=" + isVisible());
        if (subtitleText == null || subtitleText ==null){
            // This returns early when the views have not been created yet.
            return;
        }
        if (!isAdded()) {
            return;
        }
        // A null or empty ad list returns without any pingback.
        List<_AD> ad = AdDataManager.getAds(453);
        _AD mAdPop;
        if (ad != null && ad.size() > 0) {
            mAdPop = ad.get(0);
            PingbackSender.send(22,
                    null,
                    null,
                    "dhw_vip_ad712",
                    null);
        } else {
            return;
        }

        if (mAdPop != null && isVisible()) {
            if (adsPopup != null) {
                adsPopup.updateAd(mAdPop);
                adsPopup.setFocusable(false);
                // The reused popup is placed at the subtitle's measured height, which the first
                // show measured.
                adsPopup.showAt(subtitleText, 0, subtitleText.getMeasuredHeight());
            } else {
                // measure(0, 0) uses UNSPECIFIED specs, so the subtitle gets a measured height
                // before the popup is anchored to it.
                subtitleText.measure(0, 0);
                adsPopup = new AdsPopupWindow(getActivity(), mAdPop, ViewGroup.LayoutParams.MATCH_PARENT);
                adsPopup.setFocusable(false);//按back键能返回
                adsPopup.setTouchable(false);//不响应任何点击
                adsPopup.showAsDropDown(subtitleText, 0, 0);
            }
        }
    }

    @Override
    public boolean canFinish() {
        return true;
    }

    @Override
    public void onStopLoad() {
        super.onStopLoad();
    }

    @Override
    public void onPause() {
        Logger.log("HomeVipFragment", "onPause");
        super.onPause();
        // This drops the delayed ad task if it has not run yet, so it never runs while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsPopup != null) {
            // Closing the popup here keeps its window from outliving the fragment.
            adsPopup.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
