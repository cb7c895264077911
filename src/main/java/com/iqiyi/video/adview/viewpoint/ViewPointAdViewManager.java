/*
 * Places the view-point ad panel in the player's container and forwards the ad interface calls to
 * the panel views in mViewPointViews, which the constructor fills with one GPhoneViewPointView.
 * updateAdModel stores a map of ads keyed by play position. It then schedules a main-thread
 * runnable for each position still ahead, which shows the current panel when it fires. Seeking,
 * pausing, resuming and release cancel or rebuild those runnables. The container's visibility
 * follows mIsFullScreen, set first from landscape orientation and then by changeVideoSize.
 */
package com.iqiyi.video.adview.viewpoint;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.ViewPointType;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.status.AdStatManager;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.video.child.utils.StringUtils;

import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPointAdViewManager implements IQYAdContract.IQYViewPointAdView, VRSubject {
    /**
     * Pending show-runnables by map key; cancelRunable cancels every one and empties it.
     */
    private HashMap<Integer, Runnable> mViewPointRunnable = new HashMap<>();
    private List<IViewPointView> mViewPointViews;
    private IViewPointView mLeftViewPointAdView;
    /**
     * Stays null until updateAdModel runs, and setSchedule does nothing before then.
     */
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;

    private final LinearLayout mAdContainer;
    private Context mContext;
    private boolean mIsFullScreen;

    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private AdStatManager mAdStatManager;

    public ViewPointAdViewManager(Context context, View playerContainer, IAdInvoker adInvoker,
                                  IScheduledAsyncTask scheduledAsyncTask,
                                  IQYAdContract.IQYAdPresenter adPresenter) {
        mContext = context;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mViewPointViews = new ArrayList<>();

        // The container is cleared before the inflated panel is added at full size with weight 1.
        mAdContainer = (LinearLayout) playerContainer.findViewById(R.id.player_module_view_point_container);

        View viewPointView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_view_point, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mIsFullScreen = ScreenUtil.isLandscape(mContext);

        mAdContainer.removeAllViews();
        mAdContainer.addView(viewPointView, params);

        // The panel view is given this manager as its VR subject; the VR observer methods here are
        // empty.
        mLeftViewPointAdView = new GPhoneViewPointView(mContext, viewPointView, adInvoker, mScheduledAsyncTask, adPresenter);
        mLeftViewPointAdView.setVRSubject(this);

        mViewPointViews.add(mLeftViewPointAdView);
    }

    /**
     * The delay is passed straight to the scheduler, which runs the runnable on the main thread.
     */
    private void scheduleViewPointAdCountTime(Runnable mRunnable, long counttime) {
        mScheduledAsyncTask.executeInMainThread(mRunnable, counttime);
    }

    /**
     * Schedules nothing until mViewPointMap has been set by updateAdModel.
     */
    private void setSchedule() {
        if (mViewPointMap == null) {
            return;
        }
        // Example: with a key of 60000 and a current position of 45000, time is 15000 and the
        // runnable is scheduled after 16000. A key at or behind the current position is not
        // scheduled.
        long currentPosition = mAdInvoker.getCurrentPosition();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            long time = (entry.getKey() - currentPosition);
            if (time > 0) {
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // When the runnable fires, it shows the panel only if an AdStatManager is
                        // set, no pre- or mid-roll ad is showing and the audio mode is 0. showView
                        // then still requires full screen.
                        if (mAdStatManager != null && !mAdStatManager.isShowPreOrMidAd() && mAdInvoker.getCurrentAudioMode() == 0) {
                            showView(ViewPointType.CURRENT_PANEL_VIEW_POINT);
                        }
                    }
                };
                // Keyed by play position, so every scheduled runnable is kept for cancelling.
                mViewPointRunnable.put(entry.getKey(), mRunnable);
                scheduleViewPointAdCountTime(mRunnable, time + 1000);
            }
        }
    }

    /**
     * 清除所有未执行的runnable
     */
    public void cancelRunable() {
        // Each pending runnable is cancelled through the scheduler before the map is emptied, so a
        // later setSchedule starts from a clean map.
        if (!StringUtils.isEmptyMap(mViewPointRunnable, 1)) {
            HashMap<Integer, Runnable> tempRunnable = new HashMap<>();
            tempRunnable.putAll(mViewPointRunnable);
            for (Map.Entry<Integer, Runnable> entry : tempRunnable.entrySet()) {
                mScheduledAsyncTask.cancelInMainThread(entry.getValue());
            }
            mViewPointRunnable.clear();
        }
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {

    }

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointHashMap, int portraitTop) {
        // The map is stored and scheduled before the panel views receive it.
        mViewPointMap = viewPointHashMap;
        setSchedule();
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.updateAdModel(mViewPointMap, portraitTop);
        }
    }

    @Override
    public void showView(ViewPointType viewPointType) {
        // Showing does nothing outside full screen, so a timed runnable that fires in portrait has
        // no effect.
        if (mAdContainer != null && mIsFullScreen) {
            mAdContainer.setVisibility(View.VISIBLE);
            for (IViewPointView iViewPointView : mViewPointViews) {
                iViewPointView.showView(viewPointType);
            }
        }
    }

    @Override
    public void changeVideoSize(boolean horizontalToRight, boolean isFullScreen, int videoWidth, int videoHeight) {
        mIsFullScreen = isFullScreen;
        // Leaving full screen hides the container. Entering full screen does not show it; the next
        // showView or onActivityResume does.
        if (mAdContainer != null && !isFullScreen) {
            mAdContainer.setVisibility(View.GONE);
        }

        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.changeVideoSize(horizontalToRight, isFullScreen, videoWidth, videoHeight);
        }
    }

    @Override
    public void handleSeek() {
        // Rescheduling from the new position means points now behind the playhead are dropped and
        // points ahead get fresh delays.
        cancelRunable();
        setSchedule();
    }

    @Override
    public void hideAdView() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.hideAdViews();
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        for (IViewPointView iViewPointView : mViewPointViews) {
            if (isShow) {
                iViewPointView.showView(ViewPointType.CURRENT_PANEL_VIEW_POINT);
            } else {
                iViewPointView.hideAdViews();
            }
        }
    }

    @Override
    public void postEvent(int eventId, int modileType, Bundle bundle) {
        for (IViewPointView iViewPointView : mViewPointViews) {
            // The module type is not forwarded; only the event id and bundle reach the views.
            iViewPointView.postEvent(eventId, bundle);
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerADConfig) {

    }

    @Override
    public void setAdStatManager(AdStatManager adStatManager) {
        mAdStatManager = adStatManager;
    }

    @Override
    public void release() {
        // Pending runnables are cancelled before hiding, so none can show the panel again during
        // release.
        cancelRunable();
        hideAdView();
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.release();
        }
    }

    @Override
    public void onActivityPause() {
        // Hides the container and cancels the timers; onActivityResume reschedules from the
        // position at resume time.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        cancelRunable();
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        // The container comes back only in full screen. The timers are rebuilt even when the panel
        // cannot show.
        if (mAdContainer != null && mIsFullScreen) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        setSchedule();
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.onActivityResume();
        }
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void notifyObservers(int state) {

    }

    @Override
    public void updateViewLocation(int orientation) {
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.updateViewLocation(orientation);
        }
    }

    @Override
    public void switchToPip(boolean isSwitchPip) {
        for (IViewPointView iViewPointView : mViewPointViews) {
            iViewPointView.switchToPip(isSwitchPip);
        }
    }
}
