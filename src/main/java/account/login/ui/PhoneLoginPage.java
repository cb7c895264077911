/*
 * Supplies the phone-and-password login page on top of AbsPwdLoginUi, which reads the area code,
 * area name and phone number through the getters here. The region comes from the last stored
 * choice or from a default based on the mode, and the region picker can change it; the picker's
 * result is saved for the next visit. The login button is enabled only when the password field is
 * non-empty and the phone text is valid for the current region. This is re-checked by both text
 * watchers, after a region change and when the page becomes visible again.
 */
package account.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport2.PassportBridge;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

public class PhoneLoginPage extends AbsPwdLoginUi {

    private TextView regionNameView;
    private EditText phoneEditText;
    /**
     * Set by updateRegion in onViewCreated and by the picker result. isPhoneValid switches on it,
     * so it must be set before any validation runs.
     */
    private String regionCode;

    /**
     * True only when the password input is non-empty; only the pwdInput watcher updates it, and
     * the phone watcher just reads it.
     */
    private boolean hasAccountInput;

    private ImageView deleteIcon2;

    private void updateRegion() {
        String regionCode = LoginTypeProvider.getLastRegionCode();
        String regionName = LoginTypeProvider.getLastRegionName();
        // A stored region is used only if both its code and its name are non-empty; otherwise the
        // default below applies.
        if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(regionName)) {
            this.regionCode = regionCode;
            regionNameView.setText(regionName);
            return;
        }
        boolean isTwRegion = PassportBridge.getConfigApi().isTaiwanMode();
        regionNameView.setText(isTwRegion ?
                R.string.psdk_phone_my_setting_region_taiwan :
                R.string.psdk_phone_my_setting_region_mainland);
        // The default code follows isTaiwanMode(): "886" when it is true, "86" otherwise.
        this.regionCode = isTwRegion ? "886" : "86";
    }

    /**
     * Region "86" needs exactly 11 characters and "886" exactly 10, so 10 characters under "86"
     * fails. Any other region accepts any non-empty text. Length counts every character typed,
     * including spaces.
     */
    private boolean isPhoneValid() {
        // A non-empty e-mail address passes whatever its length or region.
        if (phoneEditText.length() != 0 && PsdkUtils.isEmail(phoneEditText.getText().toString())) {
            return true;
        }

        switch (regionCode) {
            case "86":
                return phoneEditText.length() == 11;
            case "886":
                return phoneEditText.length() == 10;
            default:
                return phoneEditText.length() != 0;
        }
    }

    private void updateSubmitState() {
        setLoginButtonEnabled(hasAccountInput && isPhoneValid());
    }

    @Override
    protected int getLayoutId() {
        LoginManager.getInstance().setPageTag(computePageCode());
        return R.layout.psdk_login_phone;
    }

    @Override
    protected String computePageCode() {
        return "LoginByPhoneUI";
    }

    @Override
    protected String getAreaCode() {
        return regionCode;
    }

    @Override
    protected String getAreaName() {
        // Read back from the label, so it reflects whatever updateRegion or the picker result last
        // set there.
        return regionNameView.getText().toString();
    }

    @Override
    protected Fragment getOtherWayFragment() {
        return this;
    }

    @Override
    protected String getPhoneNumber() {
        return phoneEditText.getText().toString();
    }

    @Override
    protected String getRpage() {
        return "account_login";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the startActivityForResult in the region label's click listener.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");

            if (region != null) {
                regionCode = region.regionCode;
                // Re-validates because the length rule depends on the region; for example, an
                // 11-character number that was valid under "86" becomes invalid after switching to
                // "886".
                updateSubmitState();

                regionNameView.setText(region.regionName);

                // Saving both values lets updateRegion restore this region the next time the page
                // is created.
                LoginTypeProvider.setLastRegionCode(regionCode);
                LoginTypeProvider.setLastRegionName(region.regionName);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, the register button reappears and the button state is
        // recomputed.
        if (!hidden) {
            showRegisterButton();
            updateSubmitState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before updateRegion, which writes into regionNameView; that view is found only
        // inside initListeners.
        initListeners();
        updateRegion();
        ImageView logoImageView = contentView.findViewById(R.id.iv_icon_logo);
        logoImageView.setImageDrawable(PassportBridge.getPlatformApi().getLogoDrawable());
        onViewsReady();
    }

    public void initListeners() {

        regionNameView = contentView.findViewById(R.id.phone_my_account_region_choice);
        regionNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("psprt_region", getRpage());
                PBUIHelper.hideSoftkeyboard(activity);
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                intent.putExtra("KEY_AREA_TYPE", 1);
                startActivityForResult(intent, 0);
            }
        });
        deleteIcon2 = contentView.findViewById(R.id.img_delete_t);
        PBUtils.setImageResourceByMode(deleteIcon2, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        deleteIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // the button, since empty text never passes isPhoneValid.
                phoneEditText.setText(null);
            }
        });
        TextView protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, protocolView);

        phoneEditText = contentView.findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    deleteIcon2.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon2.setVisibility(View.GONE);
                }
                // Uses the same condition as updateSubmitState, but sets loginButton directly.
                loginButton.setEnabled(hasAccountInput && isPhoneValid());
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
                // A null editable returns here, leaving hasAccountInput at its previous value.
                if (editable == null) {
                    return;
                }
                hasAccountInput = editable.toString().length() != 0;
                loginButton.setEnabled(hasAccountInput && isPhoneValid());
            }
        });

        showRegisterButton();
    }
}
