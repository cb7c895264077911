/*
 * Shows one logged-in device of the account and lets the user act on it: set, change or remove it
 * as the primary device, take it offline, switch its trust on or off, or open a help page.
 * onViewCreated reads the device, page type and user role from the hosting activity's transfer
 * bundle. bindViews then fills the labels and uses the device flags and page type to choose which
 * controls appear. Each action passes through a confirm dialog, a verification-code dialog or both
 * before calling the device API. The server's reply code decides whether the page closes, asks for
 * a code or shows an error, and the network callbacks check isAdded before touching the activity.
 */
package app.account.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.DeviceTagUserType;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pexui.mdevice.DevicePageType;

import account.dialog.ConfirmDialog;

import app.passport2.PassportUtil;
import app.user3.UserPrefs;

import uipage.BaseFragment;

import http3.Callback2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.PDLIMG;
import psdk.view.PLL;
import psdk.view.PTV;

import theme.ThemeManager;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * Detail page for a single device. Finished actions return to the previous page through
 * activity.sendBackKey rather than refreshing this page.
 */
public class PhoneDeviceDetailUI extends BaseFragment {

	/* 设备 */
	private OnlineDeviceInfoNew.Device device;
	/* 当前管理页面 */
	private int pageType;
	/* 用户角色 */
	private int userTagType;
	/* 是否已通过设备校验 */
	private boolean hasCheckedDevice;
	/* 状态文字与信任开关视图 */
	private PTV statusText, trustSwitch;
	/* 验证码弹窗 */
	private VerifyCodeDialog verifyDialog;
	/**
	 * Dialog for opening or closing the primary device. It is kept apart from verifyDialog, which
	 * only the kick flow creates and dismisses.
	 */
	private VerifyCodeDialog primaryVerifyDialog;
	/**
	 * Type of the most recent primary-device verification. onActivityResult reuses it to reopen
	 * the dialog with the same type.
	 */
	private int verifyType;
	/* 底部按钮区域 */
	private PTV bottomButtonText;
	/**
	 * Container whose click runs the page's main action. What that action is depends on isCurrent
	 * and pageType.
	 */
	private PLL bottomButton;
	/* 问题反馈区域 */
	private PLL feedbackView;
	/* 设备说明 */
	private PTV tipsText;
	/* 根视图 */
	private View rootView;

	@Override
	protected int getLayoutId() {
		// The layout must contain trust_layout, trust_switch, trust_label, primary_device_tag,
		// device_status and the playing views, because bindViews uses them without null checks.
		return R.layout.phone_device_detail;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 9494 with RESULT_OK is handled. The token extra, or null when there is
		// no data, becomes the route info. verifyType is whatever the last
		// showPrimaryDeviceVerifyDialog call saved, and it stays 0 if none has run.
		if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
			String token;
			if (data != null) {
				token = data.getStringExtra("token");
			} else {
				token = null;
			}
			showPrimaryDeviceVerifyDialog(PassportUtil.getPhone(), verifyType, token);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The previous page hands over its arguments as transform data. If that data is not a
		// Bundle, device stays null and the page closes below.
		Object object = activity.getTransformData();
		if (object instanceof Bundle) {
			Bundle bundle = (Bundle) object;
			device = bundle.getParcelable("currentDevice");
			// Page type and user role travel as enum ordinals, so every later check compares
			// against .ordinal(). Missing keys fall back to PAGE_TYPE_0 and PRODUCER.
			pageType = bundle.getInt("pageType", DevicePageType.PAGE_TYPE_0.ordinal());
			userTagType = bundle.getInt("deviceTagUserType", DeviceTagUserType.PRODUCER.ordinal());
		}
		// Without a device nothing can be bound, so the page backs out before bindViews. rootView
		// is left null in that case.
		if (device == null) {
			PassportLog.logInfo("PhoneDeviceDetailUI-->", "onViewCreated device is null");
			activity.sendBackKey();
			return;
		}
		rootView = view;
		bindViews(view);
		// getRpage reads device, so this pingback has to stay after the null check.
		PingbackSender.sendPingbackNoExtra(getRpage());
	}

	/**
	 * Does nothing if the id is absent or the view is not a TextView, so a missing label never
	 * throws.
	 */
	private void setTextViewText(View view, int id, String text) {
		View textView = view.findViewById(id);
		if (textView instanceof TextView) {
			((TextView) textView).setText(text);
		}
	}

	private void bindViews(View view) {
		setTextViewText(view, R.id.device_name, device.deviceName);
		// Both timestamps are epoch milliseconds, which formatTime prints to the second.
		setTextViewText(view, R.id.login_time, formatTime(device.lastLoginTimeMillis));
		setTextViewText(view, R.id.device_model, device.deviceType);
		setTextViewText(view, R.id.device_platform, device.platform);
		setTextViewText(view, R.id.device_location, device.lastLoginLocation);
		setTextViewText(view, R.id.last_active_time, formatTime(device.lastVisitTimeMillis));
		View trustsRoot = view.findViewById(R.id.trust_layout);
		trustSwitch = (PTV) view.findViewById(R.id.trust_switch);
		// Only the first state comes from isSafe == 1. After that, just the add and delete replies
		// move the switch.
		trustSwitch.setSelected(device.isSafe == 1);
		// The whole row is the touch target, not only the switch.
		trustsRoot.setOnClickListener(v -> toggleTrustDevice());

		// The primary-device tag appears only when isMaster == 1.
		view.findViewById(R.id.primary_device_tag).setVisibility(device.isMaster == 1 ? View.VISIBLE : View.GONE);
		// The trust row needs both showTrust == 1 and a device other than this one. On the current
		// device it stays hidden whatever showTrust says.
		if (device.showTrust == 1 && device.isCurrent == 0) {
			trustSwitch.setVisibility(View.VISIBLE);
			view.findViewById(R.id.trust_label).setVisibility(View.VISIBLE);
			trustsRoot.setVisibility(View.VISIBLE);
		} else {
			trustSwitch.setVisibility(View.GONE);
			view.findViewById(R.id.trust_label).setVisibility(View.GONE);
			trustsRoot.setVisibility(View.GONE);
		}
		statusText = (PTV) view.findViewById(R.id.device_status);
		LottieAnimationView animationView = view.findViewById(R.id.playing_animation);
		PDLIMG playing = view.findViewById(R.id.playing_info);
		// A playing device gets the highlight colour, an info icon that explains sync delay, and
		// an animation file picked by whether the custom layer is active.
		if (device.isPlaying == 1) {  //播放中
			String textColor = ThemeManager.getInstance().getColors().highlightTextColor;
			statusText.setTextColor(PBUtils.parseColor(textColor));
			statusText.setText("播放中");
			playing.setVisibility(View.VISIBLE);
			playing.setOnClickListener(v -> ConfirmDialog.showAlertDialog(activity, "播放状态的同步存在延迟，如遇延迟，请稍后再试。", null));
			animationView.setVisibility(View.VISIBLE);
			animationView.setAnimation(PBUtils.isCustomLayerActive() ? "playing_animation_dark.json" :
					"playing_animation_light.json");
			animationView.playAnimation();
		} else {
			String desc;
			if (device.isCurrent == 1) {  //当前设备
				desc = "当前在线";
			} else {
				desc = "已登录";
			}
			String textColor = ThemeManager.getInstance().getColors().secondaryTextColor;
			statusText.setTextColor(PBUtils.parseColor(textColor));
			statusText.setText(desc);
			playing.setVisibility(View.GONE);
			animationView.setVisibility(View.GONE);
			// Stops any run left over if the views were bound before.
			animationView.cancelAnimation();
		}
		// Each of these binders looks up its own views and returns early if the layout lacks them.
		bindBottomButton(view);
		bindFeedback(view);
		bindDeviceTips(view);
	}

	/**
	 * 绑定底部按钮区域
	 */
	private void bindBottomButton(View view) {
		bottomButton = view.findViewById(R.id.bottom_button);
		bottomButtonText = view.findViewById(R.id.bottom_button_text);
		// A layout without the bottom button simply has no main action.
		if (bottomButton == null || bottomButtonText == null) {
			return;
		}
		PassportLog.debug("PhoneDeviceDetailUI-->", "bindBottomBtn : isCurrent=" + device.isCurrent + " pageType=" + pageType);
		// For the current device, PAGE_TYPE_3 offers removal, PAGE_TYPE_2 or PAGE_TYPE_5 offers
		// set-up or change, and any other page type hides the button. Any other device always gets
		// the kick action. For example, the current device with pageType 2 shows the set-up text
		// and calls openPrimaryDevice on click.
		if (device.isCurrent == 1) {  // 当前设备
			if (pageType == DevicePageType.PAGE_TYPE_3.ordinal()) {  // 判断主页面类型
				// 主设备管理
				bottomButton.setVisibility(View.VISIBLE);
				bottomButton.setOnClickListener(v -> {
					closePrimaryDevice();
					PingbackSender.sendPingbackSimple("close_master", "close_master", "device_own_details");
				});
				bottomButtonText.setText(getString(R.string.close_primary_button));
				bottomButtonText.setTextcolorLevel(1);
			} else if (pageType == DevicePageType.PAGE_TYPE_2.ordinal() ||
				pageType == DevicePageType.PAGE_TYPE_5.ordinal()) {
				// 设置或更换主设备
				bottomButton.setVisibility(View.VISIBLE);
				bottomButton.setOnClickListener(v -> {
					openPrimaryDevice();
					// One listener serves both page types, so the pingback name is chosen when the
					// click happens.
					if (pageType == DevicePageType.PAGE_TYPE_2.ordinal()) {
						PingbackSender.sendPingbackSimple("setup_master", "setup_master", "device_own_details");
					} else if (pageType == DevicePageType.PAGE_TYPE_5.ordinal()) {
						PingbackSender.sendPingbackSimple("change_master", "change_master", "device_own_details");
					}
				});
				String text = pageType == DevicePageType.PAGE_TYPE_2.ordinal() ? getString(R.string.setup_primary_button)
					: getString(R.string.change_primary_button);
				bottomButtonText.setText(text);
				bottomButtonText.setTextcolorLevel(1);
			} else {
				bottomButton.setVisibility(View.GONE);
			}
		} else {
			// 下线其他设备
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setOnClickListener(v -> showKickDeviceDialog());
			bottomButtonText.setText(getString(R.string.kick_button));
			bottomButtonText.setTextcolorLevel(1);
		}
	}

	/**
	 * 绑定设备说明区域
	 */
	private void bindDeviceTips(View view) {
		tipsText = view.findViewById(R.id.device_tips);
		if (tipsText == null) {
			return;
		}
		PassportLog.debug("PhoneDeviceDetailUI-->", "bindDeviceTips : pageType=" + pageType);
		// PAGE_TYPE_3 gets the removal warning, and every other page type gets the advice to set a
		// primary device.
		if (pageType == DevicePageType.PAGE_TYPE_3.ordinal()) {
			tipsText.setText("仅主设备可查看和管理设备，移除后，本机将不再作为当前账号主设备，可能产生账号安全风险。");
		} else {
			tipsText.setText("为保护账号安全，账号限本人设备使用，请将本人常用手机设置为主设备。");
		}
		tipsText.setVisibility(View.VISIBLE);
		// 非当前设备不展示说明
		if (device != null && device.isCurrent != 1) {
			tipsText.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定问题反馈
	 */
	private void bindFeedback(View view) {
		feedbackView = view.findViewById(R.id.feedback_layout);
		if (feedbackView == null) {
			return;
		}
		PassportLog.debug("PhoneDeviceDetailUI-->", "bindFeedback : pageType=" + pageType);
		// The help link comes from shared preferences with a named fallback file. When it is empty
		// the whole feedback row is hidden.
		String url = UserPrefs.getStringWithFallback("psdk_device_check_help_url", "",
				"com.iqiyi.passportsdk.SharedPreferences");
		if (TextUtils.isEmpty(url)) {
			PassportLog.debug("PhoneDeviceDetailUI-->", "bindFeedback : url is empty");
			feedbackView.setVisibility(View.GONE);
			return;
		}
		feedbackView.setVisibility(View.VISIBLE);
		feedbackView.setOnClickListener(v -> {
			PWebViewActivity.start(activity, url, 4, "");
			// Clicks on the current device and on other devices are reported under different page
			// names.
			if (device.isCurrent == 1) {
				PingbackSender.sendPingbackSimple("help_device", "help_device", "device_own_details");
			} else {
				PingbackSender.sendPingbackSimple("help_device", "help_device", "device_other_details");
			}
		});
	}

	/**
	 * 移除主设备
	 */
	private void closePrimaryDevice() {
		PassportLog.debug("PhoneDeviceDetailUI-->", "closePrimaryDevice");
		String title = getString(R.string.close_primary_title);
		String message = "主设备移除后，本机将不再作为当前账号的主设备，可能产生账号安全风险。";
		String negative = "取消";
		String positive = "移除";
		// The positive button starts verification with type 52 and no route info, and the dialog's
		// onSuccess handles 52 as removal.
		ConfirmDialog.showSizedTwoButtonDialog(activity, title, message,
			negative, null, positive, v -> showPrimaryDeviceVerifyDialog(PassportUtil.getPhone(),
				52, null), "devmng-maincls-pop");
	}

	/**
	 * 展示验证码弹窗
	 */
	private void showPrimaryDeviceVerifyDialog(String phone, final int type, String routeInfo) {
		PassportLog.debug("PhoneDeviceDetailUI-->", "showVerifyCodeDialogForPrimaryDevice : type=" + type);
		// Saved before the dialog opens so that onActivityResult can rebuild it with the same
		// type.
		verifyType = type;
		primaryVerifyDialog = new VerifyCodeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putInt("type", type);
		primaryVerifyDialog.setArguments(bundle);
		primaryVerifyDialog.setListener(new VerifyCodeDialog.VerifyListener() {
			@Override
			public void onSuccess() {
				// Type 52 marks the device as no longer primary, and any other type, such as 24
				// from the open flow, marks it primary. Both paths update only the in-memory
				// device, show a toast and leave the page.
				if (type == 52) {
					PassportLog.debug("PhoneDeviceDetailUI-->", "showVerifyCodeDialogForPrimaryDevice#onSuccess" +
						" : close primary device success");
					device.isMaster = 0;
					PingbackSender.sendPingbackNoExtra("devmng-maincls-scs");
					ToastUtils.showToast(activity, getString(R.string.close_primary_success));
					activity.sendBackKey();
				} else {
					PassportLog.debug("PhoneDeviceDetailUI-->", "showVerifyCodeDialogForPrimaryDevice#onSuccess" +
						" : open primary device success");
					device.isMaster = 1;
					PingbackSender.sendPingbackNoExtra("verify_suc");
					ToastUtils.showToast(activity, getString(R.string.open_primary_success));
					activity.sendBackKey();
				}
			}

			// Submitted codes are ignored on this path; only onSuccess drives the outcome.
			@Override
			public void onCodeSubmitted(String code) {

			}
		});
		// The fragment and routeInfo are passed along, and the device id argument is empty for
		// primary-device verification.
		primaryVerifyDialog.startVerify(type, phone, activity, this, routeInfo, "");
		PingbackSender.sendPingbackNoExtra("verify_pop");
	}

	/**
	 * 开通主设备
	 */
	private void openPrimaryDevice() {
		PassportLog.debug("PhoneDeviceDetailUI-->", "openPrimaryDevice");
		PingbackSender.sendPingbackSimple("devmng-mainop", "Passport", getRpage());
		// When access is refused, nothing further happens.
		if (!DeviceManagerFragment.checkDeviceAccess(activity)) {
			return;
		}
		// 是否需要进行设备验证
		boolean needCheckDevice = checkDeviceIfNeeded(userTagType);
		if (needCheckDevice) {
			PassportLog.debug("PhoneDeviceDetailUI-->", "openPrimaryDevice : needCheckDevice");
		} else {
			showPrimaryDeviceVerifyDialog(PassportUtil.getPhone(), 24,
				null);
		}
	}

	/**
	 * 校验设备
	 */
	private boolean checkDeviceIfNeeded(int userType) {
		// Once the check has passed, it is skipped for the rest of this fragment's life.
		if (hasCheckedDevice) {
			PassportLog.debug("PhoneDeviceDetailUI-->", "needCheckDevice : hasCheckDeviceSuccess");
			return false;
		}
		// Only the CONSUMER role needs the device check. PRODUCER, the default role, goes straight
		// to verification.
		if (userType == DeviceTagUserType.CONSUMER.ordinal()) {
			CheckDevicePopWindow checkDevicePopWindow = new CheckDevicePopWindow(activity, () -> {
				PassportLog.debug("PhoneDeviceDetailUI-->", "onCheckDeviceSuccess");
				hasCheckedDevice = true;
				showPrimaryDeviceVerifyDialog(PassportUtil.getPhone(), 24,
					null);
			});
			// Anchored to rootView, which onViewCreated sets before any click can reach here.
			checkDevicePopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			PingbackSender.sendPingbackNoExtra("check_device");
			PassportLog.debug("PhoneDeviceDetailUI-->", "needCheckDevice : show popWindow");
			return true;
		}
		PassportLog.debug("PhoneDeviceDetailUI-->", "needCheckDevice : return false");
		return false;
	}

	/**
	 * 账号下线Dialog
	 */
	private void showKickDeviceDialog() {
		PingbackSender.sendPingbackSimple("delete_login", "delete_login", "device_other_details");
		View.OnClickListener negativeClicked = v -> PingbackSender.sendPingbackSimple("cancel", "delete_pop", "delete_pop");
		View.OnClickListener positiveClicked = v -> {
			PingbackSender.sendPingbackSimple("confirm", "delete_pop", "delete_pop");
			// The first attempt sends no phone or key. If the server answers P00159, a code is
			// requested and the kick is retried.
			kickDevice(null, null);
		};
		ConfirmDialog.showSizedTwoButtonDialog(activity, "安全提示", "是否下线设备？" +
			"下线后该设备将退出登录当前账号", getString(R.string.kick_dialog_cancel), negativeClicked, "下线设备", positiveClicked,
			"delete_pop");
	}

	/**
	 * 下线
	 */
	private void kickDevice(String phone, String key) {
		// Flow: kickDevice(null, null), then on P00159 the type 28 dialog opens, and
		// onCodeSubmitted calls kickDevice(phone, code). Success, failure and other codes all
		// dismiss verifyDialog if it exists.
		MdeviceApiNew.kickDevice(device.deviceId, device.agentType, phone, key, PassportUtil.getAreaCode(), new Callback2<JSONObject>() {
			@Override
			public void onFailed(Object object) {
				if (!isAdded()) {
					return;
				}
				if (verifyDialog != null) {
					verifyDialog.dismiss();
				}
				ToastUtils.showToastRes(activity, R.string.request_failed);
			}

			@Override
			public void onSuccess(JSONObject object) {
				if (!isAdded()) {
					return;
				}
				String code = object.optString("code");
				// A00000 is the only code treated as success. It reports the kick, closes any code
				// dialog and leaves the page.
				if ("A00000".equals(code)) {
					//下线设备成功后返回
					PingbackSender.sendPingbackNoExtra("devonline-logoutscs");
					ToastUtils.showToastRes(activity, R.string.kick_success);
					if (verifyDialog != null) {
						verifyDialog.dismiss();
					}
					activity.sendBackKey();
				} else if ("P00159".equals(code)) {
					showVerifyDialogForKick(PassportUtil.getPhone(), 28);
				} else {
					if (verifyDialog != null) {
						verifyDialog.dismiss();
					}
					PassportLog.debug("PhoneDeviceDetailUI-->", "kickDevice code is" + code);
					ToastUtils.showToastRes(activity, R.string.kick_failed);
				}
			}
		});
	}

	private void showVerifyDialogForKick(String phone, final int type) {
		// Stored in the field so that kickDevice's callbacks can dismiss it once the retried
		// request returns.
		verifyDialog = new VerifyCodeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putInt("type", type);
		verifyDialog.setArguments(bundle);
		verifyDialog.setListener(new VerifyCodeDialog.VerifyListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onCodeSubmitted(String code) {
				// The entered code goes back to the server as the key, together with the phone.
				kickDevice(phone, code);
			}
		});
		// The device id is passed so the code request refers to the device being taken offline.
		verifyDialog.startVerify(type, phone, activity, this, null, device.deviceId);
		PingbackSender.sendPingbackNoExtra("verify_pop");
	}

	/**
	 * 添加信任设备
	 */
	private void addTrustDevice() {
		// Every reply branch after isAdded dismisses this loading bar.
		activity.showLoginLoadingBar(activity.getString(R.string.loading));
		// agentType is sent as a string here, while kickDevice passes it unchanged.
		MdeviceApiNew.addTrustDevice(device.deviceId, device.agentType + "", new Callback2<JSONObject>() {
			@Override
			public void onFailed(Object object) {
				if (!isAdded()) {
					return;
				}
				activity.dismissLoadingBar();
				ToastUtils.showToastRes(activity, R.string.request_failed);
			}

			@Override
			public void onSuccess(JSONObject object) {
				if (!isAdded()) {
					return;
				}
				activity.dismissLoadingBar();
				String code = object.optString("code");
				if ("A00000".equals(code)) {
					PingbackSender.sendPingbackNoExtra("limit_suc");
					// The switch turns on only for A00000. Every other code leaves it off.
					trustSwitch.setSelected(true);
				} else if ("P00920".equals(code)) {
					// P00920 opens the limit dialog, which offers to go and delete trusted
					// devices.
					showLimitMaxDialog();
				} else {
					PassportLog.debug("PhoneDeviceDetailUI-->", "addTrustDevice callback code is " + code);
					// Shows the server's own message for any other code.
					String msg = object.optString("msg");
					ToastUtils.showToast(activity, msg);
				}
			}
		});
	}

	/**
	 * 删除信任设备
	 */
	private void deleteDevice(String deviceId, final String key, final String phone, final String areaCode) {
		// toggleTrustDevice calls this with null key, phone and area code. On P00159 a type 29
		// code dialog opens, and its submission calls this again with the code as the key.
		MdeviceApiNew.deleteDevice(deviceId, key, phone, areaCode, new Callback2<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				if (!isAdded()) {
					return;
				}
				activity.dismissLoadingBar();
				String code = object.optString("code");
				if ("A00000".equals(code)) {
					trustSwitch.setSelected(false);
				} else if ("P00159".equals(code)) {//弹验证码框
					showVerifyDialogForDelete(PassportUtil.getPhone(), 29, null);
				} else {
					PassportLog.debug("PhoneDeviceDetailUI-->", "deleteDevice callback code is " + code);
					String msg = object.optString("msg");
					// Falls back to a fixed string when the server sends no message.
					if (!PBUtils.isNullOrEmpty(msg)) {
						ToastUtils.showToast(activity, msg);
					} else
						ToastUtils.showToastRes(activity, R.string.delete_trust_failed);
				}
			}

			@Override
			public void onFailed(Object object) {
				if (!isAdded()) {
					return;
				}
				activity.dismissLoadingBar();
				ToastUtils.showToastRes(activity, R.string.request_failed);
			}
		});
	}

	/**
	 * 展示验证码 Dialog
	 */
	private void showVerifyDialogForDelete(final String phone, final int type, String routeInfo) {
		VerifyCodeDialog dialog = new VerifyCodeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putInt("type", type);
		if (device != null) {
			// The id under key_to_delete_id is added only when a device exists.
			bundle.putString("key_to_delete_id", device.deviceId);
		}
		dialog.setArguments(bundle);
		dialog.setListener(new VerifyCodeDialog.VerifyListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onCodeSubmitted(String code) {
				// Only type 29 resubmits, and only while the fragment is attached, because the
				// callback touches activity and the views.
				if (isAdded() && type == 29) {
					deleteDevice(device.deviceId, code, phone, PassportUtil.getAreaCode());
					// The dialog closes right after resubmitting. If the reply is P00159 again, a
					// new dialog is built.
					dialog.dismiss();
				}
			}
		});
		// Falls back to an empty id when device is null.
		String deviceId = this.device != null ? this.device.deviceId : "";
		dialog.startVerify(type, phone, activity, this, routeInfo, deviceId);
		PingbackSender.sendPingbackNoExtra("verify_pop");
	}

	/**
	 * 展示达到添加限制 Dialog
	 */
	private void showLimitMaxDialog() {
		PingbackSender.sendPingbackNoExtra("limit_max");
		// Cancel only sends a pingback, while the second button goes to the trusted-device delete
		// page.
		ConfirmDialog.createTwoButtonDialog(activity, "当前信任设备已达上限，如需开启，请先删除部分信任设备", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PingbackSender.sendPingbackSimple("cancel", "limit_max", "limit_max");
			}
		}, "去删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PingbackSender.sendPingbackSimple("delete", "limit_max", "limit_max");
				Bundle bundle = new Bundle();
				// The same empty bundle is both set as transform data and passed to openUIPage.
				activity.setTransformData(bundle);
				activity.openUIPage(UiId.SAFE_DEVICE_DELETE.ordinal(), bundle);
			}
		});
	}

	/**
	 * 开启/关闭 设备信任
	 */
	private void toggleTrustDevice() {
		// The switch state, not device.isSafe, decides the action, because the switch is
		// updated after each server reply and device.isSafe is not.
		if (trustSwitch.isSelected()) {
			PingbackSender.sendPingbackSimple("close", "device_other_details", getRpage());
			// The first delete attempt carries no key, so the server may ask for a code.
			deleteDevice(device.deviceId, null, null, null);
		} else {
			PingbackSender.sendPingbackSimple("open", "device_other_details", getRpage());
			addTrustDevice();
		}
	}

	/**
	 * Page name for pingbacks, split between the current device and any other device.
	 */
	private String getRpage() {
		if (device.isCurrent == 1) {
			return "device_own_details";
		} else {
			return "device_other_details";
		}
	}

	/**
	 * Uses the default time zone and locale, and HH is the 24-hour clock, so 3 pm prints as 15.
	 */
	public String formatTime(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timestamp));
	}

}
