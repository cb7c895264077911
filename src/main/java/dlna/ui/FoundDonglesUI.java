/*
 * Shows the result of looking for a dongle. When a name was passed in, it displays the name and, a
 * second later, connects to the listed device with the matching uuid. With an empty name it shows
 * a pending panel holding the current Wi-Fi name and a password field. The delayed connect task is
 * posted on rootView and removed on detach or when the user taps connect. Reset passes the shown
 * network name and the typed password to the DongleConfigListener.
 */
package dlna.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.globals.AppContext;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;
import logging.Logger2;

import com.velreren.video.cartoon.qimo.MQimoService;

import dlna.DlnaPlayInfo;
import dlna.PlayerDlnaController;

import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

/**
 * 找到电视果的情况界面
 */
public class FoundDonglesUI extends QimoBaseUI implements View.OnClickListener {

    private String dongleName;
    private String dongleUuid;
    private DlnaPlayInfo wifiInfo;
    private DongleConfigListener listener;

    private View resultPanel;
    private TextView dongleNameText;

    private View pendingPanel;
    private TextView wifiSettingsLink;
    private EditText passwordInput;

    /**
     * args must hold the uuid and then the name, both Strings. A wrong type is caught and printed,
     * and the field stays null.
     */
    public FoundDonglesUI(DlnaViewManager manager, int layoutId, Object ... args) {
        super(manager, layoutId);

        try {
            // Sets activity again only when the context is an Activity, the same case in which the
            // base constructor's cast succeeds.
            if (manager.getContext() instanceof Activity) {
                activity = (Activity) manager.getContext();
            }
            listener = manager;
            wifiInfo = manager;
            dongleUuid = (String) args[0];
            dongleName = (String) args[1];
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        initViews();
        updateResult();
    }

    /**
     * A single Runnable instance, so removeCallbacks on rootView can cancel the exact task that
     * was posted.
     */
    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connectToDongle();
        }
    };

    @Override
    public void onDetach() {
        // Cancels a pending connect; the base onDetach is not called, so activity stays set.
        rootView.removeCallbacks(connectTask);
    }

    /**
     * Returns quietly when the device list is null or no device has dongleUuid. The listener is
     * told only when a connect request is actually made.
     */
    private void connectToDongle() {
        Logger2.debugWithPrefix("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "start");

        List<MQimoService.DeviceDesc> devList = PlayerDlnaController.getInstance(layoutId).getDeviceList();
        if (devList == null) {
            Logger2.debugWithPrefix("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "DeviceList is NULL!");
            return;
        }

        MQimoService.DeviceDesc targetDev = null;
        // The loop does not stop at a match, so if several devices share the uuid the last one is
        // used.
        for (MQimoService.DeviceDesc dev : devList) {
            if (dev.uuid.equals(dongleUuid)) {
                targetDev = dev;
            }
        }

        if (targetDev == null) {
            Logger2.debugWithPrefix("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "Can`t find dev by UUID!");
            return;
        }

        Logger2.debugWithPrefix("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "Connect dev start!");

        // On success it pushes cast info, restarts playback and shows a toast. On failure it only
        // shows a toast.
        PlayerDlnaController.getInstance(layoutId).connectDeviceAndNotify(targetDev, new MQimoService.ResultCallback() {
            @Override
            public void onResult(boolean success, Object... args) {
                if (success) {
                    Logger2.debugWithPrefix("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "Start push!");
                    PlayerDlnaController.getInstance(layoutId).pushDlna(); //投屏信息
                    PlayerUiHandler.getInstance(layoutId).restartPlayback();
                    ToastUtils.showShortText("正在为您推送！");
                } else {
                    ToastUtils.showShortText("与设备建立连接失败！");
                }
            }
        });

        // Called right after the request is issued, before the result arrives.
        listener.onConfigFinished();
    }

    public void initViews() {
        // Reuses the device-list panel layout, inflating its content stub, retitling it and hiding
        // the refresh icon.
        rootView = DensityUtil.inflateView(AppContext.getInstance(), R.layout.dlna_panel, null);
        ViewStub contentStub = rootView.findViewById(R.id.contentStub);
        contentStub.inflate();

        TextView titleText = rootView.findViewById(R.id.titleText);
        titleText.setText("配置电视果");
        rootView.findViewById(R.id.refreshIcon).setVisibility(View.GONE);

        dongleNameText = rootView.findViewById(R.id.deviceName);
        resultPanel = rootView.findViewById(R.id.resultPanel);

        pendingPanel = rootView.findViewById(R.id.pendingPanel);
        wifiSettingsLink = rootView.findViewById(R.id.wifiSettingsLink);
        passwordInput = rootView.findViewById(R.id.passwordInput);
        View connectButton = rootView.findViewById(R.id.connectButton);
        View resetButton = rootView.findViewById(R.id.resetButton);

        // The pending panel is clickable so that a tap outside the field reaches onClick's last
        // branch and hides the keyboard.
        pendingPanel.setOnClickListener(this);
        wifiSettingsLink.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }

    public void updateResult() {
        Logger2.info("qimo.FragmentFoundDongles", "updateResult # dongle " + dongleName);
        // A non-empty name shows the result and schedules the connect. An empty name shows the
        // pending form, and no connect is scheduled.
        if (! dongleName.isEmpty()) {
            dongleNameText.setText(dongleName);
            resultPanel.setVisibility(View.VISIBLE);
            pendingPanel.setVisibility(View.GONE);

            //1秒后连接设备
            rootView.postDelayed(connectTask, 1000);
        } else {
            String wifiName = wifiInfo.getTitle();

            wifiSettingsLink.setText(wifiName);

            resultPanel.setVisibility(View.GONE);
            pendingPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.connectButton) {
            // Cancels the delayed task first so the connect does not run twice.
            rootView.removeCallbacks(connectTask);
            connectToDongle();
        } else if (id == R.id.wifiSettingsLink) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.resetButton) {
            // The network name comes from the settings link text, which updateResult filled with
            // wifiInfo's title.
            final CharSequence ssidChars = wifiSettingsLink.getText();
            final String pwdText = passwordInput.getText().toString();
            PingbackReporter.sendEvent(0, null, "dhwbtn_tp_reset", null, "dhwbtn_tp_reset");
            listener.onResetWifi(ssidChars, pwdText);
        } else {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }

    }

    /**
     * onResetWifi receives the shown network name and the raw password text, which may be empty.
     * onConfigFinished fires after a connect request.
     */
    public interface DongleConfigListener {
        void onResetWifi(CharSequence ssid, CharSequence pwd);

        void onConfigFinished();
    }

}
