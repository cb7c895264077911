/*
 * Base for the profile-editing step fragments. It casts the host to MultiEditInfoActivity at
 * attach time and applies the view configuration once the view exists. updateInfo sends the
 * nickname, birthday and gender to the server, copies the non-empty fields into the local user on
 * success, and calls the subclass's onSaved after the success animation finishes.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import http3.Callback2;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.tips.LoadingDrawable;

public abstract class MultiEditinfoFragment extends Fragment {

    /**
     * Set in onAttach by a cast, so a host of any other type throws ClassCastException.
     */
    protected MultiEditInfoActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiEditInfoActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PViewConfig.apply(mActivity);
    }

    protected abstract void onSaved();

    /**
     * The API takes gender before birthday, so the parameter order differs here. Callbacks that
     * arrive after the fragment has been detached are ignored through isAdded.
     */
    protected void updateInfo(final String nickName, final String birthDay, final String gender) {

        mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false);
        PassportExtraApi.updatePersonalInfo(nickName, gender, birthDay, "", "", "", new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                // Only the exact result "success" counts as saved. onSaved waits for the animation
                // callback to report success at step 2, while the local user is updated right
                // away; empty fields leave the stored values unchanged.
                if (!TextUtils.isEmpty(result) && result.equals("success")) {//保存成功
                    //更新本地存储的UserInfo：昵称、性别、生日
                    mActivity.dismissLoadingBar(true, "保存成功", new LoadingDrawable.StateCallback() {
                        @Override
                        public void onStateChanged(int progress, int step, boolean isSuccess) {
                            if (isSuccess && step == 2) {
                                onSaved();

                            }
                        }
                    });


                    UserInfo userInfo = Passport.cloneUserInfo();
                    if (!TextUtils.isEmpty(nickName))
                        userInfo.getLoginResponse().uname = nickName;
                    if (!TextUtils.isEmpty(birthDay))
                        userInfo.getLoginResponse().birthday = birthDay;
                    if (!TextUtils.isEmpty(gender))
                        userInfo.getLoginResponse().gender = gender;
                    Passport.setCurrentUser(userInfo);
                } else if (result != null && result.startsWith("P00181")) {//远程开关开启，需要强提醒
                    String obj = result;
                    int splitIndex = obj.indexOf("#");
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(splitIndex + 1), null);
                } else {
                    mActivity.dismissLoadingBar(false, result, null);
                }
            }

            @Override
            public void onFailed(Object e) {
                if (!isAdded()) {
                    return;
                }
                // A failed request shows the generic network-failure message.
                mActivity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }
}
