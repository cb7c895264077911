/*
 * Shows the dongle configuration screen, hands the wifi name, password and ip address to
 * PlayerDlnaController, and runs a once-per-second countdown on a Handler. The constructor reads
 * its extras, builds the view and starts the countdown straight away. The countdown ends in
 * onTimeout, and the cancel button ends in onCancel. onDetach stops both the countdown and the
 * DLNA session.
 */
package dlna.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import dlna.PlayerDlnaController;

import app.util6.PingbackReporter;
import app.util6.ToastUtils;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.screen.DensityUtil;

import app.globals.AppContext;

import logging.DebugLog;

/**
 * Panel shown while the dongle is being configured with the given wifi name, password and ip address.
 * Counts down and reports a timeout when the countdown runs out.
 */
public class AddDonglesPanel extends QimoBaseUI implements View.OnClickListener {

    /**
     * Implemented by DlnaViewManager, which the constructor stores as the callback.
     */
    public interface AddDonglesCallback {
        /**
         * call when add to:
         * time out
         */
        void onTimeout();

        /**
         * call when add to:
         * cancel button clicked
         */
        void onCancel();

    }

    /**
     * The countdown starts from this value and is never reset, so a panel counts down only once.
     */
    private final int timeoutSeconds = 45;
    private int remainingSeconds = timeoutSeconds;
    private String ssid;
    private String password;
    private int ipAddress;
    private AddDonglesCallback callback;
    private Handler handler;
    private ImageView spinnerView;

    // counts down once per second and reports a timeout when it runs out
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each run with 0 or more seconds left decrements the count and reposts itself after
            // 1000 ms. Starting at 45, it runs for 45 down to 0 (46 runs) and reports the timeout
            // on the next run, at -1, about 46 seconds after the start.
            if(remainingSeconds >= 0) {
                DebugLog.debug("Qimo.FragmentAddDongles","mCountdown # " + remainingSeconds);
                // This branch is reached on the tick with 5 seconds left, about 40 seconds in.
                if(5 == remainingSeconds) {
                    ToastUtils.showShortText("无法建立连接");
                }
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                callback.onTimeout();
            }
        }
    };

    public AddDonglesPanel(DlnaViewManager container, int layout, Object... extras){
        super(container,layout);
        try {
            if (container.getContext() instanceof Activity) {
                activity = (Activity) container.getContext();
            }
            // The container is the object that receives onTimeout and onCancel.
            callback = container;
            handler = new Handler();
            // extras must hold ssid, password and ip address in that order, matching how
            // showAddDonglesPanel passes them. A failed cast is caught and logged, and any fields
            // not yet set keep their defaults.
            if( extras != null ) {
                this.ssid = (String) extras[0];
                this.password = (String) extras[1];
                this.ipAddress = (int) extras[2];
            }
        } catch (ClassCastException e) {
            DebugLog.error("Qimo.FragmentAddDongles","onAttach # activity must implements onConfigWifiClickListener, " + e.toString());
        }
        // The view and spinner must exist before startCountdown animates the spinner.
        initView();
        startCountdown();
    }

    @Override
    public void onDetach(){
        stopCountdown();
        handler.removeCallbacks(countdownTask);
        super.onDetach();
    }

    public void stopCountdown(){
        // Ends this layout's DLNA session as well as the countdown, so stopping the panel also
        // stops the configuration.
        PlayerDlnaController.getInstance(layoutId).stopDlnaSession();
        handler.removeCallbacks(countdownTask);
    }

    public void initView(){
        DebugLog.debug("Qimo.FragmentAddDongles","onCreateView #");

        rootView = DensityUtil.inflateView(AppContext.getAppContext(),R.layout.dlna_dongle_config,null);
        ViewStub stub = (ViewStub)rootView.findViewById(R.id.stubView);
        // Inflating the stub replaces it with its layout; views from that layout can only be found
        // afterwards.
        stub.inflate();

        TextView messageView = (TextView)rootView.findViewById(R.id.configMessage);
        messageView.setText("正在配置电视果");
        rootView.findViewById(R.id.topMarginView).setVisibility(View.GONE);
        spinnerView = (ImageView)rootView.findViewById(R.id.spinnerImage);

        rootView.findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    public void startCountdown() {
        // Once the countdown has run out the count stays below zero, so a later call neither
        // restarts it nor resends the wifi data.
        if(remainingSeconds < 0)
            return;
        Animation spinerAnim = AnimationUtils.loadAnimation(activity,R.anim.spinAnimation);
        spinnerView.startAnimation(spinerAnim);
        handler.post(countdownTask);
        // Passes the wifi name, password, ip address and the seconds left to the controller for
        // this layout.
        PlayerDlnaController.getInstance(layoutId).sendPlaybackInfo(ssid,password,ipAddress,remainingSeconds);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and back report different pingback events, but both end through onCancel.
        if(id == R.id.cancelButton){
            PingbackReporter.sendEvent(0,null,"tvguo_config_cancel",null,"tvguo_config_cancel");
            callback.onCancel();
        } else if (id == R.id.backButton){
            PingbackReporter.sendEvent(0,null,"tvguo_config_back",null,"tvguo_config_back");
            callback.onCancel();
        }
    }
}
