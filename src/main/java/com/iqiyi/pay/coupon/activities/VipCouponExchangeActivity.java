package com.iqiyi.pay.coupon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.basepay.user.DeviceUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.vcodeview.VCodeView;
import com.iqiyi.pay.api.PayApi;
import com.iqiyi.pay.base.PayBaseActivity;
import com.iqiyi.pay.common.handler.WeakFragmentHandler;
import com.iqiyi.pay.coupon.models.CouponExchangeResult;
import com.iqiyi.pay.coupon.request.ExchangeManager;

import org.velreren.android.video.pay.R;

public class VipCouponExchangeActivity extends PayBaseActivity implements OnClickListener {

    /**************************************************************************************************
     *************************************** INITIALIZE VIEW TOOL METHOD START ************************
     ***************************************************************************************************/

    /** binds the views, sets up the verification code image and the mode specific texts*/
    private void initStatistics() {

        rootView = (ViewGroup) findViewById(R.id.p_act_root);

        closeButton = (ImageView) findViewById(R.id.p_vipcoupon_cancel_btn);
        titleText = (TextView) findViewById(R.id.p_vipcoupon_title);
        messageText = (TextView) findViewById(R.id.p_vipcoupon_message);
		codeInput = (EditText) findViewById(R.id.p_vipcoupon_input);
        vCodeView = (VCodeView) findViewById(R.id.p_vipcoupon_verifycode_image);

        // The captcha image is bound to the signed-in user by passing the user id, qiyi id, client
        // version and auth cookie as query parameters; type=vdCoupon and gphone=1 are sent as
        // fixed values.
        vCodeView.setImageUrl(vCodeUrl + "?userId=" + DeviceUtils.getUserId() + "&qyid=" + PayApi.getInstance().getQiyiId() + "&type=vdCoupon&gphone=1&version=" + PayApi.getInstance().getClientVersion()+ "&P00001=" + DeviceUtils.getAuthCookie());
        vCodeView.setCallback(new VCodeCallback(this));
        exchangeButton = (TextView) findViewById(R.id.p_vipcoupon_exchange_btn);
        //the SUBMIT button stays disabled until the inputs are filled
        exchangeButton.setEnabled(false);
        
        if(PayApi.getInstance().isCarMode()){
            titleText.setText(getString(R.string.p_vipcoupon_title_car));
            codeInput.setHint(R.string.p_vipcoupon_input_hint_car);
            exchangeButton.setText(R.string.p_vipcoupon_exchange_btn_car);
        }
        else {
            titleText.setText(getString(R.string.p_vipcoupon_title_default));
        }

    }

    /**************************************************************************************************
     *************************************** INITIALIZE VIEW TOOL METHOD END ***************************
     ***************************************************************************************************/

    /**************************************************************************************************
     *************************************** UI UPDATER TOOL METHOD START ******************************
     ***************************************************************************************************/

    /**
     * Erase the text view and show the message user provided
     * @param obj the message to be shown on the view, "" is used to clear the msgTextView
     */
    private void showError(Object obj) {

        // A null payload, an empty one, or one whose toString is empty clears the message line
        // instead of showing text.
        if(null != obj && !DimenUtils.isEmpty(obj.toString())) {
            if (messageText != null) {
                messageText.setText(obj.toString());
            }
        }else {
            if (messageText != null) {
                messageText.setText("");
            }
        }
        //refresh the verify code view when an error shows up
        if (refreshVCode) {
            vCodeView.refresh();
        }
    }

    private void showErrorToast() {
        ToastUtils.showToast(this, getString(R.string.p_network_error));
    }

    /**
     * Success custom logic, shows the result message and
     * returns the exchanged coupon to the caller
     */
    private void onExchangeSuccess(Object obj) {

        // User Toast to a brief description of the coupon
        ToastUtils.showToast(this, ((CouponExchangeResult)obj).getMessage());

        Intent intent  = new Intent();
        Bundle bundle  = new Bundle();
        // The caller reads the exchanged coupon from the result extras under this key.
        bundle.putSerializable("INTENT_DATA_VIP_COUPON", ((CouponExchangeResult)obj).getCoupon());
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Success custom logic, shows a full screen popup
     * with the result message of the exchange
     */
    private void showCouponPopup(Object obj) {

        // Cast without a type check; callers must pass a CouponExchangeResult.
        CouponExchangeResult avo = (CouponExchangeResult) obj;

        /** Initialize popup item*/
        View pop = LayoutInflater.from(this).inflate(R.layout.p_popup_coupon_has_mantle, null);
        PopupWindow popWindow = new PopupWindow(this);
        popWindow.setContentView(pop);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT) ;
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT) ;
        popWindow.setOutsideTouchable(true) ;
        // On older platform versions a popup only closes on an outside touch when it has a
        // background drawable, so an empty one is set here.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true) ;

        /** Initialize popup item content*/
        TextView descMsg = (TextView) pop.findViewById(R.id.p_coupon_hasmantle_desc);
        TextView checkNow = (TextView) pop.findViewById(R.id.p_coupon_hasmantle_btn);

        // With an empty message the popup keeps the description text from its layout.
        if(!TextUtils.isEmpty(((CouponExchangeResult)avo).getMessage())) {
            descMsg.setText(((CouponExchangeResult)avo).getMessage());
        }

        checkNow.setOnClickListener(new H5WebViewClient(this, popWindow, obj));
        // Every way the popup can close runs this listener, including an outside touch and back.
        popWindow.setOnDismissListener(new UnlockClickListener(this, obj));

        // show popup over the activity
        popWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Failure Custom logic, toasts the message of the result
     * or a generic request failure text
     */
    private void handleExchangeFailure(Object errObj) {

        // When the payload is not a CouponExchangeResult no toast is shown, but the captcha is
        // still refreshed.
        if (null != errObj && errObj instanceof CouponExchangeResult) {
            CouponExchangeResult avo = (CouponExchangeResult)errObj;
            if(!DimenUtils.isEmpty(avo.getMessage())) {
                ToastUtils.showToast(this, avo.getMessage());
            }else {
                ToastUtils.showToast(this, getString(R.string.p_vipcoupon_req_failed));
            }
        }
        if (refreshVCode) {
            vCodeView.refresh();
        }
    }

    /**
     * Enables the exchange button only when both flags are set
     */
    boolean isAmountReady = true;
    boolean isCodeFilled  = false;
    final void updateButtonState() {
        // The button is enabled only when both flags are set.
        exchangeButton.setEnabled(isAmountReady && isCodeFilled);
    }

    /**************************************************************************************************
     *************************************** UI UPDATER TOOL METHOD END ********************************
     ***************************************************************************************************/

    /**
     * Removes all spaces
     * @param s the input string
     * @return the string without spaces, "" for an empty input
     */
    private String stripSpaces(String s) {

        // Returns an empty string for null or empty input, so callers never receive null.
        String ret = "";
        if (!TextUtils.isEmpty(s)) {
            ret = s.replace(" ", "");
        }
        return ret;
    }

    /**
     * Customize creation status,
     * Initialize views, the handler, listeners and the input watcher
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_act_coupon_exchange);
        // The handler has to exist before the views are set up, because input errors and request
        // results are posted through it; sendDelayedMessage quietly drops messages while it is
        // null.
        handler = new ExchangeHandler(this);

        initStatistics();
        bindListeners();
        setupInputWatcher();
        // Loads a fresh captcha as soon as the screen opens, so the user always starts with a
        // current image.
        vCodeView.refresh();
    }

    /**
     * Sends the page pingback on every resume
     */
    @Override
    protected void onResume() {

        super.onResume();
        //statistics
        ((PingbackBuilder) PingbackSender.create("t", "22").add("rpage", "change_coupon")).send();
    }

    /**
     * Customize click event for the registered components,
     * reaction according to the specified view id
     */
	@Override
    public void onClick(View v) {

        if (v.getId() == R.id.p_vipcoupon_exchange_btn) {
			
            // This local hides the codeInput field; from here on the field itself has to be
            // reached through this.codeInput.
            String codeInput = this.codeInput.getText().toString();
            String vCodeInput = vCodeView.getInputCode();
			//only submit when both inputs are filled
			if(  !TextUtils.isEmpty ( codeInput ) 
					&& !TextUtils.isEmpty( vCodeInput ) ) {
				
                // Spaces are removed from the coupon code, so "AB CD 12" is sent as "ABCD12". The
                // captcha input is passed through unchanged.
                exchange(stripSpaces(codeInput),vCodeInput);

			}

        } else if ( v.getId() == R.id.p_vipcoupon_cancel_btn ) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without setting a result, so the caller gets
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Starts the exchange request, or reports a missing network connection
     */
    public void applyExitAnimation() {

        if(!isNetworkUnavailable(this)){

            String user_action = getIntent().getStringExtra( "INTENT_DATA_VIP_PAYAUTORENEW" );
            // Sends the values that exchange() stored in fields just before this call. The
            // optional autorenew extra is passed through as it is and may be null.
            ExchangeManager.getExchangeRequest(this, couponPid, couponAmount, couponCode, verifyCode, user_action).sendRequest(new BackKeyListener(this));

        }else {
            // With no context or no network, the no-network toast goes through the handler with
            // zero delay rather than being shown directly.
            sendDelayedMessage(NO_NETWORK, null, 0L);
        }
    }
    /*******************************************************
     ********************TOOL METHOD START*******************
     ******************************************************/
    /**
     * Sends a message to the handler after the given delay
     * @param msgId MsgId
     * @param obj Obj
     * @param duration Time Delay
     */
    private void sendDelayedMessage(int msgId, Object obj, Long duration) {

        // This guards against messages sent before onCreate has created the handler.
        if (handler == null) {
            return ;
        }
        //Message
        Message msg = new Message();
        //Message ID
        msg.what = msgId;
        if (obj != null) {
            msg.obj = obj;
        }
        handler.sendMessageDelayed(msg, duration);
    }

    private static class ExchangeHandler extends WeakFragmentHandler<VipCouponExchangeActivity> {
        ExchangeHandler( VipCouponExchangeActivity host ) {
            super( host );
        }

        @Override
        public void handleMessage( Message msg ) {

            // The handler keeps only a weak reference to the activity, so a response that arrives
            // after the activity is gone or finishing is ignored.
            VipCouponExchangeActivity act = getHost();
            if ( act != null && !act.isFinishing() ) {
                // Every incoming message first closes the waiting dialog, whatever its type.
                act.dismissDialogs();
                if (msg != null) {
                    switch (msg.what) {
                        case EXCHANGE_SENT:
                            if ( msg.obj instanceof CouponExchangeResult ) {

                                CouponExchangeResult avo = (CouponExchangeResult)msg.obj;
                                // A result with no coupon falls through with no popup and no
                                // toast.
                                if( avo.getCoupon() != null ) {
                                    act.showCouponPopup(msg.obj);
                                }
                            }
                            break;
                        case EXCHANGE_COMPLETED:
                        	act.handleExchangeFailure(msg.obj);
                            break;
                        case EXCHANGE_FAILED:
                        	act.showErrorToast();
                            break;
                        case NO_NETWORK:
                            ToastUtils.showToast(act, act.getString(R.string.p_getdata_fail));
                            break;
                        case INPUT_ERROR:
                            // Only String or CouponExchangeResult payloads are shown; any other
                            // payload is silently ignored.
                            if ( msg.obj instanceof String || msg.obj instanceof CouponExchangeResult ) {
                                act.showError(msg.obj);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    private Handler handler;

    private ImageView closeButton;
    private TextView titleText;
    private TextView messageText;
    private EditText codeInput;
    private TextView exchangeButton;
    private ViewGroup rootView;
    private VCodeView vCodeView;
    static final private int EXCHANGE_SENT        = 10000;
    static final private int EXCHANGE_COMPLETED   = 10001;
    static final private int EXCHANGE_FAILED      = 10002;

    static final private int NO_NETWORK           = 10003;
    static final private int INPUT_ERROR          = 10004;
    /**
     * Save the infs for coupon code, verify code,
     * pid and amount
     */
    private String couponCode   = "";
    private String couponPid = "";
    private String couponAmount = "";
    private String verifyCode      = "";
    private boolean refreshVCode   = true;
    private String vCodeUrl ="https://i.vip.iqiyi.com/order/gvc.action";


    /**
     * @Description set the input watcher for codeInput
     */
    private void setupInputWatcher() {
        if ( codeInput != null ) {
            addInputWatcher( codeInput );
        }
    }

    /**
     * @Description bind text updating listener to the input box
     * @param input the code input box
     */
    private void addInputWatcher( EditText input ) {
        input.addTextChangedListener(new CloseClickListener(this, input));
    }

    /**
     * @Description validates the inputs and starts the coupon exchange request
     * @param couponCode coupon code filled in the box
     * @param vCodeInput input verification code
     */
    private void exchange( String couponCode, String vCodeInput ) {

        // The validation branches below queue an error message and return, so no waiting dialog
        // is shown and no request is sent when an input is empty.
        DimenUtils.hideSoftKeyboard(this);
        if ( DimenUtils.isEmpty( couponCode ) ) {
            sendErrorMessage( getString(R.string.p_vipcoupon_error_couponcode_missing) );
            return;
        } else if ( DimenUtils.isEmpty( vCodeInput) ) {
            sendErrorMessage( getString(R.string.p_verify_code_hint) );
            return;
        } else {
            //reset the message
            messageText.setText("");
        }

        showWaitingDialog( getString(R.string.p_web_setting) );

        // The pid and amount are read from the launching intent on every exchange and may be null
        // if the caller omitted them.
        couponPid	   = getIntent().getStringExtra( "INTENT_DATA_VIP_PID" );
        couponAmount = getIntent().getStringExtra( "INTENT_DATA_VIP_AMOUNT" );
		this.couponCode = couponCode;
        verifyCode = vCodeInput;
        applyExitAnimation();
    }

    /**
	 * @Description: true when there is no context or no network connection
	 * @param ctx: user context
	 */
    private boolean isNetworkUnavailable(Context ctx) {       
        boolean noInternet = true;
        if ( ctx != null && DimenUtils.isNetworkAvailable(ctx)) {
            noInternet = false;
        }
        return noInternet;
    }

    /**
     * @Description send error message if coupon code does not meet the rules
     * @param finerrMsg the specification
     */
    private void sendErrorMessage(String finerrMsg) {

        Message errMsg = new Message();
        errMsg.obj = finerrMsg;
        errMsg.what = INPUT_ERROR;
        // Unlike sendDelayedMessage, this has no null check and assumes onCreate has already
        // created the handler.
        handler.sendMessage(errMsg);
    }
}
