/*
 * Shows a half-screen dialog where the user picks a gender from a radio group and saves it to the
 * account. Checking a radio button sets mCurGender and enables the save button. Saving sends
 * mCurGender through PassportExtraApi.updatePersonalInfo and disables the button until the reply
 * arrives. On a "success" reply the in-memory user gets the new gender and the need-gender flag is
 * cleared. If a birthday is still needed, LiteBirthUI replaces this dialog; otherwise the activity
 * finishes.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;

public class LiteGenderUI extends LiteBaseFragment {

    public static final String TAG = "LiteGenderUI";
    private View mContentView;
    private TextView mTitleTex;
    private ImageView mCloseImg;
    private RadioGroup mRadioGroup;
    TextView mSaveTex;
    /**
     * These string codes are what is sent to the server and stored in the user's gender field.
     */
    public static final String GENDER_GIRL = "0";
    public static final String GENDER_BOY = "1";
    public static final String GENDER_INVAILED = "-1";
    /**
     * Keeps the invalid code until the user checks a radio button.
     */
    String mCurGender = GENDER_INVAILED;

    public static void show(FragmentActivity activity) {
        new LiteGenderUI().show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_gender_select, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mTitleTex = mContentView.findViewById(R.id.psdk_half_info_title);
        mCloseImg = mContentView.findViewById(R.id.psdk_half_info_close);
        mRadioGroup = mContentView.findViewById(R.id.psdk_half_info_gender_group);
        mSaveTex = mContentView.findViewById(R.id.psdk_half_info_save);

        mTitleTex.setText(R.string.psdk_half_info_select_gender_title);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The left option maps to GENDER_BOY, and any other checked id maps to
                // GENDER_GIRL.
                if (i == R.id.psdk_half_info_images_left) {
                    mCurGender = GENDER_BOY;
                } else {
                    mCurGender = GENDER_GIRL;
                }
                // A save is only possible once a choice has been made through this listener.
                mSaveTex.setEnabled(true);
            }
        });

        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                // Only the gender argument carries a value; every other profile field is passed as
                // an empty string.
                PassportExtraApi.updatePersonalInfo("", mCurGender, "",
                        "", "", "", new ICallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The reply can arrive after the fragment is detached; in that
                                // case the UI is not touched.
                                if (isAdded()) {
                                    dismissLoading();
                                    if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                        UserInfo userInfo = Passport.cloneUserInfo();
                                        // The new gender is written into the user info from
                                        // Passport.cloneUserInfo, which is then applied with
                                        // setCurrentUser.
                                        userInfo.getLoginResponse().gender = mCurGender;
                                        Passport.setCurrentUser(userInfo);
                                        Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                        jumpToNextPage();
                                    } else if (result != null && result.startsWith("P00181")) {
                                        int index = result.indexOf("#");
                                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                                    } else {
                                        Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                // Transport failures re-enable saving through dismissLoading and
                                // show a retry toast.
                                if (isAdded()) {
                                    dismissLoading();
                                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                                }
                            }
                        });
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        return createDialog(mContentView);
    }

    /**
     * Clears the gender flag first, then checks the birthday flag. Closing this dialog before
     * showing LiteBirthUI leaves only one guide dialog on screen, and the activity stays open for
     * it.
     */
    final void jumpToNextPage() {
        PassportSpUtils.setNeedGender(false);
        boolean isNeedBr = PassportSpUtils.isNeedBirth();
        if (isNeedBr) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        // Disabling save while the loading bar is up prevents a second request for the same
        // choice.
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }


    @Override
    public void dismissLoading() {
        // Every reply path comes through here, so the button is usable again whether the save
        // worked or not.
        mSaveTex.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        finishActivity();
    }
}
