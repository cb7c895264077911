/*
 * Screen for opening VIP with a redeem code. The user types an account and the code shown in a
 * server-drawn image, then submits both through PayHelper. On each resume it looks up its views
 * from the activity, attaches click and text listeners, and starts downloading a fresh code image.
 * The image is fetched on a background thread, decoded to a Bitmap and handed back to the UI
 * through the inherited mainHandler. Validation errors go through this class's own handler as
 * message code 10. Server replies passed to showServerMessage also trigger a new image, so each
 * submit attempt gets a new code.
 */
package org.velreren.android.video.pay.payviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.PingbackSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.utils.PayLoginUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.android.corejar.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

/**
 * VIP开通 -- 输入兑换码
 */
public class PhonePayExpCode extends PayBaseFragment implements View.OnClickListener {

    public final String className = getClass().getSimpleName();

    protected EditText accountInput;
    protected EditText codeInput;
    protected TextView submitButton;
    protected ImageView refreshImage;
    /**
     * Base address of the code image; refreshActCode appends a random query part, the user id and
     * the common parameters to it.
     */
    String actCodeUrl = "http://pay-service.example/order/gvc.action";
    protected ImageView codeImage = null;
    protected ProgressBar progressBar = null;
    protected RelativeLayout containerLayout = null;
    /**
     * Last image download thread; fetchCodeImage checks isAlive on it so only one download runs at
     * a time.
     */
    protected Thread fetchThread = null;

    /**
     * Filled on submit from the logged-in user's vip code, or left empty when not logged in.
     */
    protected String vipCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_pay_exp_code, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private PhonePayExpCodeTextWatcher accountWatcher, codeWatcher;
    /**
     * Bound to the main looper at construction, so messages from postMessage are handled on the UI
     * thread whichever thread sends them.
     */
    protected Handler handler = new PhonePayExpCodeHandler(this, Looper.getMainLooper());

    /**
     * Despite its name, it only looks up the input, button, image, spinner and refresh views from
     * the activity layout and always returns false; bindListeners, refreshActCode and
     * validateInputs use these fields, so it must run first.
     */
    public boolean showToastError() {
        accountInput = (EditText) getActivity().findViewById(R.id.account_input);
        submitButton = (TextView) getActivity().findViewById(R.id.submit_button);

        codeImage = (ImageView) getActivity().findViewById(R.id.code_image);
        codeInput = (EditText) getActivity().findViewById(R.id.code_input);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.code_progress);
        containerLayout = (RelativeLayout) getActivity().findViewById(R.id.code_layout);
        refreshImage = (ImageView) getActivity().findViewById(R.id.code_refresh);
        return false;
    }

    public boolean bindListeners() {

        submitButton.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        accountWatcher = addInputWatcher(accountInput, accountWatcher);
        codeWatcher = addInputWatcher(codeInput, codeWatcher);
        return false;
    }

    // The watcher added on an earlier resume is removed, so each input keeps one watcher.
    private PhonePayExpCodeTextWatcher addInputWatcher(EditText input, PhonePayExpCodeTextWatcher watcher) {
        // A null input gets no watcher, and the watcher reference passed in is returned unchanged.
        if (input != null) {
            input.removeTextChangedListener(watcher);
            watcher = new PhonePayExpCodeTextWatcher(this);
            input.addTextChangedListener(watcher);
        }
        return watcher;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submitPayment();
        } else if (v.getId() == R.id.code_refresh) {
            refreshActCode();
        }
    }

    protected void refreshActCode() {
        // The spinner shows and the image and refresh icon hide before the login check, so when
        // the user is not logged in no download starts and the spinner stays visible.
        progressBar.setVisibility(View.VISIBLE);
        codeImage.setVisibility(View.INVISIBLE);
        refreshImage.setVisibility(View.INVISIBLE);
        ICommunication service = ModuleManager.getInstance().getPassportModule();
        // The passport module's reply is cast straight to boolean; only when it is true is the
        // user info fetched and a download started.
        boolean isLogin = (boolean) service
                .getDataFromModule(PassportExBean.obtain(100));
        if (isLogin) {
            UserInfo userInfo = (UserInfo) service
                    .getDataFromModule(PassportExBean.obtain(101));
            // Math.random() after the '?' makes each refresh request a distinct URL, with the user
            // id added before the common parameters.
            String url = UrlAppendCommonParamTool.appendCommonParamsToUrl(getContext(), actCodeUrl + "?" + (Math.random())
                    + "&userId=" + userInfo.getLoginResponse().getUserId());
            AppLogger.log("getActCodeRefresh", (Object) ("url:::" + url));
            fetchCodeImage(url);
        }
    }

    /**
     * Wraps the text in a Message with what = 10; every call in this class uses that code.
     */
    private void postMessage(String obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = 10;
        handler.sendMessage(msg);
    }

    /**
     * Checks the account first, then the code, and posts only the first failure, e.g. both empty
     * yields just the account-empty message. On success it clears the hint text, opens the loading
     * progress and returns true.
     */
    protected boolean validateInputs() {
        boolean ret = false;
        ViewInflater.hideSoftInput(getActivity());
        if (accountInput == null || StringUtils.isEmpty(accountInput.getText().toString())) {
            postMessage(getActivity().getString(R.string.exp_code_account_empty));
        } else if (codeInput == null || StringUtils.isEmpty(codeInput.getText().toString())) {
            postMessage(getActivity().getString(R.string.code_empty));
        } else {
            ((TextView) getActivity().findViewById(R.id.hint_text)).setText("");
            ret = true;
            showProgress(getActivity().getString(R.string.loading));
        }
        return ret;
    }

    protected void submitPayment() {
        if (validateInputs()) {
            vipCode = PayLoginUtils.isLogin() ? PayLoginUtils.getUserInfo().getLoginResponse().vip.code : "";
            parseArguments();
            // The request is built from the two inputs, the user's cookie and id, and the page
            // fields refreshed by parseArguments; PayHelper reports back through mainHandler.
            final PayRequest ppr = new PayRequest();
            ppr.cardType = "";
            ppr.cardPassword = "";
            ppr.payment = "6";
            ppr.usercookie = getUserCookie();
            ppr.pageRseat = pageRseat;
            ppr.userId = getUserId2();
            ppr.passportAuthCode = codeInput.getText().toString();
            ppr.pageBlock = pageBlock;
            ppr.pageRpage = pageRpage;
            ppr.userName = accountInput.getText().toString();
            final PayHelper alipayhelper = new PayHelper(getActivity(), mainHandler);
            alipayhelper.pay(ppr);
            PingbackSender.send(0, null, null, null, "");
        }
    }

    /**
     * Overwrites the three page fields from the argument Uri only when one is found and its scheme
     * equals the compared literal; otherwise the inherited values stay.
     */
    private void parseArguments() {
        Uri uri = parseUriFromBundle(getArguments());
        if (uri != null) {
            if ("".equals(uri.getScheme())) {
                pageRseat = uri.getQueryParameter("");
                pageRpage = uri.getQueryParameter("");
                pageBlock = uri.getQueryParameter("");
            }

        }
    }

    /**
     * 下載圖片
     */
    private Object loadBitmap(String data) {
        // Returns the decoded Bitmap, or null on any failure. Connection and read errors are
        // caught by the outer block, decode errors (any Throwable) by the inner one, and the
        // stream is closed in finally.
        Bitmap bitmap = null;
        InputStream inStream = null;
        try {
            URL url = new URL(data);
            URLConnection conn = url.openConnection();
            conn.connect();
            inStream = conn.getInputStream();
            try {
                byte[] bt = readStreamBytes(inStream);
                if (bt != null) {
                    bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                }
            } catch (Throwable t) {
            }
        } catch (Exception e) {
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                    inStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, e.g. 2500 bytes
     * arrive as 1024, 1024 and 452. It closes the input stream itself.
     */
    public static byte[] readStreamBytes(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    private void fetchCodeImage(final String url) {
        // A refresh while a download is still running starts nothing, and the running download's
        // result is what gets shown.
        if (fetchThread == null || !fetchThread.isAlive()) {
            fetchThread = new Thread(new Runnable() {

                public void run() {
                    final Object image = loadBitmap(url);
                    // View changes are posted to mainHandler because this code runs on the worker
                    // thread.
                    mainHandler.post(new Runnable() {

                        public void run() {
                            if (image instanceof Bitmap) {
                                codeImage.setImageBitmap((Bitmap) image);
                                codeImage.setVisibility(View.VISIBLE);
                                refreshImage.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                // On failure only the spinner is hidden; the image and refresh
                                // icon keep the INVISIBLE state set by refreshActCode.
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            fetchThread.start();
        }
    }

    @Override
    public String getPageName() {
        return "PhoneVipPayExpCode";
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityTitle(getActivity(), getString(R.string.exp_code_title));
        // Views must be looked up before listeners are bound and before refreshActCode touches
        // them.
        showToastError();
        bindListeners();

        refreshActCode();
        PayLogger.log(getActivity(), getUri() + "");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void showServerMessage(Object msg) {
        super.showServerMessage(msg);
        // After the base shows the reply, a new code image is requested.
        refreshActCode();
    }
}
