/*
 * Runs the phone-verification step of an account flow. It first gets a local-number token or an
 * access token through the passport SDK, and can refresh that token. It then verifies a phone
 * number through RenvaNoManager, with the request handed to Passport.basecore().asyncPost.
 * Afterwards it reads the VerifyPhoneResult held by AccountInfoHolder and picks one of four
 * follow-up requests: bind the phone, verify the account, show a choice dialog, or bind and log
 * in. Results reach the caller only through callbackForSuccess and callbackForError, and UI
 * outcomes drive the given AccountBaseActivity. The handle*Result methods dereference the stored
 * result, so it must already be set.
 */
package org.velreren.android.video.ui.account.verification;

import app.login2.AccountInfoHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.teldetix.video.utils.ModuleFetcher;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

public class PhoneVerifyHandler{

	/**
	 * 尝试获取本机号码 token
	 */
	public void tryToObtainPhoneNum(final AccountBaseActivity activity, final IVerifyCallback callback) {
		// The prefetched string is passed on unchanged as the token. Any failure is reported with
		// an empty code and message, so the caller cannot tell one failure reason from another.
		ModuleFetcher.getPassportModule().prefetchMobilePhone(activity, new Callback<String>() {
			@Override
			public void onSuccess(String s) {
				callbackForSuccess(s, callback);
			}

			@Override
			public void onFail(Object o) {
				callbackForError("", "", callback);
			}
		});
	}

	/**
	 * Null-safe forwarder that every failure path in this class goes through. A null callback
	 * silently drops the result.
	 */
	final void callbackForError(String code, String msg, IVerifyCallback callback){
		if(callback != null){
			callback.onFailed(code, msg);
		}
	}

	/**
	 * Only the two token-obtaining methods pass a real value here. refreshToken and verifyPhone
	 * pass an empty string, so callers of those must not read the argument.
	 */
	final void callbackForSuccess(String accessToken, IVerifyCallback callback){
		if(callback != null){
			callback.onSuccess(accessToken);
		}
	}

	/**
	 * 尝试获取token
	 */
	public void obtainAccessTokenByAccessCode(final AccountBaseActivity activity, final IVerifyCallback callback) {
		// The callback only overrides onSuccess and receives an untyped Object, so the value is
		// checked before use.
		Passport.client().sdkLogin().mobileAuthorize(activity, 1, null, new Callback() {
			@Override
			public void onSuccess(Object o) {
				// Only a non-empty String counts as a token. For example, null, an Integer or ""
				// all fall through to the error callback with empty code and message.
				if(o instanceof String){
					String s = (String)o;
					if(!TextUtils.isEmpty(s)){
						callbackForSuccess(s, callback);
						return;
					}
				}
				callbackForError("", "", callback);
			}
		});

	}

	final String getRpage(){
		return "";
	}

	public void refreshToken(String accessToken, final IVerifyCallback callback) {
		// Refreshes with the given token and the fixed value 26. Server failures forward their
		// code and message, while network errors become empty ones.
		RenvaNoManager.getInstance().refreshEnvToken(accessToken, 26, new RequestCallback() {
			@Override
			public void onSuccess() {
				callbackForSuccess("", callback);
			}

			@Override
			public void onFailed(String s, String s1) {
				callbackForError(s, s1, callback);
			}

			@Override
			public void onNetworkError() {
				callbackForError("", "", callback);
			}
		});
	}

	public void onMobileNumVerify(final String mobileNum, final IVerifyCallback callback) {
		// Verification by local number: area code and phone are left empty and only mobileNum is
		// filled. The call to verifyPhone is deferred through asyncPost rather than made here.
		Passport.basecore().asyncPost(new Runnable() {
			@Override
			public void run() {
				verifyPhone("", "", mobileNum, callback);
			}
		});
	}

	/**
	 * Counterpart of onMobileNumVerify: areaCode and phone are filled and mobileNum is left empty.
	 */
	public void onNormalVerify(final String areaCode, final String phone, final IVerifyCallback callback) {
		Passport.basecore().asyncPost(new Runnable() {
			@Override
			public void run() {
				verifyPhone(areaCode, phone, "", callback);
			}
		});

	}

	final void verifyPhone(final String areaCode, final String phone, final String mobileNum, final IVerifyCallback callback) {
		// The inspect token is read at call time, and an empty or null value is normalised so that
		// null never reaches verifyUserPhone2.
		String code = RenvaNoManager.getInstance().getInspectToken();
		if (PsdkUtils.isEmpty(code)) code = "";

		// Argument order is code, areaCode, mobileNum, phone, which differs from this method's own
		// parameter order. Swapping them would send the number in the wrong field.
		RenvaNoManager.getInstance().verifyUserPhone2(code, areaCode, mobileNum, phone, new RequestCallback() {
			@Override
			public void onSuccess() {
				callbackForSuccess("", callback);
			}

			@Override
			public void onFailed(String s, String s1) {
				callbackForError(s, s1, callback);
			}

			@Override
			public void onNetworkError() {
				callbackForError("", "", callback);
			}
		});
	}

	public void showProtocol(AccountBaseActivity activity, TextView tvProtocol) {
		// Carrier codes 1, 3 and 2 each select a protocol string. Any other code leaves str null,
		// so the TextView is not touched and keeps its previous text.
		int carrier = LoginFlow.get().getSimOperator();
		String str = null;
		switch (carrier){
			case 1:
				str = activity.getString(R.string.psdk_protocol_witi_cmcc);
				break;

			case 3:
				str = activity.getString(R.string.psdk_protocol_witi_ctcc);
				break;

			case 2:
				str = activity.getString(R.string.psdk_protocol_witi_cucc);
				break;
			default:
				break;
		}

		if(!TextUtils.isEmpty(str)){
			PsdkUtils.buildLinkText(tvProtocol, str);
		}
	}

	/**
	 * The number goes in as mobileNum, with area code and phone empty.
	 */
	public void handleMobileVerifyResult(AccountBaseActivity activity, String mobileNumber) {
		handleVerifyResult(activity, "", "", mobileNumber);
	}

	/**
	 * The code parameter is passed as the area code, and the number is passed as phoneNum.
	 */
	public void handleNormalVerifyResult(AccountBaseActivity activity, String code, String phoneNumber) {
		handleVerifyResult(activity, code, phoneNumber, "");
	}

	private void handleVerifyResult(AccountBaseActivity activity, String areaCode, String phoneNum, String mobileNum) {
		// The result must already be stored, because it is dereferenced without a null check. The
		// auth token is read once and shared by whichever branch runs.
		VerifyPhoneResult result = AccountInfoHolder.getInstance().getVerifyPhoneResult();
		String authCode = RenvaNoManager.getInstance().getInspectToken();

		// Only the four 0/1 combinations of newUser and toBind are handled. Any other value, for
		// example newUser 2, matches no branch, so nothing happens and no callback fires.
		if (result.newUser == 0 && result.toBind == 1) {// 已有账号 -> 绑定手机
			requestBindPhoneTask(activity, true, areaCode, phoneNum, mobileNum, authCode);
		} else if (result.newUser == 0 && result.toBind == 0) {// 已有账号 -> 校验账号
			verifyPhoneOnResult(activity, areaCode, phoneNum, mobileNum, authCode);
		} else if (result.newUser == 1 && result.toBind == 0) {// 弹出选择框
			showVerifyPhoneChoice(activity, areaCode, phoneNum, mobileNum, authCode);
		} else if (result.newUser == 1 && result.toBind == 1) {// 绑定手机并登录
			bindPhoneNumForLogin(activity, areaCode, phoneNum, mobileNum, authCode);
		}
	}

	final void bindPhoneNumForLogin(final AccountBaseActivity activity, String areaCode, String phoneNum, String mobileNum, String authCode) {
		// The loading bar shown here is dismissed in every callback below.
		activity.showLoginLoadingBar(null);
		// On success the activity finishes after a toast. On failure the server message is shown
		// and the activity finishes on confirm. A network error only toasts, leaving the screen
		// open for a retry.
		RenvaNoManager.getInstance().bindLogin2(areaCode, phoneNum, mobileNum, authCode, true, false, new RequestCallback() {
			@Override
			public void onSuccess() {
				PassportHelper.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				activity.finishShowingDialog();
				Passport.basecore().toast(activity, R.string.psdk_phone_my_account_bind_success);
				activity.finish();
			}

			@Override
			public void onFailed(String s, String s1) {
				PassportHelper.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				activity.finishShowingDialog();
				ConfirmDialog.show(activity, s1, new ConfirmDialog.Callback() {
					@Override
					public void onConfirm() {
						PassportHelper.hideSoftkeyboard(activity);
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError() {
				PassportHelper.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				Passport.basecore().toast(activity, R.string.psdk_net_err);
			}
		});
	}

	private void showVerifyPhoneChoice(final AccountBaseActivity activity, final String areaCode, final String phoneNum, final String mobileNum, final String authCode) {
		// The loading bar and any earlier dialog are cleared before the choice dialog opens, so
		// they do not stack.
		activity.dismissLoadingBar();
		activity.finishShowingDialog();
		// accountType and name come from the same stored result and fill the format strings. The
		// first button's text takes thirdName, then curAccount, in that order.
		String thirdName = AccountInfoHolder.getInstance().getVerifyPhoneResult().accountType;
		String curAccount = AccountInfoHolder.getInstance().getVerifyPhoneResult().name;

		ConfirmDialog.showVerificationChoice(activity, String.format(activity.getString(R.string.psdk_verification_phone_choice_text), curAccount),
				String.format(activity.getString(R.string.psdk_verification_phone_choice_btn1), thirdName, curAccount),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
						bindPhoneNumForLogin(activity, areaCode, phoneNum, mobileNum, authCode);
					}
				},
				String.format(activity.getString(R.string.psdk_verification_phone_choice_btn2), curAccount),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second and third buttons run the same thridPartyRegister request.
						// The boolean from isIshowOrGame is passed straight to the dialog.
						activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
						thridPartyRegister(activity, areaCode, phoneNum, mobileNum, authCode);
					}
				}, activity.getString(R.string.psdk_verification_phone_choice_btn3),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
						thridPartyRegister(activity, areaCode, phoneNum, mobileNum, authCode);
					}
				}, isIshowOrGame(), activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel sends no request and only leaves through jumpUnderLoginOrFinish.
						PassportHelper.hideSoftkeyboard(activity);
						jumpUnderLoginOrFinish(activity);
					}
				});
	}

	final void thridPartyRegister(final AccountBaseActivity activity, String areaCode, String phoneNum, String mobileNum, String authCode) {
		activity.showLoginLoadingBar(null);
		// thirdName is captured before the request, so the success dialog shows the value read at
		// request time.
		final String thirdName = AccountInfoHolder.getInstance().getVerifyPhoneResult().accountType;
		RenvaNoManager.getInstance().thirdpartyRegNew(areaCode, phoneNum, mobileNum, authCode, new RequestCallback() {
			@Override
			public void onSuccess() {
				PassportHelper.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				ConfirmDialog.show(activity, String.format(activity.getString(R.string.psdk_verification_phone_choice_confirm), thirdName),
						activity.getString(R.string.psdk_btn_cancel), null,
						activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// After success, the third-party-login flag is cleared only when
								// the user presses OK; pressing cancel leaves it set. The failure
								// and network-error paths clear it immediately.
								LoginFlow.get().setThirdpartyLogin(false);
								ConfirmDialog.showKnow(activity, activity.getString(R.string.psdk_verification_phone_comple_text1), new ConfirmDialog.Callback() {
									@Override
									public void onConfirm() {
										activity.finish();
									}
								});
							}
				});
			}

			@Override
			public void onFailed(String s, String s1) {
				LoginFlow.get().setThirdpartyLogin(false);
				activity.dismissLoadingBar();
				ConfirmDialog.show(activity, s1, new ConfirmDialog.Callback() {
					@Override
					public void onConfirm() {
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError() {
				LoginFlow.get().setThirdpartyLogin(false);
				activity.dismissLoadingBar();
				Passport.basecore().toast(activity, R.string.psdk_net_err);
			}
		});
	}

	/**
	 * Reached only from the P00183 failure branch of requestBindPhoneTask. On success the activity
	 * finishes; on failure it finishes after the message dialog is confirmed.
	 */
	final void switchLogin(final AccountBaseActivity activity, String areaCode, String phoneNum, String mobileNum, String authCode) {
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		RenvaNoManager.getInstance().switchLogin2(areaCode, phoneNum, mobileNum, authCode, false, new RequestCallback() {
			@Override
			public void onSuccess() {
				activity.dismissLoadingBar();
				Passport.basecore().toast(activity, R.string.psdk_login_success);
				activity.finish();
			}

			@Override
			public void onFailed(String s, String s1) {
				activity.dismissLoadingBar();
				ConfirmDialog.show(activity, s1, new ConfirmDialog.Callback() {
					@Override
					public void onConfirm() {
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError() {
				activity.dismissLoadingBar();
				Passport.basecore().toast(activity, R.string.psdk_net_err);
			}
		});
	}

	private boolean isIshowOrGame() {
		String fromPlugId = LoginFlow.get().getFromPlug();
		// Returns true only for the two listed plug ids. A null id gives false because equals is
		// called on the literals.
		return "208".equals(fromPlugId) || "218".equals(fromPlugId);
	}

	private void requestBindPhoneTask(final AccountBaseActivity activity, boolean isReplacePhone, String areaCode, String phoneNum, String mobileNum, String authCode) {
		activity.showLoginLoadingBar(null);
		// handleVerifyResult always passes isReplacePhone as true. The extra arguments "" and
		// false are fixed.
		RenvaNoManager.getInstance().bindPhoneDirect(isReplacePhone, areaCode, phoneNum, mobileNum, authCode, "", false,
				new RequestCallback() {
					@Override
					public void onSuccess() {
						activity.dismissLoadingBar();
						activity.finishShowingDialog();
						PassportHelper.hideSoftkeyboard(activity);
						Passport.basecore().toast(activity, R.string.psdk_phone_my_account_bind_success);
						jumpUnderLoginOrFinish(activity);
					}

					@Override
					public void onFailed(String code, String msg) {
						activity.dismissLoadingBar();
						// The failure code is recorded in a pingback, tagged with getRpage(),
						// before any dialog appears.
						PassportPingback.append(getRpage(), code);
						PassportHelper.hideSoftkeyboard(activity);
						activity.finishShowingDialog();

						// Only code P00183 offers a follow-up: on confirm it calls switchLogin
						// with all-empty arguments. Other codes show the message with no callback
						// and leave the activity open.
						if("P00183".equals(code)){
							ConfirmDialog.showWhenRemoteSwiterOff(activity, msg, new ConfirmDialog.Callback() {
								@Override
								public void onConfirm() {
									switchLogin(activity, "", "", "", "");
								}
							});
						}
						else{
							ConfirmDialog.show(activity, msg, null);
						}
					}

					@Override
					public void onNetworkError() {
						activity.dismissLoadingBar();
						PassportHelper.hideSoftkeyboard(activity);
						// Network errors are logged as a timeout click pingback before the toast.
						PassportPingback.click("psprt_timeout", getRpage());
						Passport.basecore().toast(activity, R.string.psdk_net_err);
					}
				});
	}
	
	final void jumpUnderLoginOrFinish(AccountBaseActivity activity){
		PassportHelper.hideSoftkeyboard(activity);
		// Order matters: isFromPassport() == 2 is checked first, so it wins even when the login
		// action is 0. In every other case the activity finishes.
		if (LoginFlow.get().isFromPassport() == 2) {
			activity.jumpToPageId(6006, false, false, null);
		} else if (LoginFlow.get().getLoginAction() == 0) {
			activity.jumpToPageId(6007, true, true, null);
		}else{
			activity.finish();
		}
	}

	private void verifyPhoneOnResult(final AccountBaseActivity activity, String areaCode, String phoneNum, String mobileNum, String authCode) {
		activity.showLoginLoadingBar(null);
		// On success the third-party-login flag is cleared and a completion dialog is shown;
		// confirming it finishes the activity.
		RenvaNoManager.getInstance().verifyAccount2(areaCode, phoneNum, mobileNum, authCode, false, new RequestCallback() {
			@Override
			public void onSuccess() {
				PassportHelper.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				LoginFlow.get().setThirdpartyLogin(false);
				activity.finishShowingDialog();
				ConfirmDialog.showKnow(activity, activity.getString(R.string.psdk_verification_phone_comple_text1), new ConfirmDialog.Callback() {
					@Override
					public void onConfirm() {
						PassportHelper.hideSoftkeyboard(activity);
						activity.finish();
					}
				});

			}

			@Override
			public void onFailed(String s, String s1) {
				activity.dismissLoadingBar();
				PassportHelper.hideSoftkeyboard(activity);
				activity.finishShowingDialog();
				ConfirmDialog.show(activity, s1, new ConfirmDialog.Callback() {
					@Override
					public void onConfirm() {
						PassportHelper.hideSoftkeyboard(activity);
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError() {
				// Unlike the failure path, a network error keeps the activity open and shows only
				// a toast.
				activity.dismissLoadingBar();
				PassportHelper.hideSoftkeyboard(activity);
				Passport.basecore().toast(activity, R.string.psdk_net_err);
			}
		});
	}

	
}
