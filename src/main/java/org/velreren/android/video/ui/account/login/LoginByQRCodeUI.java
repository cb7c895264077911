/*
 * Shows a scannable login code and keeps it current until the user confirms on another device.
 * getQrcode requests a token and loads an image built from it. Only once that image is displayed
 * does onQrcodeSet create a Handler, schedule a one-minute refresh and start polling every two
 * seconds. The refresh and the poll runnables share that Handler, so stopPolling cancels both and
 * nulls it. A confirmed scan yields an auth token, which authLogin exchanges for a login; onResume
 * starts a cycle and onPause stops it.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;

public class LoginByQRCodeUI extends AbsMultiAccountUI implements View.OnClickListener {

	public static final String PAGE_TAG = "LoginByQRCodeUI";

	/**
	 * Shows the placeholder background until a loaded code replaces it, and doubles as the retry
	 * button after a failure.
	 */
	PDraweeView iv_qrlogin;

	private ImageView iv_qrlogin_refresh;
	private TextView tv_qrlogin_tip;

	/**
	 * 刷新二维码时间，1分钟
	 */
	private final static int REFRESH_PERIOD = 1 * 60 * 1000;

	/**
	 * Created anew in onQrcodeSet for each displayed code and null while no cycle runs; both
	 * scheduling methods do nothing while it is null.
	 */
	private Handler handler;
	/**
	 * 轮询是否扫描时间间隔2秒
	 */
	private final static int POLLING_PERIOD = 2000;

	/**
	 * Set by either token or image failure; a tap on the code image retries only while this is
	 * true.
	 */
	boolean qrLoadFail;

    /**
     * Makes the "psprt_qrcode" pingback fire for the first successful display in this fragment's
     * life, not on every refresh.
     */
    boolean showQRSuccess = true;
    PRelativeLayout pr_qr;
	PLinearLayout pl_qr_scan_success;
	private TextView tv_back_to_scan;

	private TextView tv_help;
	private OtherWayView other_way_view;

	protected String newdevice_phone;
	protected String mdevice_name;

	/**
	 * Returning 2 from an override makes the token request send "1" instead of "0"; the value is
	 * also passed into the image URI builder.
	 */
	protected int getQrAction() {
		return 0;
	}

    /**
     * While true, getRpage reports "qr_login_ok"; the second flag limits the show pingback to once
     * per scan until the user goes back to scanning.
     */
    boolean isQrCodeSuccess = false;
    boolean isFirstShowQrCodeSuccess = true;

    @Override
    protected int getContentLayoutId() {
        // Setting the flow's page tag here means it changes as soon as the layout is requested.
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_qr;
    }

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		includeView = contentView;
		initView();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());
        onUICreated();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Every resume fetches a new token, paired with onPause cancelling all timers, so a
		// backgrounded page never keeps polling.
		getQrcode();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPolling();
	}

	public void initView() {
		TextView textView = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
		PassportHelper.buildDefaultProtocolText(mActivity, textView);

		iv_qrlogin = (PDraweeView) includeView.findViewById(R.id.iv_qrlogin);
		iv_qrlogin_refresh = (ImageView) includeView.findViewById(R.id.iv_qrlogin_refresh);
		tv_qrlogin_tip = (TextView) includeView.findViewById(R.id.tv_qrlogin_tip);
		pr_qr=(PRelativeLayout)includeView.findViewById(R.id.pr_qr);

		pl_qr_scan_success = (PLinearLayout) includeView.findViewById(R.id.pl_qr_scan_success);
		tv_back_to_scan = (TextView) includeView.findViewById(R.id.tv_back_to_scan);
		tv_back_to_scan.setOnClickListener(this);

		iv_qrlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on a successfully loaded code does nothing.
				if (qrLoadFail) {
					PassportPingback.click("psprt_qrcodechg", getRpage());
					getQrcode();
				}
			}
		});


		// getPageTag is overridable; when a subclass returns another tag, tv_help and
		// other_way_view stay null, which is why later methods null-check them.
		if(PAGE_TAG.equals(getPageTag())) {
			tv_help = (TextView) includeView.findViewById(R.id.tv_help);
			if (Passport.uiconfig().isShowHelpFeedback()) {
				tv_help.setOnClickListener(this);
			} else {
				tv_help.setVisibility(View.GONE);
			}

			other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
			other_way_view.setFragment(this);

			initTopRightButton();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_help) {
			PassportPingback.click("psprt_help", getRpage());
			Passport.client().startOnlineServiceActivity(mActivity);
		} else if (id == R.id.tv_back_to_scan) {
		    PassportPingback.click("psprt_qragain", getRpage());
            // Resets the scan state and the flow flag, cancels the old cycle and swaps the panels
            // back before requesting a brand-new code.
            isQrCodeSuccess = false;
            isFirstShowQrCodeSuccess = true;
            LoginFlow.get().setQrCodeSuccess(false);
            stopPolling();
            pl_qr_scan_success.setVisibility(View.GONE);
            pr_qr.setVisibility(View.VISIBLE);
		    getQrcode();
		}
	}

	/**二维码刷新logo*/
	private void showRefresh() {
		iv_qrlogin_refresh.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
		iv_qrlogin_refresh.setAnimation(anim);
		iv_qrlogin_refresh.startAnimation(anim);
	}

	final void dismissRefresh() {
		iv_qrlogin_refresh.clearAnimation();
		iv_qrlogin_refresh.setVisibility(View.GONE);
	}

	final void getQrcode() {
		qrLoadFail = false;
		stopPolling();
		showRefresh();

		//加载二维码前先显示默认背景图
		iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
		tv_qrlogin_tip.setVisibility(View.INVISIBLE);

		// Timers start only after onFinalImageSet, so a token whose image never loads leaves no
		// polling running.
		PassportApi.genQrLoginTokenCompat(getQrAction() == 2 ? "1" : "0", newdevice_phone, "", new ICallback<String>() {

			@Override
			public void onSuccess(final String token) {
				// The callback can arrive after the fragment is detached, so view work is skipped
				// then.
				if (isAdded()) {
					iv_qrlogin.setImageURI(passport2.VipStatusUtil.buildQrLoginUriNoScan("240", token, getQrAction()), new BaseControllerListener() {
						@Override
						public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
							if(!isAdded()){
								return;
							}
							dismissRefresh();
							onQrcodeSet(token);
							if(showQRSuccess){
				                PassportPingback.click("psprt_qrcode",getRpage());
				                showQRSuccess = false;
				            }
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
							// Set before the isAdded check, so the failure is recorded even for a
							// detached page.
							qrLoadFail = true;
							if (!isAdded()) {
								return;
							}
							iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
							dismissRefresh();
							PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
						}
					});
				}
			}

			@Override
			public void onFailed(Object object) {
				qrLoadFail = true;
				if (!isAdded()) {
					return;
				}
				iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
				dismissRefresh();
				// A String error is shown to the user as a message dialog; any other failure is
				// treated as a network timeout.
				if (object != null && object instanceof String) {
					ConfirmDialog.show(mActivity, (String) object, null, "");
				}else{
                    PassportPingback.click("psprt_timeout",getRpage());
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}

	final void onQrcodeSet(String token) {
		tv_qrlogin_tip.setVisibility(View.VISIBLE);
		// A fresh Handler per displayed code gives each cycle its own identity, which the poll
		// callback compares against to drop stale results.
		handler = new Handler();

		laterRefreshQrcode();
		laterIsQrcodeLogin(token);
	}

	private void laterRefreshQrcode() {
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    PassportPingback.click("psprt_qrcodechg",getRpage());
					getQrcode();
				}
			}, REFRESH_PERIOD);
		}
	}

	/**
	 * Captures the current Handler. If the user taps back-to-scan while a check is in flight,
	 * stopPolling nulls the field and getQrcode later builds another, so the old onFailed sees a
	 * different Handler and ends its chain instead of polling beside the new one.
	 */
	final void laterIsQrcodeLogin(final String token) {
		if (handler != null) {
			final Handler pollHandler = handler;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PassportApi.checkQrTokenLogin(token, new ICallback<String>() {
						@Override
						public void onSuccess(final String auth_token) {
							// Cancelled before the isAdded check, so the pending refresh cannot
							// fire even for a detached page.
							stopPolling();

							if (!isAdded()) {
								return;
							}

							authLogin(auth_token);
						}

						@Override
						public void onFailed(Object object) {
							if (!isAdded() || handler != pollHandler) {
								return;
							}

							if (object != null && object instanceof String) {
								if ("P01006".equals(object)) {
							        //已扫描二维码，等待确认
							        pr_qr.setVisibility(View.GONE);
							        pl_qr_scan_success.setVisibility(View.VISIBLE);
								    // These flags switch getRpage to "qr_login_ok" and tell the
								    // shared login flow that a scan happened.
								    isQrCodeSuccess = true;
							        if(isFirstShowQrCodeSuccess){
							            isFirstShowQrCodeSuccess = false;
							            PassportPingback.show(getRpage());
							        }
							        LoginFlow.get().setQrCodeSuccess(true);
								}
							}
							// Any failure code reschedules, not only the scanned one; the chain
							// ends only on success, on stopPolling, or when the Handler changes.
							laterIsQrcodeLogin(token);
						}
					});
				}
			}, POLLING_PERIOD);
		}
	}

	final void stopPolling() {
		if (handler != null) {
			// Passing null removes every pending runnable, both refresh and poll; nulling the
			// field also invalidates any check still in flight.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	final void authLogin(final String auth_token) {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
		app.passport2.PassportBridge.requestWithTag(auth_token, true, "pqr", new RequestCallback() {

			@Override
			public void onSuccess() {
		        // Recorded before the isAdded check, so the last login way is saved even if the
		        // page has gone.
		        UserBehavior.setLastLoginWay(getPageTag());
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
				// The high-risk rpage is checked first and wins over the page tag; the
				// "PhoneVerifyQRCodeUI" branch is reachable only through a subclass that returns
				// that tag.
				if("al_hriskqr".equals(LoginFlow.get().getQrloginRpage())){
                    PassportPingback.show("al_hriskqr_lgnok");
                }else if(PAGE_TAG.equals(getPageTag())) {
                    PassportPingback.show("mbaqrlgnok");
                }else if ("PhoneVerifyQRCodeUI".equals(getPageTag())) {
                    PassportPingback.show("psprt_xsbqrok");
                }
				// The inherited multi-account check decides what happens after a successful login.
				isSatisfyMultiAccount();
			}

            @Override
            public void onFailed(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
				ConfirmDialog.show(mActivity, message, code, getRpage());
			}

			@Override
			public void onNetworkError() {
				if (!isAdded()) {
					return;
				}
				mActivity.dismissLoadingBar();
				PassportPingback.click("psprt_timeout",getRpage());
				Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
			}
		});
	}

	@Override
	protected void endLogin(){
		// A missing "actionid" extra defaults to 1, so only an explicit 0 goes to the logged-in
		// page; every other value shows the fingerprint guide.
		if(mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
			mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
		}else{
			FingerLoginHelper.showFingerGuideDialog(mActivity);
		}
	}

	@Override
	public String getPageTag() {
		return PAGE_TAG;
	}

	@Override
	public String getRpage() {
		return isQrCodeSuccess ? "qr_login_ok" : LoginFlow.get().getQrloginRpage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null when a subclass's page tag skipped wiring this view.
		if (other_way_view != null) {
			other_way_view.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(other_way_view != null) {
			other_way_view.release();
		}
	}
}
