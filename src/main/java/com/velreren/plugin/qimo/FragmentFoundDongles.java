/*
 * Shows the result of a dongle search in one of two states. When the fragment arguments carry a
 * "name", it shows the found dongle's name with back and done actions. Otherwise it shows a Wi-Fi
 * form whose subtitle comes from the host activity and whose password field feeds a connect
 * request. The host activity must implement both QimoWifiUtil and OnFoundClickListener, because
 * onAttach casts it to each and every button forwards to one of them. onCreate reads the name,
 * onCreateView binds the views and onResume picks the state, so the state is chosen again on every
 * resume.
 */
package com.velreren.plugin.qimo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentFoundDongles extends Fragment implements OnClickListener {
    /**
     * Null or empty selects the Wi-Fi form in onResume; it is set only from the "name" argument.
     */
    private String dongleName;
    private QimoWifiUtil wifiUtil;
    private OnFoundClickListener foundListener;
    private TextView dongleNameText;
    private View connectedLayout;
    private View searchLayout;
    private TextView subtitleText;
    private EditText inputEdit;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        QimoLog.i("qimo.FragmentFoundDongles", "onAttach #");
        try {
            // The casts run in order: if the first fails neither field is set, and if only the
            // second fails wifiUtil is set while foundListener stays null.
            wifiUtil = (QimoWifiUtil) activity;
            foundListener = (OnFoundClickListener) activity;
        } catch (ClassCastException e) {
            QimoLog.e("qimo.FragmentFoundDongles", "onAttach # activity must implements QimoWifiUitl & onFoundClickListener, " + e.toString());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments dongleName stays null, which onResume treats the same as an empty
            // name.
            dongleName = bundle.getString("name");
        }
        
        QimoLog.i("qimo.FragmentFoundDongles", "onCreate # name=" + dongleName);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragmentFoundDongles, container, false);
        
        dongleNameText = (TextView) view.findViewById(IdResources.deviceName);
        connectedLayout = view.findViewById(IdResources.dongleFoundLayout);
        searchLayout = view.findViewById(IdResources.wifiConfigLayout);
        subtitleText = (TextView) view.findViewById(IdResources.wifiSsid);
        inputEdit = (EditText) view.findViewById(IdResources.wifiPassword);
        View backButton = view.findViewById(IdResources.dongleBack);
        View doneButton = view.findViewById(IdResources.dongleDone);
        View retryButton = view.findViewById(IdResources.wifiConnect);
        View helpButton = view.findViewById(IdResources.reason);
        
        // searchLayout is registered here, but its id matches no branch in onClick, so tapping the
        // form background falls through to hiding the keyboard.
        searchLayout.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        QimoLog.i("qimo.FragmentFoundDongles", "onResume # dongle " + dongleName);
        
        // Example: the name "Living Room" shows the connected layout and hides the form, while
        // null or "" does the reverse and asks the host for the subtitle text.
        if (!TextUtils.isEmpty(dongleName)) {
            dongleNameText.setText(dongleName);
            connectedLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            String subtitle = foundListener.getSubtitle();
            subtitleText.setText(subtitle);
            connectedLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == IdResources.dongleBack) {
            wifiUtil.onFoundBack();
        } else if (id == IdResources.dongleDone) {
            wifiUtil.onFoundDone();
        } else if (id == IdResources.reason) {
            // An empty resource string skips the launch, and a launch failure, such as no app able
            // to handle the view intent, is caught and only logged.
            String url = getResources().getString(StringResources.failReasonUrl);
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                QimoLog.i("qimo.FragmentFoundDongles", "onClick # fail url " + url + ", intent " + intent);
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    QimoLog.i("qimo.FragmentFoundDongles", "onClick # fail - catch Exception" + e.toString());
                }
            } else {
                QimoLog.e("qimo.FragmentFoundDongles", "onClick # fail url is empty ! ");
            }
        } else if (id == IdResources.wifiSsid) {
            // Tapping the subtitle opens the system Wi-Fi settings screen.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } else if (id == IdResources.wifiConnect) {
            // The displayed subtitle text is passed as the SSID, so whatever getSubtitle returned
            // in onResume is what gets connected to, together with the raw password text.
            CharSequence ssid = subtitleText.getText();
            Editable pswd = inputEdit.getText();
            wifiUtil.connectWifi(ssid, pswd);
        } else {
            // any other click hides the soft keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }
}
