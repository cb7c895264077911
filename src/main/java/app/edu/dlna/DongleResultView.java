/*
 * Shows the result of configuring a dongle. With a non-empty dongle name, it shows the success
 * panel and, after one second or when Done is pressed, finds the device by uuid in the
 * controller's list, connects to it and pushes playback. With an empty name, it shows the failure
 * panel with the current Wi-Fi title, from which the user can open Wi-Fi settings or send a reset
 * with a new password. The manager is cast to both ResultCallback and DlnaPlayInfo, and args
 * carries the uuid followed by the dongle name.
 */
package app.edu.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.globals.AppContext;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import app.util6.PingbackReporter;
import app.util6.ToastUtils;

import com.velreren.video.cartoon.qimo.MQimoService;

import dlna.DlnaPlayInfo;
import dlna.PlayerDlnaController;

import java.util.List;

import logging.Logger;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class DongleResultView extends BaseView implements View.OnClickListener
{
	private TextView dongleNameText;
	private TextView ssidText;
	private EditText passwordInput;
	private View resultPanel;
	private View failurePanel;
	private ResultCallback listener;
	private DlnaPlayInfo wifiInfo;
	private String deviceUuid;
	private String dongleName;

	public DongleResultView(EduDlnaViewManager manager, int id, Object... args)
	{
		super(manager, id);
		try
		{
			// The activity is assigned again only when the context really is an Activity.
			if (manager.getContext() instanceof Activity)
			{
				activity = (Activity)manager.getContext();
			}
			listener = (ResultCallback)manager;
			wifiInfo = (DlnaPlayInfo)manager;

			// args[0] is the device uuid and args[1] the dongle name, so at least two arguments
			// are needed.
			deviceUuid = (String)args[0];
			dongleName = (String)args[1];
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}

		// initViews has to come first, because updateResult writes to the views it looks up.
		initViews();
		updateResult();
	}

	private final Runnable connectTask = new Runnable()
	{
		@Override
		public void run()
		{
			onConfigDone();
		}
	};

	@Override
	public void detach()
	{
		// Removes a pending delayed connect so onConfigDone does not run after detach.
		rootView.removeCallbacks(connectTask);
	}

	private void onConfigDone()
	{
		Logger.verbose("qimo.EduV2DongleConfigResultView", "onConfigDoneEvent #", "start");

		List<MQimoService.DeviceDesc> deviceList = PlayerDlnaController.getInstance(styleId).getDeviceList();
		if (deviceList == null)
		{
			Logger.verbose("qimo.EduV2DongleConfigResultView", "onConfigDoneEvent #", "DeviceList is NULL!");
			return;
		}

		MQimoService.DeviceDesc targetDev = null;
		// There is no break, so if several devices share the uuid, the last one in the list is
		// used.
		for (MQimoService.DeviceDesc dev : deviceList)
		{
			if (dev.uuid.equals(deviceUuid))
			{
				targetDev = dev;
			}
		}
		// With no matching device, nothing is connected and onFinished is not called.
		if (targetDev == null)
		{
			Logger.verbose("qimo.EduV2DongleConfigResultView", "onConfigDoneEvent #", "Can`t find dev by UUID!");
			return;
		}

		Logger.verbose("qimo.EduV2DongleConfigResultView", "onConfigDoneEvent #", "Connect dev start!");
		PlayerDlnaController.getInstance(styleId).connectDeviceAndNotify(targetDev, new MQimoService.ResultCallback()
		{
			@Override
			public void onResult(boolean success, Object... args)
			{
				if (success)
				{
					Logger.verbose("qimo.EduV2DongleConfigResultView", "onConfigDoneEvent #", "Start push!");
					PlayerDlnaController.getInstance(styleId).pushDlna();
					PlayerUiHandler.getInstance(styleId).restartPlayback();

					ToastUtils.showShortText("正在为您推送！");
				}
				else
				{
					ToastUtils.showShortText("与设备建立连接失败！");
				}
			}
		});

		// onFinished fires right after the connect request is sent, before its result arrives.
		listener.onFinished();
	}

	public void initViews()
	{
		rootView = DensityUtil.inflateView(AppContext.getContext(), R.layout.dlna_list_layout, null);
		// Reuses the device list layout, inflating its result stub and hiding the refresh icon.
		ViewStub stub = (ViewStub)rootView.findViewById(R.id.resultStub);
		stub.inflate();

		((TextView)rootView.findViewById(R.id.titleText)).setText("配置电视果");

		rootView.findViewById(R.id.refreshIcon).setVisibility(View.GONE);

		dongleNameText = (TextView)rootView.findViewById(R.id.nameText);
		resultPanel = rootView.findViewById(R.id.resultPanel);
		failurePanel = rootView.findViewById(R.id.failurePanel);

		ssidText = (TextView)rootView.findViewById(R.id.ssidText);

		passwordInput = (EditText)rootView.findViewById(R.id.passwordInput);

		View header = rootView.findViewById(R.id.backIcon);
		View doneButton = rootView.findViewById(R.id.doneButton);
		View resetButton = rootView.findViewById(R.id.resetButton);

		failurePanel.setOnClickListener(DongleResultView.this);
		ssidText.setOnClickListener(DongleResultView.this);
		header.setOnClickListener(DongleResultView.this);
		doneButton.setOnClickListener(DongleResultView.this);
		resetButton.setOnClickListener(DongleResultView.this);
	}

	public void updateResult()
	{
		Logger.info("qimo.EduV2DongleConfigResultView", "updateResult # dongle " + dongleName);

		// A non-empty dongle name counts as success.
		if (!dongleName.isEmpty())
		{
			dongleNameText.setText(dongleName);
			resultPanel.setVisibility(View.VISIBLE);
			failurePanel.setVisibility(View.GONE);

			// Waits one second before connecting; the Done button removes this pending connect.
			rootView.postDelayed(connectTask, 1000);

			return;
		}

		// On failure, the SSID from the manager's play info is shown so the user can retry with
		// it.
		String ssid = wifiInfo.getTitle();
		ssidText.setText(ssid);

		resultPanel.setVisibility(View.GONE);
		failurePanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.backIcon)
		{
			PingbackReporter.sendEvent(0, null, "tvguo_config_back", null, "tvguo_config_back");
			listener.onBack();
		}
		else if (id == R.id.doneButton)
		{
			// Removing the delayed task first keeps the connect from being requested twice.
			rootView.removeCallbacks(connectTask);
			onConfigDone();
		}
		else if (id == R.id.ssidText)
		{
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
		}
		else if (id == R.id.resetButton)
		{
			// Passes the shown SSID and the typed password to the manager.
			CharSequence ssid = ssidText.getText();
			String pwd = passwordInput.getText().toString();

			PingbackReporter.sendEvent(0, null, "dhwbtn_tp_reset", null, "dhwbtn_tp_reset");

			listener.onResetRequested(ssid, pwd);
		}
		else
		{
			// Any other click, such as on the failure panel, hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		}
	}

	public interface ResultCallback
	{
		void onFinished();

		void onResetRequested(CharSequence ssid, CharSequence pwd);

		void onBack();
	}
}
