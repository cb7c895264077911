/*
 * Fragment shown while the device is being configured. On resume it starts a rotating waiting icon
 * and a one-second countdown, and starts the service's configuration with the SSID, password, IP
 * and remaining seconds taken from its arguments. On pause it cancels the configuration and the
 * countdown and stores the remaining seconds in the arguments under "rest", so a recreated
 * fragment continues from the same count. Cancel taps and the timeout are reported to the host
 * activity, which must implement AddDonglesListener and be a QimoActivity.
 */
package com.velreren.video.child.dlan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.PageTraceHooks;

import app.util6.ToastUtils;

import com.iqiyi.video.adview.R;
import com.velreren.video.cartoon.qimo.MQimoService;

import logging.Logger2;

@TargetApi(14)
public class FragmentAddDongles extends Fragment implements View.OnClickListener {
    
    private final static String TAG = "Qimo.FragmentAddDongles";

    /**
     * Host callbacks: cancel comes from either cancel button, timeout comes once the countdown
     * passes zero.
     */
    interface AddDonglesListener {
        public void onCancelAddDongles();
        public void onTimeoutAddDongles();
    }

    private MQimoService qimoService;
    private AddDonglesListener listener;
    
    private ImageView rotateIcon;
    
    private String ssid;
    private String password;
    private int ip;

    /**
     * Seconds allowed for configuration; also the default when the arguments hold no "rest" value.
     */
    private final int totalCountdown = 45;
    private int countdown = totalCountdown;
    private float iconRotation = 0;
    private Handler handler;
    
    public FragmentAddDongles() {
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        Logger2.debug(TAG, "onAttach #");
        
        // If a cast fails only an error is logged, leaving listener, qimoService or handler null;
        // the handler is created only here, so the countdown depends on this attach succeeding.
        try {
            listener = (AddDonglesListener) activity;
            qimoService = ((QimoActivity) activity).getQimoService();
            handler = new Handler();
        } catch (ClassCastException e) {
            Logger2.error(TAG, "onAttach # activity must implements onConfigWifiClickListener, " + e.toString());
        }
    }

    @Override 
    public void onClick(View v) {
        
        int id = v.getId();
        
        if (id == R.id.cancel || id == R.id.cancel_wdt) {
            listener.onCancelAddDongles();
        }
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this); super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            ssid = args.getString("ssid");
            password = args.getString("password");
            ip = args.getInt("ip");
            // A "rest" value saved by onPause overrides the full 45, e.g. 30 seconds left before a
            // rotation continues from 30.
            countdown = args.getInt("rest", totalCountdown);
        }

        Logger2.debug(TAG, "onCreate # " + "ssid=" + ssid + ", ip=" + ip);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        Logger2.debug(TAG, "onCreateView #");
        
        View rootView = inflater.inflate(R.layout.fragment_add_dongles, container, false);
        
        rotateIcon = (ImageView) rootView.findViewById(R.id.icon_waiting);

        View cancel = rootView.findViewById(R.id.cancel);
        View cancel2 = rootView.findViewById(R.id.cancel_wdt);
        TextView title = (TextView) rootView.findViewById(R.id.top_bar_title);
        
        title.setText("配置电视果");
        
        cancel.setOnClickListener(this);
        cancel2.setOnClickListener(this);

        return rootView;
    }

    // 正确显示倒计时数字，屏幕横竖屏，activity重新创建，能够显示创建前的计数
    // countdown用以表示计数，从totalCountdown递减，小于0时停止并回调超时。
    
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace from 45: the runs for 45 down to 0 each decrement and repost, 46 runs in all;
            // the run that sees -1 reports the timeout without reposting, about 46 seconds after
            // onResume's immediate first post.
            if (countdown >= 0) {
                Logger2.debug(TAG, "mCountdown # " + countdown);
                // 倒计时剩5秒时提示
                if (totalCountdown - 40 == countdown) {
                    ToastUtils.showShortText("无法建立连接");
                }
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                listener.onTimeoutAddDongles();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // Without a service the host is finished and nothing is saved.
        if (qimoService == null) {
            getActivity().finish();
            PageTraceHooks.onPageResumed(this);
            return;
        }
        
        Logger2.debug(TAG, "onPause # ...");

        qimoService.cancelConfigFreshDongle();
        
        handler.removeCallbacks(countdownTask);

        iconRotation = rotateIcon.getRotation();

        Logger2.debug(TAG, "onPause # rotation " + iconRotation + ", rest " + countdown);
        
        // Needs an arguments bundle; storing the count here lets onCreate restore it after the
        // activity is recreated.
        getArguments().putInt("rest", countdown);
        PageTraceHooks.onPageResumed(this);
    }

    @Override 
    public void onResume() {
        PageTraceHooks.onPageStarted(this); super.onResume();
        
        // Read again on every resume, so onPause and the configuration call below use the host's
        // current service.
        qimoService = ((QimoActivity) getActivity()).getQimoService();
        
        if (qimoService == null) {
            getActivity().finish();
            PageTraceHooks.onPageDestroyed(this);
            return;
        }

        Logger2.debug(TAG, "onResume # rotation " + iconRotation + ", rest " + countdown + ", service " + qimoService);

        // A count already below zero means the timeout was reported, so neither the animation nor
        // the configuration restarts.
        if (countdown < 0) {
            PageTraceHooks.onPageDestroyed(this);
            return;
        }

        Logger2.debug(TAG, "onResume # rotate icon & countdown");

        Animation iconAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);

        rotateIcon.startAnimation(iconAnim);

        handler.post(countdownTask);
        // The service is given the same remaining count the on-screen countdown starts from.
        qimoService.startConfigFreshDongle(ssid, password, ip, countdown);
        
        PageTraceHooks.onPageDestroyed(this);
    }
}
