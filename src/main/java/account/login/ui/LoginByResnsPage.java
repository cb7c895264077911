/*
 * Shows a re-login page with the current user's stored avatar and account name, and one button
 * that repeats the user's last third-party sign-in. onViewCreated stores the root view and calls
 * initViews, which binds the widgets and wires the protocol checkbox to the host activity. It then
 * calls setupSnsButton, which reads the last login way and stores the matching sign-in kind as a
 * Byte tag on the submit button. submit later reads that tag back and hands off to OtherWayView.
 * If no usable last login way is found, the page swaps itself for the SMS login page.
 */
package account.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.login2.AccountInfoHolder;
import uipage.BasePage;
import app.passport2.PassportBridge;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;

/**
 * The view fields are filled by initViews from contentView, so they stay null until onViewCreated
 * has run.
 */
public class LoginByResnsPage extends BasePage{
    private PDV avatarView;
    private TextView nameText;
    private TextView submitText;
    private View submitButton;
    private OtherWayView otherWayView;
    private PCheckBox protocolBox;

    /**
     * Besides returning the layout, this records the login manager's page tag as a side effect, so
     * the tag is set whenever the layout is requested.
     */
    @Override
    protected int getLayoutId() {
        //记录登录框类型
        LoginManager.getInstance().setPageTag("LoginByResnsUI");
        return R.layout.psdk_login_resns;
    }

    @Override
    protected String computePageCode() {
        return "LoginByResnsUI";
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolBox;
    }

    @Override
    protected String getRpage() {
        return "re_sns_login";
    }

    /**
     * The checkbox listener and icon are wired only when the host is a PhoneAccountActivity and
     * the layout has the checkbox; on any other host its changes are not forwarded anywhere.
     */
    public void initViews() {
        TextView protocolText = (TextView)contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, protocolText);
        avatarView = (PDV)contentView.findViewById(R.id.phone_avatar_icon);
        nameText = (TextView)contentView.findViewById(R.id.tv_relogin_name);
        protocolBox = (PCheckBox)contentView.findViewById(R.id.psdk_cb_protocol_info);

        if (activity instanceof PhoneAccountActivity && protocolBox != null) {
            protocolBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity).onCheckedChangeListener);
            ((PhoneAccountActivity) activity).initSelectIcon(protocolBox);
        }



        submitText = contentView.findViewById(R.id.tv_submit);
        submitButton = contentView.findViewById(R.id.rl_submit);
        // Clicks go through submit, which enforces the protocol check before any sign-in starts.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        otherWayView = contentView.findViewById(R.id.other_way_view);
        // Attaching this page lets OtherWayView start sign-ins against this fragment; their
        // results come back through onActivityResult below.
        otherWayView.setFragment(this);
        hideTopRightButton();
    }

    /**
     * Every result is passed on whatever its request code, so OtherWayView's Facebook handler
     * receives all of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }

    /**
     * The null check covers a view destroyed before initViews assigned otherWayView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    /**
     * On becoming visible again, the top-right button is hidden once more and the checkbox icon is
     * refreshed through the activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideTopRightButton();
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).initSelectIcon(protocolBox);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView must be set before initViews and setupSnsButton, which look up every
        // view through it.
        contentView = view;
        initViews();
        setupSnsButton();
        // Page entry is tracked with the launching intent and the rpage value re_sns_login.
        PassportBridge.getConfigApi().getPageTracker().trackEntry(activity.getIntent(), getRpage());
        onViewsReady();
    }

    /**
     * The protocol check is enforced only under PhoneAccountActivity. When the box is unchecked, a
     * toast appears beside the checkbox and no sign-in starts.
     */
    private void submit() {
        if (activity instanceof PhoneAccountActivity) {
            if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                ToastUtils.showNearView(activity, protocolBox, R.string.psdk_not_select_protocol_info);
                return;
            }
        }

        // 按钮的 tag 记录上次使用的第三方登录方式
        Object snsType = submitButton.getTag();
        // A missing tag, a non-Byte tag or a Byte outside 1 to 4 makes the click do nothing;
        // setupSnsButton either sets one of these four values or leaves the page.
        if (snsType instanceof Byte) {
            byte type = (byte) snsType;
            switch (type) {
                case 1:
                    otherWayView.loginWeixin(activity);
                    break;
                case 2:
                    otherWayView.loginQq(activity);
                    break;
                case 3:
                    otherWayView.loginWeibo(activity);
                    break;
                case 4:
                    otherWayView.loginBaidu(activity);
                    break;
            }
        }
    }

    /**
     * Fills the avatar and name from the current user, then picks the button's sign-in kind from
     * the last login way. For example, a last way of "4" parses to 4; if QQ is available, the tag
     * becomes (byte) 2 and submit calls loginQq.
     */
    private void setupSnsButton() {
        UserInfo info = PassportBridge.getCurrentUser();
        // With an icon URL, the avatar is drawn as a circle, reusing the view's hierarchy or
        // building a default one; without one, a bundled placeholder is shown.
        if (!PBUtils.isNullOrEmpty(info.getLastIcon())) {
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            }
            hierarchy.setRoundingParams(params);
            avatarView.setHierarchy(hierarchy);
            avatarView.setImageURI(Uri.parse(info.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        nameText.setText(info.getUserAccount());

        String type = LoginTypeProvider.getLastLoginWay();
        if (!PBUtils.isNullOrEmpty(type)) {
            // A non-numeric string leaves value at 0, which matches no case and ends on the SMS
            // page below.
            int value = 0;
            try {
                value = Integer.parseInt(type);
            } catch (NumberFormatException e) {
            }
            switch (value) {
                // Case 1 applies unconditionally, while cases 2, 4 and 29 first check that their
                // channel is available and otherwise break to the fallback. Each match returns
                // early, so the fallback is skipped.
                case 1:
                    submitButton.setTag((byte) 4);
                    submitText.setText(R.string.psdk_resns_bd);
                    submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    return;
                case 2:
                    if (otherWayView.isWeiboAvailable()) {
                        submitButton.setTag((byte) 3);
                        submitText.setText(R.string.psdk_resns_wb);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                        return;
                    }
                    break;
                case 4:
                    if (otherWayView.isQqAvailable()) {
                        submitButton.setTag((byte) 2);
                        submitText.setText(R.string.psdk_resns_qq);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                        return;
                    }
                    break;
                case 29:
                    if (ThirdLoginChecker.canShowWxSdkLogin(activity, false)) {
                        submitButton.setTag((byte) 1);
                        submitText.setText(R.string.psdk_resns_wx);
                        submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                        return;
                    }
                    break;
            }
        }
        // Reached when no last way is stored, when it fails to parse or match, or when its channel
        // is unavailable.
        activity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
    }
}
