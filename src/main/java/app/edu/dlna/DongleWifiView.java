/*
 * Lets the user enter the Wi-Fi password for a dongle. updateWifiCondition fills in the title, tip
 * and SSID from the network state and the DlnaPlayInfo, and makes Next clickable only on Wi-Fi.
 * Next passes the SSID and password to WifiCallback, asking for confirmation first when the
 * password is empty. The eye icon toggles the password input type and keeps its current drawable
 * id in the icon's tag. detach clears the activity, play info and listener.
 */
package app.edu.dlna;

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

import com.velreren.plugin.qimo.NetworkStatus;

import dlna.DlnaPlayInfo;

import com.velreren.video.child.R;


import app.util6.NetworkUtils2;

import app.util6.PingbackReporter;

import logging.Logger;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class DongleWifiView extends BaseView implements View.OnClickListener
{
	private TextView titleText;
	private TextView tipText;
	private TextView ssidText;
	private EditText passwordInput;
	private ImageView showPasswordIcon;
	private View warningPanel;
	private View nextButton;
	private WifiCallback listener;
	private DlnaPlayInfo wifiInfo;
	private String savedPassword;

	protected DongleWifiView()
	{
		super(null, 0);
	}

	@Override
	public void detach()
	{
		activity = null;
		wifiInfo = null;
		listener = null;

	}

	public void updateWifiCondition()
	{
		// Skips the refresh when the shown SSID already equals the play info title, so the typed
		// password is not overwritten.
		if (String.valueOf(ssidText.getText()).equals(wifiInfo.getTitle()))
		{
			Logger.debug("EduV2DongleConfigWIFIView", "updateWifiCondition # ignore");
			return;
		}

		Logger.debug("EduV2DongleConfigWIFIView", "updateWifiCondition # ");

		passwordInput.setText(savedPassword);

		warningPanel.setVisibility(View.GONE);
		// Next stays unclickable until the Wi-Fi check below passes.
		nextButton.setClickable(false);

		NetworkStatus status = NetworkUtils2.getNetworkStatus(activity);

		// Without Wi-Fi, the no-Wi-Fi title, tip and SSID text are shown and Next stays
		// unclickable.
		if (NetworkStatus.WIFI != status)
		{
			titleText.setText(activity.getResources().getString(R.string.noWifiTitle));

			tipText.setText(activity.getString(R.string.noWifiTip));
			tipText.setVisibility(View.VISIBLE);

			ssidText.setText(R.string.noWifiSsid);

			return;
		}

		titleText.setText(activity.getResources().getString(R.string.wifiTitle));
		tipText.setText(activity.getResources().getString(R.string.wifiTip));

		String ssid = wifiInfo.getTitle();
		ssidText.setText(ssid);

		// The tip shows when the code is above 5000, or when it is negative and the SSID contains
		// 5G or 5g; for example, 5180 shows it, 2437 hides it, and -1 with "Home-5G" shows it.
		int freq = wifiInfo.getCode();
		if (freq > 5000)
		{
			tipText.setVisibility(View.VISIBLE);
		}
		else if (freq < 0 && (ssid.contains("5G") || ssid.contains("5g")))
		{
			tipText.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the tip but keeps its space in the layout.
			tipText.setVisibility(View.INVISIBLE);
		}

		warningPanel.setVisibility(View.VISIBLE);
		nextButton.setClickable(true);

		Logger.debug("EduV2DongleConfigWIFIView", "updateWifiCondition # wifi " + ssid + ", freq " + freq);
	}

	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		int id = v.getId();
		if (id == R.id.backIcon)
		{
			PingbackReporter.sendEvent(0, null, "tvguo_config_back", null, "tvguo_config_back");
			listener.onBackClicked();
		}
		else if (id == R.id.ssidText)
		{
			try
			{
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				activity.startActivity(intent);
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
		}
		else if (id == R.id.showPasswordIcon)
		{
			Integer[] showPasswords = new Integer[] {R.drawable.passwordHidden, R.drawable.passwordVisible};

			// A tag equal to the hidden drawable switches to visible (index 1); any other Integer
			// tag switches back to hidden. The tag must already hold an Integer before the first
			// tap.
			int index = ((Integer)showPasswordIcon.getTag()).equals(showPasswords[0]) ? 1 : 0;

			Integer r = showPasswords[index];

			int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			if (index == 1)
			{
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			}

			passwordInput.setInputType(inputType);
			int len = passwordInput.getText().length();
			// Puts the cursor at the end of the text after the input type changes.
			passwordInput.setSelection(len);

			showPasswordIcon.setTag(r);
			showPasswordIcon.setImageResource(r);

			Logger.debug("EduV2DongleConfigWIFIView", "iconShowPassword # set tag " + r);
		}
		else if (id == R.id.nextButton)
		{
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

			CharSequence ssid = ssidText.getText();
			CharSequence pwd = passwordInput.getText().toString();

			// With an empty password, a dialog asks first: its positive button sends the SSID with
			// an empty password and skips the next pingback, and its negative button does nothing.
			if (pwd.length() == 0)
			{
				CartoonCommonDialog dlg = new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setMessage(activity.getString(R.string.emptyPasswordTip)).setPositiveButton("确定", new DialogInterface
						.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (listener != null)
						{
							listener.onNextClicked(ssidText.getText(), "");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				}).build();
				dlg.show();
				return;
			}

			PingbackReporter.sendEvent(0, null, "tvguo_config_next", null, "tvguo_config_next");

			listener.onNextClicked(ssid, pwd);
		}
		else
		{
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		}
	}

	/**
	 * Implemented by the host: onNextClicked receives the shown SSID and the password, and
	 * onBackClicked receives the back icon tap.
	 */
	public interface WifiCallback
	{
		void onNextClicked(CharSequence ssid, CharSequence pwd);

		void onBackClicked();
	}
}
