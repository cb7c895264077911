/*
 * Drives a Wi-Fi password form. updateWifiCondition fills the status, hint and network-name views
 * from the current connection and wifiInfo. onClick handles three things: the settings link, the
 * show-password toggle and the next button. The next button hands the shown network name and typed
 * password to the WifiConfigListener. An empty password first opens a dialog, whose confirm button
 * sends an empty password instead. onDetach clears activity, wifiInfo and listener, so the calls
 * that use them belong before it.
 */
package dlna.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util6.NetworkUtils2;
import com.velreren.video.child.R;
import app.util6.PingbackReporter;
import logging.Logger2;

import com.velreren.plugin.qimo.NetworkStatus;

import dlna.DlnaPlayInfo;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

/**
 * 填写WiFi密码界面
 */
public class CartoonConfigWifiUI extends QimoBaseUI implements View.OnClickListener {

    /**
     * Supplies the network name through getTitle and the numeric code through getCode, both read
     * in updateWifiCondition.
     */
    private DlnaPlayInfo wifiInfo;
    private WifiConfigListener listener;

    /**
     * Written back into the password field each time updateWifiCondition refreshes the form.
     */
    private String savedPassword;

    private TextView wifiStatusText;
    private TextView tipText;
    private TextView ssidText;
    private EditText passwordInput;
    /**
     * The tag holds the drawable id currently shown. The toggle in onClick reads it to choose the
     * next state, so it must already hold one of the two eye icon ids before the first tap.
     */
    private ImageView showPasswordIcon;

    /**
     * actionPanel and nextButton are hidden and locked on every refresh, then unlocked only in the
     * Wi-Fi branch.
     */
    private View actionPanel;
    private View nextButton;



    /**
     * Clears wifiInfo and listener as well as activity, which is all the base version clears.
     */
    @Override
    public void onDetach() {
        activity = null;
        wifiInfo = null;
        listener = null;
    }

    /**
     * Returns early when the shown name already equals wifiInfo's title, so repeated calls on an
     * unchanged network keep whatever the user typed.
     */
    public void updateWifiCondition() {
        /*
         * 点击右下角"下一步", 回到该页面, WIFI没有变化.
         * 应该: 仅当WIFI有效时, 才能点击该按钮; 本函数的WIFI有变化时, 才进行刷新;
         */
        if (String.valueOf(ssidText.getText()).equals(wifiInfo.getTitle())) {
            Logger2.debug("CartoonConfigWifiUI", "updateWifiCondition # ignore");
            return;
        }

        Logger2.debug("CartoonConfigWifiUI", "updateWifiCondition # ");

        // Resets the field and locks the next step before deciding, so only a confirmed Wi-Fi
        // connection re-enables it.
        passwordInput.setText(savedPassword);
        actionPanel.setVisibility(View.GONE);
        nextButton.setClickable(false);

        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(activity);
        // Any status other than WIFI takes this branch and shows the no-Wi-Fi placeholder in place
        // of a name.
        if (NetworkStatus.WIFI != networkStatus) {
            wifiStatusText.setText(activity.getResources().getString(R.string.wifiNotConnectedTitle));
            tipText.setText(activity.getString(R.string.wifiNotConnectedHint));
            tipText.setVisibility(View.VISIBLE);

            ssidText.setText(R.string.noWifiText);
        } else {
            wifiStatusText.setText(activity.getResources().getString(R.string.wifiConnectedTitle));
            tipText.setText(activity.getResources().getString(R.string.wifiConnectedHint));

            String wifiName = wifiInfo.getTitle();
            ssidText.setText(wifiName);

            int freq = wifiInfo.getCode();

            // A code above 5000, such as 5180, shows the hint. A negative code, such as -1, falls
            // back to checking for "5G" or "5g" in the name. Anything else, such as 2412, or -1
            // with the name "Home", hides the hint with INVISIBLE so its space in the layout is
            // kept.
            if (freq > 5000) {
                tipText.setVisibility(View.VISIBLE);
            } else if (freq < 0 && (wifiName.contains("5G") || wifiName.contains("5g"))) {
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }

            actionPanel.setVisibility(View.VISIBLE);
            nextButton.setClickable(true);

            Logger2.debug("CartoonConfigWifiUI", "updateWifiCondition # wifi " + wifiName + ", freq " + freq);
        }
    }

    @Override
    public void onClick(View v) {
        // Fetched up front because both the next button and the fallback branch hide the soft
        // keyboard.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        int id = v.getId();
        if (id == R.id.wifiSettingsLink) {
            // A SecurityException from opening the settings screen is only printed, and the form
            // stays as it was.
            try {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.showPasswordButton) {

            // Index 0 is the hidden-password icon and index 1 the visible one. The icon's tag
            // decides which way the toggle goes.
            Integer[] iArrayShowPwd = new Integer[]{R.drawable.eyeHiddenIcon, R.drawable.eyeVisibleIcon};
            Integer iNormalInputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;

            Integer inputType;
            Integer currentIconId, nextIconId;

            currentIconId = (Integer) showPasswordIcon.getTag();
            // When the tag is the hidden icon, the field switches to visible text by OR-ing in the
            // visible-password variation. Any other tag switches it back to plain password input.
            if (currentIconId.equals(iArrayShowPwd[0])) {
                nextIconId = iArrayShowPwd[1];
                inputType = iNormalInputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

            } else {
                nextIconId = iArrayShowPwd[0];
                inputType = iNormalInputType;
            }

            passwordInput.setInputType(inputType);
            // Changing the input type moves the cursor, so it is put back at the end of the
            // current text.
            passwordInput.setSelection(passwordInput.getText().length());

            // Tag and image are set together, so the next tap reads the state just shown.
            showPasswordIcon.setTag(nextIconId);
            showPasswordIcon.setImageResource(nextIconId);

            Logger2.debug("CartoonConfigWifiUI", "iconShowPassword # set tag " + nextIconId);
        } else if (id == R.id.nextButton) {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            final CharSequence ssid = ssidText.getText();
            // Copied to a String so that later edits to the field don't change what is passed on.
            final CharSequence password = passwordInput.getText().toString();
            //判断密码是否为空
            if (password.length() != 0) {
                PingbackReporter.sendEvent(0, null, "tvguo_config_next", null, "tvguo_config_next");
                listener.onWifiConfirmed(ssid, password);
            } else {
                // The negative button, labelled confirm, still submits with an empty password. The
                // positive button, labelled cancel, only closes the dialog.
                final CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(activity)
                        .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setMessage(activity.getString(R.string.passwordEmptyTip))
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked because the dialog can still be tapped after onDetach
                                // has set listener to null.
                                if (listener != null) {
                                    listener.onWifiConfirmed(
                                            ssidText.getText(), "");
                                }

                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).build();
                dialog.show();
            }
        } else {
            // Any other view using this listener only dismisses the keyboard.
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }


    }

    protected CartoonConfigWifiUI() {
        super(null, 0);
    }

    /**
     * 密码配置完成，负责回调
     */
    public interface WifiConfigListener {
        /**
         * ssid is the text shown in the name view. pwd is the typed password, or an empty string
         * when the empty-password dialog is confirmed.
         */
        void onWifiConfirmed(CharSequence ssid, CharSequence pwd);
    }


}
