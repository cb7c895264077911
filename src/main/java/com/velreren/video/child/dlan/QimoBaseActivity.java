/*
 * Abstract base activity that shows a floating cast icon while a cast session has a playable
 * video, and opens the player for that video when the icon is tapped. Each resume posts a task
 * that registers a broadcast receiver and starts and binds MQimoService. The connection callback
 * then checks the connected device and current video and sets the icon's visibility. The icon
 * popup is created lazily and shown through a retrying task on the main handler. Each pause
 * unregisters the receiver and unbinds, which also hides the icon, so the whole cycle repeats on
 * every resume.
 */
package com.velreren.video.child.dlan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.BaseActivity;

import hessian.Qimo;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

import cast.QimoIconState;

import dlna.DlnaUtils;

import app.player.lock.LockTimerManager;

import logging.LogHolder;

import com.velreren.video.cartoon.qimo.QimoIconPopupWindow;

public abstract class QimoBaseActivity extends BaseActivity implements QimoIconPopupWindow.QimoIconClickListener {

    /**
     * Created the first time the icon must be shown and kept for the activity's life; null until
     * then.
     */
    private QimoIconPopupWindow popupWindow;
    /**
     * Last visibility passed to setQimoIconVisible; showPopupTask reads it before showing the
     * popup.
     */
    private boolean qimoIconShown;

    /**
     * QIMO_UPDATED and the lock-screen action are both registered in onResume.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action in registerTask's filter has one case: an update re-checks the icon, and
            // a lock-screen request ends the device connection.
            switch (intent.getAction()) {
                case "org.velreren.video.QIMO_UPDATED":
                    updateQimoIcon();
                    break;
                case "dlna.request.lock.screen":
                    exitDevConnection();
                    break;
            }
        }
    };
    private MQimoService qimoService = null;
    /**
     * True once bindService was called without throwing; it guards unbindQimoService so a pause
     * without a bind does not unbind.
     */
    private boolean qimoBound;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only the in-process LocalBinder is accepted; any other binder leaves qimoService
            // null and the icon unchanged.
            if (iBinder instanceof MQimoService.LocalBinder) {
                qimoService = ((MQimoService.LocalBinder) iBinder).getService();
                updateQimoIcon();
            }
        }

        // qimoService is not cleared here; it is reset only in unbindQimoService.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());
    // Retries every 500 ms until the icon may be shown and the decor view exists
    private final Runnable showPopupTask = new Runnable() {
        @Override
        public void run() {
            // Shows only while the icon is wanted and not already showing; in every other case it
            // reposts itself, and only onDestroy's handler clear ends the loop.
            if (qimoIconShown && !popupWindow.isShowing() && getWindow().getDecorView() != null) {
                popupWindow.show(getWindow().getDecorView());
            } else {
                handler.postDelayed(showPopupTask, 500);
            }
        }
    };

    // Registers the receiver and binds the service; posted from onResume and removed in onPause
    private final Runnable registerTask = () -> {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velreren.video.QIMO_UPDATED");
        filter.addAction("dlna.request.lock.screen");
        registerReceiver(receiver, filter);
        bindQimoService(this);
    };

    private void updateQimoIcon() {
        if (qimoService == null) {
            return;
        }
        LogHolder.debug("Qimo.TopicActivity", "checkIfShowQimoIcon #I");
        MQimoService.DeviceDesc currentDev = qimoService.getConnectedDevice();
        MQimoService.VideoDesc currentVideo = qimoService.getCurrentVideo();

        // The icon needs both a connected device and a current video.
        if (currentDev != null && currentVideo != null) {
            int videoState = currentVideo.state;
            // Hidden for any of these four state codes or when either ID is empty; state 2 with
            // albumId "a" and tvId "t" shows the icon, while the same video with an empty tvId
            // hides it.
            if (videoState == 100 || videoState == 3 || videoState == 4 || videoState == 6 || TextUtils.isEmpty(currentVideo.albumId) || TextUtils.isEmpty(currentVideo.tvId)) {
                LogHolder.log("Qimo.TopicActivity", "checkIfShowQimoIcon #", "No connectted Dev or Video!");
                setQimoIconVisible(false);
                return;
            }
            LogHolder.log("Qimo.TopicActivity", "checkIfShowQimoIcon #", "Exist connectted Dev and Video!");
            setQimoIconVisible(true);
        } else {
            LogHolder.log("Qimo.TopicActivity", "checkIfShowQimoIcon #", "No connectted Dev or Video!");
            setQimoIconVisible(false);
        }
    }

    private void bindQimoService(Activity activity) {
        LogHolder.info("Qimo.TopicActivity", "Qimo service bind MainActivity");
        try {
            Intent intent = new Intent(activity, MQimoService.class);
            // startService runs before bindService, so the service stays running after this
            // activity unbinds, because Android keeps a started service alive until it is stopped.
            activity.startService(intent);
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Set only if neither call threw.
            qimoBound = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void unbindQimoService(Activity activity) {
        LogHolder.debug("Qimo.TopicActivity", "Qimo service unbind MainActivity");
        // Unbinding is skipped unless bindQimoService has made a bind.
        if (qimoBound) {
            try {
                // The flag is cleared first, so a throwing unbindService is not retried on the
                // next pause; in that case qimoService and the icon stay as they were.
                qimoBound = false;
                activity.unbindService(serviceConnection);
                qimoService = null;
                setQimoIconVisible(false);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void setQimoIconVisible(boolean b) {
        // The shared QimoIconState is updated first, even when popup creation then fails.
        QimoIconState.setShowing(b);
        qimoIconShown = b;
        // The popup is built only when it must be shown; a NullPointerException from its
        // constructor returns early with the icon already recorded as shown.
        if (popupWindow == null && b) {
            try {
                popupWindow = new QimoIconPopupWindow(this);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }
        if (b && !popupWindow.isShowing()) {
            // Showing is deferred to showPopupTask on the main handler rather than done here.
            handler.post(showPopupTask);
        }
        if (!b && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports the requested visibility, which may be true before the popup has actually appeared.
     */
    public boolean getQimoIconShown() {
        return qimoIconShown;
    }

    public void playAtPosition(int position, MQimoService.ResultCallback resultCallback) {
        if (qimoService == null) {
            return;
        }
        // Non-positive positions become -1000: 0 or -5 gives -1000, while 30 stays 30.
        int exitPosition = position <= 0 ? -1000 : position;
        MQimoService.DeviceDesc devDesc = qimoService.getConnectedDevice();
        // Because && binds tighter than ||, this branch runs when there is no device, or when the
        // device is both dongle and Qimo type; it starts the service's exit timer with the
        // end-animation URL.
        if (devDesc == null || MQimoService.isDongleType(devDesc.type) && MQimoService.isQimoType(devDesc.type)) {
            String overUrl = DlnaUtils.getOverGifUrl();
            qimoService.startExitTimerForCartoon(exitPosition, overUrl, resultCallback);
            return;
        }
        LockTimerManager timerManager = LockTimerManager.getInstance();
        // Other devices set the lock timer from the raw position, not exitPosition, so 0 is passed
        // as 0.
        timerManager.setTimerType(position);
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    private void exitDevConnection() {
        LogHolder.log("Qimo.PlayerAgent4Qimo", "onTimerEndEvent #I ", "start");
        if (qimoService == null) {
            return;
        }
        LogHolder.debug("Qimo.PlayerAgent4Qimo", "onTimerEndEvent #I ");
        // The listener only logs: type 0 as success and any other type as failure.
        qimoService.unregisterPlayerListener(new MQimoService.PlayerListener() {
            @Override
            public void onEvent(int type, Object... datas) {
                if (type == 0) {
                    LogHolder.log("Qimo.PlayerAgent4Qimo", "onExitDevConnEvent CallBack#", "Succeed!");
                } else {
                    LogHolder.log("Qimo.PlayerAgent4Qimo", "onExitDevConnEvent CallBack#", "Failed!");
                }
            }
        });
    }

    @Override
    public void onQimoIconClick() {
        try {
            if (qimoService != null) {
                // A null current video throws here, and the outer catch drops the tap without
                // sending anything.
                MQimoService.VideoDesc currentVideo = qimoService.getCurrentVideo();
                String albumId = currentVideo.albumId;
                String tvId = currentVideo.tvId;
                String name = currentVideo.title;
                String tvSetId = currentVideo.collection;
                LogHolder.verbose("Qimo.PlayerAgent4Qimo", "showPlayer # aid=" + albumId + ", tvid=" + tvId + ", collection=" + tvSetId);
                Qimo qimo = new Qimo.Builder(albumId, tvId).build();
                qimo.setVideoName(name);
                qimo.setpListId(tvSetId);
                qimo.setChannel_id(currentVideo.channelId);
                qimo.setFrom_where(1);
                ICommunication player = ModuleManager.getInstance().getPlayerModule();
                // Request code 101 with this activity as context; the Qimo built above is attached
                // as bean.q.
                PlayerExBean bean = PlayerExBean.obtain(101, this, "");
                bean.q = qimo;
                bean.fc = "";
                try {
                    // A non-numeric channel id such as "abc" falls back to -1.
                    bean._cid = Integer.parseInt(currentVideo.channelId);
                } catch (NumberFormatException ignore) {
                    bean._cid = -1;
                }
                // A bundle is created only if obtain did not supply one, so any existing extras
                // are kept.
                if (bean.bundle == null) {
                    bean.bundle = new Bundle();
                }
                bean.bundle.putBoolean("isEdu", currentVideo.eduV2);
                bean.bundle.putBoolean("isRightAreaResident", currentVideo.rightAreaResident);
                player.sendDataToModule(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every pending task, including a showPopupTask that is still retrying.
            handler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a registerTask that has not run yet; unregisterReceiver then throws
        // IllegalArgumentException, which is caught, because nothing was registered.
        handler.removeCallbacks(registerTask);
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        unbindQimoService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so registration and binding happen after onResume
        // returns.
        handler.post(registerTask);
    }
}
