/*
 * Fragment shown after a device search. With a device name in its arguments it shows that device's
 * info; otherwise it shows a panel with the current Wi-Fi name and a password field for trying
 * again. Back, search-again and reset taps go to the host, which must implement
 * FoundDonglesListener and QimoWifiUitl. Tapping the Wi-Fi name opens the system Wi-Fi settings,
 * and taps on the search panel hide the keyboard.
 */
package com.velreren.video.child.dlan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.monitor.PageTraceHooks;

import app.util6.PingbackReporter;

import org.teldetix.video.cartoon.dlna.QimoWifiUitl;

import logging.Logger2;

@TargetApi(14)
public class FragmentFoundDongles extends Fragment implements View.OnClickListener {
    
    private final static String TAG = "qimo.FragmentFoundDongles";

    /**
     * Host callbacks: back, retry with the shown network and the typed password, and done.
     */
    public interface FoundDonglesListener {
        public void onBackAtFoundDongles();
        public void retryAtFoundDongles(CharSequence wifi, CharSequence pwd);
        public void onDoneAtFoundDongles();
    }

    private QimoWifiUitl qimoListener;
    private FoundDonglesListener foundListener;
    
    private TextView dongleNameText;
    private View searchLayout;
    private EditText passwordInput;
    private TextView wifiNameText;
    private View dongleInfoLayout;
    
    protected View rootView;
    
    /**
     * Taken from the "name" argument; onResume chooses between the info view and the search panel
     * by whether it is empty.
     */
    private String dongleName;
    
    public FragmentFoundDongles() {
        
    }

    @Override 
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger2.debug(TAG, "onAttach #");
        
        // A failed cast is only logged, leaving the listeners null for later clicks and for
        // onResume.
        try {
            foundListener = (FoundDonglesListener) activity;
            qimoListener = (QimoWifiUitl) activity;
        } catch (ClassCastException e) {
            Logger2.error(TAG, "onAttach # activity must implements QimoWifiUitl & onFoundClickListener, " + e.toString());
        }
    }

    @Override 
    public void onClick(View v) {
        
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        int id = v.getId();
        // The ids are the views wired in onCreateView: the back view, the search-again view
        // (reported as done), the Wi-Fi name and the reset view; anything else, such as the search
        // panel, hides the keyboard.
        if (id == 2131368288) {
            foundListener.onBackAtFoundDongles();
        } else if (id == 2131363456) {
            foundListener.onDoneAtFoundDongles();
        } else if (id == 2131368619) {
            getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == 2131367678) {
            // The SSID is the displayed text, which onResume sets from getCurrentWifiSSID() in the
            // empty-name case.
            CharSequence ssid = wifiNameText.getText();
            // The password is passed as the field's live Editable, not converted to a String.
            CharSequence pwd = passwordInput.getText();
            PingbackReporter.sendEvent(0, null, null, null, "dhwbtn_tp_reset");
            foundListener.retryAtFoundDongles(ssid, pwd);
        } else {
            inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this); super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            dongleName = args.getString("name");
        }

        Logger2.debug(TAG, "onCreate # " + "name=" + dongleName);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every click target registers this fragment, so the id checks in onClick decide each
        // action.
        rootView = inflater.inflate(2131559399, container, false);
        dongleNameText = (TextView) rootView.findViewById(2131365878);
        dongleInfoLayout = rootView.findViewById(2131366031);
        searchLayout = rootView.findViewById(2131363720);
        wifiNameText = (TextView) rootView.findViewById(2131368619);
        passwordInput = (EditText) rootView.findViewById(2131366370);
        View cancelBack = rootView.findViewById(2131368288);
        View searchAgain = rootView.findViewById(2131363456);
        View resetWifi = rootView.findViewById(2131367678);
        TextView title = (TextView) rootView.findViewById(2131366613);
        
        title.setText("配置电视果");
        
        searchLayout.setOnClickListener(this);
        wifiNameText.setOnClickListener(this);
        cancelBack.setOnClickListener(this);
        searchAgain.setOnClickListener(this);
        resetWifi.setOnClickListener(this);

        return rootView;
    }

    @Override 
    public void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override 
    public void onResume() {
        PageTraceHooks.onPageStarted(this); super.onResume();
        
        Logger2.debug(TAG, "onResume # dongle " + dongleName);
        // A non-empty name shows the device info and hides the search panel; an empty one, e.g.
        // "", fills the Wi-Fi name from the host and shows the panel, and that shown name is what
        // a retry sends.
        if (!dongleName.isEmpty()) {
            dongleNameText.setText(dongleName);
            dongleInfoLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            String ssid = qimoListener.getCurrentWifiSSID();
            wifiNameText.setText(ssid);
            dongleInfoLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
        

        PageTraceHooks.onPageDestroyed(this);
    }
}
