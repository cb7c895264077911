/*
 * Shows a single-field nickname editor in the lite account activity and submits the trimmed name
 * through PassportExtraApi. onCreate reads the repeat nickname, repeat flag and upgrade flag from
 * the arguments. onCreateContentView builds the view, wires a NameInputController to the input,
 * hint, counter and clear icon, and restores any draft kept in LoginManager. Tapping confirm
 * checks the length and disables the button while the request runs; on success it stores the new
 * name in the saved UserInfo and leaves through goNext. Back and close both go through
 * handleBack2, and getRpage picks the page id sent with the pingbacks and the duration log.
 */
package passport.lite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;

import account.dialog.PassportDialogs;
import account.lite.BaseLiteLoginFragment;
import account.profile.edit.NameInputController;

import app.passport.editinfo.EditInfoView;
import app.passport2.PassportBridge;
import app.login2.AccountInfoHolder;

import http3.Callback2;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class LiteSingleNicknameFragment extends BaseLiteLoginFragment implements EditInfoView {
    /**
     * Set in onCreate and read by onDestroy to log how many whole seconds the page stayed alive.
     */
    private long startTime = 0L;
    /**
     * Name from the arguments that fillRepeatNickName writes into the input when infoFromRepeat is
     * true.
     */
    private String repeatNickName;
    /**
     * Cleared by fillRepeatNickName after one use, so a rebuilt view does not refill the repeated
     * name.
     */
    private boolean infoFromRepeat;
    /**
     * Switches the page into upgrade mode: a different title and rpage, a visible upgrade hint,
     * and exit through finishLoginWithCallback.
     */
    private boolean upgradeNickName = false;

    private TextView titleView;
    private TextView upgradeHintView;
    private View contentView;
    private ImageView backButton;
    private TextView confirmButton;
    /**
     * Created in onCreateContentView, where its input, hintView, counter and clearIcon fields are
     * assigned, so click and text callbacks rely on that having run.
     */
    private NameInputController presenter;
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String nickName = PBUtils.trimString(presenter.input.getText().toString());
            // Nickname must be between 4 and 32 in length
            int length = StringUtils.getTextLength(nickName);
            // Bounds are inclusive: a length of 4 or 32 passes, while 3 or 33 shows the toast and
            // sends no request.
            if (length < 4 || length > 32) {
                ToastUtils.showToast(activity, R.string.nicknameLengthInvalid);
                return;
            }
            // Disables confirm before the request so a second tap cannot send another; each
            // callback on an attached fragment re-enables it through dismissLoading.
            showLoading();
            PingbackSender.sendPassportPingback("click_confirm",getRpage());
            // Only the nickname is filled in; the other five profile arguments are passed as empty
            // strings.
            PassportExtraApi.updatePersonalInfoNew(nickName, "", "", "", "", "", new Callback2<String>() {
                @Override
                public void onSuccess(String result) {
                    // Returns without touching views or the activity once the fragment is no
                    // longer attached.
                    if (!isAdded()) {
                        return;
                    }
                    dismissLoading();
                    // The outcome is chosen by the result string: exactly "success", the code
                    // P00600, text starting with P00181, empty or null, or any other text, which
                    // is shown as is.
                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                        // Marks the input as checked, which lets handleBack2 finish the page
                        // instead of opening LiteInfoDefaultFragment.
                        presenter.setChecked(true);

                        // Writes the new name into the stored user's login response so later reads
                        // of the saved user return it.
                        UserInfo userInfo = PassportBridge.getUserInfoCopy();
                        userInfo.getLoginResponse().uname = nickName;
                        PassportBridge.saveUser(userInfo);

                        ToastUtils.showToast(activity, R.string.nicknameUpdateSuccess);
                        String rpage = getRpage();
                        PingbackSender.sendPassportPingback("click_confirm_success",rpage);
                        goNext();
                    } else if ("P00600".equals(result)) {
                        // Shows the repeated-name hint; showNicknameRepeatHint may then overwrite
                        // it with the recommended-name text.
                        presenter.hintView.setVisibility(View.VISIBLE);
                        presenter.hintView.setText(R.string.nicknameRepeated);
                        showNicknameRepeatHint();
                    } else if (result != null && result.startsWith("P00181")) {
                        // The message to show follows the '#' separator
                        int index = result.indexOf('#');
                        // Example: "P00181#Name not allowed" gives index 6 and shows "Name not
                        // allowed"; with no '#' the index is -1 and the whole string is shown.
                        PassportDialogs.showErrorMessage(activity, result.substring(index + 1), null);
                    } else if (TextUtils.isEmpty(result)) {
                        ToastUtils.showToast(activity, R.string.nicknameUpdateFailed);
                    } else {
                        ToastUtils.showToastMessage(activity, result);
                    }
                }

                @Override
                public void onFailed(Object data) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissLoading();
                    // Any request failure ends here with a generic network error toast.
                    ToastUtils.showToast(activity, R.string.networkError);
                }
            });
            // Sent as soon as the request starts, before any result arrives.
            PingbackSender.sendPassportEmbedPingback("psprt_nkname_ok",getRpage());
        }
    };

    private void fillRepeatNickName() {
        // Runs only for a non-empty repeated name that has not been consumed yet.
        if (!PBUtils.isNullOrEmpty(repeatNickName) && infoFromRepeat) {
            TextView editText = (EditText) contentView.findViewById(R.id.nicknameInput);
            TextView hintText = (TextView) contentView.findViewById(R.id.nicknameHint);
            if (editText != null) {
                editText.setText(repeatNickName);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.nicknameRepeated);
            }
            // When the repeated name equals the holder's recommendation, the hint switches to the
            // recommended-name text.
            if (repeatNickName.equals(AccountInfoHolder.getInstance().getRecommendNickname())) {
                hintText.setText(R.string.nicknameRepeatedRecommend);
            }
            // Clearing the recommendation and the flag makes this fill happen once.
            AccountInfoHolder.getInstance().setRecommendNickname("");
            infoFromRepeat = false;
        }
    }

    private void adjustTopMargin(TextView confirmButton) {
        if (confirmButton != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            // Converts 50 dp to pixels for the current display density.
            layoutParams.topMargin = PBUtils.dipToPxWithContext(getContext(), 50F);
            confirmButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * An intent title wins; otherwise the default title string is used, replaced in upgrade mode
     * by a fixed literal.
     */
    private void showTitle(String title) {
        contentView.findViewById(R.id.defaultHeader).setVisibility(View.GONE);
        TextView titleView = (TextView) contentView.findViewById(R.id.titleText);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            if (!PBUtils.isNullOrEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(R.string.nicknameTitle);
                if (upgradeNickName) {
                    titleView.setText("昵称升级");
                }
            }
        }
    }

    /**
     * Shared success exit: clears the hidden-nickname flag and the edit source, then finishes the
     * plain page unless the flow came from login or is an upgrade, which both return through
     * finishLoginWithCallback.
     */
    private void goNext() {
        PassportPrefs.setNickHidden(false);
        AccountInfoHolder.getInstance().setEditSource("");
        if (!LoginManager.getInstance().isFromLogin() && !upgradeNickName) {
            finishPage();
        } else {
            finishLoginWithCallback();
        }
    }

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static LiteSingleNicknameFragment newInstance(String nickName, boolean infoFromRepeat, boolean upgradeNickName) {
        Bundle args = new Bundle();
        args.putString("REPEAT_NICK_NAME", nickName);
        args.putBoolean("INFO_FROM_REPEAT", infoFromRepeat);
        args.putBoolean("psdk_key_lite_jump_upgrade_nick_name", upgradeNickName);
        LiteSingleNicknameFragment fragment = new LiteSingleNicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Upgrade mode returns through the login callback; a checked nickname or an allowed skip just
     * finishes; otherwise LiteInfoDefaultFragment is shown. The edit source is cleared on every
     * path.
     */
    private void handleBack2(){
        if (upgradeNickName) {
            finishLoginWithCallback();
        } else if (presenter.getChecked() || AccountInfoHolder.getInstance().isSkipDefaultInfo()) {
            finishPage();
        } else {
            LiteInfoDefaultFragment.show(activity, 201);
        }
        AccountInfoHolder.getInstance().setEditSource("");
    }

    /**
     * Opens without arguments, so all three argument fields keep their initial values.
     */
    public static void show(LiteAccountActivity activity) {
        LiteSingleNicknameFragment fragment = new LiteSingleNicknameFragment();
        fragment.showInActivity(activity, "LiteSingleNicknameUI");
    }

    public static void showWithNickname(LiteAccountActivity activity, String nickName, boolean infoFromRepeat) {
        LiteSingleNicknameFragment fragment = newInstance(nickName, infoFromRepeat, false);
        fragment.showInActivity(activity, "LiteSingleNicknameUI");
    }

    /**
     * Upgrade entry with no repeated name to fill.
     */
    public static void showUpgrade(LiteAccountActivity activity, boolean upgradeNickName) {
        LiteSingleNicknameFragment fragment = newInstance("", false, upgradeNickName);
        fragment.showInActivity(activity, "LiteSingleNicknameUI");
    }

    /**
     * Puts the holder's recommended name into the input when one exists and sends a pingback that
     * tells the two cases apart; the recommendation is cleared either way so it is offered once.
     */
    private void showNicknameRepeatHint() {
        final String nickname = AccountInfoHolder.getInstance().getRecommendNickname();
        if (!PBUtils.isNullOrEmpty(nickname) && presenter.input != null) {
            presenter.input.setText(nickname);
            presenter.hintView.setVisibility(View.VISIBLE);
            presenter.hintView.setText(R.string.nicknameRepeatedRecommend);
            PingbackSender.sendPingbackEmbed(getRpage(),"nickname_repeat_2");
        } else {
            PingbackSender.sendPingbackEmbed(getRpage(),"nickname_repeat_1");
        }
        AccountInfoHolder.getInstance().setRecommendNickname("");
    }

    private View getContentView() {
        // Picks the centered layout when the activity reports a center view.
        return View.inflate(activity, activity.isCenterView()?R.layout.centerNicknameLayout:R.layout.nicknameLayout,null);
    }

    @Override
    public void refreshSubmitState() {
        // Saves each trimmed edit as the LoginManager draft, which onCreateContentView restores
        // next time; confirm is enabled for any non-empty text, and the 4 to 32 rule is checked
        // only on tap.
        String nickName = PBUtils.trimString(presenter.input.getText().toString());
        LoginManager.getInstance().setNicknameDraft(nickName);
        confirmButton.setEnabled(!TextUtils.isEmpty(nickName));
    }

    @Override
    public void onTextChanged2(String text) {
        refreshSubmitState();
    }

    @Override
    protected void handleBack() {
        handleBack2();
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        AccountInfoHolder.getInstance().setEditType("nickname");
        titleView = (TextView) contentView.findViewById(R.id.titleText);
        // A title from the launching intent, if any, overrides the default title.
        String pageTitle = PBUtils.getStringExtraSafe(activity.getIntent(), "title");
        showTitle(pageTitle);
        if(!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        backButton = (ImageView) contentView.findViewById(R.id.closeButton);
        PBUtils.setImageResourceByMode(backButton, R.drawable.closeIcon, R.drawable.closeIconAlt);

        confirmButton = (TextView) contentView.findViewById(R.id.confirmButton);
        adjustTopMargin(confirmButton);
        confirmButton.setOnClickListener(confirmClickListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack2();
                PingbackSender.sendPassportEmbedPingback("click_close",getRpage());
            }
        });
        presenter = new NameInputController(activity, this);
        presenter.counter = (TextView) contentView.findViewById(R.id.nicknameCounter);

        presenter.clearIcon = (ImageView) contentView.findViewById(R.id.clearButton);
        PBUtils.setImageResourceByMode(presenter.clearIcon, R.drawable.clearIcon, R.drawable.clearIconAlt);

        presenter.hintView = (TextView) contentView.findViewById(R.id.nicknameHint);
        // Must be assigned here because the draft restore and the click listener below use it.
        presenter.input = (EditText) contentView.findViewById(R.id.nicknameInput);
        if (!PBUtils.isNullOrEmpty(LoginManager.getInstance().getNicknameDraft())) {
            presenter.input.setText(LoginManager.getInstance().getNicknameDraft());
            // Puts the cursor after the restored draft.
            presenter.input.setSelection(presenter.input.length());
        }
        presenter.setupInput();
        presenter.input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendEmbedPingback("click_nick_edit","nick_edit",getRpage());
            }
        });
        presenter.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear icon at once.
                presenter.input.setText("");
                presenter.clearIcon.setVisibility(View.INVISIBLE);
            }
        });
        upgradeHintView = (TextView) contentView.findViewById(R.id.upgradeHint);
        // Shown only in upgrade mode; the holder's text replaces the layout's default when it is
        // non-empty.
        if (upgradeHintView != null && upgradeNickName) {
            upgradeHintView.setVisibility(View.VISIBLE);
            String copyWriting = AccountInfoHolder.getInstance().getUpgradeNicknameText();
            if (!PBUtils.isNullOrEmpty(copyWriting)) {
                upgradeHintView.setText(copyWriting);
            }
        }
        PingbackSender.sendActionPingback(getRpage());
        PingbackSender.sendPingbackEmbed(getRpage(),"nick_edit");
        // Runs after the draft restore, so a repeated name replaces any restored draft in the
        // input.
        fillRepeatNickName();
        return wrapContentView(contentView);
    }

    @Override
    public void dismissLoading() {
        // Re-enables confirm whatever the input holds, until the next text change calls
        // refreshSubmitState.
        confirmButton.setEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        confirmButton.setEnabled(false);
        activity.showLoginLoadingBar(getString(R.string.loadingText));
    }

    @Override
    public void onUploadSuccess(String result) {

    }

    @Override
    public void onResultNotOk() {

    }

    @Override
    public String getRpage() {
        // Upgrade mode and normal editing report different page ids in every pingback and in the
        // duration log.
        if (upgradeNickName) {
            return "profile_edit_upgrade";
        }
        return "profile_edit_customize";
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle arguments = getArguments();
        // Without arguments, as when opened through show, the fields keep their initial values.
        if (arguments != null) {
            repeatNickName = arguments.getString("REPEAT_NICK_NAME");
            infoFromRepeat = arguments.getBoolean("INFO_FROM_REPEAT", false);
            upgradeNickName = arguments.getBoolean("psdk_key_lite_jump_upgrade_nick_name", false);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whole seconds by integer division: 95,400 ms gives 95.
        long time = (System.currentTimeMillis() - startTime) / 1000;
        PassportLog.log("LiteSingleNicknameUI",time + "");
        PingbackSender.sendActionPingbackExt(getRpage(),time + "");
    }

    @Override
    public void onErrorMessage(String msg) {
    }

}
