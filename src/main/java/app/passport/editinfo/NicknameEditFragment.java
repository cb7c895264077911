/*
 * Lets a signed-in user edit either the nickname or the self introduction on one screen, chosen by
 * an edit type that onViewCreated reads from the activity's transfer data. onViewCreated binds the
 * matching views, limit and starting text, then runs initTitleBar, loadTips and initEditText in
 * that order. A text watcher keeps the word count, the clear button and the save button's enabled
 * state in step with the input. Saving runs through submit, saveIfLoggedIn and updateRemote, which
 * on success writes the value into the cached user and leaves. The exitChecked flag is shared by
 * the back-key handler, the close dialog and exitPage, so the page's own back key press is not
 * caught again.
 */
package app.passport.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.passport2.PassportBridge;

import passport.auth.PassportAuthApi;

import uipage.BaseFragment;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.iqiyi.passportsdk.bean.NicknameRecInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;

import java.util.List;

import http3.Callback2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import psdk.view.PLL;
import psdk.view.SimpleTextWatcher;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * Also serves as the click listener for the clear button, which is registered only in nickname
 * mode.
 */
public class NicknameEditFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Hidden until the server returns a non-empty list of nickname suggestions.
     */
    private PLL recommendLayout;
    // 1 edits the nickname, any other value the self introduction
    private int editType;
    /**
     * Limit on the measured text length: 32 for the nickname and 280 for the introduction. It is
     * set in onViewCreated and shown as the right side of the word count.
     */
    private int maxLength;
    private TextView wordCountTv;
    /**
     * Looked up only in nickname mode, so it stays null while the introduction is edited; every
     * use checks for that.
     */
    private ImageView clearBtn;
    /**
     * Bound only in nickname mode.
     */
    private RecyclerView recommendList;
    private TextView errorTextView;
    /**
     * Holds whichever input field matches editType, including the introduction field.
     */
    private EditText nicknameEt;
    /**
     * Starting text, taken from the bundle or else from the logged-in user's stored value;
     * isChanged compares the input against it to decide whether saving is enabled.
     */
    private String imported_name;
    /**
     * While false, onKeyDown turns the back key into the close check; it becomes true once leaving
     * is allowed.
     */
    private boolean exitChecked;
    /**
     * "0" while the stored value is still flagged as the default, otherwise "1"; it is sent with
     * each pingback.
     */
    private String mRseat;
    /**
     * Page name sent with pingbacks, chosen by edit type.
     */
    private String mRpage;


    private void hideKeyboard() {
        PBUIHelper.hideSoftkeyboard(this.activity);
    }

    /**
     * Puts the server's suggested nickname from data.candidateNick into the field, in nickname
     * mode only; a null response or an empty value leaves the input alone. Because setText fires
     * the watcher, the count and the save button update as well.
     */
    private void fillCandidateNick(JSONObject response) {
        if (response != null) {
            JSONObject jsonObject = JsonUtils.readObject(response, "data");
            String candidateNick = JsonUtils.readString(jsonObject, "candidateNick");
            if (!PBUtils.isEmpty(candidateNick)) {
                if (this.editType == 1 && this.nicknameEt != null) {
                    nicknameEt.setText(candidateNick);
                }
            }
        }
    }

    /**
     * Uses the cached tip string when there is one and fetches it otherwise. A failed fetch only
     * writes a log line, and the tip view is not touched.
     */
    private void loadTips() {

        String tipString = PassportPrefs.getTips();
        if (PBUtils.isEmpty(tipString)) {
            PassportAuthApi.fetchTips(new Callback2<String>() {
                @Override
                public void onSuccess(String jsonString) {
                    // The fetched string is shown but not cached here, so the next visit fetches
                    // it again unless something else stores it.
                    showErrorMessage(jsonString);
                }

                @Override
                public void onFailed(Object error) {
                    PassportLog.error("PhoneEditRealInfoPage-->", "tips is null ,so return");
                }
            });
        } else {
            showErrorMessage(tipString);
        }
    }

    /**
     * The watcher is registered before initText sets the starting text, so that first setText
     * already fills in the count, the clear button and the save state.
     */
    private void initEditText() {
        nicknameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nickInput = String.valueOf(s);
                if (!PBUtils.isEmpty(nickInput)) {
                    if (NicknameEditFragment.this.clearBtn != null) {
                        clearBtn.setVisibility(View.VISIBLE);
                    }
                } else if (NicknameEditFragment.this.clearBtn != null) {
                    clearBtn.setVisibility(View.INVISIBLE);
                }

                // Over the limit, the text is cut and set again. That setText re-enters this
                // watcher with text that fits, and the nested pass writes the count and the save
                // state. Example: 33 units in nickname mode show the toast, are cut to 32, and the
                // nested call shows 32/32.
                int nickLength = StringUtils.getTextLength(nickInput);
                if (nickLength > maxLength) {
                    if (editType == 1) {
                        ToastUtils.showToast(NicknameEditFragment.this.activity, R.string.nickname_too_long);
                        truncateToLimit(nickInput, 32);
                    } else {
                        ToastUtils.showToast(NicknameEditFragment.this.activity, R.string.intro_too_long);
                        truncateToLimit(nickInput, 280);
                    }
                } else {
                    wordCountTv.setText(nickLength + "/" + maxLength);
                }
                // Runs on every change, the nested one included, so the save button tracks the
                // final text.
                updateSaveButton();
            }
        });
        initText();

    }

    /**
     * With imported text, setText fires the watcher, which fills in the count, and the cursor is
     * moved to the end. With none, no change event fires, so the count and the clear button are
     * set by hand. Either way the field then takes focus and the keyboard opens.
     */
    private void initText() {
        if (!TextUtils.isEmpty(imported_name)) {
            nicknameEt.setText(imported_name);
            nicknameEt.setSelection(nicknameEt.getText().toString().length());
        } else {
            wordCountTv.setText("0/" + maxLength);
            if (clearBtn != null) {
                clearBtn.setVisibility(View.INVISIBLE);
            }
        }
        nicknameEt.requestFocus();
        PBUIHelper.showSoftKeyboard(nicknameEt, activity);
    }

    /**
     * Casts the host to PhoneAccountActivity, so any other host activity makes this throw. The
     * save button starts disabled, and only updateSaveButton enables it once the text differs from
     * imported_name.
     */
    private void initTitleBar() {
        PhoneAccountActivity actionbar = (PhoneAccountActivity) activity;
        ImageView backBtn = actionbar.getTopLeftBackBtn();
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NicknameEditFragment.this.editType == 1) {
                    PingbackSender.sendPingbackFull("back", "top_navigation_bar", "nkname_edit", NicknameEditFragment.this.mRseat);
                } else {
                    PingbackSender.sendPingbackFull("back", "top_navigation_bar", "sign_edit", NicknameEditFragment.this.mRseat);
                }

                // The back arrow goes through the same close check as the hardware back key.
                NicknameEditFragment.this.confirmExit();
            }
        });
        TextView saveBtn = actionbar.getTopRightButton();
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        saveBtn.setEnabled(false);
        saveBtn.setText(R.string.save);
        PassportEnv.styleTextView(saveBtn, 2);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NicknameEditFragment.this.editType == 1) {
                    PingbackSender.sendPingbackFull("save_nkname", "top_navigation_bar", "nkname_edit", NicknameEditFragment.this.mRseat);
                } else {
                    PingbackSender.sendPingbackFull("save_sign", "top_navigation_bar", "sign_edit", NicknameEditFragment.this.mRseat);
                }
                // The keyboard is hidden before saving, which may bring up a loading bar or a
                // toast.
                NicknameEditFragment.this.hideKeyboard();
                NicknameEditFragment.this.submit();
            }
        });

    }

    /**
     * A null imported_name makes this true for every input, the empty one included.
     */
    private boolean isChanged() {
        String nicknameInput = nicknameEt.getText().toString();
        return !nicknameInput.equals(imported_name);
    }

    /**
     * exitChecked is set first so that the back key sent next passes through onKeyDown to the
     * default handling instead of opening the close check again.
     */
    private void exitPage() {
        exitChecked = true;
        activity.sendBackKey();
    }

    /**
     * Drops one character at a time from the end until the measured length fits the given limit.
     * It then writes the result and restores the cursor, clamped to the new length. The parameter
     * hides the field of the same name; the count label still shows the field's limit. Example:
     * pasting into the middle of a nickname so that it reaches 35 units removes the last three
     * characters, not the pasted ones.
     */
    private void truncateToLimit(String input, int maxLength) {
        int nickLength = StringUtils.getTextLength(input);
        while (nickLength > maxLength) {
            input = input.substring(0, input.length() - 1);
            nickLength = StringUtils.getTextLength(input);
        }
        int selectionEnd = nicknameEt.getSelectionEnd();
        wordCountTv.setText(StringUtils.getTextLength(input) + "/" + this.maxLength);
        nicknameEt.setText(input);
        nicknameEt.setSelection(Math.min(selectionEnd, input.length()));
    }

    /**
     * Asks for suggestions based on the nickname that was sent. They are shown only if the
     * fragment is still attached, the response code is "A00000" and the data array is non-empty;
     * any other code is just logged.
     */
    private void fetchNickRecommend(String nick) {
        PassportExtraApi.getNickRecommend(nick, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isAdded()) {
                    String code = JsonUtils.readString(jsonObject, "code");
                    if (!"A00000".equals(code)) {
                        PassportLog.debug("PhoneEditRealInfoPage-->", "nickRecommend code is " + code);
                        return;
                    }
                    List<NicknameRecInfo> list = NicknameRecInfo.getNicknameRecInfoList(JsonUtils.readArray(jsonObject, "data"));
                    if (list.size() > 0){
                        showRecommendations(list);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.debug("PhoneEditRealInfoPage-->", "nickRecommend onFailed");
            }
        });
    }

    private void confirmExit() {
        PBUIHelper.hideSoftkeyboard(activity);
        onCloseRequested();
    }

    /**
     * Parses the tips as a JSON array: element 0 serves the nickname page and element 1 the
     * introduction page, and that element's msg goes into the tip view. Malformed JSON is logged,
     * and an empty msg leaves the view unchanged.
     */
    private void showErrorMessage(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int index = (editType == 1) ? 0 : 1;
            String message= JsonUtils.readString(JsonUtils.readObjectAt(jsonArray, index), "msg");
            if (!PBUtils.isEmpty(message)) {
                errorTextView.setText(message);
            }
        } catch (JSONException e) {
            PassportLog.error("PhoneEditRealInfoPage-->", e.getMessage());
        }
    }

    private void updateSaveButton() {
        PhoneAccountActivity actionbar = (PhoneAccountActivity) activity;
        TextView btn = actionbar.getTopRightButton();
        btn.setEnabled(isChanged());
    }

    /**
     * Shows the suggestion area and binds a new adapter on each call, replacing any earlier list.
     * Tapping a suggestion puts it into the field with the cursor at the end; through the watcher
     * this updates the count and the save button. The tap also sends a block pingback carrying the
     * suggestion's type.
     */
    private void showRecommendations(List<NicknameRecInfo> list) {
        recommendLayout.setVisibility(View.VISIBLE);
        final NicknameRecAdapter adapter = new NicknameRecAdapter(list, activity);
        adapter.setListener(new NicknameRecAdapter.OnNicknameClickListener() {
            @Override
            public void onNicknameClick(NicknameRecInfo nicknameRecInfo) {
                if (nicknameRecInfo != null) {
                    String recInput = nicknameRecInfo.nickName;
                    if (!TextUtils.isEmpty(recInput)) {
                        nicknameEt.setText(recInput);
                        nicknameEt.setSelection(nicknameEt.getText().length());
                        PingbackSender.sendBlock(nicknameRecInfo.type, "nick_recommend", mRpage);
                    }
                }
            }
        });
        // A flexbox layout manager lets suggestion items of different widths share rows.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setAlignItems(4);
        manager.setJustifyContent(0);
        recommendList.setLayoutManager(manager);
        recommendList.setAdapter(adapter);
        // One block pingback without a type is sent each time the list is shown.
        PingbackSender.sendBlock(null, "nick_recommend", mRpage);
    }

    /**
     * Does nothing when the fragment is detached. It compares the input with the value stored on
     * the current user, not with imported_name. Text that is non-empty, not yet cleared to leave
     * and different opens a dialog: its first button leaves without saving and its second saves.
     * Otherwise the page closes at once; for example, clearing the field entirely closes it
     * without asking.
     */
    private void onCloseRequested() {
        if (!isAdded()) {
            return;
        }
        UserInfo userInfo = PassportBridge.getCurrentUser();
        String currentName = "";
        if (editType == 1) {
            currentName = userInfo.getLoginResponse().uname;
        } else {
            currentName = userInfo.getLoginResponse().self_intro;
        }

        String inputName = nicknameEt.getText().toString();

        if (!TextUtils.isEmpty(inputName) && !exitChecked && !inputName.equals(currentName)) {
            ConfirmDialog.show(this.activity,
                    null, this.getString(R.string.exit_confirm_message), this.getString(R.string.exit_without_saving), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitChecked = true;
                    NicknameEditFragment.this.exitPage();
                }
            }, this.getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving from the dialog applies submit's length checks, and the page closes
                    // only when the update succeeds.
                    NicknameEditFragment.this.submit();
                }
            });
        } else {
            exitPage();
        }
    }

    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_real_info_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only the clear button is registered here. Setting null text fires the watcher, which hides
     * the button and resets the count to 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_btn) {
            nicknameEt.setText(null);
        }

    }

    /**
     * Nickname mode is the default when the transfer data is not a Bundle or lacks the type key.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View layout = view.findViewById(R.id.nickname_layout);
        View linSingleEdtor = view.findViewById(R.id.intro_layout);
        Object transformData = this.activity.getTransformData();
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            this.editType = bundle.getInt("KEY_EDIT_REAL_INFO_TYPE", 1);
            this.imported_name = bundle.getString("KEY_EDIT_INFO_IMPORT_NAME");
        }
        this.errorTextView = view.findViewById(R.id.tips_text);
        this.recommendLayout = view.findViewById(R.id.nick_recommend_layout);
        UserInfo info = PassportBridge.getCurrentUser();
        if (this.editType == 1) {
            mRseat = "1";
            if (PassportPrefs.isDefaultNickname()) {
                mRseat = "0";
            }
            this.wordCountTv = view.findViewById(R.id.nickname_count_text);
            this.clearBtn = view.findViewById(R.id.clear_btn);
            this.nicknameEt = view.findViewById(R.id.nickname_edit);
            PassportEnv.styleEditText(nicknameEt, 1);
            this.recommendList = view.findViewById(R.id.nick_recommend_list);
            nicknameEt.setHint(R.string.nickname_hint);
            maxLength = 32;
            this.clearBtn.setOnClickListener(this);
            layout.setVisibility(View.VISIBLE);
            linSingleEdtor.setVisibility(View.GONE);
            // The stored nickname becomes the starting text only when it is not flagged as the
            // default, so a default nickname starts out empty; the introduction mode always falls
            // back to the stored value.
            if (!PassportPrefs.isDefaultNickname()) {
                if (PBUtils.isEmpty(imported_name)) {
                    imported_name = info.getLoginResponse().uname;
                }
            }
            mRpage = "nkname_edit";

        } else  {
            mRseat = "1";
            if (PassportPrefs.isDefaultIntro()) {
                mRseat = "0";
            }
            this.wordCountTv = view.findViewById(R.id.intro_count_text);
            this.nicknameEt = view.findViewById(R.id.intro_edit);
            PassportEnv.styleEditText(nicknameEt, 1);
            nicknameEt.setHint(R.string.intro_hint);
            maxLength = 280;
            layout.setVisibility(View.GONE);
            linSingleEdtor.setVisibility(View.VISIBLE);
            if (PBUtils.isEmpty(imported_name)) {
                imported_name = info.getLoginResponse().self_intro;
            }
            mRpage = "sign_edit";
        }
        PingbackSender.sendPage(mRpage, mRseat);
        // initTitleBar must run before initEditText. It disables the save button, and the setText
        // in initText then lets the watcher set the real state; in the reverse order the title bar
        // would disable the button afterwards.
        initTitleBar();
        loadTips();
        initEditText();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed until the exit has been confirmed.
        if (!exitChecked && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the new value while a loading bar is shown, with the other value empty as submit
     * passes it. Code "A00000" saves locally and leaves. Any other code shows the server's msg;
     * "P00181" also lets the next back press leave without the dialog, and "P00600" also asks for
     * suggestions and fills in the candidate nickname.
     */
    private void updateRemote(String doublename, String singlename) {
        activity.showLoadingBar(getString(R.string.saving), false);
        PassportExtraApi.updateNicknameOrIntro(doublename, singlename, new Callback2<String>(){

            @Override
            public void onSuccess(String jsonString) {
                // The loading bar is dismissed before the attached check, so it is closed even
                // when the page is gone.
                activity.dismissLoadingBar();
                if (!isAdded()) {
                    return;
                }
                JSONObject object;
                try {
                    object = new JSONObject(jsonString);
                } catch (JSONException e) {
                    PassportLog.error("PhoneEditRealInfoPage-->", e.getMessage());
                    ToastUtils.showToast(activity.getApplicationContext(), R.string.save_failed);
                    return;
                }
                String code = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                if ("A00000".equals(code)) {
                    ToastUtils.showToast(activity.getApplicationContext(), R.string.save_success);
                    saveLocalInfo();
                    exitChecked = true;
                    exitPage();
                } else {
                    if ("P00181".equals(code)) {
                        exitChecked = true;
                    }
                    if ("P00600".equals(code)) {
                        fetchNickRecommend(doublename);
                        fillCandidateNick(object);
                    }
                    ToastUtils.showMessage(activity.getApplicationContext(), msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (!isAdded()) {
                    activity.dismissLoadingBar();
                    return;
                }
                activity.dismissLoadingBar(false, getString(R.string.network_error), null);
                // A network failure offers suggestions in nickname mode only.
                if (editType == 1) {
                    fetchNickRecommend(doublename);
                }
            }
        });
    }

    /**
     * A nickname must measure 4 to 32 units inclusive. An introduction may have up to 280 and has
     * no minimum, so an empty one can be saved. Example: a 3-unit nickname gets the length toast
     * and nothing is sent.
     */
    private void submit() {
        String nameInput = nicknameEt.getText().toString();
        int nickLength = StringUtils.getTextLength(nameInput);
        if (this.editType == 1) {
            if (nickLength > 32 || nickLength < 4) {
                ToastUtils.showToast(this.activity.getApplicationContext(), R.string.nickname_length_invalid);
                return;
            }
            saveIfLoggedIn(nameInput, "");
        } else {
            if (nickLength > 280) {
                ToastUtils.showToast(this.activity.getApplicationContext(), R.string.intro_too_long);
                return;
            }
           saveIfLoggedIn("", nameInput);
        }
    }

    /**
     * Returns without any message or loading bar when there is no login response.
     */
    private void saveIfLoggedIn(String nick, String userSign) {
        if (PassportBridge.getCurrentUser().getLoginResponse() == null) {
            return;
        }
        updateRemote(nick, userSign);
    }

    /**
     * Writes the input as it stands when the reply arrives into the cached login response. It
     * clears the default flag, which changes mRseat and the starting text on later visits, then
     * sends the success pingback and persists the user.
     */
    private void saveLocalInfo() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        String nameInput = nicknameEt.getText().toString();
        if (editType == 1) {
            userInfo.getLoginResponse().uname = nameInput;
            PassportPrefs.setDefaultNickname(false);
            PingbackSender.sendPingbackFull("save_nkname_suc", "", mRpage, mRseat);
        } else {
            userInfo.getLoginResponse().self_intro = nameInput;
            PassportPrefs.setDefaultIntro(false);
            PingbackSender.sendPingbackFull("save_sign_suc", "", mRpage, mRseat);
        }
        PassportBridge.saveUser(userInfo);
    }

}
