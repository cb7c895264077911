package org.velreren.android.video.ui.account.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.inspection.PhoneSafetyInspectionUI;
import org.velreren.android.video.ui.account.login.LoginByMailUI;
import org.velreren.android.video.ui.account.login.LoginByPhoneUI;
import org.velreren.android.video.ui.account.login.LoginBySMSUI;
import org.velreren.android.video.ui.account.register.PhoneRegisterUI;
import org.velreren.android.video.ui.account.sns.PhoneSNSBind;
import org.velreren.android.video.ui.account.sns.PhoneSNSBindList;

/**
 * Host of the A_BaseUIPage page family: the account pages of this generation cast their host to
 * the phone account activity of their own generation (an A_BaseUIPageActivity with a title bar
 * whose top-right button the pages set up), and open each other by UiId ordinal. The tree's
 * PhoneAccountActivity hosts the later page family (PUIPageActivity), so this activity stands for
 * it here: it registers the pages of the family under the ids they open, and opens the e-mail
 * login page first.
 */
public class A_PhoneAccountActivity extends A_BaseUIPageActivity {
    private TextView mTopRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopRightButton = new TextView(this);
        mTopRightButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mTopRightButton.setVisibility(View.GONE);
        root.addView(mTopRightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mainContainer);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setMainContainer(container);
        if (savedInstanceState == null) {
            openUIPage(UiId.LOGIN_MAIL.ordinal());
        }
    }

    @Override
    public void onUIPageControllerCreate() {
        registerUIPage(UiId.LOGIN_MAIL.ordinal(), LoginByMailUI.class);
        registerUIPage(UiId.LOGIN_PHONE.ordinal(), LoginByPhoneUI.class);
        registerUIPage(UiId.LOGIN_SMS.ordinal(), LoginBySMSUI.class);
        registerUIPage(UiId.REGISTER.ordinal(), PhoneRegisterUI.class);
        registerUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), PhoneSafetyInspectionUI.class);
        registerUIPage(UiId.SNSBINDLIST.ordinal(), PhoneSNSBindList.class);
        registerUIPage(UiId.SNSBIND.ordinal(), PhoneSNSBind.class);
    }

    /**
     * The pages hide it or show it with their own text and click action when they come up.
     */
    public TextView getTopRightButton() {
        return mTopRightButton;
    }
}
