/*
 * Holds the nickname editor's views, which the owning dialog assigns directly, and drives them
 * from a text watcher. initView must run after those views are set: it attaches the watcher,
 * forces plain text input and moves the cursor to the end. Each change is forwarded to the
 * IEditInfoUI callback, which then hides the error text and updates the delete icon and character
 * counter. The owner sets the nameSaved flag after a successful save.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;

public class EditNicknameViewHolder {

    private static final String TAG = "EditNameIconViewHolder";

    public EditText mNicknameEdit;

    public ImageView mDelImg;

    public TextView mNumCountTex;

    public TextView mErrorTex;

    private AccountBaseActivity mActivity;

    private IEditInfoUI mIEditInfoUI;

    /**
     * Starts false and changes only through setNameSaved; nothing in this class resets it.
     */
    private boolean nameSaved;

    public boolean isNameSaved() {
        return nameSaved;
    }

    public void setNameSaved(boolean nameSaved) {
        this.nameSaved = nameSaved;
    }

    public EditNicknameViewHolder(AccountBaseActivity activity, IEditInfoUI iEditInfoUI) {
        mActivity = activity;
        mIEditInfoUI = iEditInfoUI;
    }

    public void initView() {
        mNicknameEdit.addTextChangedListener(new NicknameWatcher());
        mNicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mNicknameEdit.setSelection(mNicknameEdit.getText().length());
    }

    private class NicknameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newName = String.valueOf(s);
            mIEditInfoUI.onTextChanged(newName);
            // Any edit hides the error text, so an error shown after a failed save disappears once
            // the user types.
            mErrorTex.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(s)) {
                mDelImg.setVisibility(View.INVISIBLE);
                mNumCountTex.setVisibility(View.INVISIBLE);
            } else {
                mDelImg.setVisibility(View.VISIBLE);
                mNumCountTex.setVisibility(View.VISIBLE);
                // At 30 or more characters the counter switches to a fixed colour and a toast
                // appears on every such change, so typing a 31st character toasts again.
                if (newName.length() >= 30) {
                    mNumCountTex.setTextColor(Color.parseColor("#d0021b"));
                    Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_within_number);
                } else {
                    mNumCountTex.setTextColor(mActivity.getResources().getColor(R.color.psdk_text_hint_color));
                }
                // The counter shows the current length, formatted into the count string resource.
                mNumCountTex.setText(mActivity.getString(R.string.psdk_half_info_edit_num_count, newName.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
