/*
 * Phone-and-password login page that binds the region picker, the phone field, the delete button
 * and the text watchers onto the inflated layout. It sets the starting region from saved
 * preferences, or from the client's Taiwan mode when nothing is saved. A region picked in the
 * picker activity comes back through onActivityResult, which updates regionId, the label and the
 * saved preferences. The login button is enabled from canSubmit combined with the phone check, and
 * the base class reads getAreaCode, getAreaName and getPhoneNumber.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.util.ActivityUtil;

import org.velreren.android.video.ui.account.R;

public class LoginByPhoneUI extends AbsPwdLoginUI {

    private TextView region;
    EditText phoneEdit;
    ImageView delete;
    private String regionId;

    /**
     * This class only reads the flag. showMustChangePwdDialog ANDs it with the phone check to
     * decide whether login is enabled.
     */
    boolean canSubmit;


    @Override
    protected int getContentLayoutId() {
        // The page tag is set on LoginManager as a side effect of supplying the layout id, so the
        // tag is in place before the view exists.
        LoginManager.getInstance().setPageTag(getPageTag());
        return R.layout.psdk_login_phone;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: doLogin looks up the region view, and openModifyPwdPage then writes the
        // region label into it.
        doLogin();
        openModifyPwdPage();
        ImageView imageView = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        imageView.setImageDrawable(PassportConfig.getUiConfig().getLogoDrawable());
        ActivityUtil.adjustLogo(imageView);
        onUICreated();

    }



    /**
     * 登录前准备工作
     * 包括区域选择、删除手机号等功能的初始化
     */
    public void doLogin() {
        region = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        region.setOnClickListener(new RegionChoiceClickListener(this));
        delete = (ImageView) includeView.findViewById(R.id.img_delete_t);
        delete.setOnClickListener(new PhoneDeleteClickListener(this));
        TextView psdk_tv_protocol = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(mActivity, psdk_tv_protocol);

        phoneEdit = (EditText) includeView.findViewById(R.id.et_phone);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));



        // passwordEdit is an inherited field and must already be bound when doLogin runs.
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        initTopRightButton();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, the top-right button is rebuilt and the login-enabled
        // state is recomputed.
        if (!hidden) {
            initTopRightButton();
            showMustChangePwdDialog();
        }
    }


    /**
     * 手机号输入是否符合当前区号的格式
     *
     * @return
     */
    final boolean forgetPassword() {
        // A number that passes StringUtils.isPhoneFormat is accepted for any region. Otherwise the
        // length decides: region "86" needs exactly 11 characters, "886" needs exactly 10, and any
        // other region only needs a non-empty field. For example, a 10-character entry that fails
        // the format check gives false under "86" and true under "886".
        if (phoneEdit.length() != 0 && StringUtils.isPhoneFormat(phoneEdit.getText().toString())) {
            return true;
        } else {
            switch (regionId) {
                case "86":
                    return (phoneEdit.length() == 11);
                case "886":
                    return (phoneEdit.length() == 10);
                default:
                    return phoneEdit.length() != 0;
            }
        }
    }

    private void openModifyPwdPage() {
        // The saved region is used only when both the code and the name are stored. If either one
        // is empty, the Taiwan-mode flag chooses "886" with the Taiwan label, or "86" with the
        // mainland label.
        String savedRegionId = LoginSpUtils.getRegionCode();
        String savedRegionFirst = LoginSpUtils.getRegionName();
        if ((!TextUtils.isEmpty(savedRegionId)) && (!TextUtils.isEmpty(savedRegionFirst))) {
            regionId = savedRegionId;

            region.setText(savedRegionFirst);
            return;
        }
        boolean isTW = PassportConfig.getClient().isTaiwanMode();

        region.setText(isTW ? R.string.psdk_phone_my_setting_region_taiwan :
                R.string.psdk_phone_my_setting_region_mainland);
        regionId = isTW ? "886" : "86";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a Region parcelable under the "region" key. regionId is updated
        // before showMustChangePwdDialog so the length check uses the new region. The region is
        // then saved so that openModifyPwdPage restores it next time.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Region region = data.getParcelableExtra("region");
                if (region != null) {
                    regionId = region.regionCode;
                    showMustChangePwdDialog();

                    this.region.setText(region.regionName);
                    LoginSpUtils.saveRegionCode(regionId);
                    LoginSpUtils.saveRegionName(region.regionName);
                }
            }
        }
    }


    private void showMustChangePwdDialog() {
            // Login is enabled only when canSubmit is true and the phone passes forgetPassword for
            // the current regionId.
            setLoginEnabled(canSubmit && forgetPassword());
    }

    @Override
    protected String getAreaCode() {
        return regionId;
    }

    @Override
    protected String getAreaName() {
        // The name is read back from the label, so it matches whatever openModifyPwdPage or
        // onActivityResult last wrote there.
        return region.getText().toString();
    }

    @Override
    protected String getPhoneNumber() {
        return phoneEdit.getText().toString();
    }

    @Override
    protected String getPageTag() {

        return "LoginByPhoneUI";
    }

    @Override
    protected String getRpage() {
        return "account_login";
    }

    @Override
    protected Fragment getOtherWayFragment() {
        // This page returns itself as the alternative-way fragment.
        return this;
    }
}
