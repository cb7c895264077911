/*
 * Shows a verification step where the user confirms a phone number, or a user name plus an ID
 * number, and types an SMS code before moving on to setting a password or verifying an ID number.
 * The action id from PwdActionRouter decides which fields show, which inputs the next button
 * needs, and how the step labels read. The presenter supplies the click listeners for the
 * send-code and next views and calls back into getSmsCode, getIdNumber, setCountdownEnabled and
 * the goTo methods. setPresenter or attachPresenter must run before buildViewState, because
 * buildViewState reads the presenter.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.basepay.timer.CountdownUtil;
import com.iqiyi.basepay.userinfo.DeviceUtils;
import com.iqiyi.basepay.view.dialog.LoadingDialog;
import com.iqiyi.pay.base.BasePresenter;
import com.iqiyi.pay.wallet.pwd.base.WPayPwdBaseFragment;
import com.iqiyi.pay.wallet.pwd.contract.VerifyPhoneContract.IVerifyPhonePresenter;
import com.iqiyi.pay.wallet.pwd.contract.VerifyPhoneContract.VerifyPhoneView;
import com.iqiyi.pay.wallet.pwd.model.VerifyPhoneResult;
import com.iqiyi.pay.wallet.pwd.presenter.SetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.presenter.VerifyIdNumberPresenter;
import com.iqiyi.pay.wallet.pwd.presenter.VerifyPhonePresenter;
import com.iqiyi.pay.wallet.pwd.router.PwdActionRouter;
import com.iqiyi.pay.wallet.utils.ActivityHelper;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;
import com.iqiyi.pay.wallet.utils.common.NetworkUtil;

import org.velreren.android.video.pay.R;

public class WVerifyPhoneState extends WPayPwdBaseFragment
                               implements VerifyPhoneView {

	/**
	 * Set by setPresenter; buildViewState, the view setup and canHandleBack all dereference it, so
	 * it has to be set before the view is built.
	 */
	private IVerifyPhonePresenter presenter;

	private TextView phoneText;
	private TextView sendCodeText;
	private EditText codeEdit;
    private EditText idNumberEdit;
	private TextView nextButton;

	/**
	 * Both flags are written only by the text watcher in addTextWatcher and read by
	 * updateNextButton; they start false, so next stays disabled until input arrives.
	 */
	boolean hasIdNumber;//检测是否输入身份证
    boolean hasCode;//检测是否输入验证码

    //倒计时等待Handler
	private Handler countdownHandler = new TimeWaitingHandler(this,
				Looper.myLooper());

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.p_p_w_verify_phone, container, false);
	}
	
	@Override
	protected void buildViewState(){
		// The presenter is cast to BasePresenter here, so any presenter passed in must also extend
		// it. Step labels are restored before the input views are wired.
		setupActionButton((BasePresenter) presenter);
		restoreViewState();
		initPhoneView();
        initIdNumberView();
		initCodeView();
		initNextButton();

        ActivityHelper.initActivity(getActivity());
	}

	/**
	 * 初始化下一步按钮
	 */
	private void initNextButton(){
		nextButton = (TextView) findView(R.id.btn_next);
		// Disabled at start; only updateNextButton enables it later.
		nextButton.setEnabled(false);
        nextButton.setOnClickListener( presenter.getClickListener()); 
	}

	/**
	 * 显示错误弹窗
	 */
    private void showErrorDialog(){
        // loadingDialog is overwritten on the next line, so any earlier dialog is closed first
        // instead of being left on screen.
        dismissDialog();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.p_finger_noweixin_or_qq));
        loadingDialog.setButton(getString(R.string.p_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Acknowledging the message closes the whole page, because no phone number is
                // available to verify.
                finishPage();
            }
        });
        loadingDialog.show().setOnKeyListener(new UnlockClickListener(this));
    }
    private LoadingDialog loadingDialog = null;
    /**
     * Safe to call repeatedly: the field is cleared after the first dismissal, so later calls do
     * nothing.
     */
    private void dismissDialog(){
        if (loadingDialog != null) {
            if (loadingDialog.getDialog() != null) {
                loadingDialog.getDialog().dismiss();
            }
            loadingDialog = null;
        }
    }


	/**
	 * 检测下一步按钮状态，所需输入皆不为空时可进行下一步操作
	 */
	final void updateNextButton() {
		// For action id 1000 both flags must be true; for any other id only the code counts. For
		// example, with id 1001, a typed code and no ID field, the button is enabled.
		if (PwdActionRouter.getActionId() == 1000) {
			if (hasIdNumber && hasCode) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		} else {
			if (hasCode) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		}
    }

	/**
	 * 获取短信验证码倒计时按钮刷新视图
	 */
	private void updateCountdown(int num){
		// A non-zero tick shows the number followed by the seconds suffix, such as 42 plus that
		// string. Zero cancels CountdownUtil and restores the send-code view to its enabled,
		// selected state and its get-code label.
		if(num != 0){
			String text = num + getString(R.string.p_ym_countdown_seconds);
			sendCodeText.setText(text);
		}else {
			CountdownUtil.cancel();
			sendCodeText.setSelected(true);
			sendCodeText.setEnabled(true);
			String text = getString(R.string.p_get_ver_code);
			sendCodeText.setText(text);
		}
	}

	/**
	 * 初始化手机号显示
	 */
	private void initPhoneView() {
		phoneText = (TextView) findView(R.id.tv_phone);
        // Id 1000 shows DeviceUtils.getUserName in the phone view. Other ids retitle the row and
        // show the bound phone, or open the error dialog when no phone is stored.
        if(PwdActionRouter.getActionId() == 1000){
            phoneText.setText(DeviceUtils.getUserName());
        }else {
            TextView bind_phone = (TextView) findView(R.id.bind_phone);
            bind_phone.setText(getString(R.string.p_modify_bind_phone_title));
            if(!TextUtils.isEmpty(DeviceUtils.getUserPhone())){
                String phone = DeviceUtils.getUserPhone();
                phoneText.setText(phone);
            }else {
                showErrorDialog();
            }
        }
	}

    private void initIdNumberView(){
        RelativeLayout id_number_group =(RelativeLayout) findView(R.id.id_number_group);
        // The ID field exists only for id 1000. For other ids the group is hidden and idNumberEdit
        // stays null, so the watcher's identity check never matches it.
        if (PwdActionRouter.getActionId() == 1000){
            idNumberEdit = (EditText) findView(R.id.edt_idnumber);
            addTextWatcher(idNumberEdit);
        } else {
            id_number_group.setVisibility(View.GONE);
        }

    }
	/**
	 * 初始化验证码输入框
	 */
	private void initCodeView(){
		codeEdit = (EditText) findView(R.id.edt_code);
        // Without an ID field the code input is the first thing to type into, so it takes focus at
        // once.
        if(PwdActionRouter.getActionId() != 1000){
            codeEdit.requestFocus();
        }

        addTextWatcher(codeEdit);

		sendCodeText = (TextView) findView(R.id.tv_getcode);
		sendCodeText.setSelected(true);
		sendCodeText.setOnClickListener(presenter.getClickListener());
	}

    /**
     * 输入框监听
     */
    private void addTextWatcher(final EditText editText){
        // The same listener goes on both inputs. hasCode is re-read from codeEdit after a change
        // in either field, while hasIdNumber is updated only when the changed field is the ID
        // input.
        EditTextWatcherUtil.watch(editText, new EditTextWatcherUtil.EditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
                // Trimming means a code made only of spaces counts as empty.
                if(TextUtils.isEmpty(codeEdit.getText().toString().trim())){
                    hasCode = false;
                }else {
                    hasCode = true;
                }
                if (editText == idNumberEdit){
                    if(TextUtils.isEmpty(idNumberEdit.getText().toString().trim())){
                        hasIdNumber = false;
                    }else {
                        hasIdNumber = true;
                    }
                }
            }
        });
    }
    //////////////////// View接口实现 ////////////////////
    @Override
    public String getIdNumber() {
        // For id 1000 this returns the trimmed ID input. For any other id it returns the text
        // shown in the phone view. It returns "" when the view is missing or blank.
        String id_number = "";
        if(PwdActionRouter.getActionId() == 1000){
            if(idNumberEdit != null && !TextUtils.isEmpty(idNumberEdit.getText().toString().trim())){
                id_number = idNumberEdit.getText().toString().trim();
            }
        }else {
            if(phoneText != null && !TextUtils.isEmpty(phoneText.getText().toString().trim())){
                id_number = phoneText.getText().toString().trim();
            }
        }
        return id_number;
    }

	public void setPresenter(IVerifyPhonePresenter q) {
		// A null argument builds a default VerifyPhonePresenter bound to this view and its
		// activity.
		if (q != null) {
			presenter = q;
		} else {
			presenter = new VerifyPhonePresenter(getActivity(), this);
		}
	}

	@Override
	public void setCountdownEnabled(boolean isEnable) {
		// The presenter may call this before the views exist, so the send-code view is checked for
		// null.
		if (sendCodeText != null) {
			sendCodeText.setSelected(isEnable);
			sendCodeText.setEnabled(isEnable);
		}
        // Turning the send-code view off moves focus to the code input so the user can type the
        // SMS code.
        if (!isEnable) {
            codeEdit.requestFocus();
        }
		// The countdown is started on every call, with a count of 60 and countdownHandler as the
		// receiver of its ticks.
		CountdownUtil.start(1000, 1000, 60, countdownHandler);
	}

	@Override
	public String getSmsCode() {
		String code = "";
		if(codeEdit != null && !TextUtils.isEmpty(codeEdit.getText().toString().trim())){
			code = codeEdit.getText().toString().trim();
		}
		return code;
	}
	
	@Override
	public void goToSetPwd(VerifyPhoneResult result) {
		// The new state gets the old_password carried in this fragment's own arguments plus the
		// token from the result. SetPwdPresenter is created with it before the switch.
		WSetPwdState setPwdState = new WSetPwdState();
		Bundle args = new Bundle();
		args.putString("old_password", getArguments().getString("old_password"));
		args.putString("token", result.token);
		setPwdState.setArguments(args);
		new SetPwdPresenter(getActivity(),setPwdState);
		switchFragment(setPwdState, true);
	}

    @Override
    public void goToVerifyIdNumber(VerifyPhoneResult result) {
        WVerifyIdNumberState verifyIdNumberState = new WVerifyIdNumberState();
        Bundle args = new Bundle();
        // "from" is copied only when it is non-empty, so the next state sees null otherwise rather
        // than "".
        if(!TextUtils.isEmpty(getArguments().getString("from"))){
            args.putString("from", getArguments().getString("from"));
        }
        args.putString("token", result.token);
        verifyIdNumberState.setArguments(args);
        new VerifyIdNumberPresenter(getActivity(),verifyIdNumberState);
        switchFragment(verifyIdNumberState, true);
    }

	@Override
	public void onSmsSent() {
		showDefaultWaitingDialog();
	}

	@Override
	public void onFailure(String resultMsg) {
		// Waiting dialogs from onSmsSent or requests are closed before the message is shown.
		dismissDialogs();
		showToast(resultMsg);
	}

	@Override
	public boolean canHandleBack() {
		return presenter.onBackPressed();
	}

	@Override
	public void handleBack() {
		// Back presses are ignored while a network request is busy. Otherwise id 1000 goes through
		// bindBackClick and other ids close the page.
		if(NetworkUtil.isBusy()){
			return;
		}else {
			if(PwdActionRouter.getActionId() == 1000) {
                bindBackClick();
			}else {
				finishPage();
			}
		}
	}

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((IVerifyPhonePresenter) presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-show event and the page-stay event in onStop use the same page name; startTime
        // comes from the base fragment.
        PingbackSender.sendPageShow("22", "verify_bind_phone", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendPageStay("22", "verify_bind_phone", startTime);
    }

    @Override
    protected void restoreViewState(){
        super.restoreViewState();
        // Ids 1000, 1002 and 1001 each apply the base view state. 1002 and 1001 then replace the
        // three step labels, and 1001 also calls updateSecondRow. Any other id keeps only what
        // super.restoreViewState set.
        if(PwdActionRouter.getActionId() == 1000){
            applyViewState();
        }
        else if(PwdActionRouter.getActionId() == 1002) {
            applyViewState();
            firstValue.setText(getString(R.string.p_bind_pwd_value_1_of_3));
            secondValue.setText(getString(R.string.p_modify_pwd_thode_ps_to_finish));
            thirdValue.setText(getString(R.string.p_bind_pwd_do_set_pwd));
        }
        else if(PwdActionRouter.getActionId() == 1001) {
            applyViewState();
            updateSecondRow();
            firstValue.setText(getString(R.string.p_forgetpwd_value_1_of_3));
            secondValue.setText(getString(R.string.p_forgetpwd_value_2_of_3));
            thirdValue.setText(getString(R.string.p_bind_pwd_do_set_pwd));
        }
    }
}
