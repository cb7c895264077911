/*
 * Shows a feedback form where the user picks a type from a grid, writes content and an optional
 * contact, and sends them as a request to the feedback endpoint. Clicks go through onClick. A
 * submit first checks the content for a debug code, then either takes the offline path or
 * validates and sends. sendFeedback records the type, content and contact it sent, and
 * submitFeedback skips a new send when none of the three has changed. Both request outcomes go
 * through showResult, which shows a short dialog when attached and always clears the form and
 * selection.
 */
package app.debug2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import app.url2.UrlParamBuilder;
import app.util6.AdPingbackSender;
import app.util6.FeedbackLogBuilder;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.globals.AppContext;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.setting.FeedbackTypeAdapter;
import logging.Logger;
import com.velreren.video.child.view.CustomGridView;

import lanmetra.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class FeedbackFragment extends BaseFragmentWithoutBinding implements View.OnClickListener {

    private View submitView;
    private TextView hintText;
    private TextView titleText;
    private EditText contentEdit;
    private TextView submitButton;
    private EditText contactEdit;
    private CustomGridView typeGrid;

    /**
     * Values from the most recent send, compared in submitFeedback to drop an identical repeat.
     * They are set before the request completes, so a failed send also counts as sent.
     */
    private String lastType;
    private String lastContent;
    private String lastContact;

    /**
     * Pending callbacks and messages on this handler are removed in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Type position to preselect, where -1 means none. It is reapplied by initTypeGrid and again
     * on every resume.
     */
    private int feedbackTypePos = -1;
    private FeedbackTypeAdapter typeAdapter;

    /**
     * When the trimmed content is exactly the code string, this raises logging to full, shows a
     * toast, clears the content and stores a debug flag in preferences. It runs before validation
     * on each submit click, so the emptied field then stops an online submit at validation.
     */
    private void checkDebugCode() {
        if (!TextUtils.isEmpty(this.contentEdit.getText().toString().trim())
                && "##opendoor##".equals(this.contentEdit.getText().toString().trim())) {
            Logger.instance.setLogLevel(Logger.LogLevel.FULL);
            ToastUtils.show(getContext(), "debug open");
            this.contentEdit.setText("");
            PrefsStore.put(getContext(), "debug", Boolean.TRUE);
        }
    }

    /**
     * Hides the soft keyboard using the activity window's token, and does nothing once the
     * fragment is detached.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Phones get two columns and other devices three. The preset position is given to the adapter
     * before setAdapter, so the first layout already shows it selected.
     */
    private void initTypeGrid(View view) {
        this.typeGrid = (CustomGridView) view.findViewById(R.id.feedback_list_view);
        this.typeGrid.setNumColumns(CartoonConstants.isPhoneDevice ? 2 : 3);
        this.typeAdapter = new FeedbackTypeAdapter(getContext());
        int i = this.feedbackTypePos;
        if (i > -1) {
            this.typeAdapter.setSelectedPosition(i);
        }
        this.typeGrid.setAdapter(this.typeAdapter);
    }

    private void initViews(View view) {
        this.submitView = view.findViewById(R.id.feedback_submit_for_online_service);
        this.submitView.setOnClickListener(this);
        this.contentEdit = (EditText) view.findViewById(R.id.feedback_et_content);
        this.contactEdit = (EditText) view.findViewById(R.id.feedback_et_contact);
        this.submitButton = (TextView) view.findViewById(R.id.feedback_submit);
        this.hintText = (TextView) view.findViewById(R.id.feedback_config_trouble);
        this.submitButton.setOnClickListener(this);
        ImageView backButton = (ImageView) view.findViewById(R.id.topbar_back);
        this.titleText = (TextView) view.findViewById(R.id.topbar_text);
        // The top bar's extra button is looked up only so it can be hidden.
        ImageView hiddenButton = (ImageView) view.findViewById(R.id.topbar_secret_door);
        backButton.setOnClickListener(this);
        this.titleText.setText(R.string.feedback);
        hiddenButton.setVisibility(View.GONE);
    }

    /**
     * Checks run in order: no selected type shows the type hint, then empty trimmed content shows
     * the content hint, and each stops the submit. The phone value is the raw contact only when it
     * is non-blank and passes the phone check, otherwise it is empty.
     */
    private void submitFeedback() {
        if (TextUtils.isEmpty(this.typeAdapter.getSelectedItem())) {
            this.hintText.setText(R.string.feedback_type_hint);
        } else if (TextUtils.isEmpty(this.contentEdit.getText().toString().trim())) {
            this.hintText.setText(R.string.feedback_content_hint);
        } else {

            String contentStr = this.contentEdit.getText().toString().trim();
            String phoneStr = "";
            if (!TextUtils.isEmpty(this.contactEdit.getText().toString().trim()) && TextHelper.isPhoneNumber(this.contactEdit.getText().toString())) {
                phoneStr = this.contactEdit.getText().toString();
            }

            // The contact is sent untrimmed, and the untrimmed value is also what the repeat check
            // compares.
            String content3 = this.contactEdit.getText().toString();
            this.hintText.setText("");
            // A send happens only when type, content or contact differs from the last send. For
            // example, tapping submit twice on unchanged text sends once, while the hint is
            // cleared both times.
            if (!TextHelper.contentEquals(this.lastType, this.typeAdapter.getSelectedItem()) || !TextHelper.contentEquals(this.lastContent, contentStr) || !TextHelper.contentEquals(this.lastContact, content3)) {
                sendFeedback(content3, phoneStr, contentStr, FeedbackLogBuilder.buildLogContent(this.typeAdapter.getSelectedPosition()), this.typeAdapter.getSelectedItem(), "");
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feedback_fragment;
    }

    /**
     * Builds the feedback URL and its name-value params, records the sent values for the repeat
     * check, and sends the request tagged with this fragment's hash code.
     */
    public void sendFeedback(String contact, String phone, String content, String logs, String type, String extra) {
        String url = UrlParamBuilder.buildUrl(AppContext.get(), CartoonApi.feedbackUrl);
        RequestParams<Object> requestParams = new RequestParams<>();
        List<NameValuePair> params = FeedbackLogBuilder.buildFeedbackParams(contact, phone, content, logs, type, extra);
        requestParams.setMethod(2);
        requestParams.setUrl(url);
        requestParams.setParams(params);
        this.lastType = type;
        this.lastContent = content;
        this.lastContact = contact;

        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback() {
            @Override
            public void onFail(int httpCode, Object obj) {
                // Failure always shows the network message, with its text taken from the
                // application context, so it is built even when the fragment is detached.
                FeedbackFragment.this.showResult(AppContext.get().getString(R.string.please_check_net));
            }

            @Override
            public void onSuccess(int httpCode, Object obj) {
                // Success shows its message only while attached, because the text comes from the
                // fragment's own context.
                if (FeedbackFragment.this.getContext() != null) {
                    FeedbackFragment feedbackActivity = FeedbackFragment.this;
                    feedbackActivity.showResult(feedbackActivity.getContext().getString(R.string.feedback_commit_ok));
                }
            }
        });
    }

    public void showResult(String result) {
        if (getContext() != null) {
            // The dialog is shown for 2000 ms.
            CartoonCommonDialog cartoonCommonDialog = new CartoonCommonDialog.Builder(getContext()).setMessage(result).setDurationMs(2000).build();
            cartoonCommonDialog.show();
        }
        // Fields and selection are cleared in every case, even when no dialog could be shown.
        this.contentEdit.setText("");
        this.contactEdit.setText("");
        if (this.typeAdapter != null) {
            this.typeAdapter.clearSelection();
            this.typeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logged-in users get the help web page and a click pingback. Otherwise the login screen opens
     * and no pingback is sent.
     */
    public void onHelpClicked() {
        if (CartoonPassportUtils.isLoggedIn()) {
            AdPingbackSender.openWebPage(getContext(), "https://support.example/mobile/app.html?entry=child-help", getResources().getString(R.string.setting_kefu), null);
            PingbackReporter.sendEvent(0, null, null, null, "dhwbtn_st_olnsrvc");
        } else {
            CartoonPassportUtils.launchLogin(getContext(), getBabelStatics2());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit is handled in the else branch, the other two ids go to help or back, and any
        // other id does nothing.
        if (id != R.id.feedback_submit) {
            if (id == R.id.feedback_submit_for_online_service) {
                onHelpClicked();
            } else if (id == R.id.topbar_back) {
                onBackClicked(view);
            }
        } else {
            checkDebugCode();
            // When offline, the login check helper is called instead of submitting. The debug code
            // check has already run either way.
            if (NetworkUtils2.isOffline()) {
                LoginChecker.check(getContext(), getBabelStatics2());
            } else {
                submitFeedback();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // Hiding clears focus from the content field. The null check covers calls made before
        // initViews has run.
        if (z && this.contentEdit != null) {
            contentEdit.clearFocus();
        }
    }

    @Override
    public void onResume() {
        // Each resume clears the chosen type, so a selection made before leaving the screen is not
        // kept; a type preselected from the arguments is then applied again.
        super.onResume();
        if (this.typeAdapter != null) {
            this.typeAdapter.clearSelection();
            if (this.feedbackTypePos > -1) {
                this.typeAdapter.setSelectedPosition(this.feedbackTypePos);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so any arguments bundle without this key
            // preselects the first type.
            this.feedbackTypePos = bundle.getInt("feedback_type_pos");
        }
        setPingbackPage("dhw_help");
        initViews(view);
        initTypeGrid(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("SettingHelpFragment", "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving view hides the keyboard, and becoming visible sends a click pingback for the
            // feedback entry.
            hideKeyboard();
        } else {
            PingbackSender.sendClick("rpage_dhw_set", "dhwbtn_st_fdbk", "dhwbtn_st_fdbk");
        }
    }
}
