/*
 * Fragment where the user picks the Wi-Fi network and the password to send to the device. On each
 * resume it refreshes the shown network from the host's QimoWifiUitl and the network status, and
 * enables Next only when the phone is on Wi-Fi. Next passes the network name and password to the
 * host's WifiConfigListener, asking for confirmation first when the password is empty. Tapping the
 * network name or the tip link opens the system Wi-Fi settings. The typed password is saved in the
 * arguments on pause and put back into the field by a later refresh.
 */
package com.velreren.video.child.dlan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.PageTraceHooks;

import app.util6.NetworkUtils2;

import app.util6.PingbackReporter;

import com.norvabex.cupid.R;
import com.velreren.plugin.qimo.NetworkStatus;

import org.teldetix.video.cartoon.dlna.QimoWifiUitl;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

import logging.Logger2;

@TargetApi(14)
public class FragmentConfigWifi extends Fragment implements View.OnClickListener {

    private final static String TAG = "Qimo.FragmentConfigWifi";

    public interface WifiConfigListener {
        public void onBackAtConfigWifi();
        public void onNext(CharSequence wifi, CharSequence pwd);
        public void onPrev();
    }

    /**
     * This listener and qimoListener are both the host activity, cast in onAttach.
     */
    private WifiConfigListener wifiListener;
    
    private QimoWifiUitl qimoListener;
    private ImageView backButton;
    private View contentView;
    private TextView statusText;
    private TextView hintText;
    private TextView wifiNameText;
    private View connectedGroup;
    /**
     * 输入wifi密码；可选择显示密码
     */
    private EditText pwdsTxt;
    private ImageView showPasswordIcon;
    private TextView tipsText;
    
    private View nextButton;
    
    protected View rootView;
    
    /**
     * Password text kept across pauses: onPause writes it to the arguments under "input", onCreate
     * reads it back, and updateWifiCondition puts it into the field.
     */
    private String savedInput = "";

    public FragmentConfigWifi() {
        
    }

    @Override 
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger2.debug(TAG, "onAttach #");

        // On a failed cast only an error is logged, so a later click or refresh meets a null
        // listener.
        try {
            wifiListener = (WifiConfigListener) activity;
            qimoListener = (QimoWifiUitl) activity;
        } catch (ClassCastException e) {
            Logger2.error(TAG, "onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");
        }
    }
    
    /**
     * 连接到WLAN设置
     */
    private SpannableString buildTipsSpan(boolean clickable) {
        // Characters 29 to 38 of the string resource get the link or underline and the color, so
        // the resource text must be at least 38 characters long or setSpan throws.
        String tipsString = getResources().getString(R.string.qimo_enterwifi);

        SpannableString tips = new SpannableString(tipsString);
        
        int color = Color.rgb(0x0b, 0xbe, 0x06);
        
        View.OnClickListener listener = new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        };
        
        // true makes the range a tap target that opens Wi-Fi settings, false only underlines it;
        // onCreateView passes true and sets LinkMovementMethod, which is what delivers taps on the
        // span.
        if (clickable) {
            tips.setSpan(new ClickableLinkSpan(listener), 29, 38, 33);
        } else {
            tips.setSpan(new UnderlineSpan(), 29, 38, 33);
        }
        
        tips.setSpan(new ForegroundColorSpan(color), 29, 38, 33);
        
        return tips;
    }

    /**
     * ClickableSpan's abstract onClick(View) is implemented below and forwards to the wrapped
     * listener; the same method also satisfies View.OnClickListener.
     */
    private class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            Logger2.debug("qimo", "Clickable # constructor");
            this.listener = listener;
        }

        @Override 
        public void onClick(View v) {
            Logger2.debug("qimo", "Clickable # onclick");
            listener.onClick(v);
        }
    };

    @Override 
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        int id = v.getId();
        if (id == R.id.cancel_wdt) {
            wifiListener.onBackAtConfigWifi();
        } else if (id == R.id.current_wifi) {
            try {
                getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.show_pwd) {
            // The icon's tag, not its image, records the mode: the "none" tag means the password
            // is hidden, so a tap shows it and switches to "allow", and any other tag hides it
            // again; Integer.equals compares by value.
            Integer[] tags = {R.drawable.edit_show_password_none, R.drawable.edit_show_password_allow};
            Integer newTag = null;
            int inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;

            if (showPasswordIcon.getTag().equals(tags[0])) {
                inputType = EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT;
                newTag = tags[1];
            } else {
                newTag = tags[0];
            }
            // Changing the input type can move the cursor, so it is placed back at the end of the
            // text.
            pwdsTxt.setInputType(inputType);
            int len = pwdsTxt.getText().length();
            pwdsTxt.setSelection(len);
            showPasswordIcon.setTag(newTag);
            showPasswordIcon.setImageResource(newTag);
            Logger2.debug(TAG, "iconShowPassword # set tag " + newTag);
        } else if (id == R.id.btn_next) {
            inputMethodManager.hideSoftInputFromWindow(pwdsTxt.getWindowToken(), 0);

            CharSequence wifi = wifiNameText.getText();
            String pwd = pwdsTxt.getText().toString();
            
            // An empty password goes ahead only after confirmation: the negative button, labelled
            // confirm, continues with an empty password, while the positive one, labelled cancel,
            // does nothing. Only the non-empty path sends the pingback.
            if (pwd.length() == 0) {

                CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(getActivity())
                            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                            .setMessage(getActivity().getString(R.string.qimo_connect_without_password_tips_v2))
                            .setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                                @Override 
                                public void onClick(DialogInterface dialog, int which) {
                                    if (wifiListener != null) {
                                        wifiListener.onNext(wifiNameText.getText(), "");
                                    }
                                }
                            })
                            .setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                                @Override 
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            }).build();
                dialog.show();
                return;
            } else {
                PingbackReporter.sendEvent(0, null, null, null, "tvguo_config_next");
                wifiListener.onNext(wifi, pwd);
            }
        } else {
            // Any other registered view, such as the content area, only hides the keyboard.
            inputMethodManager.hideSoftInputFromWindow(pwdsTxt.getWindowToken(), 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this); super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        
        if (args != null) {
            Logger2.debug(TAG, "onCreate # getArguments " + args.keySet());
            // Restores the password saved by onPause, or an empty string when there is none.
            savedInput = args.getString("input", "");
        }
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreateView #");
        rootView = inflater.inflate(R.layout.fragment_config_wifi, container, false);
        backButton = (ImageView) rootView.findViewById(R.id.cancel_wdt);
        contentView = rootView.findViewById(R.id.content);
        statusText = (TextView) rootView.findViewById(R.id.wifi_status);
        hintText = (TextView) rootView.findViewById(R.id.wifi_hint);
        wifiNameText = (TextView) rootView.findViewById(R.id.current_wifi);
        connectedGroup = rootView.findViewById(R.id.gp_change);
        pwdsTxt = (EditText) rootView.findViewById(R.id.mt_key);
        showPasswordIcon = (ImageView) rootView.findViewById(R.id.show_pwd);
        tipsText = (TextView) rootView.findViewById(R.id.tips);
        nextButton = rootView.findViewById(R.id.btn_next);
        TextView title = (TextView) rootView.findViewById(R.id.top_bar_title);
        
        title.setText("配置电视果");
                
        backButton.setOnClickListener(this);
        contentView.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        // Tag and image both start in hidden mode, matching the toggle logic in onClick.
        showPasswordIcon.setTag(R.drawable.edit_show_password_none);
        showPasswordIcon.setImageResource(R.drawable.edit_show_password_none);
        wifiNameText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tipsText.setText(buildTipsSpan(true));
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        
        return rootView;
    }
    
    /**
     * Refreshes the Wi-Fi status and hint. It does nothing when the shown name already equals
     * getCurrentWifiSSID(), so text the user typed is not overwritten by savedInput.
     */
    public void updateWifiCondition() {
        
        String ssid = String.valueOf(wifiNameText.getText());
        CharSequence savedSsid = qimoListener.getCurrentWifiSSID();
        if (ssid.equals(savedSsid)) {
            Logger2.debug(TAG, "updateWifiCondition # ignore");
            return;
        }

        Logger2.debug(TAG, "updateWifiCondition # ");

        // Each refresh first resets to the not-connected state: saved password restored, connected
        // group hidden, Next disabled; only the Wi-Fi branch below turns them back on.
        pwdsTxt.setText(savedInput);
        connectedGroup.setVisibility(View.GONE);
        nextButton.setClickable(false);
        
        NetworkStatus status = NetworkUtils2.getNetworkStatus(getActivity());

        // Off Wi-Fi the name field shows a no-Wi-Fi message, so the next resume sees a mismatch
        // with the current SSID and refreshes again.
        if (NetworkStatus.WIFI != status) {
            statusText.setText(getActivity().getResources().getString(R.string.qimo_alert_net));
            hintText.setText(getActivity().getString(R.string.qimo_network_message));
            hintText.setVisibility(View.VISIBLE);
            wifiNameText.setText(R.string.qimo_no_wifi);
            
            return;
        }

        statusText.setText(getActivity().getResources().getString(R.string.qimo_alert_wifi));
        hintText.setText(getActivity().getResources().getString(R.string.qimo_wifi_message));
        
        ssid = qimoListener.getCurrentWifiSSID();
        
        wifiNameText.setText(ssid);

        int freq = qimoListener.getCurrentWifiFrequency();

        // The hint shows for frequencies above 5000 or, when the frequency is negative, for names
        // containing 5G or 5g: 5180 shows it, 2437 hides it, and -1 with "Home-5G" shows it.
        if (freq > 5000 || (freq < 0 && (ssid.contains("5G") || ssid.contains("5g")))) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.INVISIBLE);
        }
        
        connectedGroup.setVisibility(View.VISIBLE);

        nextButton.setClickable(true);
        
        Logger2.debug(TAG, "updateWifiCondition # wifi " + ssid + ", freq " + freq);
    }

    @Override 
    public void onPause() {
        // Needs an arguments bundle; the text stored there survives recreation of the fragment.
        savedInput = pwdsTxt.getText().toString();
        getArguments().putString("input", savedInput);
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override 
    public void onResume() {
        PageTraceHooks.onPageStarted(this); super.onResume();
        // Runs on every resume, so coming back from the Wi-Fi settings screen picks up a network
        // change.
        updateWifiCondition();
        PageTraceHooks.onPageDestroyed(this);
    }
}
