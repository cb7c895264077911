/*
 * Static helpers that build and show modal dialogs for account flows and route each button press
 * back to the caller. Most build a CustomDialog through its Builder. The multi-button ones inflate
 * their own layout into a plain Dialog with the psdk_Theme_dialog style. Many of them swap an
 * empty message for the psdk_member_sign_in_failed string and log a psprt_pop show pingback. Every
 * dialog except the bottom close-protect sheet turns off cancel-on-outside-touch, so the user has
 * to act on it.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.thirdparty.EzWebView;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.CustomDialog;

public class ConfirmDialog
{
	/**
	 * Log tag, used only by the no-argument register-protocol overload.
	 */
	private static final String TAG = "ConfirmDialog---->";
	/**
	 * Show-pingback key logged after many of the dialogs appear; the verification-choice dialog
	 * logs "new_account" instead.
	 */
	private static final String PSPRT_POP = "psprt_pop";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConfirmDialog(){}

	/**
	 * Hears when a one-button dialog goes away, by its button or by back: the dialogs that take a
	 * dismiss listener call onConfirm then.
	 */
	public interface Callback extends DialogInterface.OnDismissListener {
		/**
		 * This is the only abstract method, so a lambda can implement Callback and be passed
		 * wherever an OnDismissListener is taken.
		 */
		void onConfirm();

		@Override
		default void onDismiss(DialogInterface dialog) {
			onConfirm();
		}
	}

	/**
	 * Hears when a one-button dialog goes away after its positive button (or back): the dialogs
	 * that take a dismiss listener call onPositiveClick then.
	 */
	public interface PositiveClickCallback extends DialogInterface.OnDismissListener {
		/**
		 * This is the only abstract method, so a lambda works here too; dismissal by any route
		 * calls it.
		 */
		void onPositiveClick();

		@Override
		default void onDismiss(DialogInterface dialog) {
			onPositiveClick();
		}
	}

	/**
	 * Does nothing when the host activity is null or finishing. Otherwise it shows a cancel/OK
	 * dialog, and OK sends the user to QR login by a route that depends on the host's type.
	 */
	public static void showLoginProtectTipsDialog(final Activity activity, CharSequence text, final String rpage)
	{
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// This click pingback is logged before the dialog appears, and it is logged even if the
		// user never presses a button.
		PassportPingback.click("psprt_P00908", rpage);
		ConfirmDialog.show(activity,
				text,
				activity.getString(R.string.psdk_btn_cancel),
				new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PassportPingback.click("accguard_unprodevlogin_cancel", rpage);
				// Of all hosts, cancel closes only a WXEntryActivity host; every other host stays
				// open with the dialog gone.
				if (activity instanceof WXEntryActivity) {
					activity.finish();
				}
			}
		},
				activity.getString(R.string.psdk_btn_OK),
				new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PassportPingback.click("accguard_unprodevlogin_ok", rpage);
				// The QR-login rpage is stored on the shared LoginFlow instance before any branch
				// runs, so it is set whichever host type follows.
				LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
				// The host type picks the route. A PhoneAccountActivity opens the QR page itself,
				// and an ZalvofenActivity jumps to page 11. Any other host does nothing beyond
				// the pingback.
				if (activity instanceof PhoneAccountActivity) {
					((PhoneAccountActivity) activity).openUIPage(UiId.LOGIN_QR_CODE.ordinal());
				} else if (activity instanceof LiteAccountActivity || activity instanceof WXEntryActivity) {
					// Lite and WX entry hosts do not hold the QR page themselves, so they start
					// the account activity on page 11 and then finish, leaving the new activity in
					// front.
					PassportHelper.toAccountActivity(activity, 11, false, -1);
					activity.finish();
				} else if (activity instanceof ZalvofenActivity) {
					((ZalvofenActivity)activity).jumpToPage(11, null);
				}
			}
		});
		// show() already logged psprt_pop, so a call to this method logs two show pingbacks.
		PassportPingback.show("accguard_unprodevlogin");
	}

	/**
	 * Two-button dialog that returns the shown CustomDialog so the caller can dismiss it later.
	 * Text must be non-null, because toString() is called on it before the empty check.
	 */
	public static Dialog show(final Activity activity,
			CharSequence text,
			String negativeText,
			final View.OnClickListener listener,
			String positiveText,
			final View.OnClickListener listener1)
	{
		// An empty message, for example "", is replaced with the sign-in-failed resource string
		// before it reaches the builder.
		text = PsdkUtils.isEmpty(text.toString()) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dailog = new CustomDialog.Builder(activity)
		.setMessage(text.toString())
		.setNegativeButton(negativeText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The dialog is dismissed before the caller's listener runs. The listener always
				// receives a null View, so it must not use its argument.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(null);
				}
			}
		})
		.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (listener1 != null) {
					listener1.onClick(null);
				}
			}
		})
		.setBtnConfirmBlod(true)
		.show();
		// This is set on the dialog returned by show(), so it takes effect once the dialog is
		// already on screen.
		dailog.setCanceledOnTouchOutside(false);
		PassportPingback.show(PSPRT_POP);
		return dailog;
	}


	/**
	 * Single-button variant. The dialog is not returned, so the caller cannot dismiss it and can
	 * only react through the listener, which gets a null View.
	 */
	public static void show(Activity activity,
			String text,
			String BtnText,
			final View.OnClickListener listener)
	{
		text = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		new CustomDialog.Builder(activity)
		.setMessage(text)
		.setPositiveButton(BtnText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(null);
				}
			}
		})
		.show()
		.setCanceledOnTouchOutside(false);
		PassportPingback.show(PSPRT_POP);
	}

	/**
	 * Same dialog without a dismiss listener.
	 */
	public static void show(Activity activity, final String text, final String code, final String rpage)
	{
		show(activity, text, code, rpage, null);
	}

	/**
	 * When code is non-null it is appended in parentheses. For example, text "Wrong password" with
	 * code "P00117" shows "Wrong password(P00117)". A null code adds nothing.
	 */
	public static void show(Activity activity, final String text, final String code, final String rpage, DialogInterface.OnDismissListener listener)
	{
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		if (code != null) {
			message = message + "(" + code + ")";
		}

		CustomDialog dialog = new CustomDialog.Builder(activity)
		.setMessage(message).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// On OK, code P00117 logs a fixed click pingback. Any other non-null code appends
				// rpage, the code and "1/1" to the pingback. A null code logs nothing.
				if (code != null) {
					if (code.equals("P00117")) {
						PassportPingback.click("psprt_ok", "al_ronpwd");
					} else {
						PassportPingback.append(rpage, code, "1/1");
					}
				}
				dialog.dismiss();
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		// The dismiss listener may be null. It is attached after show() and runs on any dismissal,
		// including the OK press.
		dialog.setOnDismissListener(listener);
		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * Three-button dialog from a custom layout. Each button dismisses first and then calls its
	 * listener with the clicked view. Back can still close it, because cancelable is left at its
	 * default.
	 */
	public static void showRetrievePasswordDialog(final Activity activity, 
			String text,
			String btn1Text,final View.OnClickListener listener,
			String btn2Text, final View.OnClickListener listener1,
			String btn3Text, final View.OnClickListener listener2){
		// A plain Dialog themed by psdk_Theme_dialog; the inflated layout supplies all of the
		// content.
		final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_pwd, null);
		TextView tv_text = (TextView) layoutView.findViewById(R.id.tv_text);
		TextView tv_btn1 = (TextView) layoutView.findViewById(R.id.tv_btn1);
		TextView tv_btn2 = (TextView) layoutView.findViewById(R.id.tv_btn2);
		TextView tv_btn3 = (TextView) layoutView.findViewById(R.id.tv_btn3);
		
		// The button labels are set as given with no fallback; only the message gets one.
		text = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		tv_text.setText(text);
		
		tv_btn1.setText(btn1Text);
		tv_btn2.setText(btn2Text);
		tv_btn3.setText(btn3Text);
		
		tv_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		
		tv_btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener1!= null) {
					listener1.onClick(v);
				}
			}
		});
		
		tv_btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener2!= null) {
					listener2.onClick(v);
				}
			}
		});

		// A null title keeps the window from showing a title area above the custom layout.
		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		// The content view is set before show() so the dialog opens with the inflated layout.
		dialog.setContentView(layoutView);
		dialog.show();

		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * Like the retrieve-password dialog but with a title and two buttons. The title is shown as
	 * given, with no fallback.
	 */
	public static void showInsecure(Activity activity, 
			String title,
			String text,
			String btn1Text,final View.OnClickListener listener,
			String btn2Text, final View.OnClickListener listener1){
		
		final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_insecure, null);
		TextView tv_title = (TextView) layoutView.findViewById(R.id.tv_title);
		TextView tv_text = (TextView) layoutView.findViewById(R.id.tv_text);
		TextView tv_btn1 = (TextView) layoutView.findViewById(R.id.tv_btn1);
		TextView tv_btn2 = (TextView) layoutView.findViewById(R.id.tv_btn2);
		
		text = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		tv_title.setText(title);
		tv_text.setText(text);
		
		tv_btn1.setText(btn1Text);
		tv_btn2.setText(btn2Text);
		
		tv_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		
		tv_btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener1!= null) {
					listener1.onClick(v);
				}
			}
		});

		dialog.setTitle(null);
		// Back cannot close this dialog, so the only way out is one of the two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layoutView);
		dialog.show();

		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * 确认对话框，中间显示内容和按钮，底部只显示取消按钮
	 * */
	public static void showChoice(Activity activity, 
			String text,
			String btn1Text,final View.OnClickListener listener,
			String btn2Text, final View.OnClickListener listener1){
		
		// The choice layout holds four buttons. This method uses the first two for choices and the
		// fourth for cancel.
		final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_choice, null);
		TextView tv_text = (TextView) layoutView.findViewById(R.id.tv_text);
		TextView tv_btn1 = (TextView) layoutView.findViewById(R.id.tv_btn1);
		TextView tv_btn2 = (TextView) layoutView.findViewById(R.id.tv_btn2);
		TextView tv_btn3 = (TextView) layoutView.findViewById(R.id.tv_btn3);
		TextView tv_btn4 = (TextView) layoutView.findViewById(R.id.tv_btn4);
		
		View v_divider3 = layoutView.findViewById(R.id.v_divider3);
		// The third button and its divider are hidden, so the layout shows two choices above the
		// cancel row.
		tv_btn3.setVisibility(View.GONE);
		v_divider3.setVisibility(View.GONE);
		
		text = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		tv_text.setText(text);
		
		tv_btn1.setText(btn1Text);
		tv_btn2.setText(btn2Text);
		
		// The fourth button always reads cancel, whatever the caller passes.
		tv_btn4.setText(activity.getString(R.string.psdk_btn_cancel));
		
		tv_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		
		tv_btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener1!= null) {
					listener1.onClick(v);
				}
			}
		});
		
		// Cancel only dismisses; no caller listener is run.
		tv_btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layoutView);
		dialog.show();

		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * One OK button. The dismiss listener, which may be a Callback or PositiveClickCallback, runs
	 * after OK or back.
	 */
	public static void show(Activity activity, final String text, final DialogInterface.OnDismissListener listener)
	{
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dialog = new CustomDialog.Builder(activity)
		.setMessage(message).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(listener);
		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * Same as the three-argument show, except that no psprt_pop pingback is logged.
	 */
	public static void showWhenRemoteSwiterOff(Activity activity, final String text, final DialogInterface.OnDismissListener listener)
	{
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dialog = new CustomDialog.Builder(activity)
		.setMessage(message).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(listener);
	}

	/**
	 * Same OK-only dialog, but the button label comes from psdk_multieditinfo_exit_y.
	 */
	public static void showKnow(Activity activity, final String text, final DialogInterface.OnDismissListener listener){
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dialog = new CustomDialog.Builder(activity)
		.setMessage(message).setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(listener);
		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * OK-only dialog with a title. The title is passed as given, while the message falls back when
	 * empty.
	 */
	public static void showWithTitle(Activity activity, final String title, final String text, final DialogInterface.OnDismissListener listener)
	{
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dialog = new CustomDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(listener);
		PassportPingback.show(PSPRT_POP);
	}

	/**
	 * A dialog that only its positive button can close. The listener runs after dismissal and
	 * receives a null View.
	 */
	public static void showConsumeBackKey(Activity activity, final String text, final String yesText, final View.OnClickListener listener)
	{
		String message = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		CustomDialog dialog = new CustomDialog.Builder(activity)
		.setMessage(message).setPositiveButton(yesText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(null);
				}
			}
		}).show();
		dialog.setCanceledOnTouchOutside(false);
		// Non-cancelable, with outside touch already off. Together with the key listener below,
		// back and every other key are ignored.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Returning true for every key consumes all key events while the dialog has focus,
				// so back does nothing.
				return true;
			}
		});
		PassportPingback.show(PSPRT_POP);
	}
	
	/**
	 * Bottom-anchored sheet with no/ok actions. The listener is called on OK without a null check,
	 * so it must be non-null.
	 */
	public static void showCloseProtect(Activity activity ,final View.OnClickListener listener){
             final Dialog bottomDialog=new  Dialog(activity,R.style.psdk_passport_bottom_dialog);
             View contentView= View.inflate(activity,R.layout.psdk_dialog_closeprotect,null);
		contentView.findViewById(R.id.tv_closeprotect_no).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				bottomDialog.dismiss();
			}
			
		});
		contentView.findViewById(R.id.tv_closeprotect_ok).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				bottomDialog.dismiss();
				// Dismisses before the caller's action, as the other dialogs do.
				listener.onClick(v);
			}
			
		});
		bottomDialog.setContentView(contentView);
		// The window's own attribute object is changed in place: bottom-centred gravity and
		// full-width layout.
		WindowManager.LayoutParams params=bottomDialog.getWindow().getAttributes();
		params.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.width= ViewGroup.LayoutParams.MATCH_PARENT;
		// A transparent window background lets the layout's own background show instead of the
		// dialog theme's.
		bottomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bottomDialog.show();
	}
	
	/**
	 * Four-button choice dialog. Each of the first three buttons logs its own click pingback under
	 * "new_account" before calling its listener. Every listener may be null.
	 */
	public static void showVerificationChoice(Activity activity, 
			String text,
			String btn1Text,final View.OnClickListener listener,
			String btn2Text, final View.OnClickListener listener1,
			String btn3Text, final View.OnClickListener listener2,
			boolean isCanRegisteByActivation,
			String btn4Text, final View.OnClickListener listener3){
		
		final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_verification, null);
		TextView tv_text = (TextView) layoutView.findViewById(R.id.tv_text);
		TextView tv_btn1 = (TextView) layoutView.findViewById(R.id.tv_btn1);
		TextView tv_btn2 = (TextView) layoutView.findViewById(R.id.tv_btn2);
		TextView tv_btn3 = (TextView) layoutView.findViewById(R.id.tv_btn3);
		TextView tv_btn4 = (TextView) layoutView.findViewById(R.id.tv_btn4);
		
		View v_divider3 = layoutView.findViewById(R.id.v_divider3);
		
		text = PsdkUtils.isEmpty(text) ? activity.getString(R.string.psdk_member_sign_in_failed) : text;
		tv_text.setText(text);
		
		tv_btn1.setText(btn1Text);
		tv_btn2.setText(btn2Text);
		
		tv_btn3.setText(btn3Text);
		tv_btn4.setText(btn4Text);
		
		tv_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				PassportPingback.click("bind_account", "new_account");
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		
		tv_btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				PassportPingback.click("login_account", "new_account");
				if (listener1!= null) {
					listener1.onClick(v);
				}
			}
		});
		
		tv_btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				PassportPingback.click("register_account", "new_account");
				if (listener2!= null) {
					listener2.onClick(v);
				}
			}
		});
		// When activation registration is not allowed, the third button and its divider are
		// hidden. Its listener is still attached but cannot be reached.
		if (!isCanRegisteByActivation) {
			v_divider3.setVisibility(View.GONE);
			tv_btn3.setVisibility(View.GONE);
		}
		tv_btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override			
			public void onClick(View v) {
				dialog.dismiss();
				if (listener3!= null) {
					listener3.onClick(v);
				}
			}
		});

		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layoutView);
		dialog.show();

		// This dialog logs "new_account" as its show pingback instead of psprt_pop.
		PassportPingback.show("new_account");
	}
	/**
	 * The negative button only dismisses. The positive button, whose listener gets a null View, is
	 * added only when isShowRegisterBtn is true. Title and text get no empty-string fallback. The
	 * shown dialog is returned.
	 */
	public static Dialog showdialogWhenVerifyPhone(Activity activity, String title, String text,String negativeText, String positiveText,
			final View.OnClickListener listener, boolean isShowRegisterBtn){
		CustomDialog.Builder builder=new CustomDialog.Builder(activity);
		builder.setTitle(title).setMessage(text).setNegativeButton(negativeText, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// With isShowRegisterBtn false the builder has no positive button, so the dialog has a
		// single negative button.
		if(isShowRegisterBtn){
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(null);
					}
				}
			}).setBtnConfirmBlod(true);
		}
		CustomDialog dialog= builder.show();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Titled two-button dialog that returns the shown CustomDialog. Unlike the untitled version,
	 * it has no message fallback and logs no pingback.
	 */
	public static Dialog show(Activity activity,
			String title,
			String text,
			String negativeText,
			final View.OnClickListener listener,
			String positiveText,
			final View.OnClickListener listener1)
	{
		CustomDialog.Builder builder=new CustomDialog.Builder(activity);
		builder.setTitle(title).setMessage(text).setNegativeButton(negativeText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(null);
				}
			}
		});
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (listener1 != null) {
					listener1.onClick(null);
				}
			}
		}).setBtnConfirmBlod(true);
		CustomDialog dialog=builder.show();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Returns null when the activity is null or finishing, so callers must check the result before
	 * using the dialog.
	 */
	public static Dialog showFingerRegisterGuideDialog(final AccountBaseActivity activity, final View.OnClickListener cancelListener,
			final View.OnClickListener confirmListener) {
		if (activity == null || activity.isFinishing())
			return null;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.psdk_dialog_finger_register_guide, null);
		String cancleStr = activity.getString(R.string.psdk_btn_cancel);
		String openStr = activity.getString(R.string.psdk_btn_open);
		CustomDialog dialog = new CustomDialog.Builder(activity).setCustomView(view)
				.setNegativeButton(cancleStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (cancelListener != null) {
							cancelListener.onClick(null);
						}
					}
				}).setPositiveButton(openStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (confirmListener != null) {
						    confirmListener.onClick(null);
					    }
                    }
                }).setBtnConfirmBlod(true).show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only back is consumed, so back cannot close the guide; other keys return false
				// and pass through to the dialog.
				return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
        PassportPingback.show(PSPRT_POP);
		return dialog;
	}
	
	/**
	 * With no listener supplied, agreeing calls RegisterLoginHelper.confirmRegister on the same
	 * activity.
	 */
	public static void showRegisterProtocolDialog(final AccountBaseActivity activity) {
		PassportLog.d(TAG, "show register dialog");
		showRegisterProtocolDialog(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterLoginHelper.getInstance().confirmRegister(activity);
			}
		});
	}
	
	public static void showRegisterProtocolDialog(final AccountBaseActivity activity, final View.OnClickListener confirmListener) {
		// Declining does nothing beyond dismissing, because the cancel listener is null.
		showRegisterProtocolDialog(activity, null, confirmListener);
	}
	
	public static void showRegisterProtocolDialog(final AccountBaseActivity activity, final View.OnClickListener cancleListener, final View.OnClickListener confirmListener) {
		// The inspect-help token is cleared before the activity check in showProtocolDialog, so it
		// is cleared even when no dialog appears.
		RenvaNoManager.getInstance().setInspectHelpToken(null);
		showProtocolDialog(activity, 
				activity.getString(R.string.psdk_rigister_protocol_and_private), 
				activity.getString(R.string.psdk_register_protocol), 
				activity.getString(R.string.psdk_register_protocol_tips), cancleListener,confirmListener);
	}

	/**
	 * Logout agreement dialog with no cancel listener; disagreeing only dismisses.
	 */
	public static void showLogoutProtocolDialog(final AccountBaseActivity activity, final View.OnClickListener confirmListener) {
		showProtocolDialog(activity, 
				activity.getString(R.string.psdk_logout_protocol_text), 
				activity.getString(R.string.psdk_logout_protocol), 
				activity.getString(R.string.psdk_logout_dialog_tips_protocol), null, confirmListener);
	}
	
	/**
	 * Shows a title, a web view loading url and a tips line with link spans, plus disagree/agree
	 * buttons. Nothing is shown when the activity is null or finishing.
	 */
	private static void showProtocolDialog(final AccountBaseActivity activity, String title, String url, String tips,final View.OnClickListener cancleListener, final View.OnClickListener confirmListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.psdk_protocol_common_layout, null);
		
		String cancleStr = activity.getString(R.string.psdk_not_agree);
		String confirmStr = activity.getString(R.string.psdk_agree);
		
		TextView titleView = (TextView) view.findViewById(R.id.psdk_protocl_title);
		titleView.setText(title);
		
		EzWebView webView = (EzWebView)view.findViewById(R.id.psdk_protocl_webview);
		// The URL is loaded only when network info is available; otherwise the web view stays
		// blank while the dialog still shows.
		if(PsdkUtils.getAvailableNetWorkInfo(activity) != null){
			webView.loadUrl(url);
		}

		TextView tv_bottomTips = (TextView) view.findViewById(R.id.psdk_tv_bottom_tips);
		// The UI bean's highlight colour is the default; a non-empty primary text colour from
		// Passport.uiconfig replaces it.
		String highlightSpanColor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
		if (!TextUtils.isEmpty(Passport.uiconfig().getTextColorPrimary())) {
            highlightSpanColor = Passport.uiconfig().getTextColorPrimary();
        }
        // The colour string must be one Color.parseColor accepts, such as "#RRGGBB". The parsed
        // value colours the link spans built from tips.
        int linkTxtColor = Color.parseColor(highlightSpanColor);
		PsdkUtils.buildLinkText(tv_bottomTips,tips,linkTxtColor);

		CustomDialog.Builder dialog = new CustomDialog.Builder(activity).setCustomView(view)
				.setNegativeButton(cancleStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (cancleListener != null) {
							cancleListener.onClick(null);
						}
					}
				}).setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (confirmListener != null) {
						    confirmListener.onClick(null);
					    }
                    }
                }).setBtnConfirmBlod(true);

		// The same parsed colour is also applied to both buttons.
		if (!PsdkUtils.isEmpty(highlightSpanColor)) {
			dialog.setNegativeButtonTxtColor(linkTxtColor);
			dialog.setPositiveButtonTxtColor(linkTxtColor);
		}
		// Outside touch is turned off on the dialog returned by show(); back can still close it.
		dialog.show().setCanceledOnTouchOutside(false);
	}
}
