/*
 * Edits either the nickname (editType 1) or the signature of the logged-in user on one page,
 * choosing the visible input layout, length limit and starting text in onViewCreated from the
 * Bundle the activity passes in. The listener objects created here are each given this page.
 * refreshTopRightButton enables Save only while the text differs from initialText. onSaveClick
 * checks the length and sends the update, and saveLocal writes the saved text into the stored
 * user. Back presses go through confirmExit, and exitPage sets isExiting so that the back key it
 * sends passes on to the superclass.
 */
package com.iqiyi.pexui.editinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PassportUIConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportHelper;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.psdk.base.utils.ThemeUtils;
import com.iqiyi.pui.base.PUIPage;
import com.iqiyi.pui.widget.dialog.PsdkDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

public class PhoneEditRealInfoPage extends PUIPage implements View.OnClickListener {
    //是否在退出中
    boolean isExiting;
    //提示文字
    private TextView tipText;
    private EditText editText;
    /**
     * Starting text, taken from the Bundle or else from the stored user; isTextChanged compares
     * against it to decide whether Save is enabled.
     */
    private String initialText;
    //1为编辑昵称，其他为编辑签名
    int editType;
    //签名、昵称输入的最大长度
    int maxLength;
    //计算编辑的文字个数
    TextView countText;
    //清除按钮
    ImageView clearButton;
    //签名或者昵称编辑埋点标识
    private String editKey;
    //埋点参数，"0"或"1"
    String noticeFlag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_edit_real_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View nickNameEditLayout = view.findViewById(R.id.psdk_sign_out_nkname_edit);
        View signEditLayout = view.findViewById(R.id.psdk_input_root);
        //判断进入这个界面的用户是要编辑昵称或签名
        Object data = mActivity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            // A missing key gives 1 (nickname). If the transfer data is not a Bundle, editType
            // keeps its default 0 and the page edits the signature.
            editType = bundle.getInt("KEY_EDIT_REAL_INFO_TYPE", 1);
            initialText = bundle.getString("KEY_EDIT_INFO_IMPORT_NAME");
        }
        tipText = (TextView) view.findViewById(R.id.textViewSubmit);
        UserInfo userInfo = com.iqiyi.psdk.base.PsdkBase.getUser();
        // 编辑昵称
        if (editType == 1) {
            // The stored flag true gives "0", false gives "1"; saveLocal clears the flag, so after
            // one successful save later visits report "1".
            noticeFlag = com.iqiyi.psdk.base.utils.PsdkSpUtils.getNicknameEditFlag() ? "0" : "1";
            countText = (TextView) view.findViewById(R.id.psdk_sms_code_count_text);
            clearButton = (ImageView) view.findViewById(R.id.psdk_sign_out_nkname_clear);
            editText = (EditText) view.findViewById(R.id.psdk_sign_out_nkname);
            editText.setHint(R.string.psdk_sign_out_nickname_hint);
            maxLength = 30;
            clearButton.setOnClickListener(this);
            nickNameEditLayout.setVisibility(View.VISIBLE);
            signEditLayout.setVisibility(View.GONE);
            // A default nickname is not shown as starting text, so the field opens empty and the
            // count shows 0/30.
            if (!PassportHelper.isDefaultNickname() && StringUtils.isEmpty(initialText)) {
                initialText = userInfo.getLoginResponse().uname;
            }
            editKey = "nkname_edit";
        }
        // 编辑签名
        else {
            // The signature branch never looks up clearButton, so it stays null; fillEditText
            // checks for that.
            noticeFlag = com.iqiyi.psdk.base.utils.PsdkSpUtils.getSignEditFlag() ? "0" : "1";
            countText = (TextView) view.findViewById(R.id.psdk_input_text_count);
            editText = (EditText) view.findViewById(R.id.psdk_sign_input);
            editText.setHint(R.string.psdk_sign_hint);
            maxLength = 280;
            nickNameEditLayout.setVisibility(View.GONE);
            signEditLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(initialText)) {
                initialText = userInfo.getLoginResponse().self_intro;
            }
            editKey = "sign_edit";
        }
        PassportPingback.show(editKey, noticeFlag);
        initTopButtons();
        showTip();
        // initEditListener attaches the watcher before fillEditText calls setText, so the starting
        // text also passes through InputTextWatcher.
        initEditListener();
    }

    private void initEditListener() {
        editText.addTextChangedListener(new InputTextWatcher(this));
        fillEditText();
    }

    private void fillEditText() {
        if (!TextUtils.isEmpty(initialText)) {
            editText.setText(initialText);
            // Places the cursor after the last character of the prefilled text.
            editText.setSelection(editText.getText().toString().length());
        } else {
            // Empty start: the count reads "0/30" for a nickname or "0/280" for a signature.
            countText.setText("0" + "/" + maxLength);
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
        editText.requestFocus();
        com.iqiyi.pbui.util.KeyboardHelper.showSoftKeyboard(editText,mActivity);
    }

    private void initTopButtons() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        TextView backView = activity.getTopLeftBackBtn();
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new TopBackClickListener(this));
        TextView rightView = activity.getTopRightButton();
        rightView.setVisibility(View.VISIBLE);
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Save starts disabled and is enabled only through refreshTopRightButton once the text
        // differs from initialText.
        rightView.setEnabled(false);
        rightView.setText(R.string.psdk_sign_out_save_btn);
        rightView.setOnClickListener(new TopRightClickListener(this));
    }

    final void refreshTopRightButton() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        TextView rightView = activity.getTopRightButton();
        rightView.setEnabled(isTextChanged());
    }

    /**
     * 用户修改的东西和原来的有差异
     *
     * @return true不同，false相同
     */
    private boolean isTextChanged() {
        // TextUtils.equals accepts null, so a null initialText with an empty field counts as
        // changed ("" versus null).
        return !TextUtils.equals(editText.getText().toString(), initialText);
    }

    final void hideKeyboard() {
        com.iqiyi.pbui.util.KeyboardHelper.hideSoftkeyboard(mActivity);
    }

    /**
     * The keyboard is hidden before the exit check, so it is already gone when the dialog or the
     * back navigation follows.
     */
    final void handleBack() {
        hideKeyboard();
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once exitPage has run, back is no longer intercepted and falls through to the
        // superclass.
        if (!isExiting && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查编辑是否一致，不一致弹框，一致退出
     */
    private void confirmExit() {
        // Stops if the page is no longer attached, because getString and the dialog below need an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        UserInfo info = com.iqiyi.psdk.base.PsdkBase.getUser();
        // Compares with the value stored on the user, not with initialText. Text that matches the
        // saved nickname or signature exits without a prompt.
        String unc_ = editType == 1 ? info.getLoginResponse().uname : info.getLoginResponse().self_intro;
        String editResult = editText.getText().toString();
        //没有改变或者已经是空的了不提示
        if (TextUtils.isEmpty(editResult) || isExiting || TextUtils.equals(editResult, unc_)) {
            exitPage();
        } else {
            showConfirmDialog(mActivity, getString(R.string.psdk_sign_out_exit_content), getString(R.string.psdk_sign_out_exit_confirm),
                    new ConfirmExitListener(this), getString(R.string.psdk_sign_out_save_btn),
                    new CancelExitListener(this));
        }
    }

    private static void showConfirmDialog(Activity mActivity, String msg, String btnText1, View.OnClickListener listener1,
                                   String btnText2, View.OnClickListener listener2) {
        PsdkDialogBuilder dialog = com.iqiyi.pui.dialog.DialogHelper.showTitledConfirmDialog(mActivity, null,
                StringUtils.isEmpty(msg) ? mActivity.getString(R.string.psdk_member_sign_in_failed) : msg, btnText1, listener1, btnText2, listener2);
        dialog.setButtonTextColor(ThemeUtils.parseColor(PassportUIConfig.getInstance().getThemeConfig().dialogButtonColor));
        dialog.getDialog().setCanceledOnTouchOutside(false);
    }

    final void exitPage() {
        isExiting = true;
        // isExiting must be set before the key is sent, or onKeyDown would catch it and run
        // confirmExit again.
        mActivity.sendBackKey();
    }

    final void onSaveClick() {
        String text = editText.getText().toString();
        // Length comes from StringUtils.getTextLength, not String.length(). A nickname must
        // measure 4 to 30, so a 3-unit name shows the length toast. A signature only has the 280
        // upper bound, so it may be saved empty.
        int length = StringUtils.getTextLength(text);
        if (editType == 1) {
            if (length > maxLength || length < 4) {
                ToastUtils.show(mActivity.getApplicationContext(), R.string.psdk_sign_out_nickname_length);
            } else {
                // The field not being edited is sent as an empty string.
                checkAndSave(text, "");
            }
        } else {
            if (length > maxLength) {
                ToastUtils.show(mActivity.getApplicationContext(), R.string.psdk_sign_out_sign_error);
            } else {
                checkAndSave("", text);
            }
        }
    }

    private void checkAndSave(String nickName, String selfIntro) {
        // Without a login response nothing is sent and no message is shown.
        if (com.iqiyi.psdk.base.PsdkBase.getUser().getLoginResponse() == null) {
            return;
        }
        updateNickname(nickName, selfIntro);
    }

    private void updateNickname(String nickName, String selfIntro) {
        // Shows a loading bar before the request starts; this method does not dismiss it.
        mActivity.showLoadingBar(getString(R.string.psdk_loading_wait), false);
        PassportExtraApi.updateNicknameOrIntro(nickName, selfIntro, new UpdateInfoCallback(this));
    }

    final void saveLocal() {
        // Writes into the edit copy of the user and stores it with setUser, so other screens
        // reading the user see the new nickname or signature.
        UserInfo userInfo = com.iqiyi.psdk.base.PsdkBase.getEditUser();
        String text = editText.getText().toString();
        if (editType == 1) {
            userInfo.getLoginResponse().uname = text;
            // Clearing the flag makes noticeFlag "1" on later visits.
            com.iqiyi.psdk.base.utils.PsdkSpUtils.setNicknameEditFlag(false);
            PassportPingback.click("save_nkname_suc", "", editKey, noticeFlag);
        } else {
            userInfo.getLoginResponse().self_intro = text;
            com.iqiyi.psdk.base.utils.PsdkSpUtils.setSignEditFlag(false);
            PassportPingback.click("save_sign_suc", "", editKey, noticeFlag);
        }
        com.iqiyi.psdk.base.PsdkBase.setUser(userInfo);
    }

    private void showTip() {
        String responseTip = com.iqiyi.psdk.base.utils.PsdkSpUtils.getEditInfoTips();
        // The stored tips are a JSON array: index 0 holds the nickname tip and index 1 the
        // signature tip.
        int modifyType = editType == 1 ? 0 : 1;
        try {
            JSONObject msgTypeObj = JsonUtils.optJsonObject(new JSONArray(responseTip), modifyType);
            String realResp = JsonUtils.optString(msgTypeObj, "msg");
            // Without a "msg" value the tip view keeps its layout text. Unparseable JSON is only
            // logged.
            if (!StringUtils.isEmpty(realResp)) {
                tipText.setText(realResp);
            }
        } catch (JSONException e) {
            PassportLog.log("PhoneEditRealInfoPage-->", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.psdk_sign_out_nkname_clear) {
            // Clearing with null also fires the text watcher.
            editText.setText(null);
        }
    }

    //昵称、签名动态限制字数
    private void limitLength(String text, int maxLength) {
        // Drops one trailing char at a time until the measured length fits; for example, a
        // measured 32 against 30 loses characters until the result measures 30 or less.
        while (StringUtils.getTextLength(text) > maxLength) {
            text = text.substring(0, text.length() - 1);
        }
        // Saves the caret before setText resets it, then restores it clamped to the shorter text's
        // length.
        int digit = editText.getSelectionEnd();
        // The count denominator uses the field this.maxLength, while trimming uses the parameter
        // of the same name.
        countText.setText(StringUtils.getTextLength(text) + "/" + this.maxLength);
        editText.setText(text);
        editText.setSelection(Math.min(digit, text.length()));
    }
}
