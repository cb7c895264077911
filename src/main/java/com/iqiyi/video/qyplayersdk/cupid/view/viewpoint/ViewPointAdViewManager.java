/*
 * Runs the view point ad panel shown while the player is in landscape or full screen. The
 * constructor inflates one layout into a container taken from the parent view and wraps it in a
 * GPhoneViewPointView. It keeps that view in a list, and every display and lifecycle call is
 * forwarded to each entry. updateAdModel stores a map from play position to ads and queues a
 * main-thread runnable for each position still ahead; when one fires, it shows the current panel
 * view point unless a pre or mid ad is up or the audio mode is non-zero. mIsLand gates every path
 * that makes the container visible, pause drops the queued runnables, and resume queues them again
 * from the current position.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.status.AdStatManager;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.utils.RegisterVipClickListener;
import com.velreren.baselib.utils.screen.ScreenOrientationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPointAdViewManager implements IQYAdContract.IQYViewPointAdView, VRSubject {
    /**
     * The container's visibility hides or shows the whole panel, apart from the state each child
     * view keeps for itself.
     */
    private final LinearLayout mAdContainer;
    private IViewPointView mLeftViewPointAdView;
    /**
     * The constructor adds the single entry, and each forwarding method loops over this list.
     */
    private List<IViewPointView> mViewPointViews;
    /**
     * Stays null until updateAdModel runs, and setSchedule does nothing while it is null.
     */
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;
    /**
     * Holds the queued runnables so that cancelRunable can remove them from the scheduler; it is
     * emptied after cancelling.
     */
    private HashMap<Integer, Runnable> mViewPointRunnable = new HashMap<>();
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Starts from the screen orientation at construction and is then set by changeVideoSize to the
     * full screen flag.
     */
    private boolean mIsLand = false;

    @Override
    public void setPresenter(CupidPresenter presenter) {

    }

    IAdInvoker mAdInvoker;
    AdStatManager mAdStatManager;
    private Context mContext;

    /**
     * The inflated view fills the container with weight 1, and the manager registers itself as the
     * view's VR subject before the view is added to the list.
     */
    public ViewPointAdViewManager(@NonNull Context context, @NonNull View parent, @NonNull IAdInvoker adInvoker, @NonNull IScheduledAsyncTask scheduledAsyncTask, IQYAdContract.IQYAdPresenter presenter) {
        this.mContext = context;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        mViewPointViews = new ArrayList<IViewPointView>();
        mAdContainer = (LinearLayout) parent.findViewById(R.id.player_module_view_point_container);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_view_point, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mIsLand = ScreenOrientationUtils.isLandscape(mContext);
        mAdContainer.addView(view, params);
        mLeftViewPointAdView = new GPhoneViewPointView(mContext, view, adInvoker, mScheduledAsyncTask, presenter);
        mLeftViewPointAdView.setVRSubject(this);
        mViewPointViews.add(mLeftViewPointAdView);
    }

    public void setAdStatManager(AdStatManager adStatManager) {
        this.mAdStatManager = adStatManager;
    }

    @Override
    public void showView(GPhoneViewPointView.ViewPointType type) {
        // In portrait this call does nothing at all, including for the child views.
        if (mAdContainer != null && mIsLand) {
            mAdContainer.setVisibility(View.VISIBLE);
            for (IViewPointView view : mViewPointViews) {
                view.showView(type);
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isChanged, boolean isFullScreen, int videoWidth, int videoHeight) {
        // Leaving full screen hides the container at once, but entering it does not show it; a
        // later show call or resume does that.
        mIsLand = isFullScreen;
        if (mAdContainer != null && !isFullScreen) {
            mAdContainer.setVisibility(View.GONE);
        }

        for (IViewPointView view : mViewPointViews) {
            view.changeVideoSize(isChanged, isFullScreen, videoWidth, videoHeight);
        }
    }

    @Override
    public void updateViewLocation(int gravity) {
        for (IViewPointView view : mViewPointViews) {
            view.updateViewLocation(gravity);
        }
    }


    @Override
    public void hideAdView() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }

        for (IViewPointView view : mViewPointViews) {
            view.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        // Pending position triggers are dropped so none fires while paused.
        cancelRunable();
        for (IViewPointView view : mViewPointViews) {
            view.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mAdContainer != null && mIsLand) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        // Delays are measured from the position at resume, so view points passed during the pause
        // are not queued.
        setSchedule();
        for (IViewPointView view : mViewPointViews) {
            view.onActivityResume();
        }
    }

    /**
     * Cancelling first matters because setSchedule alone never removes runnables already queued,
     * and old and new ones would both fire.
     */
    public void resetSchedule() {
        cancelRunable();
        setSchedule();
    }


    /**
     * Nothing is scheduled until updateAdModel has set mViewPointMap. Keys
     * are positions in milliseconds. Only points still ahead are scheduled. At position 30000, a
     * key of 45000 fires after 15000 + 1000 = 16000 ms, and a key of 20000 is skipped.
     */
    private void setSchedule() {
        if (mViewPointMap == null) {
            return;
        }
        final long duration = mAdInvoker.getCurrentPosition();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            long schedulDelay = entry.getKey() - duration;
            if (schedulDelay > 0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // If a pre or mid ad is showing or the audio mode is not 0, the trigger is
                        // used up without showing and is not queued again.
                        if (mAdStatManager != null && !mAdStatManager.isShowPreOrMidAd()) {
                            if (mAdInvoker.getCurrentAudioMode() == 0) {
                                // showView still requires mIsLand, so a trigger that fires in
                                // portrait shows nothing.
                                showView(GPhoneViewPointView.ViewPointType.CURRENT_PANEL_VIEW_POINT);
                            }
                        }
                    }
                };

                // Keyed by play position, so every scheduled runnable is kept for cancelling.
                mViewPointRunnable.put(entry.getKey(), runnable);
                scheduleViewPointAdCountTime(runnable, schedulDelay + 1000);
            }
        }
    }


    public void cancelRunable() {
        if (RegisterVipClickListener.isEmpty(mViewPointRunnable, 1)) {
            return;
        }
        Map<Integer, Runnable> cloneRunnable = new HashMap<>();
        cloneRunnable.putAll(mViewPointRunnable);

        for (Map.Entry<Integer, Runnable> entry : cloneRunnable.entrySet()) {
            mScheduledAsyncTask.cancelInMainThread(entry.getValue());
        }
        mViewPointRunnable.clear();
    }

    private void scheduleViewPointAdCountTime(Runnable runnable, long time) {
        // The delay is in milliseconds, and running on the main thread lets the runnable change
        // views.
        mScheduledAsyncTask.executeInMainThread(runnable, time);

    }

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> adHashMap) {
        // Runnables queued earlier are not cancelled here; callers that replace the model use
        // resetSchedule or cancelRunable to clear them.
        this.mViewPointMap = adHashMap;
        setSchedule();
        for (IViewPointView view : mViewPointViews) {
            view.updateAdModel(this.mViewPointMap);
        }
    }


    /**
     * Uses the same landscape gate as showView, but shows the pause-time multiple view point
     * style.
     */
    public void showViewPointView() {
        if (mAdContainer != null && mIsLand) {
            mAdContainer.setVisibility(View.VISIBLE);
            for (IViewPointView view : mViewPointViews) {
                view.showView(GPhoneViewPointView.ViewPointType.PAUSE_MULTIPLE_VIEW_POINT);
            }
        }
    }

    @Override
    public void switchToPip(boolean showPipAd) {
        for (IViewPointView view : mViewPointViews) {
            view.switchToPip(showPipAd);
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        // Unlike showView, this has no landscape check and leaves the container's visibility as it
        // is; it only toggles the child views.
        for (IViewPointView view : mViewPointViews) {
            if (isShow) {
                view.showView(GPhoneViewPointView.ViewPointType.CURRENT_PANEL_VIEW_POINT);
            } else {
                view.hideAdViews();
            }

        }
    }

    @Override
    public void notifyObservers(int message) {

    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    /**
     * Only the children are released; queued runnables are cleared through cancelRunable.
     */
    public void release() {
        for (IViewPointView view : mViewPointViews) {
            view.release();
        }
    }
}
