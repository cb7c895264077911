/*
 * Shows the in-progress step of dongle Wi-Fi setup. On construction it builds its view, starts a
 * spin animation, posts the countdown task on a Handler and asks the per-hash controller to begin
 * configuring. It passes the SSID, password, IP and remaining seconds. Cancel and back both report
 * onCancelAddDongles, and the manager's popView then calls release, which cancels the
 * configuration and drops the queued countdown.
 */
package org.teldetix.video.cartoon.dlna;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.PingBackChild;

import org.teldetix.video.R;
import logging.DebugLog;
import org.velreren.basecore.uiutils.UIUtils;

public class DongleConfigProcessView extends DlanViewCtrAbstract implements View.OnClickListener {

    onAddDonglesClickListener listener;
    Handler handler;
    private String ssid;
    private String password;
    private int ipAddress;

    private final int timeoutSeconds = 45;
    /**
     * Seconds left, starting at 45; startAddDonglesTry does nothing when it is negative and
     * otherwise passes it to the controller as the time budget.
     */
    int countdownSeconds = 45;

    private Runnable countdownRunnable;
    private ImageView unfoldButton;
    private ImageView countdownIcon;

    public DongleConfigProcessView(DlnaViewMgr viewControler, int hashCode, Object... data) {
        super(viewControler, hashCode);
        countdownRunnable = new CountdownTask(this);
        try {
            if (viewControler.getContext() instanceof Activity) {
                mActivity = (Activity) viewControler.getContext();
            }
            listener = (onAddDonglesClickListener) viewControler;
            // Binds to the Looper of the constructing thread, so the countdown task runs on that
            // thread, which must have a Looper.
            handler = new Handler();
            // data holds SSID, password and int IP in that order; a non-String SSID or password
            // throws ClassCastException, caught below, leaving the later fields at defaults.
            if (data != null) {
                //ssid, pwd maybe null;
                ssid = (String) data[0];
                password = (String) data[1];
                ipAddress = (int) data[2];
            }
        } catch (ClassCastException e) {
            DebugLog.e("Qimo.FragmentAddDongles", "onAttach # activity must implements onConfigWifiClickListener, " + e.toString());
        }

        onCreateView();
        // The view must exist first, since startAddDonglesTry animates countdownIcon.
        startAddDonglesTry();
    }

    //******************** block for view son               **************************
    public void onCreateView() {
        DebugLog.i("Qimo.FragmentAddDongles", "onCreateView #");
        mViewRoot = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.qimo_container_view, null);
        ((ViewStub) mViewRoot.findViewById(R.id.process)).inflate();
        ((TextView) mViewRoot.findViewById(R.id.title)).setText("正在配置电视果");
        mViewRoot.findViewById(R.id.progress).setVisibility(View.GONE);

        unfoldButton = (ImageView) mViewRoot.findViewById(R.id.btn_unflod);
        unfoldButton.setOnClickListener(this);
        countdownIcon = (ImageView) mViewRoot.findViewById(R.id.countdownIcon);
        mViewRoot.findViewById(R.id.cancel).setOnClickListener(this);
    }

    //******************** over block for view son               **************************

    //******************** block for config adjust countdown **************************
    public void startAddDonglesTry() {
        if (countdownSeconds >= 0) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.cartoon_dlan_dongles_config_rotate);
            countdownIcon.startAnimation(animation);
            handler.post(countdownRunnable);
            IDlnaPlayerTaskController.getInstance(mHashCode).configFreshDongleStart(ssid, password, ipAddress, countdownSeconds);
        }
    }

    public void endAddDonglesTry() {
        // Removing the queued countdown task stops it from running after this screen leaves the
        // stack.
        IDlnaPlayerTaskController.getInstance(mHashCode).configFreshDongleCancel();
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and back differ only in the pingback tag sent.
        if(id == R.id.cancel){
            PingBackChild.sendPingBack(0, null, "tvguo_config_cancel", null, "tvguo_config_cancel");
            listener.onCancelAddDongles();
        }else if(id == R.id.settingsBack || id == R.id.btn_unflod){
            PingBackChild.sendPingBack(0, null, "tvguo_config_back", null, "tvguo_config_back");
            listener.onCancelAddDongles();
        }
    }

    @Override
    public void release() {
        endAddDonglesTry();
        handler.removeCallbacks(countdownRunnable);
    }

    public interface onAddDonglesClickListener {
        void onCancelAddDongles();

        void onTimeoutAddDongles();
    }
}
