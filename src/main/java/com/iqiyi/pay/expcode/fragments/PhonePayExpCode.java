/*
 * Lets the user type an exchange code and an image verification code and submit them for a
 * service. onCreate reads pid and serviceCode from the uri stored in the arguments; onCreateView
 * binds the views, and setupViewState switches hints, tips and button text between car mode and
 * default mode. A click on the submit button goes through bindBackClick, which checks both inputs
 * and shows either an error text or a waiting dialog. Car mode then sends the code through
 * ExpCodeApi with a network check, while default mode builds ExpCodeParams and hands them to
 * ExpCodeSender with payCallback.
 */
package com.iqiyi.pay.expcode.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.basepay.user.DeviceUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.vcodeview.VCodeView;
import com.iqiyi.pay.api.PayApi;
import com.iqiyi.pay.expcode.request.ExpCodeApi;
import com.iqiyi.pay.payment.ExpCodeSender;
import com.iqiyi.pay.payment.data.request.ExpCodeParams;
import com.iqiyi.pay.vip.fragments.OrderPayBaseFragment;

import org.velreren.android.video.pay.R;

public class PhonePayExpCode extends OrderPayBaseFragment implements View.OnClickListener {

    protected EditText codeInput;
    protected VCodeView vCodeView;
    protected TextView submitButton;
    protected TextView errorText;

    private String pid;
    private String serviceCode;

    boolean isCodeValid  = false;
    boolean isVCodeFilled   = false;
    private String vCodeUrl ="https://i.vip.iqiyi.com/order/gvc.action";


    /**
     * The uri is kept as its string under "urldata" and read back later through getUriFromBundle.
     * Data must not be null, since toString is called on it.
     */
    public static PhonePayExpCode newInstance( Uri data ) {
        PhonePayExpCode instance = new PhonePayExpCode();
        Bundle args = new Bundle();
        args.putString("urldata", data.toString());
        instance.setArguments(args);
        return instance;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(
                R.layout.p_phone_expcode, container, false);

        errorText = (TextView) contentView.findViewById(R.id.p_exp_code_input_error);
        submitButton = (TextView) contentView.findViewById(R.id.p_phone_pay_submit_code);

        submitButton.setOnClickListener(this);
        vCodeView = (VCodeView) contentView.findViewById(R.id.p_exp_code_vcode);
        // The image url carries userId, qyid and the auth cookie as P00001. Unlike the coupon
        // page, there is no type, gphone or version parameter.
        vCodeView.setImageUrl(vCodeUrl + "?userId=" + DeviceUtils.getUserId() + "&qyid=" + PayApi.getInstance().getQiyiId() + "&P00001=" + DeviceUtils.getAuthCookie());
        vCodeView.setCallback(new VCodeCallback(this));
        codeInput = (EditText) contentView.findViewById(R.id.p_exp_code_input);
        codeInput.addTextChangedListener(new BackKeyListener(this));
        // Must run after codeInput, vCodeView and submitButton are bound, because it sets their
        // hints and text.
        setupViewState(contentView);
        return contentView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so pid is already known when setupViewState compares
        // it. Without a uri, pid and serviceCode stay null and are sent as null.
        Uri data = getUriFromBundle(getArguments());
        if (null != data) {
        	pid = data.getQueryParameter("pid");
        	serviceCode = data.getQueryParameter("serviceCode");
        }
    }

    public void setupViewState(@NonNull View content) {

        View tipsWrapper = content.findViewById(R.id.p_exp_code_tips);
        View courseArray = content.findViewById(R.id.p_exp_code_course);

        if(PayApi.getInstance().isCarMode()){
            tipsWrapper.setVisibility(View.GONE);
            courseArray.setVisibility(View.VISIBLE);

            codeInput.setHint(R.string.p_car_input_code_hint);
            vCodeView.setHint(R.string.p_code_hint);
            submitButton.setText(R.string.p_car_submit_code);
        }else {
            tipsWrapper.setVisibility(View.VISIBLE);
            courseArray.setVisibility(View.GONE);

            codeInput.setHint(R.string.p_exp_code_input_hint);
            vCodeView.setHint(R.string.p_verify_code_hint);
            submitButton.setText(R.string.p_code_submit_code);

            // Only this one pid gets the three alternative tip texts. In car mode the tips block
            // is hidden and this check is never reached.
            if( null != pid && pid.equals("ad283c876955473f")){

                ((TextView) tipsWrapper.findViewById(R.id.exp_tips_1)).setText(getString(R.string.exp_tips_1_message_for_special_users));
                ((TextView) tipsWrapper.findViewById(R.id.exp_tips_2)).setText(getString(R.string.exp_tips_2_message_for_special_users));
                ((TextView) tipsWrapper.findViewById(R.id.exp_tips_3)).setText(getString(R.string.exp_tips_3_message_for_special_users));
            }
        }

    }

    /**
     * After the inherited error handling, a new verification image is loaded so the next attempt
     * uses a fresh code.
     */
    @Override
    protected void handleErrorCode(Object obj){
        super.handleErrorCode(obj);
        vCodeView.refresh();
    }

    /**
     * Reads aid, fr and fc from the arguments when they come as an iqiyi scheme uri
     */
    private void parseArguments() {
        Uri data = getUriFromBundle(getArguments());
        // Only iqiyi-scheme uris fill the three hint fields. For other schemes they keep whatever
        // values they already held.
        if (data != null && "iqiyi".equals(data.getScheme())) {
            fourthHint = data.getQueryParameter("aid");
            firstHint = data.getQueryParameter("fr");
            secondHint = data.getQueryParameter("fc");
        }
    }

    /**
     * @Description submit exchange code to get the specified service
     */
    protected void submitExpCode() {

        // bindBackClick returns true only after it has cleared the error and shown the waiting
        // dialog. On false, nothing is sent.
        if ( bindBackClick() ) {
			parseArguments();
            ExpCodeParams params = new ExpCodeParams();
            params.serviceCode = serviceCode;
            params.pid = pid;
            params.payType = "6";

            params.authCookie = DeviceUtils.getAuthCookie();
            params.aid = fourthHint;
            params.userId = DeviceUtils.getUserId();
            params.vCode = vCodeView.getInputCode();
            params.fc = secondHint;
            params.fr = firstHint;
            // The code is sent exactly as typed, spaces included.
            params.expCode = codeInput.getText().toString();

            // The outcome arrives through the inherited payCallback, not in this fragment.
            ExpCodeSender task = new ExpCodeSender(getActivity(), payCallback);
            task.submit(params);
        }
    }

    @Override
    public void onClick(View view) {

        if(view.getId() ==  R.id.p_phone_pay_submit_code){

            // The same button runs a different flow per mode. Car mode uses the activation
            // request, and default mode uses the payment sender.
            if(PayApi.getInstance().isCarMode()) {
                submitCode();
            }else {
                submitExpCode();
            }
        }
    }

    /**
     * Enables the submit button only when both flags are set
     */
    final void updateSubmitState(){
       submitButton.setEnabled(isCodeValid && isVCodeFilled);
    }

    @Override
	public void onResume() {
        super.onResume();
        // Runs on every return to the front, so the title is reset and a new verification image is
        // fetched each time.
        setTitleText(getString(R.string.p_code_submit_hint));

        vCodeView.refresh();
    }

    @Override
	public void onPause() {
       super.onPause();
        DimenUtils.hideSoftKeyboard(getActivity());
    }

    protected void submitCode() {

        if ( bindBackClick() ) {

            // The waiting dialog was already shown by bindBackClick, so it has to be dismissed
            // before the network toast.
            if (!DimenUtils.isNetworkAvailable((Context) getActivity())) {
                dismissDialogs();
                ToastUtils.showToast( this.getContext(), this.getString(R.string.p_network_error));
                return;
            }

            String inputCode = "";
            if(codeInput != null && codeInput.getText() != null) {
                inputCode = codeInput.getText().toString();
            }

            // bindBackClick already rejected an empty code, so this guard only matters if
            // codeInput is missing. The pingback below is sent whenever validation passes and the
            // network is up.
            if ( !TextUtils.isEmpty(inputCode) )
                ExpCodeApi.getSubmitRequest( this.getContext(), inputCode ).sendRequest(new SubmitCallback(this));

            ((PingbackBuilder) ((PingbackBuilder) PingbackSender.create("t", "20").add("rseat", "jihuoma_tw")).add("rpage", "jihuoma_tj")).send();
        }
    }

    protected boolean bindBackClick() {

        boolean isActAllowed = true;

        DimenUtils.hideSoftKeyboard(getActivity());

        // The code is checked before the verification code, so only the first missing input is
        // reported. Example: both empty shows the empty-code message only.
        if (codeInput == null || DimenUtils.isEmpty(codeInput.getText().toString())) {
        	
            showError(getActivity().getString(R.string.p_phone_expcode_empty));
            isActAllowed = false;

        } else if ( vCodeView.getInputCode().length() <= 0 ) {
        	
            showError(getActivity().getString(R.string.p_verify_code_hint));
            isActAllowed = false;

        } else {
            // An empty message hides the error text before the waiting dialog appears.
            showError("");
            showWaitingDialog( getActivity().getString( R.string.p_web_setting ) );
        }

        return isActAllowed;
    }

    /**
     * @Description show on screen any errors occurred
     * @param msg the specification
     */
    private void showError( String msg ) {
    	
        if (errorText != null) {

            if (!DimenUtils.isEmpty(msg)) {
            	
                errorText.setText(msg);
                errorText.setVisibility(View.VISIBLE);

            } else {
            	
                errorText.setText("");
                // INVISIBLE keeps the view's space, so the form does not shift when an error comes
                // and goes.
                errorText.setVisibility(View.INVISIBLE);
            }
        }
    }    

}
