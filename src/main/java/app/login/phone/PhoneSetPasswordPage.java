/*
 * Shows a page where the user sets a password, either after registration (pageAction 1) or to
 * finish a phone bind. onViewCreated reads the bundle from the activity's transform data, builds
 * the views and listeners, and opens the keyboard. A text watcher keeps the strength bars and the
 * submit button in step with the input. Submit checks the length and validatePassword, then calls
 * submitPassword for pageAction 1 or submitBindPhone otherwise, both through RenvaNoManager.
 * needRetry, set by a P00183 bind failure, decides whether the back key finishes the activity or
 * submits the bind again.
 */
package app.login.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.PasswordUtils;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.passport2.PassportBridge;
import app.ui.modifypwd.PasswordStrengthBaseUI;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

public class PhoneSetPasswordPage extends PasswordStrengthBaseUI {

	private EditText passwordEt;
	private TextView submitTv;
	private TextView skipTv;
	private TextView titleTv;
	/**
	 * 1 means registration. 9 is passed as true to bindPhoneNumber4 and changes getRpage. Any
	 * other value takes the bind path and reports "bn_set_pwd".
	 */
	private int pageAction;
	private String authCode;
	private ImageView clearBtn;

	private String areaCode;
	private String phoneNumber;

	private String password;
	private CheckBox showPwdCheckBox;
	/**
	 * Set by the skip button so that the back key it sends through sendBackKey does not also send
	 * psprt_back.
	 */
	private boolean skipClicked = false;
	/**
	 * The last strength from PasswordUtils. submitPassword's success path uses it to pick a
	 * pingback, and values other than 1 to 3 send none.
	 */
	private int pwdStrength = 0;
	private boolean needRetry = false;

	private boolean isBaseLine;

	@Override
	protected String computePageCode() {
		return "PhoneSettingPwdUI";
	}

	@Override
	protected String getRpage() {
		// For example, pageAction 9 with a third-party login gives "ol_verification_setpwd". The
		// third-party check comes before the password-login check.
		if (pageAction == 1) {
			return "set_pwd";
		} else if (pageAction == 9) {
			if (LoginManager.getInstance().isThirdpartyLogin()) {
				return "ol_verification_setpwd";
			} else if (LoginManager.getInstance().isPwdLogin()) {
				return "al_verification_setpwd";
			} else {
				return "verification_setpwd";
			}
		}
		return "bn_set_pwd";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.psdk_set_passwd;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		contentView = rootView;
		loadArguments();
		initViews6();
		setupListeners();
		PBUIHelper.showSoftKeyboard(passwordEt, activity);

		logPageShow();
	}
	
	private void onPasswordSetSuccess() {
	    // Clears the SNS login type. When the intent carries registerid 1, the registration notice
	    // and toast are also shown.
	    app.login2.LoginManager.getInstance().setSnsLoginType(0);
	    if (PBUtils.getIntExtraSafe(activity.getIntent(), "registerid", 0) == 1) {
	        PassportBridge.getConfigApi().notifyRegistered(activity);

	        ToastUtils.showToast(activity, R.string.psdk_phone_my_account_vip_festival);
	    }
	    PBUIHelper.hideSoftkeyboard(activity);
        // The edit-info page opens only when isBaseLine is set and the preference allows it.
        // Otherwise exitPage runs.
        if (isBaseLine && PassportPrefs.isGuideEditUserInfoAfterRegister()){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBaseLine", isBaseLine);
            activity.replaceUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), true, bundle);
        } else {
            exitPage();
        }
	}

	private void initViews6() {
		initStrengthViews();
		titleTv = contentView.findViewById(R.id.tv_setPwd_text);
		passwordEt = contentView.findViewById(R.id.et_passwd);
		submitTv = contentView.findViewById(R.id.tv_submit);
		skipTv = contentView.findViewById(R.id.tv_skip);
		showPwdCheckBox = contentView.findViewById(R.id.cb_show_passwd);
		clearBtn = contentView.findViewById(R.id.img_delete_b);
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordEt.setText(null);
			}
		});
		// The skip button stays visible only on registration, and only where the platform allows
		// skipping.
		if (pageAction == 1) {
			titleTv.setText(R.string.psdk_phone_my_account_reg_success);
			if (!PassportBridge.getPlatformApi().canSkipSetPassword()) {
				skipTv.setVisibility(View.GONE);
			}
		} else {
			titleTv.setText(R.string.psdk_phone_my_account_bind_success);
			skipTv.setVisibility(View.GONE);
		}
	}

	/**
	 * If the transform data is not a Bundle, the strings stay null and pageAction stays 0, which
	 * selects the bind path and "bn_set_pwd".
	 */
	private void loadArguments() {
		Object extraParams = activity.getTransformData();
		if (extraParams instanceof Bundle) {
			Bundle arguments = (Bundle) extraParams;
			authCode = arguments.getString("authCode");
			areaCode = arguments.getString("areaCode");
			phoneNumber = arguments.getString("phoneNumber");
			pageAction = arguments.getInt("page_action_vcode");
			isBaseLine = arguments.getBoolean("isBaseLine");
		}
	}

	private void exitPage() {
		// A login action of -2 returns to the UNDERLOGIN page instead of finishing.
		if (LoginManager.getInstance().getLoginAction() == -2) {
			activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
		} else {
			activity.finish();
		}
	}

	private void submitBindPhone() {
	    activity.showLoginLoadingBar(activity.getString(R.string.psdk_tips_binding));
        // needRetry is cleared before each request, so only a new P00183 failure sets it again.
        // When called from the back key, password is "".
        setRetryFlag(false);
	    RenvaNoManager.getInstance().bindPhoneNumber4(pageAction == 9, areaCode,
	            phoneNumber, authCode, password, new SimpleCallback() {
					@Override
					public void onSuccess() {
						// The isAdded checks stop the callbacks from touching the activity or
						// dialogs once the fragment is detached.
						if (!isAdded()) {
							return;
						}
						activity.dismissLoadingBar();
						ToastUtils.showToast(activity, R.string.psdk_phone_my_account_bind_success);
						PBUIHelper.hideSoftkeyboard(activity);
						exitPage();
					}

					@Override
					public void onFailed(String code, String msg) {
						if (!isAdded()) {
							return;
						}
						activity.dismissLoadingBar();
						PingbackSender.sendPsprtPingback(getRpage(), false, code);
						if (!PBUtils.isNullOrEmpty(msg)) {
							// P00183 with a message shows an error dialog and sets needRetry, so
							// the next back press finishes the activity. Other codes show a
							// message dialog, and an empty message falls back to the default
							// bind-fail text.
							if ("P00183".equals(code)) {
								PassportDialogs.showErrorMessage(activity, msg, null);
			                    setRetryFlag(true);
							} else {
			                    ConfirmDialog.showMessageDialog(activity, msg, code, getRpage());
							}
						} else {
							ConfirmDialog.showMessageDialog(activity,
									activity.getString(R.string.psdk_phone_my_account_bind_fail),
									code, getRpage());
						}
						PBUIHelper.hideSoftkeyboard(activity);
					}

					@Override
					public void onNetworkError() {
						if (!isAdded()) {
							return;
						}
						activity.dismissLoadingBar();
						ToastUtils.showToast(activity, R.string.psdk_phone_my_account_bind_fail);
						PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
						PBUIHelper.hideSoftkeyboard(activity);
					}
				});
	}

	private void setupListeners() {
		passwordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Strength is recomputed from the whole field on every change, before
				// afterTextChanged updates the buttons.
				pwdStrength = PasswordUtils.getPasswordStrength(passwordEt.getText().toString());
				updateStrength(pwdStrength, false);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length()>0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
				if(s==null){
					return;
				}
				// Submit is enabled for 1 to 20 characters; 21 characters disables it. The click
				// handler also rejects anything under 8.
				if (s.toString().length() > 0 && s.toString().length() < 21) {
					submitTv.setEnabled(true);
				} else {
					submitTv.setEnabled(false);
				}

				setButtonsVisibility((s.toString().length() > 0));
			}

		});
		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					password = passwordEt.getText().toString();
					// Empty input shows the too-short dialog, under 8 characters shows a toast,
					// and any non-null message from validatePassword stops submission.
					if (!TextUtils.isEmpty(password)) {
						if (password.length() < 8) {
							PingbackSender.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", getRpage());
							ToastUtils.showToastMessage(activity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
							return;
						}
						String msg = validatePassword(password);
						if (msg != null) {
							ConfirmDialog.showMessageDialog(activity, msg, null, "");
							return;
						}
						if (pageAction == 1) {
							submitPassword();
						} else {
							submitBindPhone();
						}
					} else {
						PingbackSender.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", getRpage());
						ConfirmDialog.showMessageDialog(activity,activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short),null,"");
					}
			}

		});

		skipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PingbackSender.sendPassportPingback("skipsetpwd", getRpage());
				skipClicked = true;
				activity.sendBackKey();
			}
		});

		// The saved state is applied before the listener is attached, so restoring it sends no
		// pingback. The input type is then set from the same preference below.
		showPwdCheckBox.setChecked(PassportPrefs.isShowPassword());
		showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PingbackSender.sendPassportPingback("psprt_swvisi", getRpage());
					// 如果选中，显示密码
					passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 否则隐藏密码
					passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Moves the caret to the end of the text after the input type changes.
				passwordEt.setSelection(passwordEt.getText().length());

				// The show-password choice is stored in the passport preferences and restored
				// below when the page is built next time.
				PassportPrefs.setShowPassword(isChecked);
			}
		});

		boolean isShowPassword = PassportPrefs.isShowPassword();
		if (isShowPassword) {
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		showPwdCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}


	private void submitPassword() {
	    activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        setRetryFlag(false);
	    // The last login way is recorded before the isAdded check, so it is saved even if the page
	    // is gone.
	    RenvaNoManager.getInstance().setPassword2(password, false, new SimpleCallback() {
	        @Override
	        public void onSuccess() {
	            LoginTypeProvider.setLastLoginWay("LoginByPhoneUI");
	            if (!isAdded()) {
	                return;
	            }
	            activity.dismissLoadingBar();
	            switch (pwdStrength) {
	                case 1:
	                    PingbackSender.sendPassportPingback("setpwd_weak", getRpage());
	                    break;
	                case 2:
	                    PingbackSender.sendPassportPingback("setpwd_medium", getRpage());
	                    break;
	                case 3:
	                    PingbackSender.sendPassportPingback("setpwd_strong", getRpage());
	                    break;
	            }
                onPasswordSetSuccess();
	        }

	        @Override
	        public void onFailed(String code, String msg) {
	            if (!isAdded()) {
	                return;
	            }
	            activity.dismissLoadingBar();
	            PingbackSender.sendPsprtPingback(getRpage(), false, code);
	            ConfirmDialog.showMessageDialog(activity, msg, code, getRpage());
	            // After the message dialog, P00148 sends an extra pingback chosen by login type,
	            // checked in the same order as getRpage.
	            if ("P00148".equals(code)) {
	                if (LoginManager.getInstance().isThirdpartyLogin()) {
	                    PingbackSender.sendPingbackNoExtra("ol_verification_setrskpwd");
	                } else if (LoginManager.getInstance().isPwdLogin()) {
	                    PingbackSender.sendPingbackNoExtra("al_verification_setrskpwd");
	                } else {
	                    PingbackSender.sendPingbackNoExtra("set_pwd_rsk");
	                }
	            }

	        }

	        @Override
	        public void onNetworkError() {
	            if (!isAdded()) {
	                return;
	            }
	            activity.dismissLoadingBar();
	            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
	            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
	        }
	    });
	}

	private void setButtonsVisibility(boolean isVisible) {
		// INVISIBLE rather than GONE keeps the strength views' space in the layout while the field
		// is empty.
		if (isVisible) {
			strengthView1.setVisibility(View.VISIBLE);
			strengthView2.setVisibility(View.VISIBLE);
			strengthView3.setVisibility(View.VISIBLE);
			strengthTipsView.setVisibility(View.VISIBLE);
		} else {
			strengthView1.setVisibility(View.INVISIBLE);
			strengthView2.setVisibility(View.INVISIBLE);
			strengthView3.setVisibility(View.INVISIBLE);
			strengthTipsView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setRetryFlag(boolean retry) {
	    needRetry = retry;
	}

	@Override
	public boolean handleKeyEvent(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK) {
		    if (!skipClicked) {
		        PingbackSender.sendPassportPingback("psprt_back", getRpage());
		    }
			// For pageAction 1 or 9, back is treated as completion and goes to
			// onPasswordSetSuccess without setting a password. Otherwise, needRetry finishes the
			// activity, and without it the bind is submitted with an empty password. Back is
			// always consumed.
			if (pageAction == 1
					|| pageAction == 9) {
				onPasswordSetSuccess();
			} else {
				if (needRetry) {
				    activity.finish();
				} else {
				    password = "";
				    submitBindPhone();
				}
			}
			return true;
		}
		return false;
	}

}
