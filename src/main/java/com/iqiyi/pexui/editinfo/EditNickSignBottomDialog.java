/*
 * Bottom dialog for editing either the self-introduction, when showType is 1, or the nickname, for
 * any other showType. Construction inflates the layout, pins the window to the bottom, binds views
 * for the chosen mode and prefills them from the cached UserInfo. Typing drives refreshSaveState,
 * which enables Save only for non-empty text while the dialog is visible. Save checks length
 * limits, shows the activity loading bar and calls PassportExtraApi.updatePersonalInfoNew. The
 * callback then writes the new value into the cached user info or handles the server's reply
 * codes, including a nickname-conflict path that offers a recommended name.
 */
package com.iqiyi.pexui.editinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.http.callback.RequestCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.TextLengthUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.TipDialogs;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.sdk.common.utils.KeyboardUtils;
import passport.sdk.core.account.AccountManager;
import passport.sdk.core.account.login.EditInfoCache;
import passport.sdk.core.account.utils.PingbackHelper;
import passport.sdk.core.account.utils.PsdkPrefs;
import passport.sdk.core.account.utils.TextHelper;
import passport.sdk.core.res.Ids;
import passport.sdk.core.res.Layouts;
import passport.sdk.core.res.Strings;
import passport.sdk.core.res.Styles;
import passport.sdk.ui.edit.nick.NicknameEditHelper;

import psdk.v.PRL;
import psdk.v.TextWatcherAdapter;

/**
 * 昵称/简介编辑底部弹层
 */
public class EditNickSignBottomDialog extends Dialog implements View.OnClickListener, NicknameEditCallback {
    /**
     * Set only when the constructing context is a PBActivity. The nickname editor, loading bar and
     * toasts all depend on it.
     */
    private PBActivity activity;
    /**
     * 1 selects self-introduction mode; any other value is treated as nickname mode, although
     * refreshSaveState only stores the nickname when it is exactly 0.
     */
    private int showType = 0;
    private TextView saveButton;
    private NicknameEditHelper inputHelper;
    private PRL selfIntroLayout;
    private PRL nickLayout;
    private EditText selfIntroEdit;
    private TextView selfIntroCount;
    /**
     * Limit in TextLengthUtils length units. The counter shows half of it, so 280 appears as
     * "/140".
     */
    private int maxIntroLength = 280;
    /**
     * Nickname passed in by the caller. It is applied once over the stored name, then cleared.
     */
    private String pendingText;

    public EditNickSignBottomDialog(Context context) {
        this(context, Styles.psdk_Theme_dialog, 0, "");
    }

    /**
     * Fields are assigned before initView because bindViews and fillUserInfo read showType and
     * pendingText during construction.
     */
    public EditNickSignBottomDialog(Context context, int themeResId, int type, String nick) {
        super(context, themeResId);
        showType = type;
        pendingText = nick;
        initView(context);
    }

    /**
     * activity is resolved before bindViews, because initNickEditor returns early without it and
     * the bottom info text reads strings through it.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(Layouts.psdk_bottom_edit_nick_sign_layout, null);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }
        setContentView(rootView);
        setupWindow();
        bindViews(rootView);
        PassportLog.d("EditNickSignBottomDialog", "SHOW TYPE : " + showType);
    }

    /**
     * Runs at the end of bindViews. The 100 ms postDelayed lets the view be attached before
     * focusing it and raising the keyboard.
     */
    private void fillUserInfo() {
        final UserInfo userInfo = AccountManager.getUserInfo();
        if (showType == 1) {//说一句
            if (selfIntroEdit != null) {
                if (!TextHelper.isEmpty(userInfo.getLoginResponse().self_intro)) {
                    selfIntroEdit.setText(userInfo.getLoginResponse().self_intro);
                }

                selfIntroEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusAndShowKeyboard(selfIntroEdit);
                    }
                }, 100);
            }
        } else {//昵称
            if (inputHelper != null && inputHelper.nameEdit != null) {
                if (!TextHelper.isEmpty(userInfo.getLoginResponse().uname)) {
                    inputHelper.nameEdit.setText(userInfo.getLoginResponse().uname);
                }

                // Overrides the stored uname with the caller's nickname. Clearing pendingText
                // makes a later call keep the user's edits.
                if (!TextHelper.isEmpty(pendingText)) {
                    inputHelper.nameEdit.setText(pendingText);
                    pendingText = "";
                }

                inputHelper.nameEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusAndShowKeyboard(inputHelper.nameEdit);
                    }
                }, 100);
            }
        }
    }

    /**
     * Without a PBActivity the helper is never created, so inputHelper stays null.
     */
    private void initNickEditor(View rootView) {
        if (activity == null) {
            return;
        }
        inputHelper = new NicknameEditHelper(activity, this);
        inputHelper.countText = (TextView) rootView.findViewById(Ids.psdk_edit_nick_count);
        inputHelper.deleteButton = (ImageView) rootView.findViewById(Ids.psdk_edit_nick_delete);
        inputHelper.extraView = null;
        inputHelper.nameEdit = rootView.findViewById(Ids.psdk_edit_sign_nick_edit_name);
        // Views are assigned to the helper before init, so init can work with them.
        inputHelper.init();
        // Clearing the text also hides the delete button itself.
        inputHelper.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputHelper.nameEdit.setText("");
                inputHelper.deleteButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Save starts disabled; refreshSaveState enables it once the dialog shows and the field has
     * text.
     */
    private void bindViews(View rootView) {
        TextView cancelButton = rootView.findViewById(Ids.edit_sign_nick_cancel);
        saveButton = rootView.findViewById(Ids.edit_sign_nick_save);
        nickLayout = rootView.findViewById(Ids.edit_sign_nick_edit_layout);
        selfIntroLayout = rootView.findViewById(Ids.edit_sign_nick_edit_self_intro);
        TextView title = rootView.findViewById(Ids.edit_sign_nick_title);
        selfIntroEdit = rootView.findViewById(Ids.psdk_edit_self_intro);
        selfIntroCount = rootView.findViewById(Ids.psdk_tv_self_intro_num_tips);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(saveClickListener);
            saveButton.setEnabled(false);
        }
        TextView bottomInfo = rootView.findViewById(Ids.psdk_edit_sign_nick_bottom_info);
        if (showType == 1) {//说一句
            bottomInfo.setVisibility(View.GONE);
            nickLayout.setVisibility(View.GONE);
            selfIntroLayout.setVisibility(View.VISIBLE);
            title.setText(Strings.psdk_editinfo_set_intro);
            selfIntroEdit.addTextChangedListener(introWatcher);
            updateCountText(selfIntroCount, 0);
        } else {//昵称
            bottomInfo.setVisibility(View.VISIBLE);
            nickLayout.setVisibility(View.VISIBLE);
            selfIntroLayout.setVisibility(View.GONE);
            initNickEditor(rootView);
            title.setText(Strings.psdk_editinfo_set_nickname);
            bottomInfo.setText(activity.getString(Strings.psdk_update_limit_info, PsdkPrefs.getUpdateLimit(0)));
        }
        fillUserInfo();
    }
    /**
     * Intro text is checked untrimmed, while the nickname is trimmed first. Nicknames must measure
     * 4 to 32 units inclusive, so a length of 3 or 33 shows the legal-nickname toast and nothing
     * is sent. Intros above 280 show the max toast. Only the field being edited is sent; the other
     * is passed as an empty string.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String content;
            if (showType == 1) {
                content = selfIntroEdit.getText().toString();
            } else {
                content = TextHelper.trim(inputHelper.nameEdit.getText().toString());
            }
            int signLen = TextLengthUtils.getLength(content);
            if (showType == 1) {
                if (signLen > maxIntroLength) {
                    ToastUtils.showRes(activity, Strings.psdk_intro_max);
                    return;
                }
            } else {
                if (signLen < 4 || signLen > 32) {
                    ToastUtils.showRes(activity, Strings.psdk_half_info_nickname_must_be_legal);
                    return;
                }
            }
            showLoading();
            PingbackHelper.sendClick((showType == 1) ? "save_sign" : "save_nkname", getEditAction(), getPageName());
            if (showType == 1) {//说一句
                saveProfile("", content);
            } else {//昵称
                saveProfile(content, "");
            }
        }
    };

    /**
     * Keeps the intro counter in sync on every change, and empty text resets it to 0 before
     * refreshing the Save button.
     */
    private final TextWatcher introWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = String.valueOf(s);
            if (TextHelper.isEmpty(text)) {
                updateCountText(selfIntroCount, 0);
                refreshSaveState();
                return;
            }
            int length = TextLengthUtils.getLength(text);
            updateCountText(selfIntroCount, length);
            refreshSaveState();
        }
    };

    /**
     * Anchors the dialog to the bottom at full width. The transparent background lets the layout
     * draw its own shape.
     */
    private void setupWindow() {
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void updateCountText(final TextView counter, final int length) {
        if (counter == null) {
            return;
        }
        // Example: a length of 20 shows as the display count of 20, then "/140", because 280 / 2 =
        // 140.
        counter.setText(TextHelper.toDisplayCount(length) + "/" + maxIntroLength / 2);
    }

    /**
     * The caret is moved to the end of the existing text before the keyboard opens.
     */
    private void focusAndShowKeyboard(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * Each callback returns early once the dialog is no longer showing, so late replies neither
     * touch views nor hide a loading bar for a closed dialog. Replies: "success" updates the
     * cached user info and clears the mode's flag; "P00600" goes to handleNickConflict; a reply
     * starting with "P00181" shows the text after the first '#', so "P00181#msg" shows "msg", and
     * with no '#' indexOf gives -1 and the whole reply is shown; an empty reply gives a generic
     * failure toast; any other reply is shown as is.
     */
    private void saveProfile(final String name, final String sign) {
        PassportExtraApi.updatePersonalInfoNew(name, "", "", "", "", sign, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isShowing()) return;
                dismissLoading();
                if (!TextUtils.isEmpty(response) && "success".equals(response)) {
                    UserInfo info = AccountManager.getEditableUserInfo();
                    if (showType == 1) {//说一句
                        info.getLoginResponse().self_intro = sign;
                        PsdkPrefs.setIntroFlag(false);
                    } else {//昵称
                        // Marks the helper as saved before the cached user info is replaced and
                        // the dialog closes.
                        inputHelper.setSaved(true);
                        info.getLoginResponse().uname = name;
                        PsdkPrefs.setNicknameFlag(false);
                    }
                    AccountManager.setUserInfo(info);
                    ToastUtils.showRes(activity,
                            Strings.psdk_half_info_save_success);
                    dismissSafely();
                } else if ("P00600".equals(response)) {
                    handleNickConflict();
                } else if (response != null && response.startsWith("P00181")) {
                    int index = response.indexOf('#');
                    TipDialogs.showTip(activity, response.substring(index + 1), null);
                } else if (TextUtils.isEmpty(response)) {
                    ToastUtils.showRes(activity, Strings.psdk_half_info_save_failed);
                } else {
                    ToastUtils.showText(activity, response);
                }
            }

            @Override
            public void onFailed(Object errObj) {
                if (!isShowing()) return;
                dismissLoading();
                ToastUtils.showRes(activity, Strings.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * In nickname mode, a recommended nickname from EditInfoCache replaces the input if one
     * exists; otherwise an "already used" toast is shown. Each branch sends its own pingback. The
     * recommendation is cleared afterwards, so it is offered only once.
     */
    private void handleNickConflict() {
        if (showType == 1) {//说一句
            ToastUtils.showRes(activity, Strings.psdk_half_info_save_failed);
            return;
        }
        String recommendNick = EditInfoCache.get().getRecommendNickname();
        if (!TextHelper.isEmpty(recommendNick) && inputHelper.nameEdit != null) {
            inputHelper.nameEdit.setText(recommendNick);
            ToastUtils.showRes(activity, Strings.psdk_half_info_name_recommend_by_back);
            PingbackHelper.sendShow(getPageName(), "nkname_repeat_2");
        } else {
            ToastUtils.showRes(activity, Strings.psdk_half_info_name_already_used);
            PingbackHelper.sendShow(getPageName(), "nkname_repeat_1");
        }
        EditInfoCache.get().setRecommendNickname("");
    }

    @Override
    public void onNicknameCheckFailed(String s) {

    }

    @Override
    public void onNicknameCheckPassed(String s) {

    }

    @Override
    public void refreshSaveState() {
        // Skipped while hidden; show() refreshes the button once the dialog is visible.
        if (!isShowing()) return;
        // Mirrors the save check: the intro text is used untrimmed and the nickname trimmed, so a
        // nickname made only of spaces keeps Save disabled.
        String content;
        if (showType == 1) {//说一句
            content = selfIntroEdit.getText().toString();
        } else {//昵称
            content = TextHelper.trim(inputHelper.nameEdit.getText().toString());
        }
        if (!TextHelper.isEmpty(content)) {
            if (showType == 0) {//昵称
                LoginFlow.get().setNickname(content);
            }
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void show() {
        // super.show must run first, because refreshSaveState returns early until isShowing is
        // true.
        super.show();
        refreshSaveState();
    }

    @Override
    public void onEditFinished() {

    }

    public String getPageName() {
        return "profile_edit";
    }

    public String getEditAction() {
        return (showType == 1) ? "sign_edit" : "nkname_edit";
    }

    /**
     * Refreshes the Save button before the loading bar is hidden.
     */
    @Override
    public void dismissLoading() {
        refreshSaveState();
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(activity.getString(Strings.psdk_tips_saving));
    }
    @Override
    public void onNicknameChanged(String nickname) {
        refreshSaveState();
    }
    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here; Save has its own listener.
        if (v.getId() == Ids.edit_sign_nick_cancel) {
            dismiss();
        }
    }
    /**
     * Guards against dismissing a dialog that is already hidden.
     */
    private void dismissSafely() {
        if (!isShowing()) return;
        dismiss();
    }
}
