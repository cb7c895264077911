/*
 * Shared base for download pages that turns download-service messages into UI updates and runs a
 * timed trial of VIP download acceleration. Messages arrive on a main-looper Handler registered
 * with DownloadModuleHelper and are sent on to abstract refresh hooks that subclasses implement. A
 * trial starts in doStartVIPTryAccelerate, which saves a 24-hour lockout deadline in PrefsStore
 * and then schedules a one-second TimerTask. That task counts down the static mAccelerateTime, so
 * every page instance sees the same remaining seconds. onPageDisplay and onPageConceal rebuild and
 * tear down the timer, and flags kept in DownloadCommon decide which VIP tips subclasses show.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.player.dialog.TextPopupWindow;
import app.utils.SharedPrefs;
import app.mode.PrefsStore;
import app.util6.AppUtil;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.velreren.video.child.R;
import com.velreren.video.child.fragment.DownloadUIFragment;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.DownloadObject;

public abstract class BaseDownloadUIPage {

    protected static final int DOWNLOAD_VIP_ACCELERATE_TRY_TIME = 0x8101;
    protected final static String DOWNLOAD_VIP_FC_CODE = "bc5a5e60b2d52cae";
    protected final static String DOWNLOAD_DETAIL_VIP_FC_CODE = "90f1e6518e0673ee";
    protected static final int DOWNLOAD_ACCELERATE_TIME = 30;

    protected ViewGroup mViewStub;
    protected Context mContext;
    /**
     * Bound to the main looper, so background senders such as the countdown TimerTask can post
     * here and have the refresh hooks run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 下载服务发来的消息码
            switch (msg.what) {
                case 5:
                    refreshSingleView(msg);
                    break;
                case 6:
                    refreshListData();
                    break;
                case 8:
                    onDeleteComplete();
                    break;
                case 7: {
                    adjustStorageTxt();
                }
                break;
                case 209:
                    updatePauseOrContinueStatus(false);
                    break;
                case 210:
                    updatePauseOrContinueStatus(true);
                    break;
                case DOWNLOAD_VIP_ACCELERATE_TRY_TIME: {
                    refreshVipAccelerateTimmer(msg.arg1);
                    break;
                }
                case 208: {
                    showStorageFullDialog();
                    break;
                }
                // The payload must be a non-empty list, and only its first DownloadObject is
                // refreshed.
                case 28:
                    if (msg.obj instanceof List<?>) {
                        refreshSingleView(((List<DownloadObject>) msg.obj).get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    protected TextView mLoginBtn;
    protected TextView mTryAccBtn;
    protected TextView mTryAccTips;
    protected TextView mStorageTxt;
    protected ProgressBar mStorageProgress;
    private Timer mTimer;
    private TextPopupWindow popupWindow;
    private VipAccelerateTryTimer mVipAccelerateTryTimer;
    /**
     * Seconds left in the acceleration trial. It is static, so it outlives a page instance and
     * lets onPageDisplay resume a running countdown instead of restarting at 30.
     */
    public static int mAccelerateTime = DOWNLOAD_ACCELERATE_TIME;

    private BabelStatics mBabelStatics;

    /**
     * The context must be an Activity, because several methods cast mContext to Activity.
     */
    public BaseDownloadUIPage(Context context, BabelStatics mBabelStatics) {
        this.mContext = context;
        this.mBabelStatics = mBabelStatics;
        mTimer = new Timer();
        mVipAccelerateTryTimer = new VipAccelerateTryTimer();
    }

    /**
     * 调整界面上的图标,显示该显示的,隐藏该隐藏的
     */
    protected abstract void refreshSingleView(Message msg);

    protected abstract void refreshSingleView(DownloadObject dl);

    /**
     * 刷新列表,填充数据
     */
    protected abstract void refreshListData();

    protected abstract void onDeleteComplete();

    public abstract void checkVIPTips();

    public void onPageDisplay(Object... params) {
        // Reads the lockout deadline saved by doStartVIPTryAccelerate. With the -1 default, now is
        // never before it, so the trial is not marked done.
        long tryAccTime = (Long) PrefsStore.get(mContext, "KEY_CHILD_DOWNLOAD_TRY_ACC_TIME", -1L);
        Date now = new Date();
        Logger2.log("Allegro", "Timmer after #", now.getTime());
        // Marks the trial as used when now is still inside the 24-hour window and no countdown is
        // live. For example, a trial taken at 10:00 yesterday and a page opened at 09:00 today
        // gives done.
        DownloadCommon.setAccelerateDone(now.before(new Date(tryAccTime)) && !DownloadCommon.isAccelerating());
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // A TimerTask cannot be scheduled twice, and a cancelled Timer cannot be reused, so both
        // are recreated before any rescheduling.
        if (mVipAccelerateTryTimer != null) {
            mVipAccelerateTryTimer.cancel();
        }
        mVipAccelerateTryTimer = new VipAccelerateTryTimer();
        // Resumes a countdown that was running when the page was hidden, or closes the trial if
        // its seconds have already run out.
        if (DownloadCommon.isAccelerating() && !DownloadCommon.isAccelerateDone()) {
            if (mAccelerateTime > 0) {
                DownloadCommon.setAccelerating(true);
                DownloadCommon.setAccelerateDone(false);
                if (DownloadCommon.isAccelerating()) {
                    mTimer.schedule(mVipAccelerateTryTimer, 0, 1000);
                }
            } else {
                DownloadCommon.setAccelerating(false);
                DownloadCommon.setAccelerateDone(true);
            }
        }
        checkVIPTips();
    }

    public void updateVipDownloadTips() {
    }

    /**
     * Stops the countdown while the page is hidden; mAccelerateTime keeps its value so
     * onPageDisplay can resume from it.
     */
    public void onPageConceal() {
        if (mTimer != null && mVipAccelerateTryTimer != null) {
            mTimer.cancel();
            mVipAccelerateTryTimer.cancel();
            mTimer = null;
            mVipAccelerateTryTimer = null;
        }
    }

    public abstract boolean onBackPressEvent();

    public abstract void updatePauseOrContinueStatus(boolean isStartAll);

    /**
     * Message 6 is queued right after registering, so refreshListData fills the list once without
     * waiting for the service.
     */
    protected void registerDownloadHandler() {
        DownloadModuleHelper.addMainUiHandler(mHandler);
        mHandler.sendEmptyMessage(6);
    }

    /**
     * Drops queued messages and clears the handler, after which the countdown task's null check
     * stops it from posting updates. registerDownloadHandler uses mHandler, so it cannot follow
     * this call on the same instance.
     */
    protected void unregisterDownloadHandler() {
        DownloadModuleHelper.removeMainUiHandler(mHandler);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    protected List<DownloadObject> getDownloadListFromService() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    enum VIPState {
        VIPLogin, VIPAccelerating, VIPAccelerateDone, Defaule
    }

    /**
     * Runs once a second on the Timer's background thread, so UI work goes through mHandler or
     * runOnUiThread. Starting at 30, it posts 30 down to 0, one value per tick; on the 32nd tick
     * the count is -1 and the trial ends.
     */
    public class VipAccelerateTryTimer extends TimerTask {
        @Override
        public void run() {
            if (mAccelerateTime < 0) {
                DownloadCommon.setAccelerating(false);
                DownloadCommon.setAccelerateDone(true);
                DownloadModuleHelper.tryVipAccelerateLogout();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkVIPTips();
                    }
                });
                if (mTimer != null) {
                    mTimer.cancel(); /** 退出计时器**/
                }
                // Cancelling both and nulling the fields makes onPageConceal and doTimer do
                // nothing until onPageDisplay builds new ones.
                this.cancel();
                mTimer = null;
                mVipAccelerateTryTimer = null;
            } else {

                // When no task is running, 0 is posted instead of the seconds, and
                // refreshVipAccelerateTimmer treats that as a cue to refresh the tips; the count
                // still goes down either way.
                boolean state = DownloadModuleHelper.hasTaskRunning2();
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_VIP_ACCELERATE_TRY_TIME;
                msg.arg1 = state ? mAccelerateTime : 0;

                if (null != mHandler) {
                    mHandler.sendMessage(msg);
                }
            }
            mAccelerateTime--;
        }
    }

    /**
     * time is the remaining seconds, shown as text like 12S on the trial button. A value of 0
     * means the count reached zero or no download is running.
     */
    public void refreshVipAccelerateTimmer(int time) {
        if (time == 0) {
            checkVIPTips();
        } else {
            if (mTryAccBtn != null) {
                mTryAccBtn.setText(time + "S");
            }
        }

    }

    /**
     * Shows used and free space for the configured download directory. For example, 64 GB total
     * with 16 GB free gives 48 GB used and 48*100/64 = 75 percent. If no storage item is found,
     * the text is left as it is and the bar drops to 0.
     */
    protected void adjustStorageTxt() {
        String path = SharedPrefs.getDefaultString(mContext, "offlineDownloadDir", "");
        StorageItem info = StorageUtil.getStorageItemByPath(path);
        String strList[] = null;
        int percent = 0;
        if (info != null) {
            strList = new String[]{TextHelper.formatCount(info.getTotalSize() - info.getAvailableSize()), //
                    TextHelper.formatCount(info.getAvailableSize())};
            // Multiplying by 100 before dividing keeps the percentage precise in long arithmetic,
            // and a zero total is guarded to avoid dividing by zero.
            percent = info.getTotalSize() == 0 ? 0 : (int) ((info.getTotalSize() - info.getAvailableSize()) * 100 / info.getTotalSize());
        }
        if (!TextHelper.isObjectArrayShorterThan(strList, 2)) {
            mStorageTxt.setText(//
                    mContext.getString(R.string.download_storage, strList[0], strList[1]));
        }
        mStorageProgress.setProgress(percent);
        mStorageTxt.invalidate();
    }

    /**
     * Allows one trial per 24 hours: it is refused while a countdown runs or after one has ended,
     * and the deadline stored below lets onPageDisplay restore the done state on later visits.
     */
    protected void doStartVIPTryAccelerate() {
        if (DownloadCommon.isAccelerating() || DownloadCommon.isAccelerateDone()) return;

        PingbackReporter.sendEvent(0, null, null, null, "dhw_Home_Download_try");
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.add(Calendar.DAY_OF_YEAR, 1);
        Logger2.log("Allegro", "Timmer Before #", date.getTimeInMillis());
        long time2Save = date.getTimeInMillis();
        PrefsStore.put(AppContext.getContext(), "KEY_CHILD_DOWNLOAD_TRY_ACC_TIME", time2Save);

        // The countdown starts only if something is downloading or the unfinished list is
        // non-null; otherwise the deadline is still saved but no timer runs.
        if (DownloadModuleHelper.hasTaskRunning2()) {
            doVipTryAccelerateTimer();
        } else if (DownloadModuleHelper.getUnfinishedVideoList2() != null) {
            DownloadModuleHelper.startAllTask2();
            doVipTryAccelerateTimer();
        }

    }

    protected void showStorageFullDialog() {
        String txt = AppContext.getContext().getString(R.string.download_storage_full_txt);
        ToastUtils.showToast(txt);
    }

    private void toGoldVip() {
        toGoldVip(null);
    }

    /**
     * A null or empty fc falls back to the built-in code before the payment page is launched.
     */
    private void toGoldVip(String fc) {
        if (TextHelper.isNullString(fc)) fc = "aff88255c6144991";
        VipPayLauncher.launchVipPay(mContext, "", "D-VIP-0001", fc);
    }


    protected void doPayEvent() {
        doPayEvent(null);
    }

    /**
     * When payment needs a login, the payment page opens only after a successful login; closing
     * the login screen does nothing.
     */
    protected void doPayEvent(final String fcCode) {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_Home_Download_buyvip");
        if (VipPayLauncher.needLogin())
            LoginGate.requestLogin(mContext, new BabelStatics(), new LockListener() {
                @Override
                public void doSuccess() {
                    toGoldVip(fcCode);
                }

                @Override
                public void doClose() {
                }
            });
        else
            toGoldVip(fcCode);
    }

    /**
     * Resets the shared count to 30 before scheduling, so a new trial always starts from the full
     * time. It also posts checkVIPTips to the UI thread so the tips show the accelerating state.
     */
    public void doVipTryAccelerateTimer() {
        DownloadCommon.setAccelerating(true);
        DownloadCommon.setAccelerateDone(false);
        mAccelerateTime = DOWNLOAD_ACCELERATE_TIME;
        DownloadModuleHelper.tryVipAccelerateLogin2();

        if (mAccelerateTime > 0 && mAccelerateTime <= DOWNLOAD_ACCELERATE_TIME) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkVIPTips();
                }
            });
        }

        doTimer();
    }

    public void hideLoginTipsPopup() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Skipped when the activity is gone, the text is empty or the exception view is visible. The
     * popup is built inside anchor.post, so it runs after the anchor's pending UI work and
     * replaces any popup already showing.
     */
    public void showLoginTipsPopup(final String tips, final View anchor) {
        if (getActivity() == null || AppUtil.isActivityGone(getActivity())) return;
        if (TextHelper.isNullString(tips)) return;
        if (mViewStub.findViewById(R.id.child_download_exception_view).getVisibility() != View.GONE) return;
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    hideLoginTipsPopup();
                }
                popupWindow = new TextPopupWindow(getActivity(), R.layout.layout_download_pop_window, getBabelStatics());
                popupWindow.bindText(R.id.pop_text, tips);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setAnimationStyle(R.style.pop_anim_style);
                popupWindow.showAtAnchor(anchor, //
                        Gravity.BOTTOM, 5);

            }
        });
    }

    /**
     * Schedules the current task at a fixed one-second period. Does nothing once onPageConceal or
     * the task's own ending has cleared the timer or task.
     */
    public void doTimer() {
        if (mTimer != null && mVipAccelerateTryTimer != null) {
            mTimer.schedule(mVipAccelerateTryTimer, 0, 1000); //立即开始，循环间隔1000ms
        }
    }

    public View getViewStub() {
        return mViewStub;
    }

    /**
     * Order of precedence: a VIP account wins over an active trial, which wins over a finished
     * one; anything else returns Defaule.
     */
    protected VIPState getVIPState() {
        if (CartoonPassportUtils.isVipUser()) {
            return VIPState.VIPLogin;
        }
        if (DownloadCommon.isAccelerating()) {
            return VIPState.VIPAccelerating;
        }
        if (DownloadCommon.isAccelerateDone()) {
            return VIPState.VIPAccelerateDone;
        }
        if (!DownloadCommon.isAccelerating() && !DownloadCommon.isAccelerateDone()) {
            return VIPState.Defaule;
        }
        return VIPState.Defaule;

    }

    /**
     * Valid only because the page is built with an Activity context.
     */
    public Activity getActivity() {
        return (Activity) mContext;
    }

    public interface PageMgrCallBack {
        void onRequestPage(DownloadUIFragment.PAGE_ID page, Object... params);

    }

    public BabelStatics getBabelStatics() {
        return mBabelStatics;
    }
}
