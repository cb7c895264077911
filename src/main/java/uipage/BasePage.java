/*
 * Abstract base for account flow pages built on BaseFragment. Subclasses supply a page key through
 * getRpage, which tags every pingback sent here, and a page code through computePageCode. The
 * class opens the login or register page through the host PhoneAccountActivity. It shows the
 * SMS-over-limit dialogs, whose buttons either jump to an up-SMS page or cancel and may finish the
 * activity. Back key presses are reported before the inherited key handling decides the result.
 */
package uipage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.pui.util.PBUIHelper;

import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.pingback6.LoginPingback;
import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * 基类FragmentPage
 */
public abstract class BasePage extends BaseFragment {

	/**
	 * Not assigned in this class; subclasses may keep their root view here.
	 */
	protected View contentView = null;

	
    /**
     * Key passed as the page argument to the pingbacks and dialogs shown by this class.
     */
    protected abstract String getRpage();
    protected boolean canSendUpSms(int bindAction){
		// Decision delegated entirely to the host activity for the given bind action.
		return activity.canVerifyUpSMS(bindAction);
    }
    
    public void openLoginPage(){
    	// Casts the host, so this page must run inside a PhoneAccountActivity; the ordinal of the
    	// chosen UiId is used as the page id.
    	PhoneAccountActivity ppAct = (PhoneAccountActivity) activity;
    	String loginCase = LoginManager.getInstance().getPageTag();
    	// Tag "LoginByMobileUI" always leads to LOGIN_SMS; other tags open LOGIN_MOBILE only when
    	// MobileLoginHelper.canUsePrefetch allows it, and LOGIN_SMS otherwise.
    	if("LoginByMobileUI".equals(loginCase)){
    		ppAct.openUIPage(UiId.LOGIN_SMS.ordinal());
    	}else {
    		if(MobileLoginHelper.canUsePrefetch()){
    			ppAct.openUIPage(UiId.LOGIN_MOBILE.ordinal());
    		}else{
    			ppAct.openUIPage(UiId.LOGIN_SMS.ordinal());
    		}
    	}  
    }
    public String getPageCode() {
		return computePageCode();
	}
    /** 右上角显示注册按钮 **/
	protected void showRegisterButton() {
        // The button's click hides the soft keyboard, then replaces the current page with
        // REGISTER, passing null as the extra argument.
        final PhoneAccountActivity phoneActivity = (PhoneAccountActivity) activity;
        TextView startReg = phoneActivity.getTopRightButton();
        startReg.setVisibility(View.VISIBLE);
        startReg.setText(R.string.psdk_phone_register);
        startReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PBUIHelper.hideSoftkeyboard(phoneActivity);
                phoneActivity.replaceUIPage(UiId.REGISTER.ordinal(), null);
            }
        });
    }
	protected void logPageShow(){
		PingbackSender.sendPingbackNoExtra(getRpage());
	}
	/** Runs once the page's views are bound and filled: reports that the page is shown. */
	protected void onViewsReady(){
		// Subclasses call this once views are filled, so the show pingback fires after binding.
		logPageShow();
	}
	/** Hides the top right button of the host; only a PhoneAccountActivity has one. */
	protected void hideTopRightButton() {
		if (activity instanceof PhoneAccountActivity) {
			((PhoneAccountActivity) activity).getTopRightButton().setVisibility(View.GONE);
		}
	}
	protected void showSmsLimitTips(String areaCode, String phoneNumber, int smsType, String alert) {
		// Same as showUpSmsDialog with quit false, so cancelling keeps the activity open.
		showUpSmsDialog(false, areaCode, phoneNumber, smsType, alert);
    }
	protected void showUpSmsDialog(boolean quit, String areaCode, String phoneNumber, int smsType, String alert){
		// PassportEnv.isTalriTia selects the two-button variant, otherwise the three-button one;
		// both get transparent and isDialog false and an empty tip.
		if(PassportEnv.isTalriTia()) {
			showUpSmsTwoButtonDialog(quit, false, false, "", areaCode, phoneNumber, smsType, alert);
		} else {
			showUpSmsThreeButtonDialog(quit, false, false, "", areaCode, phoneNumber, smsType, alert);
		}
	}
	
	
	protected void showUpSmsThreeButtonDialog(final boolean quit, final boolean transparent, final boolean isDialog, final String tip, final String areaCode, final String phoneNumber, final int smsType, String alert) {
		// Returns without showing anything when PBUtils.isActivityAlive reports false for the
		// host.
		if (!PBUtils.isActivityAlive(activity)) return;
		// A null or empty alert falls back to the default over-limit text.
		if (PBUtils.isNullOrEmpty(alert)) {
			alert = activity.getString(R.string.psdk_sms_over_limit_tips);
		}

		// With quit the cancel button is labelled quit and finishes the activity; otherwise it
		// only cancels.
		String quitText = (quit ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel));
		String title = activity.getString(R.string.psdk_title_tip);
		String text1 = activity.getString(R.string.psdk_sms_btn_use_up);
		String text2 = activity.getString(R.string.psdk_sms_btn_other_phone_up);
		// Pingback for the dialog being shown; the button pingbacks below use this key as their
		// parent.
		PingbackSender.sendPingbackNoExtra("sxdx_dxsx");

		PUIPageActivity pageActivity = activity;
		String pageKey = getRpage();
		View.OnClickListener con1;
			// First button: clears the logged-in flag, jumps to the transparent up-SMS page, then
			// stores the activity in AccountInfoHolder.
			con1 = new View.OnClickListener() {
				public void onClick(View v) {
					AccountInfoHolder.getInstance().setLoggedIn(false);
					activity.jumpToUpSmsPageTransparent(quit, transparent, isDialog, tip, areaCode, phoneNumber, smsType);
					AccountInfoHolder.getInstance().setActivity(activity);
					PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
				}
			};
		// Buttons in order: text1 runs con1, text2 goes to the real up-SMS page and also sets
		// authorized, and the quit/cancel text runs the cancel listener.
		PassportDialogs.showThreeButtonDialog(pageActivity, pageKey, title, alert, text1, text2, quitText, con1, new View.OnClickListener() {
			public void onClick(View v) {
				AccountInfoHolder.getInstance().setLoggedIn(false);
				AccountInfoHolder.getInstance().setAuthorized(true);
				activity.jumpToUpSmsPageReal(quit, transparent, isDialog, tip, areaCode, phoneNumber, smsType);
				PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");

			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel sends the cancel pingbacks and finishes the host only when quit was
				// requested.
				PingbackSender.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
				LoginPingback.sendLoginCancelPingback(getRpage());
				if (quit) {
					activity.finish();
				}
			}
		});
	}
	
	protected void showUpSmsTwoButtonDialog(final boolean quit, final boolean transparent, final boolean isDialog, final String tip, final String areaCode,
			final String phoneNumber, final int smsType, String alert) {
		if (!PBUtils.isActivityAlive(activity)) return;
		if (PBUtils.isNullOrEmpty(alert)) {
			alert = activity.getString(R.string.psdk_sms_over_limit_tips);
		}
		String removeText = (quit ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel));
		PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
		// Listener order here is cancel first, then the fixed "发送短信" send button, which goes to
		// the real up-SMS page without setting authorized.
		PassportDialogs.showSizedTwoButtonDialog(activity, null, alert, removeText, new View.OnClickListener() {
			public void onClick(View v) {
				PingbackSender.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
				LoginPingback.sendLoginCancelPingback(getRpage());
				if (quit) {
					activity.finish();
				}
			}
		}, "发送短信", new View.OnClickListener() {
			public void onClick(View v) {
				AccountInfoHolder.getInstance().setLoggedIn(false);
				activity.jumpToUpSmsPageReal(quit, transparent, isDialog, tip, areaCode, phoneNumber, smsType);
				PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
			}
		}, getRpage());
	}
	protected abstract String computePageCode();
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Back always sends psprt_back; the login cancel pingback is skipped only on the
		// "newdev-verify" page.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			PingbackSender.sendPassportPingback("psprt_back", getRpage());
			if(!"newdev-verify".equals(getRpage())){
				LoginPingback.sendLoginCancelPingback(getRpage());
			}
		}
		// The result comes from the inherited handling, so the pingbacks never consume the key.
		return super.handleKeyEvent(keyCode, event);
	}

}
