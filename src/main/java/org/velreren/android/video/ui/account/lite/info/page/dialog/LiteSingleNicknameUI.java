/*
 * Shows a dialog where the user edits one nickname and saves it to the server. onCreateDialog
 * inflates the layout and wires the close and save controls. It hands the edit field, counter,
 * delete icon and error text to an EditNicknameViewHolder, which reports each text change back
 * through onTextChanged. The save listener checks the length, calls the remote update and, on the
 * reply "success", updates the cached user and moves on through jumpToNextPage. The holder's saved
 * flag is shared state: once it is set, closing or pressing back finishes the activity instead of
 * opening the default info page.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;

public class LiteSingleNicknameUI extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LiteSingleNicknameUI";

    EditNicknameViewHolder viewHolder;
    private ImageView mCloseImg;
    private TextView mSaveTex;
    private TextView mTitleTex;
    private View mContentView;

    /**
     * Builds a new instance and shows it through the activity's support fragment manager under
     * TAG.
     */
    public static void show(FragmentActivity activity) {
        LiteSingleNicknameUI dialog = new LiteSingleNicknameUI();
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private View getContentView() {
        View view = View.inflate(mActivity, R.layout.psdk_half_info_single_nickname, null);
        return view;
    }

    @Override
    protected void onKeybordShow() {

    }

    @Override
    protected void onKeybordHidden() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mTitleTex = (TextView)mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra in the host activity's intent replaces the layout's title;
        // otherwise the layout text stays.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if(!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        mCloseImg = (ImageView)mContentView.findViewById(R.id.psdk_half_info_close);
        mSaveTex = (TextView)mContentView.findViewById(R.id.psdk_half_info_save);
        mSaveTex.setOnClickListener(saveClickListener);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelAction();
            }
        });

        // The holder's view fields must be assigned before initView, because initView uses
        // mNicknameEdit at once and its watcher touches the other three views on every change.
        viewHolder = new EditNicknameViewHolder(mActivity, this);
        viewHolder.mNumCountTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_edit_count);
        viewHolder.mDelImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_edit_delete);
        viewHolder.mErrorTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        viewHolder.mNicknameEdit = (EditText) mContentView.findViewById(R.id.psdk_half_info_edit_name);
        viewHolder.initView();
        viewHolder.mNicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PsdkUtils.keyboardShow(viewHolder.mNicknameEdit, mActivity);
            }
        });

        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the holder's watcher, which marks these views INVISIBLE;
                // the two lines after it then set them to GONE.
                viewHolder.mNicknameEdit.setText(null);
                viewHolder.mDelImg.setVisibility(View.GONE);
                viewHolder.mNumCountTex.setVisibility(View.GONE);
            }
        });

        return createDialog(mContentView);
    }


    /**
     * Length is counted in Java chars, and only 4 to 30 inclusive passes. For example "abc" (3)
     * only shows a toast and no request is sent.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean canClickSave = true;
            final String nickname = viewHolder.mNicknameEdit.getText().toString();
            int len = nickname.length();
            if (len < 4 || len > 30) {
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
                canClickSave = false;
            }

            if (canClickSave) {
                showLoading();
                // Only the nickname is sent; the other five fields go as empty strings. Loading is
                // shown before the call and dismissed in both callbacks, which re-enables the save
                // button.
                PassportExtraApi.updatePersonalInfoNew(nickname, "", "", "", "", "", new ICallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // A reply is handled only while the fragment is still attached; otherwise
                        // it is ignored entirely, including dismissing the loading bar.
                        if (isAdded()) {
                            dismissLoading();
                            if(!TextUtils.isEmpty(s) && s.equals("success")) {
                                viewHolder.setNameSaved(true);
                                // The cached user is cloned, its login response name is changed,
                                // and the clone is set back as the current user.
                                UserInfo userInfo = Passport.cloneUserInfo();
                                userInfo.getLoginResponse().uname = nickname;
                                Passport.setCurrentUser(userInfo);

                                Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                jumpToNextPage();
                            } else if ("P00600".equals(s)) {
                                //昵称已被使用
                                viewHolder.mErrorTex.setVisibility(View.VISIBLE);
                            } else if (s != null && s.startsWith("P00181")) {
                                //提示文案在"#"之后
                                int index = s.indexOf("#");
                                // The text after the first "#" is shown in a confirm dialog. With
                                // no "#", indexOf gives -1, so substring(0) shows the whole reply.
                                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, s.substring(index + 1),
                                        null);
                            } else if (TextUtils.isEmpty(s)) {
                                Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                            } else {
                                // Any other non-empty reply is shown to the user as it is.
                                Passport.basecore().toast(mActivity, s);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        if (isAdded()) {
                            dismissLoading();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                });
            }
        }
    };

    /**
     * Clears the need-nickname flag first. If isSelfInfoGuideFromPaopao is true it finishes with a
     * callback. Otherwise it opens the next missing item, checking gender before birth, and
     * finishes the activity if neither is needed.
     */
    final void jumpToNextPage() {
        PassportSpUtils.setNeedNickname(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {//从泡泡进入
            finishActivityAndCallback();
        } else {
            if (PassportSpUtils.isNeedGender()) {
                dismiss();
                LiteGenderUI.show(mActivity);
            } else if (PassportSpUtils.isNeedBirth()) {
                dismiss();
                LiteBirthUI.show(mActivity);
            } else {
                this.finishActivity();
            }
        }
    }

    /**
     * After a successful save the activity just finishes. Before one, this dialog is dismissed and
     * the default info page is opened with 201.
     */
    final void onCancelAction() {
        if (viewHolder.isNameSaved()) {
            this.finishActivity();
            return;
        }

        dismiss();
        LiteInfoDefaultUI.show(mActivity, 201);
    }

    @Override
    public void showLoading() {
        // Disabling save while a request is in flight keeps a second tap from sending another
        // update.
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mSaveTex.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        this.onCancelAction();
    }

    @Override
    public void unfreezeSaveButton() {
        // Save is enabled for any non-empty text; the 4 to 30 length rule is only checked on
        // click.
        mSaveTex.setEnabled(!TextUtils.isEmpty(viewHolder.mNicknameEdit.getText().toString()));
    }

    @Override
    public void onTextChanged(String editContent) {
        unfreezeSaveButton();
    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String url) {

    }
}
