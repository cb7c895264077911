/*
 * Connects a video player to the Cupid ad engine: it subscribes to play-state, business-event and
 * activity-lifecycle observables and forwards those events to a QYAdPresenter. It also forwards
 * the many view and callback calls of IQYAd to that presenter, and listener setters to an
 * AdListenerManager. It tracks a current, a previous and a next Cupid vvId, registers ad-slot
 * delegates with Cupid for each one under the QYPlayerADConfig policies, and later deregisters
 * them and shuts the episode down on stop or preload success. Set-up is either the deprecated full
 * constructor, or the Context constructor followed by init. After release the presenter and facade
 * are gone and most forwarding calls do nothing. Cupid slot callbacks reach the presenter through
 * a listener that holds it weakly.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdListenerManager;
import com.iqiyi.video.qyplayersdk.cupid.presenter.QYAdPresenter;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.BaseActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObservable;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdClickedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdCommonParameterFetcher;
import com.iqiyi.video.qyplayersdk.player.listener.IAdPortraitVideoListener;
import com.iqiyi.video.qyplayersdk.player.listener.IInteractADListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdJsonDelegate;
import com.norvabex.cupid.IAdObjectAppDelegate;
import com.norvabex.cupid.constant.SlotType;
import com.norvabex.cupid.constant.VVEvent;
import com.velreren.video.child.utils.StringUtils;

import app.screen.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import playerhelper.CupidDataTools;
import playerhelper.TraceHelper;

import org.teldetix.video.mode.PlayerGlobals;

/**
 * Every IQYAd call that needs the presenter checks it for null first. Such calls are therefore
 * no-ops before init and after release, and return null, false or 0 where a value is expected.
 */
public class AdsController implements IQYAd {

    private static final String TAG = "{AdsController}";

    /**
     * Holds the application context taken from the caller's context, so an Activity passed in is
     * not kept by this object.
     */
    private Context mContext;

    private IActivityLifecycleObservable mActivityLifecycleObservable;

    private IPlayStateObservable mPlayStateObservable;

    private IPlayerBusinessEventObservable mPlayBusinessEventObservable;

    private QYAdPresenter mQYAdPresenter;

    private QYAdFacade mQyAdFacade;

    private IAdInvoker mIAdInvoker;

    private CupidPlayData mCupidPlayData;

    /**
     * Taken from the invoker. All deregistration and the later half of slot registration run
     * through it, so those steps are skipped when it is null.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    // cupid
    private int mCurrentCupidVvId;

    /**
     * Set only when updateCurrentVvId replaces a vvId that has not yet been stopped. onStopped
     * deregisters this id instead of the current one while mActive stays above zero.
     */
    private int mPreCupidVvId;

    /**
     * Zero means no next episode is pending. It becomes current on preload success and is dropped
     * on stop.
     */
    private int mNextCupidVvId;

    /**
     * Read by registerCupidJsonDelegate, partly on the work thread. A config change that arrives
     * between queueing and running therefore affects the queued slot registrations.
     */
    private QYPlayerADConfig mConfig = QYPlayerADConfig.getDefault();

    // 用来记录当前注册listener的cupid vvid是否有效
    private AtomicInteger mActive = new AtomicInteger();

    /**
     * Created lazily on the first registration and kept for the life of this object. Registration
     * and deregistration must pass the same instance to Cupid.
     */
    private IAdObjectAppDelegate mAdObjectAppDelegate;

    private IAdJsonDelegate mAdJsonDelegate;

    /**
     * Built in the constructor or in init around the presenter of that moment. The delegates
     * capture it once, on their first creation.
     */
    private ICupidDelegateListener mCupidDelegateListener;

    private IActivityLifecycleObserver mActivityLifecycleObserver;

    /**
     * Created in both constructors and never nulled, so the listener setters and queries keep
     * working after release.
     */
    private AdListenerManager mAdListenerManager;

    /**
     * Nulled by release after it is unsubscribed. A state that reaches it after that point would
     * not be forwarded.
     */
    private IPlayStateObserver mPlayStateObserver = new BasePlayStateObserver() {
        @Override
        public String getModule() {
            return "STATE_OBSERVER_AD";
        }

        @Override
        public boolean isCareState(BaseState state) {
            // Only these four state kinds reach the callbacks below.
            return state.isOnPlaying() || state.isOnPaused() || state.isOnStopped()
                    || state.isOnPreloadSuccess();
        }

        @Override
        public void onStop(Stopped state) {
            super.onStop(state);
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; mPlayStateObserver# onStop() ");
            // Stopping deregisters and shuts down Cupid vvIds before the presenter is told,
            // through onStopped.
            onStopped();
        }

        @Override
        public void onPlaying(Playing state) {
            super.onPlaying(state);
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; mPlayStateObserver# onPlaying() ");
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onPlaying();
            }
        }

        @Override
        public void onPaused(Pause state) {
            super.onPaused(state);
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; mPlayStateObserver# onPaused() ");
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onPause();
            }
        }

        @Override
        public void onPreloadSuccess() {
            super.onPreloadSuccess();
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; mPlayStateObserver# onPreloadSuccess() ");
            // Preloading the next item hands the next vvId over to current; see
            // onPreloadSuccessed.
            onPreloadSuccessed();
        }
    };

    private IPlayerBusinessEventObserver mPlayerBusinessEventObserver
            = new BasePlayerBusinessEventObserver() {

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public boolean isCareEvent(int eventType) {
            // Only event types 1 and 2 are delivered to this observer.
            return eventType == 1
                    || eventType == 2;
        }

        @Override
        public void onMovieStart() {
            super.onMovieStart();
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,
                    "; mPlayerBusinessEventObserver# onMovieStart(), doPlayMovie Cupid VVID ",
                    mCurrentCupidVvId,
                    "; VVEvent.VV_EVENT_START.value(): ", VVEvent.VV_EVENT_START.value());
            // 上报cupid播放成功事件
            Cupid.onVVEvent(mCurrentCupidVvId, VVEvent.VV_EVENT_START.value());

            // The presenter is told of the start only after the Cupid VV start event has been sent
            // for the current vvId.
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onMovieStart();
            }
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,
                    "; mPlayerBusinessEventObserver# onSeekComplete(), doPlayMovie Cupid VVID ",
                    mCurrentCupidVvId, "; VVEvent.VV_EVENT_START.value(): ",
                    VVEvent.VV_EVENT_START.value()
            );

            // Unlike onMovieStart, this sends no Cupid event; it only forwards to the presenter.
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onSeekComplete();
            }
        }
    };

    /**
     * Pairs with updateCurrentVvId through mActive. Each stop retires one vvId: the current one
     * when no other is outstanding, otherwise the previous one.
     */
    private void onStopped() {
        // Worked example: updateCurrentVvId(5) moves mActive from 0 to 1. updateCurrentVvId(7)
        // moves it from 1 to 2 and sets pre to 5. The first stop takes it from 2 to 1, which is
        // not zero, so 5 is retired. The second stop takes it to 0 and retires 7. Cupid's shutdown
        // runs on this thread, while the deregistration is only queued.
        if (mActive.decrementAndGet() == 0) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; unregister current cupid vvId.");
            deregisterJsonDelegate(mCurrentCupidVvId);
            shutDownCupidEpisode(mCurrentCupidVvId);
        } else {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; unregister previous cupid vvId. vvId =",
                    String.valueOf(mPreCupidVvId));
            deregisterJsonDelegate(mPreCupidVvId);
            shutDownCupidEpisode(mPreCupidVvId);
        }

        // A next episode registered through updateNextVvId does not survive a stop. It is
        // deregistered, shut down and cleared here.
        if (mNextCupidVvId != 0) {
            deregisterJsonDelegate(mNextCupidVvId);
            shutDownCupidEpisode(mNextCupidVvId);
            mNextCupidVvId = 0;
        }

        // The presenter is stopped after all Cupid cleanup has been started.
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onStop();
        }
    }

    /**
     * An inner, non-static class, so it reaches the presenter through the outer object's current
     * field. After release it forwards nothing.
     */
    private class AdActivityLifecycleObserver extends BaseActivityLifecycleObserver {

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public boolean isCareActivityState(int state) {
            // Only activity states 3 and 4 are delivered to this observer.
            return state == 4 || state == 3;
        }

        @Override
        public void onActivityPause() {
            super.onActivityPause();
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; AdActivityLifecycleObserver# onActivityPause() ");
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onActivityPause();
            }
        }

        @Override
        public void onActivityResume() {
            super.onActivityResume();
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; AdActivityLifecycleObserver# onActivityResume() ");
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onActivityResume();
            }
        }
    }

    /**
     * Does the same wiring as the Context constructor followed by init, in a single step. The
     * three observables must be non-null, because they are subscribed without a check.
     */
    @Deprecated
    public AdsController(Context context, ViewGroup parentContainer,
                         IAdInvoker adInvoker,
                         IPlayStateObservable playStateObservable,
                         IActivityLifecycleObservable activityLifecycleObservable,
                         IPlayerBusinessEventObservable businessEventObservable,
                         QYPlayerADConfig config) {
        // The full context is still passed to QYAdFacade below, while this object keeps only the
        // application context.
        mContext = context.getApplicationContext();
        mIAdInvoker = adInvoker;
        if (mIAdInvoker != null) {
            // Hands this controller back to the invoker and borrows its task scheduler. Without an
            // invoker there is no scheduler, so work-thread registration and all deregistration
            // are skipped.
            mIAdInvoker.setAdsController(this);
            mScheduledAsyncTask = mIAdInvoker.getScheduledAsyncTask();
        }

        mActivityLifecycleObserver = new AdActivityLifecycleObserver();
        mActivityLifecycleObservable = activityLifecycleObservable;
        mActivityLifecycleObservable.subscribe(mActivityLifecycleObserver);

        mPlayStateObservable = playStateObservable;
        mPlayStateObservable.subscribe(mPlayStateObserver);

        mPlayBusinessEventObservable = businessEventObservable;
        mPlayBusinessEventObservable.subscribe(mPlayerBusinessEventObserver);

        mAdListenerManager = new AdListenerManager();
        // The presenter, the delegate listener and the facade all share this single
        // AdListenerManager.
        mQYAdPresenter = new QYAdPresenter(mContext, parentContainer, config, adInvoker, this,
                mAdListenerManager);
        mCupidDelegateListener = new CupidDelegateListener(mQYAdPresenter);
        mQyAdFacade = new QYAdFacade(context, this, mQYAdPresenter, mAdListenerManager);
    }

    /**
     * The presenter is still null at this point, so the facade starts without one. init must
     * follow to create the presenter and hand it to the facade.
     */
    public AdsController(Context context) {
        mAdListenerManager = new AdListenerManager();
        mQyAdFacade = new QYAdFacade(context, this, mQYAdPresenter, mAdListenerManager);
    }

    /**
     * Intended after the Context constructor. It relies on mAdListenerManager already existing and
     * builds the presenter with it.
     */
    @Override
    public void init(Context context, ViewGroup parentContainer,
                     IAdInvoker adInvoker,
                     IPlayStateObservable playStateObservable,
                     IActivityLifecycleObservable activityLifecycleObservable,
                     IPlayerBusinessEventObservable businessEventObservable,
                     QYPlayerADConfig config) {
        mContext = context.getApplicationContext();
        mIAdInvoker = adInvoker;
        if (mIAdInvoker != null) {
            mIAdInvoker.setAdsController(this);
            mScheduledAsyncTask = mIAdInvoker.getScheduledAsyncTask();
        }

        mActivityLifecycleObserver = new AdActivityLifecycleObserver();
        mActivityLifecycleObservable = activityLifecycleObservable;
        // The observables are subscribed without a null check, so all three must be non-null.
        mActivityLifecycleObservable.subscribe(mActivityLifecycleObserver);

        mPlayStateObservable = playStateObservable;
        mPlayStateObservable.subscribe(mPlayStateObserver);

        mPlayBusinessEventObservable = businessEventObservable;
        mPlayBusinessEventObservable.subscribe(mPlayerBusinessEventObserver);

        mQYAdPresenter = new QYAdPresenter(mContext, parentContainer, config,
                adInvoker, this, mAdListenerManager);
        mCupidDelegateListener = new CupidDelegateListener(mQYAdPresenter);
        // Reuses the facade built by the constructor when there is one, giving it the new
        // presenter.
        if (mQyAdFacade == null) {
            mQyAdFacade = new QYAdFacade(context, this, mQYAdPresenter, mAdListenerManager);
        } else {
            mQyAdFacade.setQYAdPresenter(mQYAdPresenter);
        }
    }

    @Override
    public void showOrHideAdView(int pageType, boolean isShow) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; showOrHideAdView() type: ", pageType, "; show: ",
                isShow);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.showOrHideAdView(pageType, isShow);
        }
    }

    /**
     * The order matters. deregisterJsonDelegate queues its work on mScheduledAsyncTask, so pending
     * work is cancelled before it is called, and the task is nulled only below.
     */
    @Override
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; release() ");

        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelAllWorkThreadTasks();
        }
        // Queues deregistration of the current vvId only; no Cupid episode is shut down here.
        deregisterJsonDelegate(mCurrentCupidVvId);

        if (mQYAdPresenter != null) {
            mQYAdPresenter.release();
            // Nulling the presenter makes every later forwarding call a no-op.
            mQYAdPresenter = null;
        }

        if (mQyAdFacade != null) {
            mQyAdFacade.release();
            mQyAdFacade = null;
        }

        // Main-thread tasks are cancelled. Pending work was cancelled before the deregistration
        // was queued, so the deregistration still runs.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelAllMainThreadTasks();
            mScheduledAsyncTask = null;
        }

        // Each observable is unsubscribed before its reference is dropped. Calling release a
        // second time skips these blocks because the fields are null.
        if (mActivityLifecycleObservable != null) {
            mActivityLifecycleObservable.unsubscribe(mActivityLifecycleObserver);
            mActivityLifecycleObserver = null;
            mActivityLifecycleObservable = null;
        }

        if (mPlayStateObservable != null) {
            mPlayStateObservable.unsubscribe(mPlayStateObserver);
            mPlayStateObservable = null;
            mPlayStateObserver = null;
        }

        if (mPlayBusinessEventObservable != null) {
            mPlayBusinessEventObservable.unsubscribe(mPlayerBusinessEventObserver);
            mPlayBusinessEventObservable = null;
        }

        // mAdListenerManager and the two Cupid delegates are kept, so listener calls still go to
        // the manager after this point.
        mIAdInvoker = null;
        mCupidDelegateListener = null;
    }

    @Override
    public int getCurrentVvId() {
        return mCurrentCupidVvId;
    }

    @Override
    public void switchToPip(boolean landscape) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; switchToPip() isPip: ", landscape);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.switchToPip(landscape);
        }
    }

    @Override
    public void switchToPip(boolean landscape, int screenW, int screenH) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; switchToPip() isPip: ", landscape,
                "; width: ", screenW, "; height: ", screenH);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.switchToPip(landscape, screenW, screenH);
        }
    }

    /**
     * Returns the presenter's answer, or false when there is no presenter.
     */
    @Override
    public boolean adUIEvent(int adEvent, PlayerCupidAdParams adParams) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; adUIEvent() type: ", adEvent,
                " params: ", StringUtils.toStr(adParams, ""));
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.adUIEvent(adEvent, adParams);
        }
        return false;
    }

    @Override
    public boolean adUIEventWithMapParams(int adEvent, Map<String, Object> adParamMaps) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; adUIEventWithMapParams() type: ", adEvent,
                "; params: ", StringUtils.toStr(adParamMaps, ""));
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.adUIEventWithMapParams(adEvent, adParamMaps);
        }
        return false;
    }

    /**
     * Goes to the listener manager only, not to the presenter.
     */
    @Override
    public void onAdReqBack(int level, String cupidCreativeId) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdReqBack() templateType: ", level,
                "; data: ", cupidCreativeId);
        if (mAdListenerManager != null) {
            mAdListenerManager.onAdReqBack(level, cupidCreativeId);
        }
    }

    /**
     * Delivered to both the presenter and the listener manager, in that order. The manager still
     * receives it after release.
     */
    @Override
    public void onAdCallBack(int adCallBackType, String data) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdCallBack() adCallBackType: ", adCallBackType, "; adData: ",
                data);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onAdsCallBack(adCallBackType, data);
        }

        if (mAdListenerManager != null) {
            mAdListenerManager.onAdsCallback(adCallBackType, data);
        }
    }

    @Override
    public void setVideoResourceMode(int videoMode) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setVideoResourceMode() videoResourceMode: ", videoMode);

        if (mQYAdPresenter != null) {
            mQYAdPresenter.setVideoResourceMode(videoMode);
        }
    }

    /**
     * Starts tracking a new current vvId. mActive counts the vvIds set here that have not yet been
     * retired by onStopped.
     */
    @Override
    public void updateCurrentVvId(int vvid) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; updateCurrentVvId() vvId: ", vvid);

        // getAndIncrement tests the old count. A non-zero count means the old current vvId is
        // still registered, so it is kept as previous for the next stop to retire.
        if (mActive.getAndIncrement() == 0) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; update current cupid vvId. "
                    + "current doesn't has active vvId.");
        } else {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; update current cupid vvId. "
                    + "but current has active vvId.");
            mPreCupidVvId = mCurrentCupidVvId;
        }
        mCurrentCupidVvId = vvid;
        // Cupid registration happens before the presenter learns the new vvId.
        registerCupidJsonDelegate(vvid);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.setCupidVvId(vvid);
        }


    }

    /**
     * Registers slots for the next episode ahead of time. The id waits here until preload success
     * moves it to current, or a stop discards it.
     */
    @Override
    public void updateNextVvId(int nextVvid) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; updateNextVvId() vvId: ", nextVvid);

        // An earlier next vvId that was never consumed is overwritten without being deregistered.
        mNextCupidVvId = nextVvid;
        registerCupidJsonDelegate(nextVvid);
    }

    @Override
    public void updateViewPointAdLocation(int adBottomLocationFromBottom) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; updateViewPointAdLocation() marginBottom: ",
                adBottomLocationFromBottom);

        if (mQYAdPresenter != null) {
            mQYAdPresenter.updateViewPointAdLocation(adBottomLocationFromBottom);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void addEmbeddedView(View adView, RelativeLayout.LayoutParams params) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; addEmbeddedView() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.addEmbeddedView(adView, params);
        }
    }

    @Override
    public void clearEmbeddedView() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; clearEmbeddedView() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.clearEmbeddedView();
        }
    }

    @Override
    public Activity getActivity() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getActivity() ");
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.getActivity();
        }

        return null;
    }

    /**
     * The invoker decides whether the ad side needs to hear about the mute change. With no invoker
     * the flag stays false, and the presenter is never told.
     */
    @Override
    public void setAdMute(boolean isMute, boolean fromSystemOperate) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; setAdMute() isMute: ", isMute, "; isFromUser: ",
                fromSystemOperate);
        boolean needNotifyAd = false;
        if (mIAdInvoker != null) {
            needNotifyAd = mIAdInvoker.setAdMute(isMute, fromSystemOperate);
        }

        if (mQYAdPresenter != null && needNotifyAd) {
            mQYAdPresenter.setAdMute(isMute, fromSystemOperate);
        }
    }

    @Override
    public void notifyAdViewVisible() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; notifyAdViewVisible() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyAdViewVisible();
        }
    }

    @Override
    public void notifyAdViewInvisible() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; notifyAdViewInvisible() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyAdViewInvisible();
        }
    }

    @Override
    public void updateTopMarginPercentage(float topMarginPercent) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; updateTopMarginPercentage() distance: ",
                topMarginPercent);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.updateTopMarginPercentage(topMarginPercent);
        }
    }

    /**
     * Returns the invoker's ad duration, or 0 without an invoker.
     */
    @Override
    public int getAdCountDown() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getAdCountDown() ");
        if (mIAdInvoker != null) {
            return mIAdInvoker.getAdDuration();
        }

        return 0;
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isMultiProportionVideo() isMultiProportionVideo: ",
                isMultiProportionVideo);

        if (mQYAdPresenter != null) {
            mQYAdPresenter.isMultiProportionVideo(isMultiProportionVideo);
        }
    }

    @Override
    public void addCustomView(int bizType, View view, RelativeLayout.LayoutParams layoutParams) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; addCustomView() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.addCustomView(bizType, view, layoutParams);
        }
    }

    @Override
    public void onUserAuthCookieChanged() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onUserAuthCookieChanged() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onUserAuthCookieChanged();
        }

    }

    /**
     * Goes only to the listener manager.
     */
    @Override
    public void onAdDataSourceReady(QYAdDataSource qyAdDataSource) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdDataSourceReady() dataSource: ",
                StringUtils.toStr(qyAdDataSource, ""));
        if (mAdListenerManager != null) {
            mAdListenerManager.onAdDataSourceReady(qyAdDataSource);
        }
    }

    @Override
    public SparseArray<View> getOverlayHotAreas() {
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.getOverlayHotAreas();
        }

        return null;
    }

    @Override
    public void onNotifyConcurrentTip(boolean limited, String tip) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onNotifyConcurrentTip(limited, tip);
        }
    }

    @Override
    public void changeToVrMode(boolean isVrMode) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onVRModeChanged(isVrMode);
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, int width, int height) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onScreenSizeChanged(isFullScreen, width, height);
        }
    }

    /**
     * Static, so it keeps no reference to the controller. The WeakReference lets the presenter be
     * collected even while Cupid still holds the delegates that hold this listener.
     */
    private static class CupidDelegateListener implements ICupidDelegateListener {

        private final WeakReference<IQYAdContract.IQYAdPresenter> mAdPresenter;

        public CupidDelegateListener(IQYAdContract.IQYAdPresenter adPresenter) {
            mAdPresenter = new WeakReference<>(adPresenter);
        }

        @Override
        public void onSlotReady(String slotJson) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; CupidDelegateListener# onSlotReady() data: ",
                    slotJson);
            // Each callback is dropped quietly once the presenter has been collected.
            IQYAdContract.IQYAdPresenter adPresenter = mAdPresenter.get();
            if (adPresenter != null) {
                adPresenter.onSlotReady(slotJson);
            }
        }

        @Override
        public void onAdReady(int renderIndex) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; CupidDelegateListener# onAdReady() adId: ",
                    renderIndex);
            IQYAdContract.IQYAdPresenter adPresenter = mAdPresenter.get();
            if (adPresenter != null) {
                adPresenter.onAdReady(renderIndex);
            }
        }

        @Override
        public void onAdMayBeBlocked(int errorCode) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; CupidDelegateListener# onAdMayBeBlocked()"
                            + " eventId: ",
                    errorCode);
            IQYAdContract.IQYAdPresenter adPresenter = mAdPresenter.get();
            if (adPresenter != null) {
                adPresenter.onAdMayBeBlocked(errorCode);
            }
        }
    }

    /**
     * Registers delegates for vvid in two phases. Pre-roll, brief roll, viewpoint and page are
     * registered at once on the calling thread. The rest are queued on the work thread, and only
     * when a scheduler exists. The queued phase reads mConfig and the delegates when it runs, not
     * when it is queued.
     */
    private void registerCupidJsonDelegate(int vvid) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; registerCupidJsonDelegate vvId: ", vvid);

        // Records screen orientation for Cupid before any slot is registered: 2 when the app
        // context reports landscape, 1 otherwise.
        CupidDataTools.setFullSdkStatus(ScreenUtil.isLandscape(PlayerGlobals.appContext) ?
                2 : 1);

        // Both delegates are created once and reused for every vvId, so deregisterJsonDelegate can
        // match them later.
        if (mAdObjectAppDelegate == null) {
            mAdObjectAppDelegate = new CupidAppJsonDelegate(mCupidDelegateListener);
        }

        if (mAdJsonDelegate == null) {
            mAdJsonDelegate = new CupidJsonDelegate(mCupidDelegateListener);
        }

        // a slot is registered only when its policy bit is in the add policy
        // and not in the remove policy

        // pre-roll
        if (mConfig.checkRegister(2,
                mConfig.getAddAdPolicy())
                && !mConfig.checkRegister(2,
                mConfig.getRemoveAdPolicy())) {
            Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_PRE_ROLL.value(),
                    mAdObjectAppDelegate);
        }

        // brief roll
        if (mConfig.checkRegister(32768,
                mConfig.getAddAdPolicy())
                && !mConfig.checkRegister(32768,
                mConfig.getRemoveAdPolicy())) {
            Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_BRIEF_ROLL.value(),
                    mAdObjectAppDelegate);
        }

        // view point
        if (mConfig.checkRegister(256,
                mConfig.getAddAdPolicy())
                && !mConfig.checkRegister(256,
                mConfig.getRemoveAdPolicy())) {
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_VIEWPOINT.value(),
                    mAdJsonDelegate);
        }

        // page
        if (mConfig.checkRegister(1,
                mConfig.getAddAdPolicy())
                && !mConfig.checkRegister(1,
                mConfig.getRemoveAdPolicy())) {
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_PAGE.value(),
                    mAdJsonDelegate);
        }

        // Without a scheduler only the four slots above are registered for this vvId.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    TraceHelper.beginSection(
                            "{AdsController}.registerCupidJsonDelegate");

            // mid-roll and post-roll share the pre-roll policy bit
            if (mConfig.checkRegister(2,
                    mConfig.getAddAdPolicy())
                    && !mConfig.checkRegister(2,
                    mConfig.getRemoveAdPolicy())) {
                Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_MID_ROLL.value(),
                        mAdObjectAppDelegate);
                Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_POST_ROLL.value(),
                        mAdObjectAppDelegate);
            }

            // From here on the policy checks look at the add policy only, and the remove policy is
            // not consulted.
            if (mConfig.checkRegister(16,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_CORNER.value(),
                        mAdJsonDelegate);
            }
            // Mark, toolbar and overlay are registered for every vvId, whatever the policies say.
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_MARK.value(),
                    mAdJsonDelegate);

            if (mConfig.checkRegister(64,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_PAUSE.value(),
                        mAdJsonDelegate);
            }
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_TOOLBAR.value(),
                    mAdJsonDelegate);
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_OVERLAY.value(),
                    mAdJsonDelegate);
            // common overlay
            if (mConfig.checkRegister(1024,
                    mConfig.getAddAdPolicy())
                    || mConfig.checkRegister(2048,
                    mConfig.getAddAdPolicy())) {
                // Either of the two bits is enough, and both overlay slot types are then
                // registered together.
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_COMMON_OVERLAY.value(),
                        mAdJsonDelegate);
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_COMMON_OVERLAY_INNER.value(),
                        mAdJsonDelegate);
            }
            if (mConfig.checkRegister(4096,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_CACHE_BANNER.value(),
                        mAdJsonDelegate);
            }
            if (mConfig.checkRegister(16384,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_WHOLE_CORNER.value(),
                        mAdJsonDelegate);
            }
            if (mConfig.checkRegister(8192,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_BARRAGE.value(),
                        mAdJsonDelegate);
            }
            if (mConfig.checkRegister(65536,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_AD_CONTENT.value(),
                        mAdJsonDelegate);
            }
            if (mConfig.checkRegister(131072,
                    mConfig.getAddAdPolicy())) {
                Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_TAIL_ROLL.value(),
                        mAdJsonDelegate);
            }

            // Closes the trace section opened at the start of this task, on the same thread.
            TraceHelper.endSection();
        }
    });
        }
    }

    /**
     * Deregistration always runs on the work thread. When mScheduledAsyncTask is null, as it is
     * after release() or without an invoker, nothing is deregistered.
     */
    private void deregisterJsonDelegate(int vvid) {
        // Removes every slot type that registerCupidJsonDelegate can add, whatever the policy, so
        // the result does not depend on what was actually registered.
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; deregisterJsonDelegate vvId: ",
                vvid);
        // Copied into a final local so the queued task uses the vvId given at call time, even if
        // the fields change before it runs.
        final int finalVvid = vvid;

        if (mScheduledAsyncTask == null) {
            return;
        }

        mScheduledAsyncTask.executeInWorkThread(new Runnable() {
            @Override
            public void run() {
                TraceHelper.beginSection(
                        "{AdsController}.deregisterJsonDelegate");
                // A delegate that was never created means nothing of its kind was registered, so
                // those calls are skipped.
                if (mAdObjectAppDelegate != null) {
                    Cupid.deregisterObjectAppDelegate(finalVvid,
                            SlotType.SLOT_TYPE_PRE_ROLL.value(), mAdObjectAppDelegate);
                    Cupid.deregisterObjectAppDelegate(finalVvid,
                            SlotType.SLOT_TYPE_MID_ROLL.value(), mAdObjectAppDelegate);
                    Cupid.deregisterObjectAppDelegate(finalVvid,
                            SlotType.SLOT_TYPE_POST_ROLL.value(), mAdObjectAppDelegate);
                    Cupid.deregisterObjectAppDelegate(finalVvid,
                            SlotType.SLOT_TYPE_BRIEF_ROLL.value(), mAdObjectAppDelegate);
                }

                if (mAdJsonDelegate != null) {
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_PAGE.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_CORNER.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_MARK.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_PAUSE.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_TOOLBAR.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_VIEWPOINT.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_OVERLAY.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_COMMON_OVERLAY.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_COMMON_OVERLAY_INNER.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_CACHE_BANNER.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_WHOLE_CORNER.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_AD_CONTENT.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_BARRAGE.value(), mAdJsonDelegate);
                    Cupid.deregisterJsonDelegate(finalVvid,
                            SlotType.SLOT_TYPE_TAIL_ROLL.value(), mAdJsonDelegate);
                }

                TraceHelper.endSection();
            }
        });
    }

    /**
     * Retires the current vvId and promotes the pending next one. mActive is left as it is, so the
     * next stop still counts the promoted id as the active one.
     */
    private void onPreloadSuccessed() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onPreloadSuccesses() ");
        deregisterJsonDelegate(mCurrentCupidVvId);
        shutDownCupidEpisode(mCurrentCupidVvId);

        // If updateNextVvId was not called, mNextCupidVvId is 0 and the current vvId becomes 0.
        mCurrentCupidVvId = mNextCupidVvId;
        // The presenter is stopped for the old episode before it gets the new vvId.
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onStop();
            mQYAdPresenter.setCupidVvId(mCurrentCupidVvId);
        }
        mNextCupidVvId = 0;
    }

    @Override
    public void updateAdParentContainer(ViewGroup parentContainer) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; updateAdParentContainer() ");

        if (mQYAdPresenter != null) {
            mQYAdPresenter.updateAdParentContainer(parentContainer);
        }
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCustomAdContainer() ");

        if (mQYAdPresenter != null) {
            return mQYAdPresenter.getCustomAdContainer();
        }

        return null;
    }

    @Override
    public boolean onAdClicked(PlayerCupidAdParams data) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdClicked() params: ", StringUtils.toStr(data, ""));
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.onAdClicked(data);
        }

        return false;
    }

    /**
     * The log shows the previous value, because it is written before the assignment.
     */
    @Override
    public void setCupidPlayData(CupidPlayData data) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setCupidPlayData() mCupidPlayData: ",
                StringUtils.toStr(mCupidPlayData, ""));
        mCupidPlayData = data;
    }

    @Override
    public CupidPlayData getCupidPlayData() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCupidPlayData() mCupidPlayData: ",
                StringUtils.toStr(mCupidPlayData, ""));
        return mCupidPlayData;
    }

    @Override
    public void onBusinessAdCallBack(int adCallBackType, CupidAD cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onBusinessAdCallBack() adCallBackType: ", adCallBackType,
                "; cupidAD: ", StringUtils.toStr(cupidAD, ""));

        if (mQYAdPresenter != null) {
            mQYAdPresenter.onBusinessAdCallBack(adCallBackType, cupidAD);
        }
    }

    @Override
    public void postEvent(int cupidEvent, int tabIndex, Bundle bundle) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; postEvent() action: ", cupidEvent, "; type: ", tabIndex,
                " bundle: ", StringUtils.toStr(bundle, ""));

        if (mQYAdPresenter != null) {
            mQYAdPresenter.postEvent(cupidEvent, tabIndex, bundle);
        }
    }

    /**
     * Returns false when there is no listener manager; the manager decides otherwise.
     */
    @Override
    public boolean isNeedRequestPauseAds() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isNeedRequestPauseAds() ");

        if (mAdListenerManager != null) {
            return mAdListenerManager.isNeedRequestPauseAds();
        }

        return false;
    }

    /**
     * Each of these five queries asks the listener manager about one fixed listener-type id, and
     * returns false without a manager.
     */
    @Override
    @Deprecated
    public boolean hasValidAdBusinessListener() {
        return mAdListenerManager != null && mAdListenerManager.hasValidListener(2);
    }

    @Override
    @Deprecated
    public boolean hasValidAdClickedListener() {
        return mAdListenerManager != null && mAdListenerManager.hasValidListener(3);
    }

    @Override
    @Deprecated
    public boolean hasValidAdCommonParameterFetcher() {
        return mAdListenerManager != null && mAdListenerManager.hasValidListener(4);
    }

    @Override
    @Deprecated
    public boolean hasValidAdPortraitVideoListener() {
        return mAdListenerManager != null && mAdListenerManager.hasValidListener(6);
    }

    @Override
    @Deprecated
    public boolean hasValidInteractAdListener() {
        return mAdListenerManager != null && mAdListenerManager.hasValidListener(5);
    }

    /**
     * The setters only pass the listener and its isModuleListener flag to the manager, which
     * stores them.
     */
    @Override
    public void setAdBusinessListener(IAdBusinessListener listener, boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setAdBusinessListener() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setAdBusinessListener(listener, isModuleListener);
        }
    }

    @Override
    public void setAdClickedListener(IAdClickedListener listener,
                                     boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setAdClickedListener() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setAdClickedListener(listener, isModuleListener);
        }
    }

    @Override
    public void setAdCommonParameterFetcher(IAdCommonParameterFetcher fetcher,
                                            boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setAdCommonParameterFetcher() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setAdCommonParameterFetcher(fetcher, isModuleListener);
        }
    }

    @Override
    public void setInteractAdListener(IInteractADListener listener, boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setInteractAdListener() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setInteractAdListener(listener, isModuleListener);
        }
    }

    @Override
    public void setAdPortraitVideoListener(IAdPortraitVideoListener portraitVideoListener,
                                           boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setAdPortraitVideoListener() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setAdPortraitVideoListener(portraitVideoListener, isModuleListener);
        }
    }

    @Override
    public void setAdDefaultListener(AdDefaultListener adDefaultListener,
                                     boolean isModuleListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setAdDefaultListener() isNewApi: ", isModuleListener);

        if (mAdListenerManager != null) {
            mAdListenerManager.setAdDefaultListener(adDefaultListener, isModuleListener);
        }
    }

    /**
     * Changes the policies used by later slot registrations, and by any registration still queued
     * on the work thread.
     */
    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onQYPlayerConfigChanged() adConfig: ",
                StringUtils.toStr(adConfig, ""));

        // A null config is replaced by a freshly built default. The presenter still receives the
        // original argument, null included.
        if (adConfig == null) {
            mConfig = new QYPlayerADConfig.Builder().build();
        } else {
            mConfig = adConfig;
        }

        if (mQYAdPresenter != null) {
            mQYAdPresenter.onQYPlayerConfigChanged(adConfig);
        }
    }

    @Override
    public void onSeiEventCome(int index, byte[] data, int length, String cupidSEIAd) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onSeiEventCome userDataType:", index,
                "; data:", data,
                "; dataSize:", length,
                "; desc:", cupidSEIAd);

        // SEI data goes to the facade rather than the presenter, so it still needs the facade to
        // exist, which stops being true after release.
        if (mQyAdFacade != null) {
            mQyAdFacade.onSeiEventCome(index, data, length, cupidSEIAd);
        }
    }

    /**
     * 关闭广告Episode
     *
     * @param vvid cupid vvId of the episode
     */
    public void shutDownCupidEpisode(int vvid) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; shutDownCupidEpisode() vvid: ",
                StringUtils.toStr(vvid, ""));
        // Runs at once on the calling thread, unlike deregisterJsonDelegate, which only queues its
        // work.
        Cupid.shutDownCupidEpisode(vvid);
    }

    /**
     * Returns null after release.
     */
    @Override
    public QYAdFacade getQyAdFacade() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getQyAdFacade() ");

        return mQyAdFacade;
    }
}
