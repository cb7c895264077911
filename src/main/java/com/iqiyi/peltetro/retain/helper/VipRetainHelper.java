/*
 * Offers a server-chosen retention dialog when the user backs out of or leaves the VIP cashier,
 * and turns the user's choice into a listener callback, a page jump or another dialog.
 * onBackRetain and onExitRetain each send a retain request through requestRetain, which checks the
 * response and picks one of five dialog builders by strategy code. Each builder creates its dialog
 * through showDialog, which stores it in mDialog after dismissing any earlier one, and fills views
 * from the response config. Its buttons, and some countdowns, dismiss the dialog and pass a
 * configured link type to handleRetainLink, which sends a click pingback after acting. Call
 * setRetainListener before a retain starts, because every notify method drops the event while no
 * listener is set.
 */
package com.iqiyi.peltetro.retain.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.valdetro.views.VipCountTimerView;

import cashierpage.CashierPage;

import paycore.PayContext;

import paydialog.RetainDialogBuilder;

import payfont.FontUtils;

import payjump.JumpParams;
import payjump.PayJump;

import payres.R;

import paytheme.ThemeColors;

import payutils.BaseUtils;
import payutils.DarkModeUtils;
import payutils.DrawableUtils;
import payutils.ParseUtils;
import payutils.PreferenceUtils;

import retainmodel.RetainConfig;
import retainmodel.RetainLinkType;
import retainmodel.RetainResponse;

import retainpingback.RetainPingback;

import retainrequest.RetainRequest;

import java.util.Map;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class VipRetainHelper {
	/**
	 * Inflation, toasts, image margins and page jumps all use this context; the constructors fall
	 * back to PayContext's shared context.
	 */
	private Context mContext;
	/**
	 * Holds the retain dialog currently built by showDialog; dismissDialog sets it back to null,
	 * so at most one dialog is tracked at a time.
	 */
	private RetainDialogBuilder mDialog;
	/**
	 * When null, every notify method does nothing and the retain outcome is lost.
	 */
	private RetainListener mListener;

	/**
	 * Set before the first exit request and never cleared in this class, so later exits on the
	 * same instance skip the request and notify quit at once.
	 */
	private boolean mExitRequested;
	/**
	 * Set before the first back request and never cleared here, so a second back press, even while
	 * the first request is still running, only shows the cancel toast.
	 */
	private boolean mBackRequested;

	/**
	 * Confirm and cancel values come from the retain response; error paths and onExitRetain's
	 * direct quit pass empty strings instead.
	 */
	public interface RetainListener {
		void onStayCasher(String confirmValue, String cancelValue);
		void onDirectPay();
		void onRetainWithType(int type, String confirmValue, String cancelValue);
		void onQuitCasher(String confirmValue, String cancelValue);
	}

	/**
	 * A null context is replaced by PayContext's context, so mContext is non-null as long as that
	 * shared context is set.
	 */
	public VipRetainHelper(Context context) {
		this.mExitRequested = false;
		this.mBackRequested = false;
		if (context == null) {
			this.mContext = PayContext.getInstance().context;
		} else {
			this.mContext = context;
		}
	}

	public VipRetainHelper() {
		this.mExitRequested = false;
		this.mBackRequested = false;
		this.mContext = PayContext.getInstance().context;
	}

	/**
	 * Only the first back press on this instance reaches the server; the flag is set before the
	 * request so repeated presses can't start parallel requests.
	 */
	public void onBackRetain(Map<String, String> params) {
		if (mBackRequested)
			showCancelToast();
		else {
			mBackRequested = true;
			requestRetain("8096c894a77d4b28", params, 1);
		}
	}

	/**
	 * A request is sent only when the stored preference is not "1" and no exit request was made
	 * yet; otherwise the host gets onQuitCasher with empty values.
	 */
	public void onExitRetain(Map<String, String> params) {
		if (!isQuitRetainEnabled() && !mExitRequested) {
			mExitRequested = true;
			requestRetain("86f4d085df249de5", params, 0);
		} else
			notifyQuitCasher("", "");
	}

	/**
	 * True only when the stored string is exactly "1"; the default "0" applies when nothing is
	 * stored. It reads through PayContext's context, not mContext.
	 */
	private boolean isQuitRetainEnabled() {
		return TextUtils.equals(PreferenceUtils.getString(PayContext.getInstance().context, "vipPayCashierQuitRetainAct", "0", true), "1");
	}

	/**
	 * Jumps with mode 6 and the link target; a null context or empty URL does nothing, and no
	 * listener call follows either way.
	 */
	private void openH5Page(Context context, String pageUrl) {
		if (context != null && !BaseUtils.isEmpty(pageUrl)) {
			JumpParams option = new JumpParams();
			option.target = pageUrl;
			PayJump.jump(context, 6, option);
		}
	}

	/**
	 * Same as openH5Page, but with jump mode 4 and the target treated as native page data.
	 */
	private void openNativePage(Context context, String webPageData) {
		if (context != null && !BaseUtils.isEmpty(webPageData)) {
			JumpParams option = new JumpParams();
			option.target = webPageData;
			PayJump.jump(context, 4, option);
		}
	}

	/**
	 * Copies the listener into a local before the null check, so the field is read only once per
	 * call.
	 */
	private void notifyQuitCasher(String confirmText, String cancelText) {
		RetainListener retainListener = mListener;
		if (retainListener != null) {
			retainListener.onQuitCasher(confirmText, cancelText);
		}
	}

	private void notifyRetainWithType(int i, String valueConfirm, String valueCancel) {
		RetainListener retainListener = mListener;
		if (retainListener != null) {
			retainListener.onRetainWithType(i, valueConfirm, valueCancel);
		}
	}

	private void notifyStayCasher(String valueConfirm, String valueCancel) {
		RetainListener retainListener = mListener;
		if (retainListener != null) {
			retainListener.onStayCasher(valueConfirm, valueCancel);
		}
	}

	private void notifyDirectPay() {
		RetainListener retainListener = mListener;
		if (retainListener != null) {
			retainListener.onDirectPay();
		}
	}

	// exchangeType 1 comes from the back press, 0 from leaving the cashier
	private void requestRetain(String paymentAct, Map<String, String> paymentParams, int exchangeType) {
		// Both callbacks end the request path. On failure, a back request (type 1) shows the
		// cancel toast and an exit request (type 0) notifies quit with empty values.
		RetainRequest.request(paymentAct, paymentParams, new IHttpCallback<RetainResponse>() {
			@Override public void onErrorResponse(HttpException httpException) {
				if (exchangeType == 1)
					showCancelToast();
				else {
					notifyQuitCasher("", "");
				}
			}

			@Override public void onResponse(RetainResponse response) {
				// A response counts only if it is non-null, has code "A00000" and passes isValid.
				// Any other strategy code is treated as an error, so an exit request with an
				// unknown code ends in onQuitCasher("", "").
				if (response == null || !"A00000".equals(response.code) || !response.isValid())
					onErrorResponse(null);
				else if ("b96cc03a5dc94020".equals(response.getStrategyCode()))
					showCode1Dialog(response);
				else if ("93cf3cd6e59c5f66".equals(response.getStrategyCode()))
					showCode2Dialog(response);
				else if ("9ee4edcea776151e".equals(response.getStrategyCode()))
					showCode3Dialog(response);
				else if ("8e65ba8196febcf1".equals(response.getStrategyCode()))
					showCode4Dialog(response);
				else if ("a889f897969b0d3e".equals(response.getStrategyCode()))
					showCode5Dialog(response);
				else
					onErrorResponse(null);
			}
		});
	}

	/**
	 * A null link type does nothing at all: no callback, no jump and no pingback, even though the
	 * clicked dialog has already been dismissed.
	 */
	private void handleRetainLink(RetainLinkType retainLinkType, final RetainResponse retainResponse) {
		if (retainLinkType != null) {
			final String valueConfirm = retainResponse.getConfirmValue();
			final String valueCancel = retainResponse.getCancelValue();
			// Stays empty only in the default branch, so unknown types are reported with an empty
			// page id.
			String codePageId = "";
			final int i = retainLinkType.type;
			// Types 5, 14 and 15 are passed through onRetainWithType with the type itself. Types 1
			// to 3 reopen their matching dialog only when the response's strategy is that dialog's
			// code; otherwise the user stays. Example: type 2 on a code1 response gives
			// onStayCasher.
			switch (i) {
			case 14:
				codePageId = "redpacktdetention";
				notifyRetainWithType(i, valueConfirm, valueCancel);
				break;
			case 15:
				codePageId = "giftdetention";
				notifyRetainWithType(i, valueConfirm, valueCancel);
				break;
			case 1:
				codePageId = "paydetention";
				if ("b96cc03a5dc94020".equals(retainResponse.getStrategyCode()))
					showCode1Dialog(retainResponse);
				else
					notifyStayCasher(valueConfirm, valueCancel);
				break;
			case 2:
				codePageId = "privilegedetention";
				if ("93cf3cd6e59c5f66".equals(retainResponse.getStrategyCode()))
					showCode2Dialog(retainResponse);
				else
					notifyStayCasher(valueConfirm, valueCancel);
				break;
			case 3:
				codePageId = "coupondetention";
				if ("9ee4edcea776151e".equals(retainResponse.getStrategyCode()))
					showCode3Dialog(retainResponse);
				else
					notifyStayCasher(valueConfirm, valueCancel);
				break;
			case 4:
				codePageId = "staycasher";
				notifyStayCasher(valueConfirm, valueCancel);
				break;
			case 5:
				codePageId = "stayusecoupon";
				notifyRetainWithType(i, valueConfirm, valueCancel);
				break;
			case 6:
				codePageId = "quitcasher";
				notifyQuitCasher(valueConfirm, valueCancel);
				break;
			case 7:
				codePageId = "directpay";
				notifyDirectPay();
				break;
			case 8:
				codePageId = "h5Type";
				openH5Page(mContext, retainLinkType.target);
				break;
			case 9:
				codePageId = "nativeType";
				openNativePage(mContext, retainLinkType.target);
				break;
			default:
				notifyStayCasher(valueConfirm, valueCancel);
				break;
			}
			// Sent after the action for every non-null link type, so a reopened dialog's show
			// pingback goes out before this click pingback.
			RetainPingback.sendClick(CashierPage.PAGE_NAME, "exitToRetain", codePageId, retainResponse, null);
		}
	}

	/**
	 * Uses mContext for both the string lookup and the toast, so it needs a non-null context.
	 */
	private void showCancelToast() {
		Context activity = mContext;
		PayToast.show(activity, activity.getString(R.string.p_cancel_pay));
	}

	/**
	 * Dismisses only a dialog that is showing, but always clears the field, so repeated calls from
	 * buttons and timers are harmless.
	 */
	private void dismissDialog() {
		AlertDialog alertDialog = mDialog;
		if (alertDialog != null && alertDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/**
	 * showDialog must run before setCancelable and show, because it is what assigns mDialog. The
	 * dialog is not cancelable, so only its two buttons close it.
	 */
	private void showCode1Dialog(final RetainResponse retainResponse) {
		final RetainConfig retainHeader = retainResponse.getConfig();
		View inflate = View.inflate(mContext, R.layout.p_vip_retain_code1_dialog, null);
		showDialog(mContext, inflate);
		mDialog.setCancelable(false);
		mDialog.show();
		RetainPingback.sendShow(CashierPage.PAGE_NAME, "exitToRetain", retainResponse, null);
		RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.content_area);
		DrawableUtils.setCornerBackground(relativeLayout, ThemeColors.CONTENT_BACKGROUND, 8.0f, 8.0f, 8.0f, 8.0f);
		View findViewById = inflate.findViewById(R.id.div1);
		View findViewById2 = inflate.findViewById(R.id.div2);
		findViewById.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
		findViewById2.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
		// The picture loads only when pic_1 is non-empty, with the supportDark group's imgUrlDark
		// as the dark-mode source.
		ImageView imageView = (ImageView) inflate.findViewById(R.id.xiaolu_icon);
		if (imageView != null && !BaseUtils.isEmpty(retainHeader.getString("pic_1"))) {
			DarkModeUtils.loadImage(imageView, retainHeader.getString("pic_1"), retainHeader.getGroupString("supportDark", "imgUrlDark"));
		}
		// The ok button follows linkType2 and the no button follows linkType1; both dismiss first,
		// so handleRetainLink may open a new dialog.
		TextView textView = (TextView) inflate.findViewById(R.id.ok_button);
		if (textView != null) {
			textView.setText(retainHeader.getString("txt_5"));
			textView.setTextColor(-2448608);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissDialog();
					handleRetainLink(retainHeader.getLinkType("linkType2"), retainResponse);
				}
			});
		}
		TextView textView2 = (TextView) inflate.findViewById(R.id.no_button);
		if (textView2 != null) {
			textView2.setText(retainHeader.getString("txt_4"));
			textView2.setTextColor(-14540254);
			textView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissDialog();
					handleRetainLink(retainHeader.getLinkType("linkType1"), retainResponse);
				}
			});
		}
		// Each of the three title rows is shown (0) only when its txt_N is non-empty and hidden
		// (8) otherwise. Its color changes only when others_N parses to something other than -1,
		// so that value keeps the layout's color.
		TextView textView3 = (TextView) inflate.findViewById(R.id.content_title1);
		if (textView3 != null) {
			if (!BaseUtils.isEmpty(retainHeader.getString("txt_1"))) {
				textView3.setText(retainHeader.getString("txt_1"));
				int a = ParseUtils.parseColor(retainHeader.getString("others_1"));
				int a2 = ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others1Dark"));
				if (a != -1) {
					DarkModeUtils.setTextColor(textView3, a, a2);
				}
				textView3.setVisibility(0);
			} else {
				textView3.setVisibility(8);
			}
		}
		TextView textView4 = (TextView) inflate.findViewById(R.id.content_title2);
		if (textView4 != null) {
			if (!BaseUtils.isEmpty(retainHeader.getString("txt_2"))) {
				textView4.setText(retainHeader.getString("txt_2"));
				int a = ParseUtils.parseColor(retainHeader.getString("others_2"));
				int a2 = ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others2Dark"));
				if (a != -1) {
					DarkModeUtils.setTextColor(textView4, a, a2);
				}
				textView4.setVisibility(0);
			} else {
				textView4.setVisibility(8);
			}
		}
		TextView textView5 = (TextView) inflate.findViewById(R.id.content_title3);
		if (textView5 != null) {
			if (!BaseUtils.isEmpty(retainHeader.getString("txt_3"))) {
				textView5.setText(retainHeader.getString("txt_3"));
				int a = ParseUtils.parseColor(retainHeader.getString("others_3"));
				int a2 = ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others3Dark"));
				if (a != -1) {
					DarkModeUtils.setTextColor(textView5, a, a2);
				}
				textView5.setVisibility(0);
			} else {
				textView5.setVisibility(8);
			}
		}
	}

	/**
	 * Unlike code1, views are used without null checks and colors are applied even when a parse
	 * result is -1. btn_1 follows linkType1 and btn_2 follows linkType2.
	 */
	private void showCode2Dialog(final RetainResponse retainResponse) {
		final RetainConfig retainHeader = retainResponse.getConfig();
		View inflate = View.inflate(mContext, R.layout.p_vip_retain_code2_dialog, null);
		showDialog(mContext, inflate);
		mDialog.setCancelable(false);
		mDialog.show();
		RetainPingback.sendShow(CashierPage.PAGE_NAME, "exitToRetain", retainResponse, null);
		DarkModeUtils.loadImage((ImageView) inflate.findViewById(R.id.img1), retainHeader.getString("imgUrl1"), retainHeader.getGroupString("supportDark", "imgUrlDark"));
		DarkModeUtils.loadImage((ImageView) inflate.findViewById(R.id.img2), retainHeader.getString("imgUrl2"), retainHeader.getGroupString("supportDark", "imgUrl2Dark"));
		TextView textView = (TextView) inflate.findViewById(R.id.btn_1);
		TextView textView2 = (TextView) inflate.findViewById(R.id.btn_2);
		textView.setText(retainHeader.getString("text2"));
		DarkModeUtils.setTextColor(textView, ParseUtils.parseColor(retainHeader.getString("text2Light")), ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others2Dark")));
		textView2.setText(retainHeader.getString("text3"));
		DarkModeUtils.setTextColor(textView2, ParseUtils.parseColor(retainHeader.getString("text3Light")), ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others3Dark")));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType1"), retainResponse);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType2"), retainResponse);
			}
		});
		// The container and both divider backgrounds come as light and dark resource pairs, so
		// DarkModeUtils picks the one for the current mode.
		DarkModeUtils.setBackgroundRes(inflate.findViewById(R.id.dialog_container), R.drawable.p_draw_8dp_white, R.drawable.p_draw_8dp_14161a);
		View findViewById = inflate.findViewById(R.id.divider_line_1);
		int i = R.color.p_color_eeeeee;
		int i2 = R.color.p_color_0f000000;
		DarkModeUtils.setBackgroundColorRes(findViewById, i, i2);
		DarkModeUtils.setBackgroundColorRes(inflate.findViewById(R.id.divider_line_2), i, i2);
	}

	/**
	 * Same structure as showCode2Dialog, plus a title1 text whose light color comes from
	 * text1Light and dark color from others1Dark.
	 */
	private void showCode3Dialog(final RetainResponse retainResponse) {
		final RetainConfig retainHeader = retainResponse.getConfig();
		View inflate = View.inflate(mContext, R.layout.p_vip_retain_code3_dialog, null);
		showDialog(mContext, inflate);
		mDialog.setCancelable(false);
		mDialog.show();
		RetainPingback.sendShow(CashierPage.PAGE_NAME, "exitToRetain", retainResponse, null);
		DarkModeUtils.loadImage((ImageView) inflate.findViewById(R.id.img1), retainHeader.getString("imgUrl1"), retainHeader.getGroupString("supportDark", "imgUrlDark"));
		DarkModeUtils.loadImage((ImageView) inflate.findViewById(R.id.img2), retainHeader.getString("imgUrl2"), retainHeader.getGroupString("supportDark", "imgUrl2Dark"));
		TextView textView = (TextView) inflate.findViewById(R.id.title1);
		textView.setText(retainHeader.getString("text1"));
		DarkModeUtils.setTextColor(textView, ParseUtils.parseColor(retainHeader.getString("text1Light")), ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others1Dark")));
		TextView textView2 = (TextView) inflate.findViewById(R.id.btn_1);
		TextView textView3 = (TextView) inflate.findViewById(R.id.btn_2);
		textView2.setText(retainHeader.getString("text2"));
		DarkModeUtils.setTextColor(textView2, ParseUtils.parseColor(retainHeader.getString("text2Light")), ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others2Dark")));
		textView3.setText(retainHeader.getString("text3"));
		DarkModeUtils.setTextColor(textView3, ParseUtils.parseColor(retainHeader.getString("text3Light")), ParseUtils.parseColor(retainHeader.getGroupString("supportDark", "others3Dark")));
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType1"), retainResponse);
			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType2"), retainResponse);
			}
		});
		DarkModeUtils.setBackgroundRes(inflate.findViewById(R.id.dialog_container), R.drawable.p_draw_8dp_white, R.drawable.p_draw_8dp_14161a);
		View findViewById = inflate.findViewById(R.id.divider_line_1);
		int i = R.color.p_color_eeeeee;
		int i2 = R.color.p_color_0f000000;
		DarkModeUtils.setBackgroundColorRes(findViewById, i, i2);
		DarkModeUtils.setBackgroundColorRes(inflate.findViewById(R.id.divider_line_2), i, i2);
	}

	/**
	 * The two fixed images get their source as the view tag before PayImageLoader.loadImage is
	 * called on the view.
	 */
	private void showCode4Dialog(final RetainResponse retainResponse) {
		final RetainConfig retainHeader = retainResponse.getConfig();
		View inflate = View.inflate(mContext, R.layout.p_vip_retain_code4_dialog, null);
		showDialog(mContext, inflate);
		mDialog.setCancelable(false);
		mDialog.show();
		RetainPingback.sendShow(CashierPage.PAGE_NAME, "exitToRetain", retainResponse, null);
		ImageView imageView = (ImageView) inflate.findViewById(R.id.back_img);
		imageView.setTag("http://images.example/retain/back_img.png");
		PayImageLoader.loadImage(imageView);
		VipCountTimerView vipCountTimerView = (VipCountTimerView) inflate.findViewById(R.id.top_time);
		final TextView textView = (TextView) inflate.findViewById(R.id.top_name);
		TextView textView2 = (TextView) inflate.findViewById(R.id.price);
		LinearTextView linearTextView = (LinearTextView) inflate.findViewById(R.id.title1);
		linearTextView.setTextCount(12);
		TextView textView3 = (TextView) inflate.findViewById(R.id.title2);
		final TextView textView4 = (TextView) inflate.findViewById(R.id.button_no);
		final TextView textView5 = (TextView) inflate.findViewById(R.id.button_ok);
		ImageView imageView2 = (ImageView) inflate.findViewById(R.id.button_ok_img);
		imageView2.setTag("http://images.example/retain/button_ok_img.png");
		PayImageLoader.loadImage(imageView2);
		// When the countdown finishes, the dialog is dismissed and linkType2 is handled, the same
		// as tapping the ok button, so time running out counts as accepting the offer.
		vipCountTimerView.setOnCountTimerViewCallback(new VipCountTimerView.CountTimerCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType2"), retainResponse);
			}

			@Override
			public void onTick(long j) {
			}

			@Override
			public void onReady() {
				// The top_name label gets a fixed text once the timer reports ready, replacing
				// whatever the layout held.
				textView.setText("限时红包");
			}
		});
		vipCountTimerView.setTimeStyle(18.0f, -1, null);
		// The end time comes from redValidTime, parsed with 0 as the fallback when parsing fails;
		// the other two arguments are zero.
		vipCountTimerView.startCountDown(ParseUtils.parseLong(retainHeader.getString("redValidTime"), 0L), 0L, 0);
		linearTextView.setGradientColors(-71506, -10885);
		FontUtils.applyNumberFont(mContext, textView2);
		DrawableUtils.setBorderBackground(textView4, 1, -11880, 16777215, 30);
		textView2.setText(retainHeader.getString("text3"));
		linearTextView.setText(retainHeader.getString("text"));
		textView3.setText(retainHeader.getString("text2"));
		String noText = retainHeader.getString("buttonText1");
		String okText = retainHeader.getString("buttonText2");
		// Both button labels are cut to their first four characters, so "Continue" would show as
		// "Cont".
		if (4 < noText.length()) {
			noText = noText.substring(0, 4);
		}
		if (4 < okText.length()) {
			okText = okText.substring(0, 4);
		}
		textView4.setText(noText);
		textView5.setText(okText);
		textView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType1"), retainResponse);
			}
		});
		textView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("linkType2"), retainResponse);
			}
		});
	}

	/**
	 * The dialog is not cancelable, and its buttons follow leftButtonLinkType and
	 * rightButtonLinkType instead of linkType1 and linkType2.
	 */
	private void showCode5Dialog(final RetainResponse retainResponse) {
		final RetainConfig retainHeader = retainResponse.getConfig();
		View inflate = View.inflate(mContext, R.layout.p_vip_retain_code5_dialog, null);
		showDialog(mContext, inflate);
		mDialog.setCancelable(false);
		mDialog.show();
		TextView textView = (TextView) inflate.findViewById(R.id.title);
		TextView textView2 = (TextView) inflate.findViewById(R.id.subtitle);
		TextView textView3 = (TextView) inflate.findViewById(R.id.left_button);
		TextView textView4 = (TextView) inflate.findViewById(R.id.right_button);
		ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
		View findViewById = inflate.findViewById(R.id.timepannel);
		VipCountTimerView vipCountTimerView = (VipCountTimerView) inflate.findViewById(R.id.count_down_time);
		textView.setText(retainHeader.getString("text1"));
		textView2.setText(retainHeader.getString("text2"));
		textView3.setText(retainHeader.getString("buttonText1"));
		DrawableUtils.setStrokeBackground(textView3, 0.5f, -431267, -1801, 18);
		textView4.setText(retainHeader.getString("buttonText2"));
		DrawableUtils.setGradientBackground(textView4, -358064, -59344, 18);
		imageView.setTag(retainHeader.getString("pic2"));
		PayImageLoader.loadImage(imageView);
		// Example: giftValidTime equal to now plus 60000 shows the time panel, uses a 30dp top
		// margin on the image and counts down from the current time. A value that is zero or
		// already past hides the panel and uses 10dp.
		long giftValidTime = retainHeader.getLong("giftValidTime");
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		if (giftValidTime <= 0 || giftValidTime <= System.currentTimeMillis()) {
			findViewById.setVisibility(View.GONE);
			layoutParams.topMargin = BaseUtils.dipToPx(mContext, 10.0f);
		} else {
			findViewById.setVisibility(View.VISIBLE);
			DrawableUtils.setRoundBackground(findViewById, -5910, 12.0f);
			layoutParams.topMargin = BaseUtils.dipToPx(mContext, 30.0f);
			// When this countdown ends, the dialog is only dismissed: no link is handled, no
			// listener is told and no pingback is sent.
			vipCountTimerView.setOnCountTimerViewCallback(new VipCountTimerView.CountTimerCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
					dismissDialog();
				}

				@Override
				public void onTick(long j) {
				}

				@Override
				public void onReady() {
				}
			});
			vipCountTimerView.setTimeStyle(14.0f, -434352, "IQYHT-Medium");
			vipCountTimerView.startCountDown(giftValidTime, System.currentTimeMillis(), 0);
		}
		// The changed margin is written back through setLayoutParams so the new top margin is
		// applied in both branches.
		imageView.setLayoutParams(layoutParams);
		textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("leftButtonLinkType"), retainResponse);
			}
		});
		textView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				handleRetainLink(retainHeader.getLinkType("rightButtonLinkType"), retainResponse);
			}
		});
		// The show pingback is sent only after the dialog's views are set up, unlike the other
		// four dialogs, which send it right after show.
		RetainPingback.sendShow(CashierPage.PAGE_NAME, "exitToRetain", retainResponse, null);
	}

	/**
	 * Dismisses any current dialog first, so a dialog reopened from handleRetainLink replaces the
	 * old one. It only creates the new dialog; callers must call show themselves.
	 */
	private void showDialog(Context context, View dialogView) {
		dismissDialog();
		mDialog = RetainDialogBuilder.create(context, dialogView);
	}

	/**
	 * Replaces any earlier listener; passing null silences every later outcome.
	 */
	public void setRetainListener(RetainListener listener) {
		mListener = listener;
	}
}
