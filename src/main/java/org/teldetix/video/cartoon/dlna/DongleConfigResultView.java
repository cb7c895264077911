/*
 * Shows the outcome of a dongle setup. A non-empty dongle name gives the success layout and a task
 * delayed by one second. An empty name gives the failure layout, with the current SSID and a
 * password field for retrying. Back pops this screen, and retry pushes a new progress screen with
 * the shown SSID and the typed password. Done looks up the configured device by uuid in the
 * controller's list, starts a connection and lets the manager release every screen and dismiss.
 * Tapping the SSID opens the system Wi-Fi settings.
 */
package org.teldetix.video.cartoon.dlna;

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
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.PingBackChild;

import java.util.List;

import org.teldetix.video.R;
import logging.DebugLog;
import org.velreren.basecore.uiutils.UIUtils;

public class DongleConfigResultView extends DlanViewCtrAbstract implements View.OnClickListener {
    private onFoundClickListener listener;
    /**
     * The same manager object as listener, used only to read the current SSID for the failure
     * layout.
     */
    private QimoWifiUitl wifiInfoProvider;

    private TextView nameText;
    private View okView;
    private View failedView;
    private TextView ssidText;
    private EditText passwordEdit;

    /**
     * uuid is matched against the controller's device list when done is pressed; an empty
     * dongleName means failure.
     */
    private String uuid;
    private String dongleName;

    @Override
    public void release() {
    }

    public DongleConfigResultView(DlnaViewMgr viewControler, int hashCode, Object... data) {
        super(viewControler, hashCode);

        try {
            if (viewControler.getContext() instanceof Activity) {
                mActivity = (Activity) viewControler.getContext();
            }
            listener = (onFoundClickListener) viewControler;
            wifiInfoProvider = (QimoWifiUitl) viewControler;

            // data holds the uuid then the dongle name, both Strings, as showDongleResult passes
            // them.
            uuid = (String) data[0];
            dongleName = (String) data[1];
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        onCreateView();
        // updateResult needs the views found in onCreateView, so this order must stay.
        updateResult();
    }

    //******************** block for view dongle found     **************************
    public void onCreateView() {

        mViewRoot = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.qimo_container_view, null);
        //result must be inflated before findViewById
        ((ViewStub) mViewRoot.findViewById(R.id.result)).inflate();
        ((TextView) mViewRoot.findViewById(R.id.title)).setText("配置电视果");
        mViewRoot.findViewById(R.id.progress).setVisibility(View.GONE);

        nameText = (TextView) mViewRoot.findViewById(R.id.name);
        okView = (View) mViewRoot.findViewById(R.id.ok);
        failedView = (View) mViewRoot.findViewById(R.id.failed);
        ssidText = (TextView) mViewRoot.findViewById(R.id.ssid);
        passwordEdit = (EditText) mViewRoot.findViewById(R.id.password);
        View back = mViewRoot.findViewById(R.id.btn_unflod);
        View done = (View) mViewRoot.findViewById(R.id.done);
        View retry = (View) mViewRoot.findViewById(R.id.retry);
        // failedView is clickable so a tap on its blank area reaches onClick's last branch.
        failedView.setOnClickListener(this);
        ssidText.setOnClickListener(this);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
        retry.setOnClickListener(this);
    }

    public void updateResult() {

        DebugLog.log("qimo.FragmentFoundDongles", "updateResult # dongle " + dongleName);
        // dongleName must be non-null or isEmpty throws; showDongleResult("", "") takes the else
        // branch.
        if (!dongleName.isEmpty()) {
            nameText.setText(dongleName);

            okView.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
            // The task runs one second later on the view's message queue.
            mViewRoot.postDelayed(new ResultDismissTask(this), 1000);
        } else {
            // The SSID comes quote-stripped from the manager and is what a retry sends.
            String ssid = wifiInfoProvider.getCurrentWifiSSID();
            ssidText.setText(ssid);

            okView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_unflod) {
            PingBackChild.sendPingBack(0, null, "tvguo_config_back", null, "tvguo_config_back");
            listener.onBackAtFoundDongles();
        } else if (id == R.id.done) {
            connectFoundDevice();
        } else if (id == R.id.ssid) {
            // mActivity is set only when the manager's context is an Activity.
            mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.retry) {
            // The retry takes the SSID text shown on screen, not a fresh lookup, plus the typed
            // password.
            CharSequence ssid = ssidText.getText();
            String pwd = passwordEdit.getText().toString();
            PingBackChild.sendPingBack(0, null, "dhwbtn_tp_reset", null, "dhwbtn_tp_reset");
            listener.onRetryAtFoundDongles(ssid, pwd);
        } else {
            // Of the views given this listener, only failedView reaches here; its tap hides the
            // keyboard opened by the password field.
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }
    }
    //******************** over block for view dongle found ************************

    //******************** block for connect qimoservice    ************************
    final void connectFoundDevice() {
        DebugLog.log("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "start");

        List<MQimoService.DeviceDesc> devlist = IDlnaPlayerTaskController.getInstance(mHashCode).getDeviceList();
        // A null list or no matching uuid returns quietly and leaves this screen up, so done can
        // be pressed again.
        if (devlist == null) {
            DebugLog.log("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "DeviceList is NULL!");
            return;
        }
        MQimoService.DeviceDesc desc = null;
        for (MQimoService.DeviceDesc cur : devlist) {
            if (cur.uuid.equals(uuid)) {
                desc = cur;//the last device with the matching uuid is kept
            }
        }
        if (desc == null) {
            DebugLog.log("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "Can`t find dev by UUID!");
            return;
        } else {
            DebugLog.log("qimo.FragmentFoundDongles", "onConfigDoneEvent #", "Connect dev start!");
            // The connect request must come before onDoneAtFoundDongles, which releases every
            // screen including this one and dismisses the panel; this method does not wait for
            // ConnectCallback.
            IDlnaPlayerTaskController.getInstance(mHashCode).
                    connectByUUID4DlanList(desc, new ConnectCallback(this));

            listener.onDoneAtFoundDongles();
        }
    }
    //******************** over block for connect qimoservice            ************************

    public interface onFoundClickListener {
        void onBackAtFoundDongles();

        void onDoneAtFoundDongles();

        void onRetryAtFoundDongles(CharSequence ssid, CharSequence pwd);
    }

}
