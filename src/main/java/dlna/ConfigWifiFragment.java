/*
 * Wifi password step of the dongle setup. updateWifiCondition fills the title, tip and wifi name
 * and sets whether next can be clicked, based on the current network status and the wifi info
 * provider. onClick handles back, opening system wifi settings, toggling password visibility and
 * submitting. The listener receives either the entered wifi name and password or a back request.
 * detach drops the activity, provider and listener references.
 */
package dlna;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.plugin.qimo.NetworkStatus;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

import com.velreren.video.child.R;
import logging.DebugLog;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;

/**
 * Configuration page that lets user input the wifi password.
 *
 */
public class ConfigWifiFragment extends BaseActivityView implements View.OnClickListener {
    private static final String TAG = "CartoonConfigWifiUI";

    private DlnaPlayInfo wifiProvider;

    // Listener for result.
    private Listener listener;

    private TextView titleText;
    private TextView tipText;
    private TextView wifiNameText;
    private View wifiTipLayout;
    private EditText passwordInput;
    private ImageView showPasswordIcon;
    private View nextButton;
    private String defaultPassword;

    /** Listener for result. */
    public interface Listener {
        /** Result that user input password, and click to next. */
        void onNextClick(CharSequence wifiName, CharSequence password);

        /** Result that user click to back. */
        void onBackClick();
    }

    protected ConfigWifiFragment() {
        super(null, 0);
    }

    @Override
    public void detach() {
        activity = null;
        wifiProvider = null;
        listener = null;
    }

    /** According to wifi, update tips views. */
    public void updateWifiCondition() {
        // Skips the refresh when the shown name already equals the provider title. Without wifi
        // the shown name is a fixed resource string, so later calls compare against that text.
        String oldSsid = String.valueOf(wifiNameText.getText());
        String newSsid = wifiProvider.getTitle();
        if (oldSsid.equals(newSsid)) {
            DebugLog.debug(TAG, "updateWifiCondition # ignore");
            return;
        }

        DebugLog.debug(TAG, "updateWifiCondition # ");
        // From here the form is reset: the password goes back to defaultPassword, and the wifi
        // section is hidden with next disabled until a wifi connection is confirmed below.
        passwordInput.setText(defaultPassword);
        wifiTipLayout.setVisibility(View.GONE);
        nextButton.setClickable(false);

        final NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(activity);
        // Without a wifi connection the no-wifi texts are shown and the method returns early, so
        // next stays unclickable and the wifi section stays hidden.
        if (NetworkStatus.WIFI != networkStatus) {
            titleText.setText(activity.getResources().getString(R.string.config_dongles_title_without_wifi));

            tipText.setText(activity.getString(R.string.config_dongles_title_without_wifi_tip));
            tipText.setVisibility(View.VISIBLE);
            wifiNameText.setText(R.string.title_without_wifi_title);

            return;
        }

        titleText.setText(activity.getResources().getString(R.string.config_dongles_without_wifi));
        tipText.setText(activity.getResources().getString(
                R.string.dlna_dongles_tips));

        final String title = wifiProvider.getTitle();
        wifiNameText.setText(title);
        int freq = wifiProvider.getCode();

        // The tip is shown for a 5 GHz network. A code above 5000 (for example 5180) counts
        // directly, while a negative code falls back to the name containing 5G or 5g. A code of
        // 2437 hides the tip even for a name like Home-5G. INVISIBLE keeps the tip's space in the
        // layout.
        if (freq > 5000) {
            tipText.setVisibility(View.VISIBLE);
        } else if (freq < 0 && (title.contains("5G") || title.contains("5g"))) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }

        wifiTipLayout.setVisibility(View.VISIBLE);
        nextButton.setClickable(true);

        DebugLog.debug(TAG, "updateWifiCondition # wifi " + title + ", freq " + freq);
    }

    @Override
	public void onClick(final View v) {
        // Fetched first so that the fall-through at the end can hide the keyboard for any other
        // clicked view.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final int vid = v.getId();

        // back
        if (vid == R.id.back_button) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_back",
                    null, "tvguo_config_back");
            listener.onBackClick();
            return;
        }

        // jump to wifi setting
        if (vid == R.id.wifi_name) {
            try {
                // Opening system wifi settings may throw SecurityException. It is caught and
                // printed, and the click does nothing more.
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return;
        }

        // toggle password showing
        if ( vid == R.id.show_password) {
            Integer toIcon;
            int inputType = EditorInfo.TYPE_CLASS_TEXT;

            Integer[] icons = {
                    R.drawable.password_hidden, R.drawable.password_visible,
            };

            // The icon's tag must already hold one of the two drawable ids as an Integer. The
            // hidden icon switches to a visible-password input type, and the visible icon switches
            // back to a masked one.
            if (((Integer) showPasswordIcon.getTag()).equals(icons[0])) {
                toIcon = icons[1];
                inputType |= EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            } else {
                toIcon = icons[0];
                inputType |= EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }

            passwordInput.setInputType(inputType);
            int length = passwordInput.getText().length();
            // Places the cursor at the end of the existing text after the input type change.
            passwordInput.setSelection(length);

            showPasswordIcon.setTag(toIcon);
            showPasswordIcon.setImageResource(toIcon);

            DebugLog.debug(TAG, "iconShowPassword # set tag " + toIcon);
            return;
        }

        // next button
        if (vid == R.id.next_button) {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

            final CharSequence ssid = wifiNameText.getText();
            final CharSequence password = passwordInput.getText().toString();

            // An empty password opens a dialog instead of submitting. Its negative button still
            // continues with an empty password and skips the pingback; its positive button only
            // closes the dialog.
            if (0 == password.length()) {
                new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle
                        .positive_tips_style).setMessage(
                        activity.getString(R.string.dongle_config_toast_password_empty)).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The listener may have been cleared by detach while the dialog
                                // was open.
                                if (null != listener) {
                                    listener.onNextClick(wifiNameText.getText(), "");
                                }
                            }
                        }).
                        setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).build().show();
                return;
            }

            PingbackReporter.sendEvent(0, null, "tvguo_config_next",
                    null, "tvguo_config_next");
            listener.onNextClick(ssid, password);
            return;
        }

        // Any other clicked view just hides the soft keyboard.
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }
}
