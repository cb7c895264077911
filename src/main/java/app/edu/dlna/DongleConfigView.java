/*
 * Shows a spinner while network credentials are sent to a device through PlayerDlnaController, and
 * runs a one-second countdown on a Handler that reports a timeout to the owning panel through
 * ConfigListener. The constructor builds the view and starts sending at once. Detaching stops the
 * DLNA session and removes the pending countdown tick. Cancel and back clicks both end in
 * ConfigListener.onCancel.
 */
package app.edu.dlna;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.globals.AppContext;
import logging.Logger2;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;

import dlna.PlayerDlnaController;

public class DongleConfigView extends BaseView implements View.OnClickListener {
    private ConfigListener listener;
    private Handler handler;
    private final int totalSeconds = 45;
    private int remainingSeconds = totalSeconds;
    private String ssid;
    private String password;
    private int ipAddress;
    // Ticks once a second until the countdown runs out, then reports a timeout.
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Starting from 45, each value from 45 down to 0 is logged and followed by a
            // one-second repost, so 46 ticks pass before the value reaches -1 and onTimeout fires;
            // the toast shows when 5 seconds are left.
            if (remainingSeconds >= 0) {
                Logger2.info("Qimo.EduV2DongleConfigProcessView", "mCountdown # " + remainingSeconds);
                if (5 == remainingSeconds) {
                    // show toast
                    ToastUtils.showShortText("无法建立连接");
                }
                remainingSeconds--;
                handler.postDelayed(this, 1000L);
            } else {
                listener.onTimeout();
            }
        }
    };
    private ImageView loadingImage;
    private ImageView backButton;

    public interface ConfigListener {
        void onTimeout();

        void onCancel();
    }

    public DongleConfigView(EduDlnaViewManager panel, int panelId, Object... list) {
        super(panel, panelId);
        // A ClassCastException from any cast here is only logged; fields not yet set keep their
        // defaults, and the view is still created and started below.
        try {
            if (panel.getContext() instanceof Activity) {
                activity = (Activity) panel.getContext();
            }
            listener = panel;
            handler = new Handler();
            // Three items are read in this order: network name as a String, password as a String
            // and the IPv4 address as an int, matching the argument order of the panel's
            // showAddDongles call.
            if (list != null) {
                ssid = (String) list[0];
                password = (String) list[1];
                ipAddress = (int) list[2];
            }
        } catch (ClassCastException e) {
            Logger2.error("Qimo.EduV2DongleConfigProcessView",
                    "onAttach # activity must implements onConfigWifiClickListener, " + e.toString());
        }
        createView();
        getDataApi();
    }

    @Override
    public void detach() {
        // Once detached, the countdown callback is removed, so it can no longer reach onTimeout.
        getHttpApi();
        handler.removeCallbacks(countdownTask);
        super.detach();
    }

    public void getHttpApi() {
        PlayerDlnaController.getInstance(styleId).stopDlnaSession();
        handler.removeCallbacks(countdownTask);
    }

    public void createView() {
        Logger2.info("Qimo.EduV2DongleConfigProcessView", "onCreateView #");
        rootView = DensityUtil.inflateView(AppContext.getInstance(), R.layout.dongle_config_process, null);
        ((ViewStub) rootView.findViewById(R.id.contentStub)).inflate();
        ((TextView) rootView.findViewById(R.id.titleText)).setText("正在配置电视果");
        rootView.findViewById(R.id.headerBar).setVisibility(View.GONE);
        backButton = rootView.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        loadingImage = rootView.findViewById(R.id.loadingImage);
        rootView.findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    public void getDataApi() {
        // After the countdown has run out, nothing is restarted.
        if (remainingSeconds < 0) {
            return;
        }
        Animation hyperspaceJump = AnimationUtils.loadAnimation(activity, R.anim.spinAnimation);
        loadingImage.startAnimation(hyperspaceJump);
        // post only queues the first tick, so when this runs on the Handler's thread the device
        // receives the full 45 as its time budget.
        handler.post(countdownTask);
        PlayerDlnaController.getInstance(styleId).sendPlaybackInfo(ssid, password, ipAddress, remainingSeconds);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and back send different pingback events, but both leave through the panel's
        // onCancel, which pops this view.
        if (id == R.id.cancelButton) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_cancel", null, "tvguo_config_cancel");
            listener.onCancel();
        } else if (id == R.id.backArea || id == R.id.backButton) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_back", null, "tvguo_config_back");
            listener.onCancel();
        }
    }
}
