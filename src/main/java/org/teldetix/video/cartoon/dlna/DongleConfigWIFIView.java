/*
 * Shows a screen where the user confirms the phone's current WiFi network and enters its password
 * before continuing. The constructor takes the activity, the click listener and the WiFi helper
 * from the view manager, builds the views in onCreateView, then calls updateWifiCondition to fill
 * them from the current network state. updateWifiCondition can run again later and redraws only
 * when the shown SSID differs from the current one. View clicks go through onClick, which reports
 * back or next to the listener, and release drops the held references.
 */
package org.teldetix.video.cartoon.dlna;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.PingBackChild;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

/**
 * 配置Dongle的WiFi账号和密码
 * 
 */
public class DongleConfigWIFIView extends DlanViewCtrAbstract implements
		OnClickListener {

	/**
	 * Callbacks to the view manager: leaving this screen, or moving on with the SSID shown and the
	 * password typed.
	 */
	public interface onConfigWifiClickListener {
		public void onBackAtConfigWifi();

		public void onNext(CharSequence wifiName, CharSequence wifiPassword);
	}

	/**
	 * Span for the tips text that hands its click to a plain OnClickListener, so the same listener
	 * can serve a view and a span.
	 */
	private class ForwardingClickableSpan extends ClickableSpan implements
			OnClickListener {

		private final OnClickListener listener;

		public ForwardingClickableSpan(OnClickListener listener) {
			super();
			DebugLog.i("qimo", "Clickable # constructor");
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			DebugLog.i("qimo", "Clickable # onclick");
			this.listener.onClick(widget);
		}
	}

	; // end # ClickableSpan

	private View contentView;

	private TextView explainView;// 介绍文字

	private EditText passwordInput;// 密码

	private ImageView showPasswordIcon;// 显示密码按钮控件

	private TextView notSupportedView;// 第一条文字

	private TextView tipsView;// 第二条文字

	TextView ssidView;// 当前Wifi名字

	private View passwordArea;// 密码输入框

	private View nextButton;// 下一步button

	private ImageView unfoldButton;// 收起按钮

	private QimoWifiUitl wifiUtil;

	onConfigWifiClickListener listener;

	private String initialPassword = "";// wifi的密码，需要从外面传进来

	public DongleConfigWIFIView(DlnaViewMgr minstance, int layout,
			Object... data) {
		super(minstance, layout);
		// Only the cast of the manager's context to Activity can throw here; if it does, the log
		// line runs, listener and wifiUtil stay unset, and view setup below still proceeds.
		try {
			mActivity = (Activity) minstance.getContext();
			listener = minstance;
			wifiUtil = minstance;
			// The first extra argument, when it passes the check and is a String, becomes the
			// password prefilled into the field.
			if (!StringUtils.isEmptyArray(data, 1)
					&& data[0] instanceof String) {
				initialPassword = (String) data[0];
			}
		} catch (ClassCastException e) {
			DebugLog.e("CartoonConfigWifiUI",
					"onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");
		}
		onCreateView();
		updateWifiCondition();
	}

	public void onCreateView() {
		DebugLog.i("CartoonConfigWifiUI", "onCreateView #");
		mViewRoot = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.qimo_container_view,
				null);
		// The config layout sits in a ViewStub, so it has to be inflated before any of the ids
		// below can be found.
		ViewStub configStub = (ViewStub) mViewRoot.findViewById(R.id.config);
		configStub.inflate();

		((TextView) mViewRoot.findViewById(R.id.title))
				.setText("配置电视果");
		mViewRoot.findViewById(R.id.progress).setVisibility(View.GONE);

		contentView = mViewRoot.findViewById(R.id.content);
		explainView = (TextView) mViewRoot.findViewById(R.id.explain);
		notSupportedView = (TextView) mViewRoot.findViewById(R.id.notSurpported);
		ssidView = (TextView) mViewRoot.findViewById(R.id.ssid);
		passwordArea = mViewRoot.findViewById(R.id.passwordArea);
		passwordInput = (EditText) mViewRoot.findViewById(R.id.password);
		showPasswordIcon = (ImageView) mViewRoot
				.findViewById(R.id.iconShowPassword);
		tipsView = (TextView) mViewRoot.findViewById(R.id.tips);
		nextButton = mViewRoot.findViewById(R.id.next);
		unfoldButton = (ImageView) mViewRoot.findViewById(R.id.btn_unflod);

		unfoldButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
		// The tag holds the drawable id now shown, and onClick reads it to tell whether the
		// password is visible; the field starts hidden.
		showPasswordIcon.setTag(R.drawable.qimo_password_hide);
		showPasswordIcon
				.setImageResource((Integer) showPasswordIcon.getTag());
		ssidView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The clickable span only works because LinkMovementMethod is set on the view next.
		tipsView.setText(buildTipsText(true));
		tipsView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Character range of the tips string that is styled: start inclusive, end exclusive, so 9
	 * characters (positions 29 to 37).
	 */
	private static final int NAME_START = 29;

	private static final int NAME_END = 38;

	/**
	 * Styles the fixed range green, either as a link that opens the system WiFi settings or as
	 * plain underlined text that looks the same.
	 */
	private SpannableString buildTipsText(boolean setClickAble) {
		String tips = mActivity.getResources().getString(R.string.dongle_wifi_tips);
		SpannableString ret = new SpannableString(tips);

		final int green = Color.rgb(11, 190, 6);
		// 可点击时使用点击样式，不可点击时用下划线保持相同的外观
		final OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				try {
					mActivity.startActivity(new Intent(
							"android.settings.WIFI_SETTINGS"));
				} catch (final SecurityException e) { // 有些手机定制后会报No permission

					// to launch android.Manifest.permission.Network SETTINGS
					e.printStackTrace();
				}
			}
		};

		// Only the clickable branch attaches the listener; the underline branch gives the same
		// look with no click.
		if (setClickAble) {
			// 如果需要可以点
			final ClickableSpan cs = new ForwardingClickableSpan(listener);
			ret.setSpan(cs, NAME_START, NAME_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else { // 不可点击
			final UnderlineSpan us = new UnderlineSpan();
			ret.setSpan(us, NAME_START, NAME_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// set color
		final ForegroundColorSpan fcs = new ForegroundColorSpan(green);
		ret.setSpan(fcs, NAME_START, NAME_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ret;
	}

	public void updateWifiCondition() {

		String oldssid = String.valueOf(ssidView.getText());
		String currentssid = wifiUtil.getCurrentWifiSSID();

		// Skips the redraw when the SSID on screen already matches, which also keeps a password
		// the user has typed.
		if (oldssid.equals(currentssid)) {
			DebugLog.i("CartoonConfigWifiUI", "updateWifiCondition # ignore");
			return;
		} else {
			DebugLog.i("CartoonConfigWifiUI", "updateWifiCondition # ");
			// A redraw resets the field to the passed-in password and hides the input and disables
			// next until the WiFi branch turns them back on.
			passwordInput.setText(initialPassword); // 默认密码的情况，用户如果不重新输入新的WIFI，默认密码会被填入
			passwordArea.setVisibility(View.GONE);
			nextButton.setClickable(false);
			NetworkStatus nt = NetWorkTypeUtils.getNetworkStatus(mActivity);
			// Without WiFi the SSID field shows a hint string, the warning line is visible, and
			// next stays unclickable.
			if (NetworkStatus.WIFI != nt) { // 非Wifi
				String defaultDesc = mActivity.getResources()
						.getString(R.string.dongle_wifi_nowifi_intro);
				explainView.setText(defaultDesc);
				notSupportedView.setText(mActivity
						.getString(R.string.dongle_wifi_nowifi_remind));
				notSupportedView.setVisibility(View.VISIBLE);
				ssidView.setText(R.string.dongle_wifi_nowifi_ssid_hint);
			} else { // WIFI
				String defaultDesc = mActivity.getResources()
						.getString(R.string.dongle_wifi_intro3);
				explainView.setText(defaultDesc);

				notSupportedView.setText(mActivity.getResources()
						.getString(R.string.dongle_wifi_notsupport));
				String wifiSSID = wifiUtil.getCurrentWifiSSID();
				ssidView.setText(wifiSSID);
				// 若小于 5G
				int wifiFrequency = wifiUtil.getCurrentWifiFrequency();
				boolean show_warning_msg = false;
				
				// Warning rule: a frequency above 5000 shows it, for example 5180; 0 to 5000 hides
				// it, for example 2412; exactly 5000 hides it.
				if(wifiFrequency > 5000){
					show_warning_msg = true;
				}
				 else if (wifiFrequency >= 0) { // 小于0则无法得到Wifi的频率
					show_warning_msg = false;
				}
				else { // 无法得到wifi频率，通过后缀确定是否多ssid提示
					// A negative frequency means it could not be read, so the SSID text decides:
					// "WiFi-5G" shows the warning, "HomeNet" does not.
					if (wifiSSID.contains("5G") || wifiSSID.contains("5g")) {
						show_warning_msg = true;
					} else {
						show_warning_msg = false;
					}
				}
				// INVISIBLE rather than GONE keeps the warning's space so the layout does not
				// shift.
				if (show_warning_msg) {
					notSupportedView.setVisibility(View.VISIBLE);
				} else {
					notSupportedView.setVisibility(View.INVISIBLE);
				}
				
				passwordArea.setVisibility(View.VISIBLE);
				nextButton.setClickable(true);

				DebugLog.i("CartoonConfigWifiUI", "updateWifiCondition # wifi " + wifiSSID
						+ ", freq " + wifiFrequency);
			}
		}
	}

	/**
	 * Hides the soft keyboard on every click except the back button, the SSID field and the
	 * password toggle.
	 */
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE); // 获取输入管理

		int id = v.getId();
		if (id == R.id.btn_unflod) {
			PingBackChild.sendPingBack(0,null,"tvguo_config_back",
	                null,"tvguo_config_back");
			listener.onBackAtConfigWifi();
		} // end # btn_unflod

		else if (id == R.id.ssid) { // 进入设置Wifi界面
			try {
				mActivity.startActivity(new Intent(
						"android.settings.WIFI_SETTINGS"));
			} catch (final SecurityException e) { // 有些手机定制后会报No permission
				// to launch android.Manifest.permission.Network SETTINGS
				e.printStackTrace();
			}
		} // end # etSSID

		else if (id == R.id.iconShowPassword) { // 显示密码按钮
			Integer[] icons = { R.drawable.qimo_password_hide,
					R.drawable.qimo_password_show };
			Integer show;
			int inputType;

			// Compares the tag with the hidden-icon id: hidden switches to the show icon and a
			// visible-password type, anything else switches back.
			if (((Integer) showPasswordIcon.getTag()).equals(icons[0])) {
				// 当前未显示
				show = icons[1];
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			} else {
				show = icons[0];
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			// Changing the input type can move the cursor, so it is put back at the end of the
			// text.
			passwordInput.setInputType(inputType);
			int length = passwordInput.getText().length();
			passwordInput.setSelection(length);

			showPasswordIcon.setTag(show);
			showPasswordIcon.setImageResource(show.intValue());
			DebugLog.i("CartoonConfigWifiUI", "iconShowPassword # set tag " + show);
		} // end # iconShowPassword

		else if (id == R.id.next) { // 下一步
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

			CharSequence ssid = ssidView.getText();
			CharSequence password = passwordInput.getText().toString();
			// An empty password opens a dialog whose two buttons just dismiss it, and onNext is
			// not called.
			if (password.length() == 0) {

				new CartoonCommonDialog.Builder(
						mActivity).setStyle(
						CartoonCommonDialog.DialogStyle.positive_tips_style)
						.setMessage(
								mActivity.getString(R.string.dongle_wifi_dialog))
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
						                    dialog.dismiss();
										
									}
								})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
										
									}
						}).build().show();
				return;
			} else {
				 // Sends a usage event before handing the SSID and password to the listener.
				 PingBackChild.sendPingBack(0,null,"tvguo_config_next",
			                null,"tvguo_config_next");
				listener.onNext(ssid, password);
			}
		} else {
			// Clicks on the content area or any other registered view only hide the keyboard.
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		}
	}

	/**
	 * Drops the activity, helper and listener so this view no longer holds them once the screen is
	 * done.
	 */
	@Override
	public void release() {
		mActivity = null;
		wifiUtil = null;
		listener = null;
	}
}
