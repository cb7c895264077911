/*
 * Drives the screen shown while a dongle is being configured: the constructor reads the device id,
 * wifi name and security type from its arguments, inflates the layout, then starts a spinning
 * icon, a one-second countdown and a controller request carrying those values. The countdown
 * runnable reschedules itself on the shared handler until the count drops below zero, then reports
 * the end to the host. The back and cancel buttons report a cancel to the host instead. Detaching
 * stops the controller session and removes any pending countdown tick.
 */
package dlna;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.globals.AppContext;
import logging.DebugLog;
import orientation.OrientationUtils;
import resources.AnimRes;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;

/**
 * Fragment for add dongle flow.
 */
public class AddDongleFragment extends BaseActivityView implements View.OnClickListener {
    private static final String TAG = "Qimo.FragmentAddDongles";

    // Constants.
    final private int maxCountdown = 45;

    // Handlers.
    private Handler handler;

    // Listener for result.
    private Listener listener;

    // Tasks.
    private int countdown = maxCountdown;
    /**
     * Runs once right away and then every second. With countdown starting at 45 it fires for 45
     * down to 0 (46 runs, about 45 seconds) and shows a toast when the count reaches 5. The run
     * that finds -1 stops rescheduling and calls onCountdownEnd.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            if (countdown >= 0) {
                DebugLog.debug(TAG, "mCountdown # " + countdown);
                if (5 == countdown) ToastUtils.showShortText("无法建立连接");
                --countdown;


                handler.postDelayed(this, 1000);
                return;
            }

            listener.onCountdownEnd();
        }
    };

    // Config arguments.
    private String deviceUuid;
    private String wifiSsid;
    private int securityType;

    private ImageView backButton;
    private ImageView loadingIcon;

    /** Listener for result. */
    public interface Listener {
        void onCountdownEnd();
        void onCancel();
    }

    /**
     * Creates the view and starts configuring the dongle.
     */
    public AddDongleFragment(ConfigHost host, int type, Object ... args) {
        super(host, type);

        try {
            activity = (Activity) host.getActivity();
            listener = host;
            handler = new Handler();

            // When args is given it must hold at least three entries in this order: a String uuid,
            // a String ssid and an int-compatible security type. A wrong type here, or a host
            // activity that is not an Activity, is caught below and only logged.
            if (args != null) {
                deviceUuid = (String) args[0];
                wifiSsid = (String) args[1];
                securityType = (int) args[2];
            }
        } catch (ClassCastException e) {
            DebugLog.error(TAG, "onAttach # activity must implements onConfigWifiClickListener, " + e.toString());
        }

        // Order matters: startCountdown uses loadingIcon, which showConfigView assigns.
        showConfigView();
        startCountdown();
    }

    @Override
    public void detach() {
        stopConfig();
        handler.removeCallbacks(countdownRunnable);
        super.detach();
    }

    public void stopConfig() {
        PlayerDlnaController.getInstance(type).stopDlnaSession();
        handler.removeCallbacks(countdownRunnable);
    }

    public void showConfigView() {
        DebugLog.debug(TAG, "onCreateView #");

        // Inflate view.
        final int layout = OrientationUtils.isLandscape(type) ? ResourceIds.config_dongle_landscape
                : ResourceIds.config_dongle_portrait;
        view = DensityUtil.inflateView(AppContext.getContext(), layout,
                null);
        ((ViewStub)view.findViewById(R.id.add_dongle_stub)).inflate();

        // Modify title.
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText("正在配置电视果");

        // Hide tips.
        view.findViewById(R.id.title_tips).setVisibility(View.GONE);

        // Back button.
        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // Constructs view.
        loadingIcon = (ImageView)view.findViewById(R.id.loading_icon);

        view.findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    public void startCountdown() {
        // Once the countdown has run out (countdown is -1) this returns at once, so a finished
        // countdown is not started again.
        if (countdown < 0) return;

        Animation rotate = AnimationUtils.loadAnimation(activity, AnimRes.rotate);
        loadingIcon.startAnimation(rotate);

        handler.post(countdownRunnable);

        // countdown is passed as it stands here, which is 45 on a first start.
        PlayerDlnaController.getInstance(type).sendPlaybackInfo(deviceUuid, wifiSsid, securityType, countdown);
    }

    @Override
    public void onClick(final View v) {
        final int vid = v.getId();

        if (vid == R.id.cancel_button) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_cancel",
                    null, "tvguo_config_cancel");
            listener.onCancel();
            return;
        }

        // Both back ids report the same event and cancel just like the cancel button, differing
        // only in the pingback name.
        if (vid == R.id.title_back || vid == R.id.back_button) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_back",
                    null, "tvguo_config_back");
            listener.onCancel();
            return;
        }
    }
}
