/*
 * Shows a paywall panel for audio that needs a purchase, speaks a voice prompt, and runs the
 * purchase flow. initView must run first: it inflates the layout, binds the two text views, and
 * stops speech whenever the panel leaves the window. showMessage fills in the buy-button and
 * account texts. A buy click fetches pay-window data from the server and opens a QidouPayDialog
 * with this object as its listener. onPayResult then closes that dialog through the shared
 * payDialog field and acts on the result code.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils2;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.ui.PanelMsgController;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.data.OrderWindowInfo;
import org.teldetix.video.data.PlayerDataCenter;
import org.teldetix.video.view.QidouPayDialog;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * Implements PayResultListener so that the dialog opened in requestPayWindow reports back to
 * onPayResult.
 */
public class MessageImplPureAudioBuyUI extends MessageImplBase implements QidouPayDialog.PayResultListener {
    /**
     * Stays null until initView runs; getView hands this view to the host.
     */
    private View rootView;

    /**
     * Its text is formatted from the first showMessage argument.
     */
    @BindView(R.id.txt_audio_go_buy)
    FontTextView txtAudioGoBuy;
    /**
     * When logged out it holds a login prompt and is enabled, so a tap reaches jumpToLogin; when
     * logged in it holds a hint and is disabled, so taps are not delivered.
     */
    @BindView(R.id.txt_account_left)
    FontTextView txtAccountLeft;

    public MessageImplPureAudioBuyUI(Activity mActivity, int type) {
        super(mActivity, type);
    }

    @Override
    public void initView() {
        // Inflated with no parent; the host attaches it by calling getView.
        rootView = View.inflate(mActivity, R.layout.audio_player_mask_pure_audio_charge, null);
        ButterKnife.bind(this, rootView);
        // Removing the panel from the window cuts off any voice prompt it started.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopTts();
            }
        });
        PingbackSender.showBlock(getPingbackStatics(), "dhw_audio_price");
    }

    /**
     * One handler serves both bound views and tells them apart by view id.
     */
    @OnClick({R.id.txt_account_left, R.id.txt_audio_go_buy})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_account_left) {
            jumpToLogin();
        } else if (id == R.id.txt_audio_go_buy) {
            buyVip();
            // The click pingback is sent right after the request starts; it does not wait for the
            // asynchronous response.
            PingbackSender.sendClick(
                    PingbackSender.buildClick(getPingbackStatics(),
                            "dhw_audio_price", "dhw_audio_price")
            );
        }
    }

    /**
     * 账号登录
     */
    private void jumpToLogin() {
        DebugLog.log(getClass().getName(), new Object[]{"doJump2LoginEvent #", "start"});
        // Login info is looked up per player through mPlayerHash, as the audio id is in buyVip.
        LoginLauncher.launch(mActivity, PlayerDataCenter.getInstance().getLoginInfo(mPlayerHash));
    }

    private void buyVip() {
        requestPayWindow(PlayerDataCenter.getInstance().getAudioId(mPlayerHash));
    }

    @Override
    public void showMessage(Object... obj) {
        // Stopping first ends any prompt left from an earlier call before the new one is spoken.
        stopTts();
        speakTts(mActivity.getResources().getString(R.string.audio_need_vip_tts));
        // The prompt is spoken even with no arguments; the texts change only when at least one
        // argument is given. For example, showMessage("6") while logged in sets the button text
        // and disables the account line, but leaves its text as it was.
        if (obj == null || obj.length < 1) {
            return;
        }
        txtAudioGoBuy.setText(mActivity.getString(R.string.vip_player_buy_btn_txt, obj[0]));
        if (PassportUtils.isLogin()) {
            if (obj.length > 1) {
                txtAccountLeft.setText(mActivity.getString(R.string.vip_player_buy_hint_txt, obj[1]));
            }
            txtAccountLeft.setEnabled(false);
        } else {
            // Html.fromHtml is used because this string resource is rendered as HTML markup.
            txtAccountLeft.setText(Html.fromHtml(mActivity.getString(R.string.vip_player_login_buy)));
            txtAccountLeft.setEnabled(true);
        }
    }

    @Override
    public void handleMessage(int what, Object... obj) {

    }

    @Override
    public void handleParams(Object... obj) {

    }

    @Override
    public View getView() {
        return rootView;
    }

    private void speakTts(String text) {
        try {
            // A null callback means no completion notice is wanted; any exception is printed and
            // swallowed so the panel keeps working without speech.
            VoiceEngine.getInstance().speak(text, (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTts() {
        try {
            VoiceEngine.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求订购窗口信息
     */
    private void requestPayWindow(final String audioId) {
        HttpRequest<String> request = new HttpRequest<>();
        // For audioId "a1" the URL becomes
        // kids-api.example/views_bus/cartoon/audio/pay_window?audioId=a1&platform_code=account_qb&testMode=0,
        // followed by the shared common parameters.
        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/cartoon/audio/pay_window");
        sb.append("?audioId=");
        sb.append(audioId);
        sb.append("&platform_code=");
        sb.append("account_qb");
        sb.append("&testMode=");
        sb.append(0);
        CartoonUrlParamTools.appendCommonParams(sb, AppContext.getContext(), 3);
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                parseResponse(statusCode, (String) res);
            }

            @Override
            public void onFail(int statusCode, Object errorMsg) {
            }

            void parseResponse(int statusCode, String res) {
                // An empty body goes to onFail, which does nothing, so the user sees no dialog.
                if (StringUtils.isEmpty(res)) {
                    onFail(statusCode, res);
                    return;
                }
                // Showing a dialog on a finished activity fails, so a response that arrives after
                // the screen closed is dropped.
                if (ActivityUtils2.isActivityFinished(mActivity)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(res);
                    String code = json.optString("code");

                    OrderWindowInfo info = new OrderWindowInfo();
                    // Only code "0" opens the dialog; any other code is ignored without feedback.
                    if (code != null && code.equals("0")) {
                        String payWindowsInfoJson = json.optString("payWindowsInfo");
                        // Gson returns null for an empty string, so a missing payWindowsInfo ends
                        // the flow here. A missing accountQueryData is passed on as null.
                        OrderWindowInfo.PayWindowsInfo payWindowsInfo = new com.google.gson.Gson().fromJson(payWindowsInfoJson,
                                new com.google.gson.reflect.TypeToken<OrderWindowInfo.PayWindowsInfo>() {}.getType());
                        if (payWindowsInfo == null) {
                            return;
                        }
                        info.setPayWindowsInfo(payWindowsInfo);
                        String accountQueryDataJson = json.optString("accountQueryData");
                        OrderWindowInfo.AccountQueryData accountQueryData = new com.google.gson.Gson().fromJson(accountQueryDataJson,
                            new com.google.gson.reflect.TypeToken<OrderWindowInfo.AccountQueryData>() {}.getType());
                        info.setAccountQueryData(accountQueryData);

                        // Stored in the field so onPayResult can dismiss it; the listener and
                        // pingback data are set before show.
                        payDialog = new QidouPayDialog(mActivity, info.getAccountQueryData(),
                                info.getPayWindowsInfo(), audioId);
                        payDialog.setPayResultListener(MessageImplPureAudioBuyUI.this);
                        payDialog.setPingbackStatics(getPingbackStatics());
                        payDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed JSON body is reported to onFail with status -1.
                    onFail(-1, null);
                }
            }
        });
    }

    /**
     * Holds the dialog currently open from requestPayWindow; onPayResult clears it once it is
     * dismissed.
     */
    QidouPayDialog payDialog;
    @Override
    public void onPayResult(int result, int point) {
        // The dialog is closed before the result is acted on, so the toast or login screen is not
        // shown underneath it.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog = null;
        }
        // 1 means success: a toast, plus a BUY_SUCCESS message to this player's panel controller.
        // -222 opens login, -111 shows nothing, and any other value, such as 0, shows the error
        // toast.
        if(result == 1){
            ToastUtils.show(AppContext.getContext(), R.string.pay_common_success_hint);
            PanelMsgController.getInstance(mPlayerHash).sendMessage(true, PanelMsgUIMgr.UIMessageType.BUY_SUCCESS);
        }else if(result == -222){
            PassportUtils.launchLogin(mActivity, getPingbackStatics());
        }else if(result == -111){
            //quiet
        }else{
            ToastUtils.show(AppContext.getContext(), R.string.pay_common_error_hint);
        }
    }
}
