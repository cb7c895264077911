/*
 * Shows the outcome of a payment, using a PayResultData stored in the fragment arguments under
 * "presult". initPayResult builds one of two layouts. One fixed pid value gets a special layout
 * with an account row and a complete button. Every other pid gets a normal layout with an
 * auto-renew tip, an ad image and a hongbao popup. Both fill their rows through addInfoRow.
 * onResume sets the title, wires the header to a ResultHeaderClickListener, starts loadUserInfo
 * and posts message 231 to the main-looper handler 500 ms later; loadUserInfo posts message 232
 * when no user request can be made. Clicks on ad, auto-renew and hongbao views all come back to
 * onClick. Pingbacks take their parameters from buildRequestParams, which reads resultData's pid.
 */
package org.velreren.android.video.pay.payviews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.velreren.android.video.controllerlayer.WeixinShareController;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.controllerlayer.userbind.UserBindLauncher;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.models.PayResultData;
import org.velreren.android.video.pay.models.WXHBData;
import org.velreren.android.corejar.utils.Utility;
import com.iqiyi.basepay.util.PriceFormatter;
import org.velreren.basecore.imageloader.ImageLoaderHelper;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.commonwebview.WebViewConfigBuilder;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import app.globals.AppContext;
import org.velreren.net.Request;
import parser.JSONObjectParser;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class PayResultFragment extends PayBaseFragment implements View.OnClickListener 
{

    private final String tag = "Pay";
    private String source = "";

    /**接口返回支付结果*/
    private PayResultData resultData = null;

    /**微信红包数据*/
    private WXHBData hongbaoData = null;

    /**数据区域*/
    private ScrollView scrollView = null;

    /**手机绑定*/
    UserBindInfo userBindInfo = null;

    /**当前面板*/
    private RelativeLayout rootLayout;

    /**微信红包弹框*/
    private PopupWindow popupWindow = null;

    /**微信红包布局*/
    private LinearLayout hongbaoLayout = null;
    
    /**自动续费*/
    private TextView autoRenewOpenView = null;
    private TextView autoRenewCloseView = null;
    
    /**
     * Read only by bindAutoRenewTip: false, the initial value, shows the open view and true shows
     * the close view.
     */
    Boolean isAutoRenewTipHidden = false;
    /**
     * Bound to the main looper, so messages 231 and 232 from onResume and loadUserInfo are handled
     * on the UI thread; onDestroy clears its queue.
     */
    Handler handler = new ResultHandler(this, Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        return inflater.inflate(R.layout.pay_result_fragment, container, false);
    }


    @Override
    public void onResume() 
    {
        super.onResume();
        // 设置标题
        setActivityTitle(getActivity(), getString(R.string.pay_result_title));

        // getHeaderView can return null, so the header listener is attached only when the activity
        // has a header.
        View currentView = getHeaderView(getActivity());
        if (currentView != null)
        {
            currentView.setOnClickListener(new ResultHeaderClickListener(this));
        }

        // Runs on every resume, so user data is requested again each time the screen comes back.
        loadUserInfo();

        // Message 231 reaches ResultHandler on the main thread 500 ms after each resume.
        handler.sendEmptyMessageDelayed(231, 500L);
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }

    @Override
    public void onDestroy() 
    {
        // Pending 231/232 messages are dropped first so none reach the fragment after teardown;
        // then any showing popup is closed before the base class runs.
        handler.removeCallbacksAndMessages(null);
        dismissHongbaoPopup();
        super.onDestroy();
    }

    /**
     * 显示数据内容
     * @param show
     */
    private void setScrollViewVisible(boolean show)
    {
        // The scroll view is looked up in the host activity on each call, not cached from
        // onCreateView. INVISIBLE rather than GONE keeps its space in the layout.
        Activity hostActivity = getActivity();
        // 数据显示区域
        scrollView = (ScrollView) hostActivity.findViewById(R.id.result_scroll_view);
        if (show) {
            scrollView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化支付结果
     */
    final void initPayResult()
    {
        // 获取参数
        resultData = (PayResultData) getArguments().getSerializable("presult");
        // With no result in the arguments, the host activity is closed instead of drawing an empty
        // screen.
        if (resultData != null) 
        {
            // 打点支付结果
            sendPingbackBasic("payrlt", "", buildRequestParams(null), 22);

            //显示数据内容
            setScrollViewVisible(true);
            // 处理数据
            if ("af7de4c61c0a1805".equals(resultData.getPid()))
            {
                // Only this one pid value gets the special layout; every other pid, including
                // null, gets the normal one.
                initSpecialLayout();
            }
            else
            {
                initNormalLayout();
            }

            // 用户绑定
            if (userBindInfo != null) {
                // The agreement link is shown for bind status "1" or "2" and hidden otherwise.
                // While userBindInfo is still null this step is skipped, and the link keeps
                // whatever visibility the layout gave it.
                showAgreementLink(isStatusActive(userBindInfo.status));
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * 普通布局
     */
    private void initNormalLayout()
    {
        Activity hostActivity = getActivity();
        // -----------------------购买项目---------------------
        LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.result_content_layout);
        // Clears rows left by an earlier call so a second call does not duplicate them. The header
        // is added before the info rows so they follow it.
        layout.removeAllViews();
        layout.setPadding(0, 0, 0, 0);
        layout.addView((LinearLayout) ViewInflater.inflate(getActivity(), R.layout.pay_result_normal_header, null));

        // -----------隐藏ToastError-----------
        LinearLayout toastError = (LinearLayout) hostActivity.findViewById(R.id.toast_error_layout);
        toastError.setVisibility(View.GONE);
        
        /** -----------显示自动续费布局------------ */
        LinearLayout layout1 = (LinearLayout) hostActivity.findViewById(R.id.auto_renew_item_layout);
        layout1.removeAllViews();
        // The auto-renew row is rebuilt on each call. The whole container, not only the row, takes
        // the click.
        addAutoRenewItem(layout1);
        layout1.setOnClickListener(new AutoRenewItemClickListener(this));
        /** ------------显示自动续费提醒------------- */
        RelativeLayout autoRenewTip = (RelativeLayout) hostActivity.findViewById(R.id.auto_renew_tip_layout);
        // The tip is bound only when auto-renew data exists and its status is "0"; any other
        // status, or no data, hides the tip.
        if (resultData.getAutoRenewData() != null && "0".equals(resultData.getAutoRenewData().status))
        {
        	bindAutoRenewTip(autoRenewTip);
        }
        else
        {
        	autoRenewTip.setVisibility(View.GONE);
        }

        // ------------广告区域------------
        ImageView adView = (ImageView) hostActivity.findViewById(R.id.ad_image);
        // An empty or null picture URL hides the ad. The impression pingback is sent only when the
        // ad is shown.
        if (!TextUtils.isEmpty(resultData.getPicUrl()))
        {
            adView.setVisibility(View.VISIBLE);
            sendPingbackBasic("payrlt", "payrlt-ad", buildRequestParams(null), 21);

            // The URL is kept as the view's tag and any pending image load is cancelled; no new
            // load is started here. A click goes to onClick's ad_image branch.
            adView.setTag(resultData.getPicUrl());
            ImageLoaderHelper.cancelLoad(adView);
            adView.setOnClickListener(this);
        } 
        else 
        {
            adView.setVisibility(View.GONE);
        }

        // 显示信息
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_fee), 
                String.valueOf((float) resultData.getFee() / 100.0) + "元", true, 0, false);
        // The fee row above divides the fee by 100, so 1990 becomes "19.9元" and 1900 becomes
        // "19.0元". This amount row appends the unit text from PriceFormatter. Only the deadline
        // row passes false, so it alone hides its divider.
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_amount), resultData.getAmount() + getUnitText(resultData.getUnit()), true, 0, false);
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_deadline), resultData.getDeadline(), false, 0, false);
        try 
        {
            // popupWindow is assigned only when the hongbao data has a nonzero getRedNo(), so
            // without one a later call tries again. Any exception while building the popup is
            // logged, and the rows above stay on screen.
            if (popupWindow == null) 
            {
                createHongbaoPopup();
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * 特殊布局
     */
    private void initSpecialLayout()
    {
    	Activity hostActivity = getActivity();
        // -----------------------购买项目---------------------
        LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.result_content_layout);
        layout.removeAllViews();
        layout.addView((RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_result_special_header, null));

        // --------------显示ToastError-----------
        LinearLayout toastError = (LinearLayout) hostActivity.findViewById(R.id.toast_error_layout);
        toastError.setVisibility(View.VISIBLE);

        // ---------------------设置Toast显示内容---------------
        TextView toastPayTitle = (TextView) hostActivity.findViewById(R.id.prompts_text);
        if (!TextUtils.isEmpty(resultData.getPrompts()))
        {
            toastPayTitle.setText(resultData.getPrompts());
        }
        else
        {
            toastPayTitle.setVisibility(View.GONE);
        }

        // -----------获取登录用户名-----------
        String errTitle = showToastError();
        
        // --------添加完成button------------
        TextView completeBtn = (TextView) hostActivity.findViewById(R.id.complete_button);
        completeBtn.setVisibility(View.VISIBLE);

        // ---------隐藏自动续费----------------
        RelativeLayout autoRenewTip = (RelativeLayout) hostActivity.findViewById(R.id.auto_renew_tip_layout);
        autoRenewTip.setVisibility(View.GONE);
        
        // ------------广告区域------------
        ImageView adView = (ImageView) hostActivity.findViewById(R.id.ad_image);
        adView.setVisibility(View.GONE);

        // 显示信息
        if (!TextUtils.isEmpty(errTitle))
        {
            // The account name is cut with an ellipsis at one third of the screen width, e.g. 360
            // px on a 1080 px wide display. The row is left out when showToastError returns "".
            addInfoRow(layout, hostActivity.getString(R.string.pay_result_account), errTitle, true, (0.33f * getResources().getDisplayMetrics().widthPixels), true);
        }
        // Every row in this layout passes true for isSpecialData, so it uses the special row
        // layout with no width limit.
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_product_name), resultData.getName(), true, 0, true);
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_amount), resultData.getAmount() + getUnitText(resultData.getUnit()), true, 0, true);
        addInfoRow(layout, hostActivity.getString(R.string.pay_result_deadline), resultData.getDeadline(), false, 0, true);

        // The complete button was made visible above, and its click is handled by
        // SpecialActionClickListener.
        completeBtn.setOnClickListener(new SpecialActionClickListener(this));
    }

    /**
     * 添加自动续费的按钮
     * @param timeLayout
     */
    public void addAutoRenewItem(LinearLayout timeLayout)
    {
        // Reuses the plain info row layout with only the title filled in, centered and in a fixed
        // opaque ARGB color; its content and divider views are left as inflated.
        RelativeLayout autoRenewRow = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.pay_result_info_row, null);
        TextView txtLeft = (TextView) autoRenewRow.findViewById(R.id.row_title);
        txtLeft.setText(getActivity().getString(R.string.auto_renew_item));
        txtLeft.setGravity(Gravity.CENTER);
        txtLeft.setTextColor(0xFFFF6000);
        timeLayout.addView(autoRenewRow);
    }

    /**
     * 获取登录用户的用户名或账号，未登录时返回空串
     */
    public String showToastError()
    {
        // Asks the passport module for the login state with code 100 and, only when logged in, for
        // the UserInfo with code 101.
        ICommunication moduleService = ModuleManager.getInstance().getPassportModule();
        Boolean isLogin = (Boolean) moduleService.getDataFromModule(PassportExBean.obtain(100));
        // Prefers the login response's uname, then the user account. It returns "" when the user
        // is logged out or neither value is set.
        if (isLogin)
        {

            UserInfo info = (UserInfo)moduleService.getDataFromModule(PassportExBean.obtain(101));
            if (info.getLoginResponse() != null && !TextUtils.isEmpty(info.getLoginResponse().uname))
            {
                return info.getLoginResponse().uname;
            }
            if (!TextUtils.isEmpty(info.getUserAccount()))
            {
                return info.getUserAccount();
            }
        }
        return "";
    }
    
    /**
     * 绑定的自动续费
     * @param rLayout
     */
    public void bindAutoRenewTip(RelativeLayout rLayout)
    {
        autoRenewOpenView = (TextView) rLayout.findViewById(R.id.auto_renew_open);
        autoRenewCloseView = (TextView) rLayout.findViewById(R.id.auto_renew_close);
        rLayout.setVisibility(View.VISIBLE);
        // Expects getAutoRenewData() to be non-null, which initNormalLayout checks before calling.
        // Empty tips keep the open view's text from the layout.
        if (resultData != null && !TextUtils.isEmpty(resultData.getAutoRenewData().tips)) {
            autoRenewOpenView.setText(resultData.getAutoRenewData().tips);
        }
        // Only the open view gets a listener here; its clicks reach onClick's auto_renew_open
        // branch.
        autoRenewOpenView.setOnClickListener(this);
        
        if(isAutoRenewTipHidden) {
        	setAutoRenewTipState(false);
        }
        else {
        	setAutoRenewTipState(true);        	
        }
    }
    
    /**
     * 设置自动续费的状态
     * @param isOpen
     */
    private void setAutoRenewTipState(boolean isOpen) {
    	// Does nothing until bindAutoRenewTip has found both views. Once it runs, exactly one of
    	// the two is visible.
    	if(autoRenewOpenView != null && autoRenewCloseView != null) {
    		if(isOpen) {
    			autoRenewOpenView.setVisibility(View.VISIBLE);
    			autoRenewCloseView.setVisibility(View.GONE);
    		}
    		else {
    			autoRenewCloseView.setVisibility(View.VISIBLE);
    			autoRenewOpenView.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * 构造打点请求参数
     */
    private String buildRequestParams(String serviceCode)
    {
        // Stays "" when any step below throws, for example when resultData is null, so the
        // pingback then goes out with no parameters.
        String requestString = "";
        try {
            // 添加platform参数
            StringBuilder builder = new StringBuilder("platform=").append(Utility.getPlatformCode(getContext())).append("&");

            // 添加pid
            builder.append("pid=").append(resultData.getPid());
            // 添加service_code
            if (serviceCode != null)
            {
            	builder.append("&").append("service_code=").append(serviceCode);
            }
            // The whole query string is encoded as a single value, so its separators are escaped
            // too: "platform=P&pid=X&service_code=S" becomes
            // "platform%3DP%26pid%3DX%26service_code%3DS".
            requestString = URLEncoder.encode(builder.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestString;
    }

    /**
     * 启动自动续费
     */
    public void openAutoRenew()
    {
        // Does nothing when there is no auto-renew data or its open URL is empty.
        if (resultData.getAutoRenewData() != null && !TextUtils.isEmpty(resultData.getAutoRenewData().openUrl))
        {
            String url = resultData.getAutoRenewData().openUrl;
            // Shows progress, then sends a network-only GET to the open URL without automatically
            // added parameters. The body is parsed into a JSONObject and handed to
            // AutoRenewResponseListener.
            showProgress(getString(R.string.loading));
            // 发送请求，获取内容
            new Request.Builder().url(url).method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0).parser(new JSONObjectParser()).
                disableAutoAddParams().build(JSONObject.class).sendRequest(new AutoRenewResponseListener(this));
        }
    }

    /**
     * 使用网络请求地址
     */
    private void requestUrl(String url) 
    {
        new Request.Builder().url(url).parser(new JSONObjectParser()).method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0).disableAutoAddParams()
                .build(JSONObject.class).sendRequest(new RequestResponseListener(this));
    }

    /**
     * 打开WebView
     */
    private void openWebView(String url, boolean isInterceptedBack) 
    {
        // An empty URL opens nothing.
        if (!StringUtils.isEmpty(url)) 
        {
            // The title bar is hidden only when isInterceptedBack is true; the ad click passes
            // false.
            WebViewConfiguration configuration = new WebViewConfigBuilder().setTitleVisible(!isInterceptedBack).setUrl(url).build();
            Intent webIntent = new Intent();
            // The web activity is named by a class-name string, so renaming that class is not
            // caught at compile time.
            webIntent.setClassName(getContext(), "com.velreren.video.child.activity.CommonWebViewActivity");
            webIntent.putExtra("CONFIGURATION", configuration);
            getActivity().startActivity(webIntent);
        }
    }

    private String getUnitText(String unit)
    {
        return PriceFormatter.getUnit(getActivity(), unit);
    }

    /**
     * 显示协议文字
     */
    private void showAgreementLink(boolean bdown)
    {
        Activity hostActivity = getActivity();
        LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.agreement_layout);
        if (bdown) 
        {
            layout.setVisibility(View.VISIBLE);

            TextView textView = (TextView) hostActivity.findViewById(R.id.agreement_text);

            String strAgreement = getString(R.string.agreement);
            SpannableStringBuilder spannable = new SpannableStringBuilder(strAgreement);
            // 颜色
            ForegroundColorSpan wrapCompat = new ForegroundColorSpan(hostActivity.getResources().getColor(
                    R.color.agreement_text_color));
            ForegroundColorSpan wrapHighLightCompat = new ForegroundColorSpan(hostActivity.getResources().getColor(R.color.agreement_highlight_color));
            // 设置局部颜色
            spannable.setSpan(wrapCompat, 0, strAgreement.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(wrapHighLightCompat, strAgreement.length() - 5, strAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannable);
            // Clicks on the text are handled by AgreementClickListener.
            textView.setOnClickListener(new AgreementClickListener(this));
        } 
        else
        {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示微信红包
     */
    private void showHongbao(WXHBData hongbaoData)
    {
        Activity hostActivity = getActivity();
        hongbaoLayout = (LinearLayout) hostActivity.findViewById(R.id.hongbao_layout);
        if (hongbaoData != null)
        {
            PayLogger.log(getActivity(), "weixin hongbao:" + hongbaoData.getMsg());
        }
        hongbaoLayout.setVisibility(View.VISIBLE);
        // Stored so the share buttons, handled in onClick, share this data.
        this.hongbaoData = hongbaoData;
        TextView shareFriendBtn = (TextView) hostActivity.findViewById(R.id.share_friend_button);
        shareFriendBtn.setOnClickListener(this);
        TextView shareTimlineBtn = (TextView) hostActivity.findViewById(R.id.share_timeline_button);
        shareTimlineBtn.setOnClickListener(this);

        // Once the inline share section is visible, the popup is closed.
        hongbaoLayout.setVisibility(View.VISIBLE);
        // 不需要弹出红包
        dismissHongbaoPopup();
    }

    /**
     * 处理Callback
     */
    final void handleCallbackUri()
    {
        try 
        {
            // getUri comes from the base class. Only URIs with the scheme checked below are
            // inspected for an aid.
            Uri uri = getUri();
            if (uri != null && "iqiyi".equals(uri.getScheme())) 
            {
                PayLogger.log(getActivity(), uri.toString());
                String aid = uri.getQueryParameter("aid");
                // A non-empty aid closes the activity without passing a result back. In every
                // other case, including a missing URI or another scheme, finishWithResult receives
                // resultData before the activity closes.
                if (!StringUtils.isEmpty(aid)) 
                {
                    getActivity().finish();
                } 
                else
                {
                    finishWithResult(resultData);
                    getActivity().finish();
                }
            } 
            else
            {
                finishWithResult(resultData);
                getActivity().finish();
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

    }

    // 是否全屏显示
    @Override
    public boolean isFullScreen() 
    {
        return true;
    }

    /**
     * 这里是生成内容显示单元
     * @param layout
     *            主体内容区域
     * @param title
     *            标题头部
     * @param content
     *            项目内容
     * @param isLast
     *            是否显示分隔线
     * @param rightMaxWidth
     *            最大宽度
     * @param isSpecialData
     *            是否使用特殊布局
     */
    private void addInfoRow(LinearLayout layout, String title, CharSequence content, boolean isLast, float rightMaxWidth,
            boolean isSpecialData)
    {

        // Picks the special or the plain row layout; both must contain row_title, row_content and
        // row_divider.
        RelativeLayout currentRow = null;
        if (isSpecialData)
        {
            currentRow = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.pay_result_special_info_row, null);
        }
        else
        {
            currentRow = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.pay_result_info_row, null);
        }

        TextView txtLeft = (TextView) currentRow.findViewById(R.id.row_title);
        txtLeft.setText(title);
        TextView txtRight = (TextView) currentRow.findViewById(R.id.row_content);
        // A positive width shortens the content with an end ellipsis, measured with the right
        // view's paint; 0 keeps the full text.
        if (rightMaxWidth > 0)
        {
            // 添加文字限制属性tailMaxWidth
            txtRight.setText(TextUtils.ellipsize(content, txtRight.getPaint(), rightMaxWidth, TextUtils.TruncateAt.END));
        }
        else
        {
            txtRight.setText(content);
        }

        // True for isLast shows the divider and false hides it while keeping its space.
        if (!isLast)
        {
            View line = currentRow.findViewById(R.id.row_divider);
            line.setVisibility(View.INVISIBLE);
        }
        else
        {
            currentRow.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);
        }
        layout.addView(currentRow);
    }

    @Override
    public void resetState()
    {
        // Each reset ends this screen through handleCallbackUri, which finishes the host activity.
        super.resetState();
        // 处理Callback事件
        handleCallbackUri();
    }

//---------------------------消息处理逻辑---------------------------//

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v)
    {
        // Clicks arriving after the fragment has detached, when getActivity() is null, are
        // ignored.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null)
        {
            // A new share controller is built for each click, even for branches that do not share.
            WeixinShareController shareController = new WeixinShareController(hostActivity);

            if (v.getId() == R.id.share_friend_button)
            {
                // 发送给微信好友
                shareToFriends(shareController);
            }
            else if (v.getId() == R.id.share_timeline_button)
            {
                // 发送至微信朋友圈分享
                shareToTimeline(shareController);
            }
            else if (v.getId() == R.id.hongbao_share_button)
            {
                // 显示微信红包
                showHongbao(hongbaoData);
            }
            else if (v.getId() == R.id.hongbao_close_button)
            {
                // 关闭微信红包
                dismissHongbaoPopup();
            }
            else if (v.getId() == R.id.ad_image) 
            {
                // The ad click sends a pingback with a fixed service code, then opens the redirect
                // URL with the title bar shown.
                sendPingbackSimple("payrlt", "payrlt-ad","payrlt-ad", buildRequestParams("lyksc7aq36aedndk"));
                // 打开WebView
                openWebView(resultData.getRedirectUrl(), false);
            }
            /**
             * 自动续费打开
             */
            else if(v.getId() == R.id.auto_renew_open) 
            {
                // Logs the open click and then requests the auto-renew open URL.
                sendPingbackSimple("payrlt", "", "payrlt_open", buildRequestParams(null));
                openAutoRenew();
            }
        }
    }

    /**
     * 分享给微信好友
     * @param shareController
     */
    private void shareToFriends(WeixinShareController shareController)
    {
        // Nothing is shared until hongbaoData is set by createHongbaoPopup or showHongbao; a
        // failure while sharing is only logged.
        if (hongbaoData != null && shareController != null)
        {
            try
            {
                shareController.shareRedPacketToFriend(hongbaoData);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 微信分享至朋友圈
     * @param shareController
     */
    private void shareToTimeline(WeixinShareController shareController) 
    {
        // Same guard as sharing to friends, but shares to the timeline instead.
        if (hongbaoData != null && shareController != null)
        {
            try 
            {
                shareController.shareRedPacket(hongbaoData);
            } catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo()
    {
        /**检测User已经登录*/
        if (!StringUtils.isEmpty(getUserCookie()))
        {
            // With a user cookie, progress is shown and the passport module is asked with code
            // 208, replying through UserInfoCallback. With no cookie, or if that call throws,
            // message 232 is posted instead.
            try 
            {
                showProgress(getActivity().getString(R.string.loading));
                ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(208), new UserInfoCallback(this));
            }
            catch (Exception e) 
            {
                handler.sendEmptyMessage(232);
            }
        }
        else
        {
            handler.sendEmptyMessage(232);
        }
    }

    /**
     * 状态是否是有效
     * @param status
     * @return
     */
    private boolean isStatusActive(String status)
    {
        // Only "1" and "2" count as active; null and any other value give false.
        return ("1".equals(status) || "2".equals(status));
    }

    /**
     * 跳转到用户绑定 立即进入(点击绑定按钮)
     */
    final void jumpToUserBind()
    {
        // Binding is launched and this screen closed only for an active status; otherwise nothing
        // happens.
        if (userBindInfo != null && isStatusActive(userBindInfo.status))
        {
            UserBindLauncher.launch(userBindInfo, getActivity());
            getActivity().finish();
        }
    }

    /**
     * 创建微信红包弹框
     */
    private void createHongbaoPopup() 
    {
        // hongbaoData is set from the result even when no popup is built, so the share handlers
        // can still use it.
        hongbaoData = resultData.getWxhbData();
        // A null hongbao or a getRedNo() of 0 means no popup, and popupWindow stays null.
        if (hongbaoData != null && hongbaoData.getRedNo() != 0) 
        {
            rootLayout = (RelativeLayout) getFooterView(getActivity());
            // Inflated with the application context rather than the activity.
            LayoutInflater inflater = LayoutInflater.from(AppContext.context);

            View view = inflater.inflate(R.layout.pay_result_hongbao_popup, null);

            // Full-screen and focusable. A background drawable is set so that touches outside can
            // close it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindow.setOutsideTouchable(true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            TextView hongbaoContent = (TextView) view.findViewById(R.id.hongbao_content);
            // The text is prefix, count and suffix joined; a count of 3 puts "3" between the two
            // strings.
            hongbaoContent.setText(getString(R.string.hongbao_prefix) + hongbaoData.getRedNo() + getString(R.string.hongbao_suffix));
            showHongbaoPopup();

            TextView shareBtn = (TextView) view.findViewById(R.id.hongbao_share_button);
            shareBtn.setOnClickListener(this);

            ImageView closeBtn = (ImageView) view.findViewById(R.id.hongbao_close_button);
            closeBtn.setOnClickListener(this);
        }
    }

    /**
     * 显示微信红包弹框
     */
    private void showHongbaoPopup() 
    {
        if (popupWindow != null) 
        {
            // 布局文件中的大父布局
            View view = getView();
            // Anchored at 0,0 on the fragment's root view; skipped while that view does not exist.
            if (view != null) 
            {
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    /**
     * 取消微信红包弹框
     */
    private void dismissHongbaoPopup()
    {
        // Safe to call before the popup exists or after it is closed, since both cases are
        // checked.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

}
