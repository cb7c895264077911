/*
 * Inflates the fragment's view from a subclass binding or layout id, tracks whether the page is
 * active and user-visible, and turns resume, pause and visibility changes into exposure and
 * page-duration pingbacks through one shared BabelStatics. onResume, onPause and
 * setUserVisibleHint keep the isActive and isUserVisible flags and call updatePingbackTracking.
 * Subclasses choose when exposures fire through the shouldLoadOn hooks. No exposure is sent until
 * setPingbackPage has set the rseat.
 */
package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import app.dialog4.LoadingDialogManager;
import logging.Logger2;
import app.pingback3.BabelTimeTracker;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.R;
import app.dialog5.AccountGuard;
import app.monitor.PageTraceHooks;
import app.util6.AppUtil;
import app.util6.MedalManager;
import app.util6.ParamBuilder;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.pingback.BabelStatics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.MedalRewardView;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
    /**
     * Set true in onResume and false in onPause, and also from the visibility hint through
     * setActive; medals are shown only while it is true.
     */
    protected boolean isActive = false;
    /**
     * Last value given to setUserVisibleHint; updatePingbackTracking reads it as the previous
     * visibility, so it is assigned only after tracking has run.
     */
    protected boolean isUserVisible = false;
    protected BabelStatics babelStatics =new BabelStatics();
    private boolean bindingWarningLogged;


    /**
     * Each exposure gets a fresh random channel id, and an empty rseat means nothing is sent.
     */
    private void reportPageView() {
        this.babelStatics.setChannel(PingbackComponents.createRandomId());
        if (!TextUtils.isEmpty(this.babelStatics.getRseat())) {
            PingbackHelper.sendExposureEvent(this.babelStatics);
        }
    }

    /**
     * provide requestTag if you design use custom tag in request and reuse
     * it in release
     */
    protected int getRequestTag() {
        // onDestroy cancels CartoonRequestManager requests by this key, so only requests issued
        // with the same tag are cancelled there.
        return hashCode();
    }

    protected abstract int getLayoutResId();

    protected abstract androidx.viewbinding.ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Returns the binding only while the fragment is added, not detached and has a view; a view
     * whose view-lifecycle owner LiveData is already empty goes to logBindingAfterDestroy, which
     * throws in debug builds, and null comes back otherwise.
     */
    protected <B extends androidx.viewbinding.ViewBinding> B ensureBindingReady(B binding) {
        if (binding == null) {
            return null;
        }
        if (!isAdded() || isDetached() || getView() == null) {
            return null;
        }
        if (getViewLifecycleOwnerLiveData().getValue() == null) {
            logBindingAfterDestroy();
            return null;
        }
        return binding;
    }

    protected boolean shouldTrackVisibility() {
        return false;
    }

    protected boolean shouldLoadOnVisible() {
        return true;
    }

    protected boolean shouldLoadOnViewCreated() {
        return false;
    }

    protected boolean shouldLoadOnResume() {
        return true;
    }

    protected void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Always returns false, so callers cannot treat the press as consumed here; a missing or
     * finishing activity gets no back call.
     */
    public boolean handleBackPress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
        return false;
    }

    protected void logBindingAfterDestroy() {
        if (Logger2.isDebug()) {
            throw new IllegalStateException("binding accessed after view destroyed: " + getClass().getSimpleName());
        }
        if (!bindingWarningLogged) {
            bindingWarningLogged = true;
            Logger2.info("BaseFragmentInner", "binding accessed after view destroyed: " + getClass().getSimpleName());
        }
    }

    protected void setGameId(String gameId) {
        babelStatics.putExtra("gameid", gameId);
    }

    protected void setPingbackPage(String pageName) {
        babelStatics.setRseat(pageName);
    }


    /**
     * Sticky subscriber, so an event posted before registration still arrives. Only limit 4216
     * with a JSONObject value is handled. The MedalManager flag is set before showing, so a later
     * event with the same requestMedal_type returns early.
     */
    @Subscribe(sticky = true, priority = 1, threadMode = ThreadMode.MAIN)
    public void  handleGloableMessage(ParamBuilder msgEvent){
        if (msgEvent.getLimit() == 4216 && msgEvent.getValue() instanceof JSONObject) {
            if (isActive) {
                //确保当前页面处于激活状态
                JSONObject jsonObject = (JSONObject) msgEvent.getValue();
                if(MedalManager.getInstance().isFlagSet(jsonObject.optString("requestMedal_type"))||AppUtil.isActivityGone(getActivity())){
                    //如果已经展示过或者Activity已经Gone 直接return
                    return;
                }
                MedalManager.getInstance().setFlag(jsonObject.optString("requestMedal_type"), true);
                new MedalRewardView(getActivity()).showMedal(jsonObject, babelStatics);
            }
        }
    }

    protected void showLoading(boolean isShow) {
        Logger2.info("showOrHiddenLoading", "isShow " + isShow);
        if (isShow && getActivity() != null) {
            LoadingDialogManager.getInstance().showLoading(getActivity());
        } else {
            LoadingDialogManager.getInstance().dismissLoading();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.bindingWarningLogged = false;
        androidx.viewbinding.ViewBinding binding = createBinding(inflater, container);
        if (binding != null) {
            return binding.getRoot();
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartoonRequestManager.getInstance().cancelByKey(getRequestTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing (false, true) sends the page duration if the page was user-visible, closing the
        // timer started on resume or show.
        if (shouldTrackVisibility()) {
            updatePingbackTracking(false, true);
        }
        isActive = false;
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        isActive = true;
        if (shouldLoadOnResume()) {
            reportPageView();
        }
        // Restarts duration timing only when the page was still user-visible at resume.
        if (shouldTrackVisibility()) {
            updatePingbackTracking(isUserVisible, false);
        }
        PageTraceHooks.onPageDestroyed(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this); // avoid trigger click on another layout
        if (shouldLoadOnViewCreated()) {
            reportPageView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs before isUserVisible changes: hiding a visible page sends its duration, showing one
        // records its entry time.
        if (shouldTrackVisibility()) {
            updatePingbackTracking(isVisibleToUser, !isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        setActive(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser && shouldLoadOnVisible()) {
            reportPageView();
        }
    }

    /**
     * isOperateVisible true means the page is being hidden or paused, false means shown or
     * resumed. Example: a visible page paused calls (false, true) with isUserVisible true and
     * sends the duration; a shown page calls (true, false) and records entry; (false, false) does
     * nothing.
     */
    public void updatePingbackTracking(boolean isVisible, boolean isOperateVisible) {
        if (isOperateVisible) {
            if (isUserVisible && !isVisible) {
                BabelTimeTracker.sendPageDuration(babelStatics);
            }
        } else {
            if (isVisible) {
                BabelTimeTracker.recordPageEnter(babelStatics);
            }
        }
    }

    /**
     * Sends a back click on a copy of the statistics with page dhw_back and index 1, plays
     * back_click, and delays handleBackPress by the animation's duration.
     */
    protected void onBackClicked(View view) {
        AccountGuard.getInstance().play(0);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_back").setIndex(1));
        //返回点击动画
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.back_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleBackPress();
            }
        }, animation.getDuration());
    }

    public BabelStatics getBabelStatics2() {
        return babelStatics;
    }
}
