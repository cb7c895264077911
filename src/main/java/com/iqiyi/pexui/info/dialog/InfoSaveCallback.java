package com.iqiyi.pexui.info.dialog;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

/**
 * Answer of a one-field personal info save from the gender and birth steps, as the in-build half
 * screen info dialogs handle it: "success" updates the current user and moves on, "P00181#text"
 * shows the switched-off notice, anything else a failure toast; a network failure its toast. The
 * page's loading bar is dismissed first (its initView), and late answers after the dialog is gone
 * are dropped.
 */
class InfoSaveCallback implements ICallback<String> {
    private final LiteBaseFragment page;
    private final String gender;
    private final String birthday;
    private final Runnable next;

    private InfoSaveCallback(LiteBaseFragment page, String gender, String birthday, Runnable next) {
        this.page = page;
        this.gender = gender;
        this.birthday = birthday;
        this.next = next;
    }

    /** Sends the gender or the birthday (the other fields empty). */
    static void save(LiteBaseFragment page, String gender, String birthday, Runnable next) {
        PassportExtraApi.updatePersonalInfo("", gender, birthday, "", "", "",
                new InfoSaveCallback(page, gender, birthday, next));
    }

    @Override
    public void onSuccess(String result) {
        if (!page.isAdded()) {
            return;
        }
        dismissLoading();
        if (!TextUtils.isEmpty(result) && result.equals("success")) {
            UserInfo userInfo = Passport.cloneUserInfo();
            if (!TextUtils.isEmpty(gender)) {
                userInfo.getLoginResponse().gender = gender;
            }
            if (!TextUtils.isEmpty(birthday)) {
                userInfo.getLoginResponse().birthday = birthday;
            }
            Passport.setCurrentUser(userInfo);
            Passport.basecore().toast(page.getActivity(), R.string.psdk_half_info_save_success);
            next.run();
        } else if (result != null && result.startsWith("P00181")) {
            int index = result.indexOf("#");
            ConfirmDialog.showWhenRemoteSwiterOff(page.getActivity(), result.substring(index + 1), null);
        } else {
            Passport.basecore().toast(page.getActivity(), R.string.psdk_half_info_save_failed);
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (page.isAdded()) {
            dismissLoading();
            Passport.basecore().toast(page.getActivity(), R.string.psdk_tips_network_fail_and_try);
        }
    }

    private void dismissLoading() {
        if (page instanceof LiteGenderUI) {
            ((LiteGenderUI) page).initView();
        } else if (page instanceof LiteBirthUI) {
            ((LiteBirthUI) page).initView();
        }
    }
}
