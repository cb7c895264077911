/*
 * Screen where the user types a coupon code and a captcha, then submits them for exchange. The
 * captcha image is downloaded on a background thread, and every network outcome is posted as a
 * Message to a main-looper handler, which dispatches to UI methods by message type. Submitting
 * copies the pid and amount extras from the launching Intent plus the typed values into fields,
 * which sendExchangeRequest sends. A success code returns the exchanged VipCouponInfo to the
 * caller through setResult and finishes; failures show a toast or a dialog and, while autoRefresh
 * is set, reload the captcha.
 */
package org.velreren.android.video.pay.order.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.order.modles.CouponExchangeInfo;
import org.velreren.android.video.pay.order.modles.ResponseEntity;
import org.velreren.android.video.pay.order.request.NetWorkTypeUtils;
import org.velreren.android.video.pay.utils.PayChecker;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ViewInflater;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 
 * 兑换优惠券
 *
 */
public class VipCouponExchangeActivity extends PayBaseActivity implements OnClickListener{
    
    public final String logTag = getClass().getSimpleName();
	
	//Views
	private ImageView closeButton;//关闭按钮
	private TextView titleView;//标题
	private TextView tipView;//提示文字
	private EditText codeInput;//优惠码输入框
	private EditText amountInput;//验证码输入框
	private ImageView captchaImage;//验证码图片
    private ProgressBar progressBar;//加载验证码进度条
	private ImageView refreshButton;//刷新验证码按钮
    /**
     * Kept disabled until both text watchers see non-empty input.
     */
    TextView submitButton;//提交按钮
	
	/**为true时，优惠码输入框的变化会更新提交按钮状态*/
	boolean codeEnabled = true;
    boolean loading = false;
    
    /**网络异步线程，用来读取验证码图片*/
    private Thread loadThread = null;

    /**兑换请求参数*/
    private String captchaUrl = "https://i.vip.example/order/gvc.action";
    /**
     * Overwritten on every submit by submitExchange and read by sendExchangeRequest, so they
     * always describe the latest attempt.
     */
    private String couponCode = "";
    private String pid = "";
    private String amount = "";
    private String captchaCode = "";
    private String requestToken = null;
    
    /**优惠券兑换回来的参数*/
    private String requestType = "";
    private String extraData = "";
    
    /**兑换失败时是否自动刷新验证码*/
    private boolean autoRefresh = true;
    
    /**
     * Bound to the main looper so messages posted from the download thread and the HTTP callbacks
     * touch views only on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch(what){
            case MessageWhat.BIND_VIEW_SUCCESS:
                CouponExchangeInfo exchangeInfo = (CouponExchangeInfo) msg.obj;
                onExchangeSuccess(exchangeInfo);
                break;
            case MessageWhat.REFRESH_TOKEN:
                // A missing obj clears the tip text instead of showing "null".
                String msgStr = msg.obj != null ? msg.obj.toString() :"";
                showTip(msgStr);
                break;
            case MessageWhat.BIND_VIEW_FAIL:
                onExchangeFailed(msg.obj);
                break;
            case MessageWhat.BIND_VIEW_OTHER:
            	showExchangeDialog(msg.obj);
            	break;
            case MessageWhat.LOAD_IMAGE_NET_SUCCESS:
                onImageLoaded(msg);
                break;
            // A failed download is not handled here, so the progress bar that refreshCaptcha made
            // visible stays shown until the next refresh.
            case MessageWhat.LOAD_IMAGE_NTE_FAIL:
                break;
            // Raw code posted by postToast; only a String obj is shown.
            case 10004:
            	if (msg.obj != null && msg.obj instanceof String) 
            		Toast.makeText(VipCouponExchangeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            	break;
            // Raw code posted by sendExchangeRequest when the device reports no network.
            case 10003:
                showNetworkError();
                break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_coupon_exchange);
		
		// Must run first: setListeners, initInputWatchers and refreshCaptcha all dereference the
		// view fields it assigns.
		initViews();
		setListeners();
		initInputWatchers();
		
		//刷新验证码
        refreshCaptcha();
	}
	
	/**
	 * 初始化VIEW对象
	 */
	private void initViews()
	{
		closeButton = (ImageView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(getString(R.string.coupon_exchange_title));
		
		tipView = (TextView) findViewById(R.id.exchange_tip);
		codeInput = (EditText) findViewById(R.id.coupon_code_input);
		amountInput = (EditText) findViewById(R.id.captcha_input);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
        progressBar = (ProgressBar) findViewById(R.id.captcha_progress);
		refreshButton = (ImageView) findViewById(R.id.captcha_refresh);
		submitButton = (TextView) findViewById(R.id.exchange_submit);
		// Starts disabled because the watchers only update it after a text change.
		submitButton.setEnabled(false);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners() 
	{
		closeButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		
        // The code keeps its spaces for the emptiness check and loses all of them in stripSpaces,
        // while the captcha is only trimmed; for example " AB 12 " is sent as "AB12".
        if (v.getId() == R.id.exchange_submit) 
        {
            String code = codeInput.getText().toString();
            String amount = amountInput.getText().toString().trim();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(amount)) {
                code = stripSpaces(code);
                
                /**提交兑换*/
                submitExchange(code,amount);
            }
        }
        else if (v.getId() == R.id.captcha_refresh || v.getId() == R.id.captcha_image) 
        {
            // Tapping either the refresh icon or the image itself reloads the captcha.
            refreshCaptcha();
        } 
        else if(v.getId() == R.id.back_button)
        {
        	finish();
        }
	}
	
	/**
	 * 注册文本框监听事件
	 */
	private void initInputWatchers()
	{
        // 注册 优惠券 编辑框监听
        if (codeInput != null){
        	addCodeWatcher(codeInput);
        }
        // 注册验证码编辑框监听
        if(amountInput != null){
              addAmountWatcher(amountInput);
        }
	}	
	
	/**
	 * 优惠券兑换成功
	 * @param pObj 优惠券兑换实体类
	 */
	private void onExchangeSuccess(Object pObj)
	{
		// Shows the server message, then hands the coupon back; the toast is created before
		// finish, so it still appears over the previous screen.
		Toast.makeText(VipCouponExchangeActivity.this, ((CouponExchangeInfo) pObj).getMsg().toString(), Toast.LENGTH_SHORT).show();
		
        Intent in = new Intent();
        Bundle b = new Bundle();
        // May be null when the response had no data object; VipCouponListActivity.onActivityResult
        // ignores a null coupon.
        b.putSerializable("INTENT_DATA_VIP_COUPON", ((CouponExchangeInfo) pObj).getVipCouponInfo());
        in.putExtras(b);
        setResult(RESULT_OK, in);
        finish();
	}
	
	/**
	 * 优惠券兑换异常时，弹出提示框
	 * @param obj 返回实体类
	 */
	private void showExchangeDialog(Object obj)
	{
		final Dialog dialog = new Dialog(VipCouponExchangeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.coupon_exchange_dialog, null);
		dialog.setContentView(view);
		
		TextView tv_context = (TextView) view.findViewById(R.id.dialog_message);
		TextView tv_Ensure = (TextView) view.findViewById(R.id.dialog_confirm);
		
		// The layout's own text stays when the server message is empty.
		if(!TextUtils.isEmpty(((CouponExchangeInfo) obj).getMsg().toString()))
            tv_context.setText(((CouponExchangeInfo) obj).getMsg().toString());
		
		tv_Ensure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming runs the normal failure path, a toast plus a captcha refresh.
				onExchangeFailed(obj);
			}
		});
		
		dialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Any key event reaching the dialog dismisses it and runs the failure
						// path; returning false lets the event continue to default handling.
						dialog.dismiss();
						onExchangeFailed(obj);
					return false;
			}
		});
		dialog.show();
	}
	
	/**
	 * 显示提示文字，并按需刷新验证码
	 * @param tip
	 */
	private void showTip(Object tip)
	{
        if (tip != null && !StringUtils.isEmpty(tip.toString()))
        {
            if (tipView != null) tipView.setText(tip.toString());
        }
        else
        {        	
            if (tipView != null) tipView.setText("");
        }
        // Every tip update also reloads the captcha while autoRefresh is true.
        if (autoRefresh) refreshCaptcha();
	}
	
	/**
	 * 判断是否成功加载图片
	 * @param msg
	 */
	private void onImageLoaded(Message msg)
	{
		// A missing bitmap triggers a reload from captchaUrl alone, without the query parameters
		// that refreshCaptcha appends.
		if (msg.obj == null || !(msg.obj instanceof Bitmap))
        {
            loadCaptchaImage(captchaUrl);
            return;
        }

        if (captchaImage != null) {
            // The progress bar is hidden only when the image view exists, so both switch together.
            progressBar.setVisibility(View.GONE);
            BitmapDrawable d = new BitmapDrawable((Bitmap) msg.obj);
            captchaImage.setBackgroundDrawable(d);
            captchaImage.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 添加优惠码监听事件
	 * @param editText
	 */
    private void addCodeWatcher(EditText editText)
    {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // While codeEnabled is false, typing in the code box leaves the button state
                // unchanged.
                if (!codeEnabled)
                    return;
                
            	String code = editText.getText().toString().trim();
            	
                // Both values are trimmed here, so a code of only spaces keeps the button
                // disabled.
                if (!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(amountInput.getText().toString().trim()))
                {
               		submitButton.setEnabled(true);
                }else{
               		submitButton.setEnabled(false);
                }
            }
        });
    }
    
    /**
     * 验证码输入框监听事件
     * @param editText
     */
    private void addAmountWatcher(EditText editText)
    {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = amountInput.getText().toString();
                // Unlike the code watcher, this checks the captcha untrimmed, so typing only
                // spaces into it enables the button while the code box is non-blank.
                if (code != null && code.length() != 0
                        && !TextUtils.isEmpty(codeInput.getText().toString().trim())) {                
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setEnabled(false);
                }
            }
        });
    }
	
	/**
	 * 去除空格方法
	 * @param text
	 * @return
	 */
    private String stripSpaces(String text) 
    {
        // Removes only the plain space character; empty or null input yields "".
        if (!TextUtils.isEmpty(text)) 
        {
            text = text.replace(" ", "");
        }
        else
        {
            text = "";
        }
        return text;
    }
    
    /**
     * 刷新验证码的方法
     */
    private void refreshCaptcha() 
    {
        // The spinner replaces the image until a load result arrives.
        progressBar.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.GONE);
        // When the user is not logged in nothing is requested, and the spinner stays visible.
        if (PayChecker.isLoggedIn())
        {
            String uid = PayChecker.getUserId();
            String deviceId = org.velreren.context.QyContext.getDeviceId(this);
            String random = org.velreren.context.QyContext.getClientVersion(this);
            String token = PayChecker.getAuthCookie();
            String code_refresh_base = captchaUrl + "?userId=" + uid + "" + deviceId
                    + "&type=vdCoupon" + "&version=" + random + "&gphone=1";
            // The auth cookie is added after the logged base URL is built, so the log line leaves
            // the token out.
            String code_refresh_url = code_refresh_base + "&P00001=" + token;
            logging.AppLogger.log("getActCodeRefresh", (Object) ("url:::" + code_refresh_base));
            loadCaptchaImage(code_refresh_url);
        }
    }
    
    /**
     * 启动异步线程，加载网络图片
     * @param url
     */
    private void loadCaptchaImage(String url) 
    {
        // Only one download runs at a time; a refresh requested while a thread is still alive is
        // dropped, not queued.
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Object pObj = downloadBitmap(url);
                    if (pObj != null && pObj instanceof Bitmap) {

                        sendDelayedMessage(MessageWhat.LOAD_IMAGE_NET_SUCCESS, pObj, 0L);
                    } else {

                        sendDelayedMessage(MessageWhat.LOAD_IMAGE_NTE_FAIL, null, 0L);
                    }
                }
            });
            loadThread.start();
        }
    }
    
    /**
     * 下载验证码图片，成功返回Bitmap，失败返回null
     *  
     * @param bitmapUrl
     * @return
     */
    final Object downloadBitmap(String bitmapUrl)
    {
        InputStream is = null;
        // Returns a Bitmap on success and null on any exception or on bytes BitmapFactory cannot
        // decode.
        Object ret = null;
        try {
            URL url = new URL(bitmapUrl);
            URLConnection urlConn = url.openConnection();
            urlConn.connect();
            is = urlConn.getInputStream();
            try {
                byte[] data = VipCouponExchangeActivity.readStream(is);
                ret = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
            } catch (Throwable e) {
                ret = null;
            }
            // readStream already closes the stream on success; this close and the one in finally
            // cover paths where readStream threw first.
            is.close();
        } catch (Exception e) {
            ret = null;
        } finally 
        {
            if (is != null) 
            {
                try 
                {
                	is.close();
                }catch (IOException e){
                	e.printStackTrace();
                }
            }
            is = null;
        }

        return ret;
    }
    
    /**
     * 读取输入流的全部字节，读完后关闭流
     * @param input
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream input) throws Exception
    {
         // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams
         // and returns the collected bytes.
         ByteArrayOutputStream bout = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];     
         
         int len = 0;    
         while ( (len=input.read(buffer)) != -1) {
           bout.write(buffer,0,len);
         }    
         bout.close();   
         input.close();  
         return bout.toByteArray();  
    }
	
	/**
	 * 
	 * 兑换优惠券逻辑
	 * @param vercode 优惠码
	 * @param code 验证码
	 */
	private void submitExchange(String vercode, String code) 
	{
		// The keyboard is hidden before any toast or loading indicator is shown.
		ViewInflater.hideSoftInput(this);
		// These checks only post a toast; the request below is sent in every case.
		if(StringUtils.isEmpty(vercode))
		{
			postToast(getString(R.string.coupon_code_empty));
		}else if(StringUtils.isEmpty(code)){
			postToast(getString(R.string.captcha_empty));
		}else {
			tipView.setText("");
		}
		
		showSimpleLoading(getString(R.string.exchange_loading));
		
		/**从上一页带来的参数*/
		pid = getIntent().getStringExtra("INTENT_DATA_VIP_PID");
		amount = getIntent().getStringExtra("INTENT_DATA_VIP_AMOUNT");
		
		/**本页输入的参数*/
		couponCode = vercode;
		captchaCode = code;
		
		/**登录cookie*/
		requestToken = getLoginCookie();
		
		/**优惠券兑换回来的参数*/
		extraData = "";
		requestType = "1";
		
		sendExchangeRequest();
	}

	/**
	 * 发送toast消息
	 * @param msg
	 */
	private void postToast(String msg) {
		
		// Goes through the handler so it can be called from any thread; the toast is built on the
		// main looper.
		Message message = new Message();
		message.obj = msg;
		message.what = 10004;
		handler.sendMessage(message);
	}
	
	/**
	 * 网络异常，提示toast
	 */
	final void showNetworkError() {

		Toast.makeText(VipCouponExchangeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 兑换优惠券失败，toast提示用户，若无返回信息提示默认文字，然后自动刷新验证码
	 * @param obj
	 */
	private void onExchangeFailed(Object obj) {
		
		// A null obj, as sent after an HTTP error, shows no toast and only refreshes the captcha.
		if (obj != null && obj instanceof CouponExchangeInfo) 
		{
			CouponExchangeInfo exchangeInfo = (CouponExchangeInfo) obj;

	        if (!StringUtils.isEmpty(exchangeInfo.getMsg())){

	            Toast.makeText(VipCouponExchangeActivity.this,exchangeInfo.getMsg() , Toast.LENGTH_SHORT).show();
	        } else {

	            Toast.makeText(VipCouponExchangeActivity.this, getString(R.string.exchange_failed), Toast.LENGTH_SHORT).show();
	        }
		}
		
		/**自动刷新验证码*/
		if (autoRefresh) refreshCaptcha();
	}


	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller receives RESULT_CANCELED and no coupon.
		finish();
	}
	
	/**
	 * 发送兑换请求
	 */
	public void sendExchangeRequest() 
	{ 
		// An offline device gets only the network toast; no request is built.
		if (isNetworkOff(this)) 
	    {
	        sendDelayedMessage(10003, null, 0L);
	    }else {
	    	
	    	NetWorkTypeUtils.buildCouponExchangeRequest(this, pid, amount, couponCode, captchaCode, requestToken)
	    			.sendRequest(new IHttpCallback<ResponseEntity<CouponExchangeInfo>>() {
				
				@Override
				public void onResponse(ResponseEntity<CouponExchangeInfo> response) 
				{
					CouponExchangeInfo entity = (CouponExchangeInfo) response.getData();
					// Codes P00106, P00109 and P00110 count as success, an empty code as a plain
					// failure, and any other code opens the message dialog.
					if ("P00106".equalsIgnoreCase(entity.getCode())||"P00109".equalsIgnoreCase(entity.getCode())||"P00110".equalsIgnoreCase(entity.getCode())) 
	                {
	                    /**code为'P00106','P00109,'P00110'时*/
	                    sendDelayedMessage(MessageWhat.BIND_VIEW_SUCCESS, entity, 0L);
	                }else if("".equalsIgnoreCase(entity.getCode()))
	                {
	                	sendDelayedMessage(MessageWhat.BIND_VIEW_FAIL, entity, 0L);
	                }else if (entity != null) {
	                	sendDelayedMessage(MessageWhat.BIND_VIEW_OTHER , entity, 0L);
	        		}
				}

				@Override
				public void onErrorResponse(HttpException httpException) {
					
					// A transport error carries no entity, so onExchangeFailed falls back to
					// refreshing the captcha.
					sendDelayedMessage(MessageWhat.BIND_VIEW_FAIL, null, 0L);
				}
			});
	    	  
	    }
	}
	
	/**
	 * 发送统一信息结构
	 * @param what
	 * @param msg
	 * @param delay
	 */
    private void sendDelayedMessage(int what, Object msg, Long delay) {

        // A null msg leaves obj unset; each message is a fresh instance.
        if (handler != null) {

            Message mn = new Message();
            mn.what = what;
            if (msg != null) {
                mn.obj = msg;
            }
            handler.sendMessageDelayed(mn, delay);
        }
    }
    
    /**
     * 判断网络是否不可用
     */
	private boolean isNetworkOff(Context context) {
		// A null context counts as offline, as does NetworkStatus.OFF; any other status is online.
		boolean rs = true;

		if (null == context) {

			rs = true;
		} else {

			NetworkStatus ns = NetworkUtils.getNetworkStatus(context);
			if (NetworkStatus.OFF == ns) {

				rs = true;
			} else {

				rs = false;
			}
		}
		return rs;
	}
}
