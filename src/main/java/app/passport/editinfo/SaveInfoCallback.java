/*
 * Handles the update response for EditInfoBaseFragment.saveInfo and keeps the values that were
 * sent. Responses are ignored once the fragment is no longer added. On "success", the loading bar
 * closes with a success message, and onInfoSaved runs only if its listener reports success with
 * which == 2. Meanwhile, only the non-empty fields are written into a copy of the user info, which
 * is then saved. Other results close the bar with an error, and a network failure shows a retry
 * message.
 */
package app.passport.editinfo;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;

import http3.Callback2;

import app.passport2.PassportBridge;

class SaveInfoCallback implements Callback2<String> {
    final EditInfoBaseFragment fragment;
    final String nickname;
    final String birthday;
    final String gender;

    SaveInfoCallback(EditInfoBaseFragment fragment, String nickname, String birthday, String gender) {
        this.fragment = fragment;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
    }

    @Override
    public void onSuccess(String result) {
        if (!fragment.isAdded()) {
            return;
        }

        if (!TextUtils.isEmpty(result) && result.equals("success")) {
            fragment.activity.dismissLoadingBar(true, "保存成功", (dialog, which, success) -> {
                if (success && which == 2) {
                    fragment.onInfoSaved();
                }
            });

            UserInfo userInfo = PassportBridge.getUserInfoCopy();
            if (!TextUtils.isEmpty(nickname)) {
                userInfo.getLoginResponse().uname = nickname;
            }
            if (!TextUtils.isEmpty(birthday)) {
                userInfo.getLoginResponse().birthday = birthday;
            }
            if (!TextUtils.isEmpty(gender)) {
                userInfo.getLoginResponse().gender = gender;
            }
            PassportBridge.saveUser(userInfo);
        } else if (result != null && result.startsWith("P00181")) {
            int index = result.indexOf('#');
            fragment.activity.dismissLoadingBar();
            PassportDialogs.showErrorMessage(fragment.activity, result.substring(index + 1), null);
        } else {
            fragment.activity.dismissLoadingBar(false, result, null);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar(false, fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }
}
