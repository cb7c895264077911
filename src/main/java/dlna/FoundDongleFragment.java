/*
 * Setup screen for a dongle that has been found, or for resending wifi credentials when no dongle
 * name is given. The constructor takes the device uuid and dongle name from its arguments,
 * inflates the layout and calls updateResult. That either shows the dongle and schedules an
 * automatic connect after one second, or shows the wifi name form. Connecting looks the uuid up in
 * the controller's device list, asks the controller to connect, pushes and restarts playback on
 * success, and reports confirmation to the listener. The connect button runs the same connect at
 * once and cancels the scheduled one.
 */
package dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;

import java.util.List;

import app.globals.AppContext;
import logging.DebugLog;
import orientation.OrientationUtils;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

/**
 * Fragment for a found dongle.
 */
public class FoundDongleFragment extends BaseActivityView implements View.OnClickListener {
    private static final String TAG = "qimo.FragmentFoundDongles";

    // Para from ConfigHost.
    private DlnaPlayInfo wifiInfoProvider;
    private Listener listener;

    // View.
    private View connectButton;
    private TextView ssidText;
    private EditText passwordInput;

    // Config arguments.
    private String deviceUuid;
    private String dongleName;

    // Configure dongle UI.
    private TextView dongleNameText;
    private View contentView;

    /** Listener for result. */
    public interface Listener {

        /** Called after connecting to the dongle has been started. */
        void onConfirmed();

        /** Result that user input password, and click to reset. */
        void onCredentials(CharSequence ssid, CharSequence password);

        /** Result that user click to back. */
        void onBack();
    }

    /**
     * Creates the view and shows the found dongle.
     */
    public FoundDongleFragment(ConfigHost host, int type, Object ... args) {
        super(host, type);

        try {
            // args must hold at least two Strings, uuid then dongle name. A wrong type is caught
            // and printed, but a missing entry is not caught here.
            activity = (Activity) host.getActivity();
            listener = host;
            wifiInfoProvider = host;

            deviceUuid = (String) args[0];
            dongleName = (String) args[1];
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // initViews must run first, because updateResult uses the views and the inflated view that
        // it assigns.
        initViews();
        updateResult();
    }

    // Connects automatically once a dongle is found.
    private Runnable connectFromTask = new Runnable() {
        @Override
        public void run() {
            // This runnable field is initialised before the constructor body runs, so it already
            // exists when updateResult posts it from the constructor.
            connectToDongle();
        }
    };

    @Override
    public void detach() {
        // Removes a still-pending automatic connect so it cannot run after the screen is gone.
        view.removeCallbacks(connectFromTask);
    }

    private void connectToDongle() {
        DebugLog.info(TAG, "onConfigDoneEvent #", "start");

        List<MQimoService.DeviceDesc> devices = PlayerDlnaController.getInstance(type).getDeviceList();

        // If the list is null, or holds no device with the stored uuid, the method returns without
        // calling onConfirmed, so the listener hears nothing.
        if (devices == null) {
            DebugLog.info(TAG, "onConfigDoneEvent #", "DeviceList is NULL!");
            return;
        } else {
            MQimoService.DeviceDesc to = null;
            // The scan does not stop at a match, so with duplicate uuids the last matching device
            // is used. Each device's uuid must be non-null.
            for (MQimoService.DeviceDesc device : devices) {
                if (device.uuid.equals(deviceUuid)) {
                    to = device;
                }
            }

            if (to == null) {
                DebugLog.info(TAG, "onConfigDoneEvent #", "Can`t find dev by UUID!");
                return;
            } else {
                DebugLog.info(TAG, "onConfigDoneEvent #", "Connect dev start!");

                PlayerDlnaController.getInstance(type).connectDeviceAndNotify(to, new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object... args) {
                        // On success the controller pushes, playback restarts and a toast is
                        // shown; on failure only a toast is shown.
                        if (success) {
                            DebugLog.info(TAG, "onConfigDoneEvent #", "Start push!");
                            PlayerDlnaController.getInstance(type).pushDlna();
                            PlayerUiHandler.getInstance(type).restartPlayback();

                            ToastUtils.showShortText("正在为您推送！");
                        } else {
                            ToastUtils.showShortText("与设备建立连接失败！");
                        }
                    }
                });
            }
        }

        // Reached only after the connect request has been handed to the controller. It does not
        // depend on the callback's success flag.
        listener.onConfirmed();
    }

    public void initViews() {
        // Inflate view.
        final int layout = OrientationUtils.isLandscape(type) ? ResourceIds.config_dongle_landscape
                : ResourceIds.config_dongle_portrait;
        view = DensityUtil.inflateView(AppContext.getContext(), layout, null);
        // This local is the stub and shadows the field; the field is assigned below from the
        // inflated layout through this.
        ViewStub contentView = ((ViewStub)view.findViewById(R.id.found_dongle_stub));
        contentView.inflate();

        // Modify title.
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText("配置电视果");

        // Hide tips.
        view.findViewById(R.id.title_tips).setVisibility(View.GONE);

        // Construct views.
        dongleNameText = (TextView) view.findViewById(R.id.dongle_name);
        this.contentView = view.findViewById(R.id.dongle_found_layout);
        // connectButton holds the wifi form container, not the connect button. Clicks on it fall
        // through to hiding the keyboard in onClick.
        connectButton = view.findViewById(R.id.wifi_config_layout);
        ssidText = (TextView) view.findViewById(R.id.wifi_name);
        passwordInput = (EditText) view.findViewById(R.id.password_input);
        View backRefresh = view.findViewById(R.id.back_button);
        View nextButton = view.findViewById(R.id.connect_button);
        View showPassword = view.findViewById(R.id.reset_button);

        connectButton.setOnClickListener(this);
        ssidText.setOnClickListener(this);
        backRefresh.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        showPassword.setOnClickListener(this);
    }

    // Shows the found dongle, or the wifi form when no dongle name is given.
    public void updateResult() {
        DebugLog.verbose(TAG, "updateResult # dongle " + dongleName);

        // dongleName must be non-null. An empty name selects the wifi form, which is filled from
        // the provider title.
        if (!dongleName.isEmpty()) {
            dongleNameText.setText(dongleName);
            contentView.setVisibility(View.VISIBLE);
            connectButton.setVisibility(View.GONE);

            // Starts the automatic connect; detach removes this callback.
            view.postDelayed(connectFromTask, 1000);
        } else {
            String ssid = this.wifiInfoProvider.getTitle();

            ssidText.setText(ssid);
            contentView.setVisibility(View.GONE);
            connectButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        final int vid = v.getId();

        if (vid == R.id.back_button) {
            // back button
            PingbackReporter.sendEvent(0, null, "tvguo_config_back",
                    null, "tvguo_config_back");

            listener.onBack();
            return;
        }

        if (vid == R.id.connect_button) {
            // Press to connect.
            view.removeCallbacks(connectFromTask);
            // The scheduled automatic connect was removed just before, so a manual press does not
            // connect twice.
            connectToDongle();
            return;
        }

        if (vid == R.id.wifi_name) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return;
        }

        // send credentials again
        if (vid == R.id.reset_button) {
            final CharSequence ssid = ssidText.getText();
            // The password is sent as typed, empty included; this path makes no empty check.
            final String password = passwordInput.getText().toString();

            PingbackReporter.sendEvent(0, null, "dhwbtn_tp_reset",
                    null, "dhwbtn_tp_reset");
            listener.onCredentials(ssid, password);
            return;
        }

        // Any other click, such as on the wifi form container, hides the soft keyboard.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }
}
