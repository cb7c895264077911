/*
 * Final page of phone verification: it binds a submit button and routes the user onward when that
 * button is pressed or the back key is hit. Both paths log a click pingback tagged with getRpage,
 * whose value depends on whether the login was third-party, password or neither. They then call
 * jumpUnderLoginOrFinish, which reads LoginManager state to pick the next page.
 */
package org.velreren.android.video.ui.account.verification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.login.LoginManager;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;

/**
 * Page shown after the phone verification succeeds
 *
 */
public class VerificationPhoneCompleteUI extends AccountBaseUIPage {
    
    public final static String TAG="VerificationPhoneCompleteUI";
    
    private TextView tv_setPwd_text, tv_submit;
    
    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_complete;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // Stored before findViews, which looks up both text views through includeView.
        this.includeView = includeView;
        findViews();
        setListener();
        onUICreated();
    }
    
    private void findViews(){
        tv_setPwd_text = (TextView) includeView.findViewById(R.id.tv_setPwd_text);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
    }
    
    private void setListener(){
        tv_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Logged as ver_success under the rpage chosen by getRpage.
                PassportPingback.click("ver_success", getRpage());
                jumpUnderLoginOrFinish();
            }
        });
    }

    /**
     * Opens the edit personal info page, replaces this page with the logged-in page,
     * or closes the activity, depending on the login state
     */
    final void jumpUnderLoginOrFinish() {
        // Checked first, so a value of 2 opens the edit page whatever the login action is.
        if (LoginManager.getInstance().isFromPassport() == 2) {
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginManager.getInstance().getLoginAction() == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    public String getRpage() {
        // Third-party login is tested before password login, so if both report true the
        // third-party tag wins.
        if(LoginManager.getInstance().isThirdpartyLogin()){
        	return "ol_verification_ok";
        }else if(LoginManager.getInstance().isPwdLogin()){
        	return "al_verification_ok";
        }else{
        	return "verification_phone_complete";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed (true); any other key returns false and is left to the
        // caller.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// Return button
            PassportPingback.click("psprt_back", getRpage());
            jumpUnderLoginOrFinish();
            b = true;
        }
        return b;
    }
}
