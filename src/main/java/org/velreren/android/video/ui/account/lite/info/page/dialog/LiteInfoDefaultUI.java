/*
 * Shows the first profile-guide dialog, with an avatar and a default nickname built from the
 * current user name. The caller passes a "from" value and an optional image URL as fragment
 * arguments, which onCreate reads back. The confirm button moves the guide on: to LiteGenderUI if
 * a gender is still needed, otherwise to LiteBirthUI if a birthday is needed, otherwise it ends
 * the activity. The "better" button opens LiteSingleNicknameUI. Close and back may first show a
 * hint through checkHasSetAvatarOrNickName and then finish the activity.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteInfoDefaultUI extends LiteBaseFragment {

    /**
     * Caller-supplied values stored under KEY_FROM and read back into mFrom.
     */
    public static final int FROM_AVATAR_NICKNAME = 200;
    public static final int FROM_NICKNAME_SINGLE = 201;

    public static final String TAG = "LiteInfoDefaultUI";
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_IMGURL = "KEY_IMG_URL";
    private View mContentView;
    private TextView mTitleTex;
    private ImageView mCloseImg;
    private PDraweeView mAvatarImg;
    private TextView mDefaultNicknameTex;
    private TextView mConfirmTex;
    private TextView mBetterTex;
    /**
     * Both fields are filled from the arguments in onCreate; without arguments they keep their
     * defaults, 0 and null.
     */
    int mFrom;
    String mFromImgUrl;

    public static void show(FragmentActivity activity, int fromValue) {
        // Passing a null URL makes the dialog show the placeholder drawable instead of a remote
        // image.
        show(activity, fromValue, null);
    }

    public static void show(FragmentActivity activity, int fromValue, String imgUrl) {
        LiteInfoDefaultUI fragment = newInstance(fromValue, imgUrl);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Storing the values as fragment arguments lets a recreated fragment get them again in
     * onCreate.
     */
    public static LiteInfoDefaultUI newInstance(int fromValue, String imgUrl) {
        LiteInfoDefaultUI fragment = new LiteInfoDefaultUI();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, fromValue);
        bundle.putString(KEY_IMGURL, imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt(KEY_FROM);
            mFromImgUrl = bundle.getString(KEY_IMGURL);
        }
    }

    private View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_avater_nickname_default, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();

        mTitleTex = mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the hosting activity's intent replaces the title from the
        // layout.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }
        mCloseImg = mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = mContentView.findViewById(R.id.psdk_half_info_avatar);
        mDefaultNicknameTex = mContentView.findViewById(R.id.psdk_half_info_text_default);
        String name = PassportUtil.getUserName();
        // The user name from PassportUtil is formatted into the default-nickname string resource.
        mDefaultNicknameTex.setText(mActivity.getString(R.string.psdk_half_info_text_default, name));
        mConfirmTex = mContentView.findViewById(R.id.psdk_half_info_confirm);
        mBetterTex = mContentView.findViewById(R.id.psdk_half_info_better);

        // An empty or null URL falls back to the local upload placeholder.
        if (!TextUtils.isEmpty(mFromImgUrl)) {
            mAvatarImg.setImageURI(Uri.parse(mFromImgUrl));
        } else {
            mAvatarImg.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        mConfirmTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue with gender, then birthday, if still needed
                boolean isNeedGender = PassportSpUtils.isNeedGender();
                if (isNeedGender) {
                    // Gender is asked first; LiteGenderUI then moves on to the birthday itself, so
                    // this branch does not check the birthday flag.
                    dismiss();
                    LiteGenderUI.show(mActivity);
                } else {
                    boolean isNeedBr = PassportSpUtils.isNeedBirth();
                    if (isNeedBr) {
                        dismiss();
                        LiteBirthUI.show(mActivity);
                    } else {
                        finishActivity();
                    }
                }
            }
        });

        mBetterTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname dialog opens on top of this one, which stays in place.
                LiteSingleNicknameUI.show(mActivity);
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint check runs before finishActivity, while this dialog is still attached.
                checkHasSetAvatarOrNickName();
                finishActivity();
            }
        });

        // PViewConfig is applied to the whole inflated view before it is wrapped into the dialog.
        PViewConfig.apply(mContentView);
        return createDialog(mContentView);
    }


    /**
     * Only when LoginFlow reports the guide as coming from isSelfInfoGuideFromPaopao, it shows a
     * toast if the nickname or the icon flag is still set; in every other case it does nothing.
     */
    final void checkHasSetAvatarOrNickName() {
        boolean isSelfInfoGuideFromPaopao = LoginFlow.get().isSelfInfoGuideFromPaopao();
        if (isSelfInfoGuideFromPaopao) {
            boolean isNeedNickname = PassportSpUtils.isNeedNickname();
            boolean isNeedIcon = PassportSpUtils.isNeedIcon();
            if (isNeedNickname || isNeedIcon) {
                // The application context is used because the activity is finished immediately
                // after this toast is requested.
                Passport.basecore().toast(Passport.getApplicationContext(), R.string.psdk_modify_nickname_and_icon_can_publish);
            }
        }
    }

    @Override
    protected void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    protected void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back gives the same hint and exit as the close button.
        checkHasSetAvatarOrNickName();
        finishActivity();
    }
}
