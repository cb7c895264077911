/*
 * Builds and shows the passport module's alert dialogs on top of the basecore AlertDialog1/2/3
 * builders. The private builder helpers wire each button to dismiss the dialog and then run an
 * optional View.OnClickListener. The public show methods first send a pingback page, then display
 * the dialog, make it non-cancelable by outside touch, and adjust text sizes where needed. No
 * state is kept between calls; each method only needs a live Activity, and most return early when
 * it is null or finishing.
 */
package account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;
import org.velreren.basecore.widget.dialog.AbstractAlertDialog;
import org.velreren.basecore.widget.dialog.AlertDialog1;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.basecore.widget.dialog.AlertDialog3;

import app.zalvofen.ZalvofenSdk;

import passport.util.PBUtils;

import passport.util.PingbackSender;

import com.iqiyi.passportsdk.utils.PassportEnv;

import app.util6.ToastUtils;

/**
 * 通行证Dialog相关的方法
 */
public class PassportDialogs {

	/**
	 * Adapts a View.OnClickListener to dialog button callbacks: the listener is invoked with a
	 * null View, so callers must not rely on the view argument. A null listener makes the button
	 * only dismiss.
	 */
	protected static void runClickListener(View.OnClickListener listener) {
		if (listener != null) {
			listener.onClick(null);
		}
	}

	/**
	 * Returns the configured builder without showing it, so callers call show() and can then
	 * restyle the returned AlertDialog2. No Activity null or finishing check is made here; callers
	 * own that precondition.
	 */
	private static AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog2> createTwoButtonDialog(Activity activity, String title, String message, String cancelText,
			final View.OnClickListener cancelListener, String okText, final View.OnClickListener okListener) {
		final AlertDialog2.AlertDialog2Builder builder = new AlertDialog2.AlertDialog2Builder(activity);
		builder.setTitle(title)
		       .setMessage(message)
		       .setConfirmText("base_view_alert_n2_confirm_green")
		       .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing before the listener runs means the listener sees the dialog already
				// closed and may safely open another one.
				dialog.dismiss();
				runClickListener(cancelListener);
			}
		}).setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				runClickListener(okListener);
			}
		});
		return builder;
	}

	/**
	 * Three-button variant: okText goes on the positive button, yesText on the neutral one, and
	 * noText on the negative one, each paired with the listener of the same position.
	 */
	private static AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog3> createThreeButtonDialog(Activity activity, String title, String message, String okText, String yesText, String noText,
			final View.OnClickListener okListener, final View.OnClickListener yesListener, final View.OnClickListener noListener) {

		final AlertDialog3.AlertDialog3Builder builder = new AlertDialog3.AlertDialog3Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setConfirmText("base_view_alert_n3_confirm_green");
		builder.setCancelText("base_view_alert_n3_neutral_black");
		builder.setCancelText("base_view_alert_n3_neutral_black");

		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				runClickListener(okListener);
			}
		});

		builder.setNeutralButton(yesText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				runClickListener(yesListener);
			}
		});
		builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				runClickListener(noListener);
			}
		});
		return builder;
	}

	/**
	 * Shows a single-button dialog only for a live Activity; otherwise it does nothing and the
	 * dismiss listener never fires.
	 */
	private static void showErrorDialog(Activity activity, String message, DialogInterface.OnDismissListener onDismissListener) {
		if (activity != null && !activity.isFinishing()) {
			// A null or empty message falls back to the localized sign-in-failed text, so the
			// dialog never shows a blank body.
			if (PBUtils.isNullOrEmpty(message)) {
				message = activity.getString(R.string.psdk_member_sign_in_failed);
			}
			AlertDialog1.AlertDialog1Builder builder = new AlertDialog1.AlertDialog1Builder(activity);
			// The OK button only dismisses; the supplied OnDismissListener runs on that dismissal,
			// since outside touches are disabled below.
			builder.setMessage(message).setPositiveButtonRes(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCanceledOnTouchOutside(false).setOnDismissListener(onDismissListener).show();
		}
	}

	/**
	 * The size is converted by PBUtils.dipToPx and applied in raw pixels, so the system font-scale
	 * setting is not added on top. A null view is ignored.
	 */
	protected static void setScaledTextSize(TextView textView, int sizeSp) {
		if (textView == null) {
			return;
		}
		int size = PBUtils.dipToPx(sizeSp);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Sends the rpage pingback, or "psprt_pop" when rpage is null or empty, before the dialog is
	 * built. The pingback is sent even if the dialog cannot be shown.
	 */
	public static Dialog showSizedTwoButtonDialog(Activity activity, String title, String content, String cancelText, final View.OnClickListener cancelListener, String okText,
			final View.OnClickListener okListener, String rpage) {
		if (!PBUtils.isNullOrEmpty(rpage)) {
			PingbackSender.sendPingbackNoExtra(rpage);
		} else {
			PingbackSender.sendPingbackNoExtra("psprt_pop");
		}

		AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog2> sb = createTwoButtonDialog(activity, title, content, cancelText, cancelListener, okText, okListener);
		AlertDialog2 alertDialog = sb.show();
		
		// This is set on the shown dialog rather than the builder, so it applies to this instance
		// after show().
		alertDialog.setCanceledOnTouchOutside(false);
		// 大字模式下放大内容和按钮文字
		if (PassportEnv.isLargeFontEnabled()) {
			// In large-font mode the message goes to 21 and both buttons to 25, each through
			// setScaledTextSize.
			setScaledTextSize(alertDialog.getMessageView(), 21);
			setScaledTextSize(alertDialog.getPositiveButton(), 25);
			setScaledTextSize(alertDialog.getNegativeButton(), 25);
		}

		return alertDialog;
	}

	/**
	 * The pingback is sent after showErrorDialog, and it is sent even when the Activity is
	 * finishing and no dialog appears.
	 */
	public static void showSignInFailedDialog(Activity activity, String message, DialogInterface.OnDismissListener onDismissListener) {
		showErrorDialog(activity, message, onDismissListener);
		PingbackSender.sendPingbackNoExtra("psprt_pop");
	}

	/**
	 * 绑定手机号限制弹窗
	 */

	public static void showBindPhoneLimitDialog(Activity activity, String unbindPhoneNumber, String msg, String title, String message, DialogInterface.OnDismissListener onDismissListener,
			boolean bind_rule_limit) {
		// A finishing or null Activity skips the dialog entirely, so onDismissListener is not
		// called in that case.
		if (activity != null && !activity.isFinishing()) {
			// When no text is given, the message is formatted from the limit string resource with
			// msg, message and title as its arguments in that order.
			if (PBUtils.isNullOrEmpty(unbindPhoneNumber)) {
				unbindPhoneNumber = activity.getString(R.string.psdk_bind_phone_limit_message, msg, message, title);
			}
			String msgTitle="";
			// With bind_rule_limit the title reads "bind phone number" and the message is prefixed
			// by the device-manage bind-phone string joined with "；但"; otherwise the title says
			// the binding count has reached its limit.
			if(bind_rule_limit){
				msgTitle = "绑定手机号";
				unbindPhoneNumber = activity.getString(R.string.device_manage_to_bind_phone)+"；但"+unbindPhoneNumber;
			}else{
				msgTitle = "绑定次数到达上限";
			}
			AlertDialog1.AlertDialog1Builder builder = new AlertDialog1.AlertDialog1Builder(activity);
			builder.setTitle(msgTitle).setMessage(unbindPhoneNumber).setPositiveButtonRes(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCanceledOnTouchOutside(false).setOnDismissListener(onDismissListener).show();
		}
	}

	/**
	 * 绑定手机号检查弹窗
	 */

	public static void showBindPhoneInspectDialog(Activity activity, View.OnClickListener onDismissListener) {
		if (activity != null && !activity.isFinishing()) {
			AlertDialog2.AlertDialog2Builder builder = new AlertDialog2.AlertDialog2Builder(activity);
			// Despite its name, onDismissListener is a click listener run only from the positive
			// (bind) button; the negative button and any other dismissal just close the dialog.
			builder.setTitleRes(R.string.psdk_inspect_bind_phone)
					.setMessageRes(R.string.psdk_device_manager_bind_phone_tips)
					.setNegativeButton(activity.getString(R.string.psdk_log_off_alert_cancel), (dialog, which) -> {
						dialog.dismiss();
					})
					.setPositiveButtonRes(R.string.psdk_phone_my_account_bind, (dialog, which) -> {
						dialog.dismiss();
						runClickListener(onDismissListener);
					}).setCanceledOnTouchOutside(false).show();
		}
	}

	/**
	 * Resolves the support-info string resource and delegates to showErrorGuide; a null Activity
	 * returns before the resource lookup.
	 */
	public static void showErrorGuideByResource(Activity activity, int supportInfoRes, String specifiedErrorCode, int qrCode, String errorMessage) {
		if (activity == null) {
			return;
		}
		showErrorGuide(activity, activity.getString(supportInfoRes), specifiedErrorCode, qrCode, errorMessage);
	}

	public static void showErrorGuide(Activity activity, String supportInfo, String specifiedErrorCode, int qrCode, String errorMessage) {
		if (activity == null) {
			return;
		}
		// When the feedback dialog is enabled, ErrorGuideDialog gets the error code, QR code and
		// error message, and supportInfo is ignored. Otherwise only a toast appears, showing
		// supportInfo or "登录失败" (login failed) when it is empty, and the other arguments go
		// unused.
		if (PBUtils.isFeedbackDialogEnabled(activity)) {
			ErrorGuideDialog dialog = new ErrorGuideDialog(activity);
			dialog.show(specifiedErrorCode, qrCode, errorMessage);
		} else {
			ToastUtils.showToast(activity, PBUtils.isNullOrEmpty(supportInfo) ? "登录失败" : supportInfo);
		}

	}
	
	/**
	 * 询问用户是否注册新账号
	 */
	public static void showRegisterNewAccountDialog(Activity activity,View.OnClickListener cancelListener, View.OnClickListener onClickListener) {
		// All four texts are read from the Activity's resources before any dialog exists.
		String title = activity.getString(R.string.psdk_try_to_register_new_account);
		String msg = activity.getString(R.string.psdk_register_new_account_dialog_info);
		String content1 = activity.getString(R.string.psdk_receive_no);
		String content2 = activity.getString(R.string.psdk_receive_ok);
		// Wraps cancelListener so a null one is tolerated; the view passed on is the null from
		// runClickListener.
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		};
		View.OnClickListener ok = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
			}
		};
		// The empty rpage makes showSizedTwoButtonDialog send the "psprt_pop" pingback and apply
		// large-font scaling.
		showSizedTwoButtonDialog(activity, title, msg, content1, cancel, content2, ok, "");
	}

	/**
	 * Public entry to showErrorDialog without the pingback that showSignInFailedDialog adds.
	 */
	public static void showErrorMessage(Activity activity, String message, DialogInterface.OnDismissListener onDismissListener) {
		showErrorDialog(activity, message, onDismissListener);
	}

	public static void showThreeButtonDialog(Activity activity, String rpage, String title, String message, String neutralText, String positiveText, String negativeText,
			View.OnClickListener okListener, View.OnClickListener yesListener, View.OnClickListener noListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// Same pingback rule as the two-button dialog: a non-empty rpage, else "psprt_pop". It is
		// sent only after the Activity check passes.
		if (!PBUtils.isNullOrEmpty(rpage)) {
			PingbackSender.sendPingbackNoExtra(rpage);
		}else {
			PingbackSender.sendPingbackNoExtra("psprt_pop");
		}

		AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog3> sb = createThreeButtonDialog(activity, title, message, neutralText, positiveText, negativeText, okListener, yesListener, noListener);
		AlertDialog3 alertDialog = sb.show();
		alertDialog.setCanceledOnTouchOutside(false);
		// Both branches set the message to 16 dip, all buttons to 17 dip, and make the positive
		// button bold. Only the non-self-passport branch also overrides the button colors with
		// fixed opaque ARGB values.
		if (ZalvofenSdk.isSelfPassportApp(activity)) {
			alertDialog.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			alertDialog.getPositiveButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getPositiveButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			alertDialog.getNegativeButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getNegativeButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			alertDialog.getNeutralButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getNeutralButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else {
			alertDialog.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			alertDialog.getPositiveButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getPositiveButton().setTextColor(0xFF00B32D);
			alertDialog.getPositiveButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			alertDialog.getNegativeButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getNegativeButton().setTextColor(0xFF040F26);
			alertDialog.getNegativeButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			alertDialog.getNeutralButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			alertDialog.getNeutralButton().setTextColor(0xFF040F26);
			alertDialog.getNeutralButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	/**
	 * Same pingback and builder path as showSizedTwoButtonDialog, but with no large-font scaling.
	 * The block argument plays the role of rpage, and there is no Activity null or finishing
	 * check.
	 */
	public static Dialog createPlainTwoButtonDialog(Activity activity, String title, String content, String cancelText, final View.OnClickListener cancelListener, String okText,
			final View.OnClickListener okListener, String block) {
		if (!PBUtils.isNullOrEmpty(block)) {
			PingbackSender.sendPingbackNoExtra(block);
		} else {
			PingbackSender.sendPingbackNoExtra("psprt_pop");
		}
		AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog2> sb = createTwoButtonDialog(activity, title, content, cancelText, cancelListener, okText, okListener);
		Dialog alertDialog = sb.show();
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}
}
