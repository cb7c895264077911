/*
 * Collects a nickname in a dialog, keeps the typed text in LoginFlow, then continues to the
 * remaining profile steps or finishes. onCreateDialog inflates the layout and hands the count,
 * clear, tip and edit views to a NicknameInputHelper. It then pre-fills any nickname already
 * stored in LoginFlow and calls init on the helper. Text changes reach saveNickname through
 * onNicknameInput, which stores the text and enables saving only when the text is non-empty.
 * goNextStep clears the nickname flag and picks, in this order, the callback dismissal, the gender
 * screen, the birthday screen or finishing. checkNickname either finishes or falls back to the
 * default info screen.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpHelper;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pexui.editinfo.EditInfoCallback;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

public class LiteSingleNicknameUI extends LiteBaseFragment implements EditInfoCallback{
    com.iqiyi.pexui.info.helper.NicknameInputHelper presenter;
    private TextView saveButton;
    private ImageView backButton;
    private View rootView;
    private TextView titleText;

    public LiteSingleNicknameUI() {

    }

    public static void show(FragmentActivity activity) {
        LiteSingleNicknameUI liteSingleNicknameUI = new LiteSingleNicknameUI();
        liteSingleNicknameUI.show(activity.getSupportFragmentManager(), "LiteSingleNicknameUI");
    }

    private View createView() {
        return View.inflate(this.liteActivity, R.layout.psdk_single_nickname, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        titleText = rootView.findViewById(R.id.psdk_title);
        String title = com.velreren.video.child.utils.StringUtils.getStringExtra(liteActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        backButton = rootView.findViewById(R.id.psdk_back_left);
        saveButton = rootView.findViewById(R.id.psdk_account_save);
        saveButton.setOnClickListener(saveClickListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        presenter = new com.iqiyi.pexui.info.helper.NicknameInputHelper(liteActivity,this);
        // All four helper view fields are assigned here, before presenter.init() is called further
        // down.
        presenter.countText = rootView.findViewById(R.id.psdk_tv_nick_count);
        presenter.clearButton = rootView.findViewById(R.id.psdk_nick_clear);
        presenter.tipText = rootView.findViewById(R.id.psdk_tv_nick_tip);
        presenter.nicknameEdit = rootView.findViewById(R.id.psdk_et_profile_nick);
        // A nickname saved earlier in the flow is restored, and the cursor is placed after its
        // last character; for "abc" the selection lands at 3.
        if (!StringUtils.isEmpty(com.iqiyi.passportsdk.login.LoginFlow.get().getNickname())){
            presenter.nicknameEdit.setText(com.iqiyi.passportsdk.login.LoginFlow.get().getNickname());
            presenter.nicknameEdit.setSelection(presenter.nicknameEdit.length());
        }
        presenter.init();
        presenter.nicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field shows a toast only when the helper reports the current text as
                // invalid; nothing else happens on the tap.
                if (!presenter.isNicknameValid()) {
                    PassportHelper.showToast(LiteSingleNicknameUI.this.liteActivity,
                            R.string.psdk_nickname_must_the_first_character);
                }
            }
        });
        presenter.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.nicknameEdit.setText("");
            }
        });
        PassportPingback.show("psprt_embed_nkname");
        return createDialog(rootView);
    }

    /**
     * Initialised when the fragment is constructed, so it is already set when onCreateDialog
     * attaches it to the save button, even though it is declared after that method.
     */
    private View.OnClickListener saveClickListener = new NicknameSaveClickListener(this);

    final void goNextStep() {
        // The nickname flag is cleared before branching, so each exit path marks this step as
        // done.
        PassportSpHelper.setNeedNickname(false);
        if (com.iqiyi.passportsdk.login.LoginFlow.get().shouldDismissWithCallback()) {
            this.dismissWithCallback();
        } else {
            if (PassportSpHelper.needGender()) {
                dismiss();
                LiteGenderUI.show((FragmentActivity)this.liteActivity);
            } else if (PassportSpHelper.needBirthday()) {
                dismiss();
                LiteBirthUI.show((FragmentActivity)this.liteActivity);
            } else {
                finishActivity();
            }
        }
    }

    final void checkNickname() {
        // A valid nickname ends the activity. An invalid one dismisses this dialog and opens the
        // default info screen, passing 201.
        if (presenter.isNicknameValid()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(liteActivity,201);
        }
    }

    @Override
    public void saveNickname() {
        // Example: the text "Tom" stores "Tom" in LoginFlow and enables save, while an empty field
        // stores "" and disables it.
        String nickName = presenter.nicknameEdit.getText().toString();
        com.iqiyi.passportsdk.login.LoginFlow.get().setNickname(nickName);
        saveButton.setEnabled(!TextUtils.isEmpty(nickName));
    }

    @Override
    public void onNicknameInput(String name) {
        saveNickname();
    }

    @Override
    public void onLoginSuccess() {
        // Save stays disabled while the waiting bar is shown. initView re-enables it and hides the
        // bar, whatever the current text is.
        saveButton.setEnabled(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
    }

    /**
     * Upload results, errors and finish events are not used by this screen.
     */
    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void initView() {
        saveButton.setEnabled(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        checkNickname();
    }
}
