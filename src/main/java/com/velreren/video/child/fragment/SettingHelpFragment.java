/*
 * Lets the user pick a feedback type from a grid, enter feedback and an optional phone number, and
 * send it to a server, or open online support. A commit click first checks the content for a debug
 * trigger. It then either shows a restriction dialog or runs submitFeedback, which validates the
 * input, gathers type-specific logs through collectLogs and hands everything to sendFeedback.
 * sendFeedback builds the request with buildParams and reports the outcome through
 * showSubmitResult, which also clears the form. The selected type lives in typeAdapter, while a
 * type preselected from the arguments is kept in feedbackTypePos so each resume can apply it
 * again.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.common.DeviceConfig;
import com.velreren.video.child.common.PreferenceUtils;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpException;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.IHttpCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.setting.FeedbackTypeAdapter;
import com.velreren.video.child.utils.AccessUtils;
import com.velreren.video.child.utils.ClickGuard;
import com.velreren.video.child.utils.ClickPingback;
import com.velreren.video.child.utils.DeviceModelUtils;
import logging.Logger;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.CustomGridView;
import com.qualafen.crashreporter.core.CrashHandler;
import com.qualafen.crashreporter.core.NativeCrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;
import org.teldetix.video.cartoon.helper.DialogHelper;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONObject;
import org.velreren.child.url.UrlUtils;

public class SettingHelpFragment extends BaseNewFragment implements View.OnClickListener {

    private EditText feedbackContentEdit;
    private EditText phoneEdit;
    private TextView commitButton;
    CustomGridView gridView;
    FeedbackTypeAdapter typeAdapter;
    private TextView tipView;
    private View onlineSupportLayout;
    /**
     * Stays -1 unless arguments are present; any non-negative value is treated as a grid position
     * to preselect.
     */
    private int feedbackTypePos = -1;
    /**
     * Used only for the delayed adapter attach in setupFeedbackGrid; onDestroy removes its pending
     * work.
     */
    private Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // Selection is cleared on every resume; a type preselected from the arguments is then
        // applied again.
        if (null != typeAdapter) {
            typeAdapter.clearSelection();
            if (0 <= feedbackTypePos) {
                typeAdapter.setSelectedPosition(feedbackTypePos);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("SettingHelpFragment", "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        // Leaving view hides the soft keyboard. Becoming visible sends a click pingback every
        // time, so repeated tab switches send repeated pingbacks.
        if (!isVisibleToUser) {
            hideKeyboard();
        } else {
            PingbackSender.sendClick("rpage_dhw_set", "dhwbtn_st_fdbk", "dhwbtn_st_fdbk");
        }
    }

    private void initViews(View v) {
        // Only the online-support row, the commit button and the back icon get this fragment as
        // click listener; the title and the hidden help icon are only configured.
        onlineSupportLayout = v.findViewById(R.id.setting_feedback_onlinesupport_layout);
        onlineSupportLayout.setOnClickListener(this);
        feedbackContentEdit = (EditText) v.findViewById(R.id.setting_feedback_content);
        phoneEdit = (EditText) v
                .findViewById(R.id.setting_help_phonenum);
        commitButton = (TextView) v.findViewById(R.id.setting_help_commit);
        tipView = (TextView) v.findViewById(R.id.setting_help_tip);
        commitButton.setOnClickListener(this);

        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ImageView ivHelp = (ImageView) v.findViewById(R.id.iv_help);
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.setting_help_tab);
        ivHelp.setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an arguments bundle without this key
            // preselects the first type.
            feedbackTypePos = bundle.getInt("feedback_type_pos");
        }
        //埋点
        setPageName("dhw_help");
        // Both setup calls run after the arguments are read, so setupFeedbackGrid already sees
        // feedbackTypePos.
        initViews(view);
        setupFeedbackGrid(view);
    }

    private void setupFeedbackGrid(View v) {
        gridView = (CustomGridView) v.findViewById(R.id.setting_feedback_grid);
        // Small screens get 2 columns and all others get 3.
        gridView.setNumColumns(DeviceConfig.isSmallScreen ? 2 : 3);
        typeAdapter = new FeedbackTypeAdapter(getContext());

        // The selection is set on the adapter before it is attached, so it already shows when the
        // grid first draws.
        if (0 <= feedbackTypePos) {
            typeAdapter.setSelectedPosition(feedbackTypePos);
        }

        // The adapter is attached 800 ms later, so the grid stays empty until then, though
        // typeAdapter already holds the selection that submitFeedback reads. onDestroy removes
        // this runnable if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(typeAdapter);
            }
        }, 800);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exitWithAnimation(v);
                break;
            case R.id.setting_help_commit:
                // handleDebugCode runs before the restriction check, so the trigger works even
                // when feedback cannot be sent.
                handleDebugCode();
                if (AccessUtils.isRestricted()) {
                    DialogHelper.showRestrictionDialog(getContext(), getBabelStatics());
                } else {
                    submitFeedback();
                }
                break;
            case R.id.setting_feedback_onlinesupport_layout:
                contactOnlineSupport();
                break;
            default:
                break;
        }
    }

    private void handleDebugCode() {
        // Only an exact match of the trimmed content with the literal turns on full logging, shows
        // a toast, empties the field and stores true under the "debug" preference. Because the
        // field is emptied, when feedback is allowed, submitFeedback in the same click stops at a
        // validation message and sends nothing.
        if (!TextUtils.isEmpty(feedbackContentEdit.getText().toString().trim())) {
            if ("##opendoor##".equals(feedbackContentEdit.getText().toString().trim())) {
                Logger.settings.setLogLevel(Logger.LogLevel.FULL);
                ToastUtils.showToast(getContext(), "debug open");
                feedbackContentEdit.setText("");
                PreferenceUtils.put(getContext(), "debug", true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus is cleared only when hiding, and only after initViews has set the field.
        if (hidden && null != feedbackContentEdit) {
            feedbackContentEdit.clearFocus();
        }
    }

    private void submitFeedback() {
        // The type is checked before the content, so the tip names only the first missing item. On
        // either failure nothing is sent and the tip keeps its message.
        if (TextUtils.isEmpty(typeAdapter.getSelectedType())) {
            tipView.setText(R.string.setting_help_choosetype);
            return;
        } else if (TextUtils.isEmpty(feedbackContentEdit.getText().toString().trim())) {
            tipView.setText(R.string.setting_feedback_isnull);
            return;
        }

        String phone = "";
        String text = feedbackContentEdit.getText().toString().trim();

        // An empty phone field leaves phone as ""; a non-empty one is used only if isValidPhone
        // accepts the untrimmed text, otherwise phone stays empty and sending still goes on.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            boolean phoneFlag = StringUtils
                    .isValidPhone(phoneEdit.getText().toString());
            if (phoneFlag) {
                phone = phoneEdit.getText().toString();
            }
        }

        // The email argument receives the raw phone field text whether or not it passed the check,
        // while phone gets the checked value. The logs are collected synchronously during the
        // click, before the request is queued.
        sendFeedback(phoneEdit.getText().toString(), phone, text,
                collectLogs(typeAdapter.getSelectedTypeId()), typeAdapter.getSelectedType());
        // The tip is cleared as soon as the request is handed off, before any response arrives.
        tipView.setText("");
    }

    public void sendFeedback(String email, String phone, String content, String applog,
                             String selfclass) {
        // The path is appended to BASE_URL, and the common parameters are added afterwards by
        // UrlUtils.
        String url = com.velreren.video.child.network.UrlConstants.BASE_URL + "f/b/s.html";

        url = UrlUtils.appendCommonParams(AppContext.getContext(), url);

        HttpRequest httpRequest = new HttpRequest();
        List<NameValuePair> params = buildParams(email, phone, content, applog,
                selfclass);
        httpRequest.setMethod(2);
        httpRequest.setUrl(url);
        httpRequest.setParams(params);

        // The request is tagged with this fragment's hashCode.
        HttpManager.getInstance().sendRequest(this.hashCode(), httpRequest,
                new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success needs a non-empty JSON body whose "code" is "A00000". An empty
                        // body, a different code, unparsable JSON or a transport error all show
                        // the same failure text. Every outcome ends in showSubmitResult, so the
                        // form is cleared even on failure.
                        if (TextUtils.isEmpty(response)) {
                            showSubmitResult("反馈失败！");
                        } else {
                            try {
                                JSONObject errer_code = new JSONObject(response);
                                if (("A00000").equals(errer_code.optString("code"))) {
                                    showSubmitResult("反馈成功！");
                                } else {
                                    showSubmitResult("反馈失败！");
                                }

                            } catch (Exception e) {
                                Logger.log("SettingHelpFragment", e.getMessage());
                                showSubmitResult("反馈失败！");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException httpException) {
                        showSubmitResult("反馈失败！");

                    }
                }, new Object[]{});
    }


    public List<NameValuePair> buildParams(String email, String phone, String content,
                                           String applog, String feedbackSelfClass) {
        // HTTP 请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("format", "json"));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("content", content));

        // entry_class and fb_class are the same for every submission; only fb_selfclass varies
        // with the chosen type.
        params.add(new BasicNameValuePair("entry_class", "dhw_Android"));
        params.add(new BasicNameValuePair("fb_class", "问题反馈"));
        params.add(new BasicNameValuePair("fb_selfclass", feedbackSelfClass));
        // The log travels in a single value shaped qyid_<id>_applog_<log>; for types other than 1,
        // 3 and 6 the log part is empty.
        params.add(new BasicNameValuePair("fb_applog",
                "qyid_" + DeviceModelUtils.getQiyiId() + "_applog_" + applog));

        params.add(new BasicNameValuePair("device_name", DeviceModelUtils.getDeviceName()));
        params.add(new BasicNameValuePair("player_version",
                org.velreren.context.AppInfo.getVersionName(getContext())));
        // user_id is sent only when PassportUtils reports a non-null id, so feedback from someone
        // not logged in omits it.
        if (PassportUtils.getUserId() != null) {
            params.add(new BasicNameValuePair("user_id", PassportUtils.getUserId()));
        }
        return params;
    }

    /**
     * Only types 3, 1 and 6 add anything, and any other type returns an empty string. Each source
     * is capped around 102,400 chars: types 3 and 6 keep the start of the text, while type 1 keeps
     * the end.
     */
    public String collectLogs(int feedbackType) {
        StringBuilder stringBuilder = new StringBuilder();

        // 下载及 hcdn 错误日志
        if (feedbackType == 3) {
            try {
                // Both file paths come from getFilePath.
                String cubeErrorPath = org.velreren.basecore.io.FileUtils.getFilePath("downloadError.txt");
                String cubePoolPath = org.velreren.basecore.io.FileUtils.getFilePath("cubeError.txt");

                // downloadError is read from the path built from "downloadError.txt", and
                // cubeError from the path built from "cubeError.txt".
                String downloadError = org.velreren.basecore.io.FileUtils.read(cubeErrorPath);
                String cubeError = org.velreren.basecore.io.FileUtils.read(cubePoolPath);
                if (!android.text.TextUtils.isEmpty(downloadError)
                        && downloadError.length() > 100 * 1024) {
                    downloadError = downloadError
                            .substring(0, ((100 * 1024) - 1));
                    Logger.log("SettingHelpFragment", "hcdn错误log大于80k,截断处理");
                }
                if (!android.text.TextUtils.isEmpty(cubeError)
                        && cubeError.length() > 100 * 1024) {
                    cubeError = cubeError
                            .substring(0, ((100 * 1024) - 1));
                    Logger.log("SettingHelpFragment", "hcdn错误log大于80k,截断处理");
                }
                // The cube version line comes first, then the download log, a marker line and the
                // hcdn log. An exception is only logged, leaving whatever was appended so far.
                stringBuilder.append("cube version = " + DownloadCommon.getCubeVersion() + "\n");
                stringBuilder.append(downloadError);
                stringBuilder.append("\n----hcdn错误信息----\n");
                stringBuilder.append(cubeError);
            } catch (Exception e) {
                Logger.log("SettingHelpFragment", "打印错误码内容=" + e.getMessage());
            }
        }
        // 播放日志，保留最后部分
        if (feedbackType == 1) {
            stringBuilder.append("playlog:");
            // The play log keeps its last 102,400 chars, so a 150,000-char log drops its first
            // 47,600.
            String result = org.velreren.android.coreplayer.bigcore.BigCoreManager.getInstance().getPlayLog();
            if (!android.text.TextUtils.isEmpty(result) &&
                    result.length() > 100 * 1024) {
                result = result.substring(result.length() - 100 * 1024);
            }
            stringBuilder.append(result);
        }
        // 崩溃日志
        if (feedbackType == 6) {
            try {
                String crashPath = NativeCrashHandler.getInstance().getCrashLogPath();
                String nativePath = CrashHandler.getInstance().getCrashLogPath();
                // Each read is followed by a newline, so the combined text is never empty. Both
                // branches append it; only the over-limit branch truncates it to the first 102,399
                // chars and logs it.
                String crashErrorLog = org.velreren.basecore.io.FileUtils.read(crashPath) + "\n" +
                        org.velreren.basecore.io.FileUtils.read(nativePath) + "\n";
                if (!android.text.TextUtils.isEmpty(crashErrorLog) &&
                        crashErrorLog.length() > 100 * 1024) {
                    crashErrorLog = crashErrorLog.substring(0, ((100 * 1024) - 1));
                    Logger.log("SettingHelpFragment", "crashlog = " + crashErrorLog);
                    stringBuilder.append(crashErrorLog);
                } else {
                    stringBuilder.append(crashErrorLog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public void contactOnlineSupport() {
        // Logged-in users get the online-support page and a click pingback. Others are sent to
        // login, and no page opens on that click.
        if (PassportUtils.isLoggedIn()) {
            ClickGuard.openWebPage(getContext(),
                    "http://cserver.example/mobile/app.html?app=kidsvideo&bu=kidsvideo",
                    getResources().getString(R.string.setting_onlinesupport), null);
            ClickPingback.sendClick(0, null, null, null, "dhwbtn_st_olnsrvc");
        } else {
            PassportUtils.login(getContext());
        }
    }

    public void showSubmitResult(String text) {
        // The dialog is skipped when getContext() is null, but the form is cleared in every case.
        if (getContext() != null) {
            new CartoonCommonDialog.Builder(getContext()).setMessage(text).setDuration(2000).create()
                    .show();
        }
        feedbackContentEdit.setText("");
        phoneEdit.setText("");
        if (null != typeAdapter) {
            typeAdapter.clearSelection();
            // Redrawing after clearing makes the grid stop showing the previous choice.
            typeAdapter.notifyDataSetChanged();
        }
    }

    private void hideKeyboard() {
        // getActivity is checked because a visibility hint can arrive while no activity is
        // attached. Hiding is requested only when the input manager is active.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getActivity().getWindow()
                        .getDecorView().getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks keeps the delayed adapter attach from running after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_help;
    }
}
