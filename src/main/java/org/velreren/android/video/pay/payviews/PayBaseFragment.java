/*
 * Base fragment for pay pages hosted by a PayBaseActivity. It passes loading spinners, titles,
 * header and footer lookups, state and fragment pushes on to that host, and it shows a retry
 * action button found in the host's layout. Pay results arrive as Messages on mainHandler, whose
 * MainHandler sends each code to a handler method; that method shows a toast, pushes a follow-up
 * fragment, or sets the activity result and finishes. A second group of methods builds pingback
 * parameter maps, one entry being a URL-encoded ext string, and queues them with PingbackManager.
 * Login data comes from the passport module through ModuleManager: request 100 is read as a
 * Boolean gate and request 101 as a UserInfo.
 */
package org.velreren.android.video.pay.payviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.pingback.PingbackManager;
import org.velreren.android.video.controllerlayer.ControllerRouter;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.models.PayModel;
import org.velreren.android.video.pay.models.PayResultData;
import org.velreren.android.video.pay.pingback.PingBackSendHelper;
import org.velreren.android.video.pay.report.PayReporter;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class PayBaseFragment extends Fragment {
	/**
	 * Label inside actionView, looked up again on every showActionButton call.
	 */
	private TextView actionTextView;
	/**
	 * Cached action button container. It is reused until its id differs from the requested one, or
	 * until clearCachedView resets it.
	 */
	private View actionView;
	/**
	 * Set only in onAttach and only when the host is a PayBaseActivity; while it is null,
	 * pushFragment does nothing.
	 */
	private PayBaseActivity payActivity = null;
	/**
	 * Page tags; pageBlock and pageRseat go into the pay URI that startFragmentWithArgs builds for
	 * the next page.
	 */
	public String pageRpage = "";
	public String pageBlock = "";
	public String pageRseat = "";
	/**
	 * Defaults to -1 and is passed as is into the pay URI in startFragmentWithArgs.
	 */
	public int payType = -1;// 订单的支付方式

	/**
	 * Static, so one value is shared by every PayBaseFragment instance: setUri on one page changes
	 * getUri on all of them.
	 */
	private static Uri uri = null;

	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
	 */
	public Handler mainHandler = new MainHandler(this, Looper.getMainLooper());

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof PayBaseActivity) {
			payActivity = (PayBaseActivity)activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Every page resets the title to the default here; a subclass that wants its own title
		// must set it after calling super.onStart.
		setActivityTitle(getActivity(), getString(R.string.pay_default_title));
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public void showProgress(String message) {
		// The three trailing false flags go to the host unchanged; with a host that is not a
		// PayBaseActivity, no spinner is shown.
		if(getActivity() instanceof PayBaseActivity)
		{
			((PayBaseActivity)getActivity()).showLoading(message, android.R.attr.progressBarStyleSmall, false, false,
							false);
		}
		
	}

	public void dismissProgress() {
		// Exceptions from the host are printed and dropped, so callers such as onPayFailed go on
		// running.
		try {
			if(getActivity() instanceof PayBaseActivity)
			{
				((PayBaseActivity)getActivity()).dismissLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param actionListener 绑定至默认id的actionButton
	 */
	protected void bindActionListener(View.OnClickListener actionListener){
		// -1 selects the default button id in showActionButton.
		showActionButton(actionListener, -1);
	}

	/**
	 * 以下方法实现了显示一个Action按钮，参数为点击事件的监听器
	 * 
	 * @param actionListener
	 *            按钮的点击回调
	 * @param btnId
	 * 			  按钮的父控件ID，如果传入-1则为默认的id
	 */
	protected void showActionButton(View.OnClickListener actionListener, int btnId) {
		// Without this check getActivity could be null and the lookups below would throw.
		if (isAdded()) {
			if(btnId == -1) {
				btnId = R.id.btn_action_text;
			}
			//防止缓存的View和Id不一致的问题
			if(actionView == null || actionView.getId() != btnId) {
				// Searches the whole activity view tree, not just this fragment's view, so the
				// button may live in the host's layout.
				actionView = getActivity().findViewById(btnId);
			}
			if (actionView != null) {
				actionTextView = (TextView) actionView.findViewById(R.id.action_tv);
				// The label depends on connectivity: with no network info the text is
				// pay_load_again, otherwise pay_retry.
				if (getActivity() != null && NetworkUtils.getNetworkInfo(getActivity()) == null){
					actionTextView.setText(getString(R.string.pay_load_again));
				} else {
					actionTextView.setText(getString(R.string.pay_retry));
				}
				actionView.setVisibility(View.VISIBLE);
				// Replaces any listener set by an earlier call, so only the latest action runs on
				// click.
				actionView.setOnClickListener(actionListener);
			}
		}
	}


	public void hideActionButton() {
		try {
			if (actionView !=null && isActivityAlive()) {
				actionView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pushFragment(PayBaseFragment fragment, boolean isPullTail) {
		// A null fragment is ignored; the push also needs payActivity, which onAttach sets.
		if(fragment == null)
			return;
		if(payActivity != null)
			payActivity.showFragment(fragment, isPullTail);
		
	}
	public View getHeaderView(Activity activity){
		View headerView = null;
		if(activity != null && activity instanceof PayBaseActivity){
			headerView = ((PayBaseActivity)activity).getHeaderView();
		}
		return headerView;
	}
	public View getFooterView(Activity activity){
		View headerView = null;
		if(activity != null && activity instanceof PayBaseActivity){
			headerView = ((PayBaseActivity)activity).getFooterView();
		}
		
		return headerView;
	}
	public void setActivityState(Activity activity, int state){
		if(activity != null && activity instanceof PayBaseActivity){
			((PayBaseActivity)activity).setState(state);
		}
	}
	
	public void setActivityTitle(Activity activity, String title){
		if(activity != null && activity instanceof PayBaseActivity){
			((PayBaseActivity)activity).setTitleText(title);
		}
	}
	/**
	 * The url is stored only as the view's tag; ImageLoader is given just the view and the
	 * requested width.
	 */
	public void loadImage(ImageView imageView, int requestWidth, String url) {
		if (getActivity() != null) {
			imageView.setTag(url);
			ImageLoader.displayWithPlaceholder(imageView, requestWidth);

		}
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		PayBaseFragment.uri = uri;
	}

	public void closeActivity() {
		// Casts without an instanceof check, so the host must be a PayBaseActivity.
		if(getActivity() != null) {
			((PayBaseActivity)getActivity()).closePage();
		}
	}

	/**
	 * Default is an empty name; pages override it.
	 */
	public String getPageName(){
		return "";
	}

	protected void onStatusChanged(int what) {
	}

	public void launchAccountPage(Activity activity) {
		// An empty rseat selects the fixed wallet login tags in launchAccountAction.
		launchAccountAction(activity, "");
	}

	public void launchAccountAction(Activity activity, String rseat) {
		try {
			if(getContext() != null){
			}
			Intent intent = new Intent();
			// The action ends with this app's package name, so it matches only a component
			// declared for that package.
			intent.setAction("android.intent.action.qiyivideo.phone.fortk.account." + activity.getPackageName());
			intent.putExtra("block", "");
			// A non-empty rseat sends an empty rpage with plug 216; an empty or null rseat sends
			// the fixed my_wallet tags with plug 217.
			if(!TextUtils.isEmpty(rseat)) {
                intent.putExtra("rpage","");
				intent.putExtra("rseat", rseat);
                intent.putExtra("plug","216");
			}
			else {
                intent.putExtra("rpage", "my_wallet");
				intent.putExtra("rseat", "my_wallet_login");
                intent.putExtra("plug","217");
			}
			intent.putExtra("actionid", 1);
			// If nothing handles the intent, the exception is caught below and only printed.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void launchAccountForResult(Activity activity, String rpage, String block, String rseat, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.qiyivideo.phone.fortk.account." + activity.getPackageName());
			intent.putExtra("rpage",rpage);
			intent.putExtra("block", block);
			intent.putExtra("rseat",rseat);
            intent.putExtra("plug","216");
			// The request code goes both into the extras and into startActivityForResult, so the
			// answer comes back to this fragment's onActivityResult.
			intent.putExtra("requestCode", requestCode);
			startActivityForResult(intent, requestCode);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Uri parseUriFromBundle(Bundle bundle) {
		// Returns null for a null bundle or for a missing or empty "urldata" string; otherwise it
		// parses that string.
		Uri uri = null;
		if(bundle != null) {
			String urlDataString = bundle.getString("urldata");
			if(!StringUtils.isEmpty(urlDataString)) {
				uri = Uri.parse(urlDataString);
			}
		}

		return uri;
	}

	public Bundle getArgumentsFromUri(Uri uri) {
		// Conversion is done by the host, which must be a PayBaseActivity.
		return ((PayBaseActivity) getActivity()).uriToBundle(uri);
	}


	///////////////////////////////////接口回调的默认实现////////////////////////////////////////

	private void showNetworkError(Message message) {
		// The message content is ignored; the toast is always the same network-changed text.
		Toast.makeText(getContext(),getString(R.string.pay_base_network_changed),Toast.LENGTH_SHORT).show();
	}

	private void showToastError() {
		Toast.makeText(getContext(),getString(R.string.tw_error_retry), Toast.LENGTH_SHORT).show();
	}

	private void openBaiFuBaoPage(Message message) {
		// Only a PayModel with non-empty data opens the page; the raw response goes on as "data"
		// with type 1.
		if(message.obj != null && message.obj instanceof PayModel) {
			String response = ((PayModel)message.obj).data;
			if(StringUtils.isEmpty(response))
				return;
			PayLogger.log(getActivity(), response);
			PhonePayBaiFuBao payBFBFragment = new PhonePayBaiFuBao();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("data", response);
			payBFBFragment.setArguments(bundle);
			pushFragment(payBFBFragment, true);
		}
	}

	private void openTWPayPage(Message message) {
		// Same contract as openBaiFuBaoPage, but the pushed page is a TWPayFragment.
		if (null != message.obj && message.obj instanceof PayModel) {
			String response = ((PayModel)message.obj).data;
			if (StringUtils.isEmpty(response)) {
				return ;
			}

			PayLogger.log(getActivity(), response);

			PayBaseFragment twPayFragment = new TWPayFragment();

			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("data", response);
			twPayFragment.setArguments(bundle);

			pushFragment(twPayFragment, true);

		}
	}

	private void handlePayResult(Object obj) {
		Intent intent = getActivity().getIntent();
		// When the launching intent carries request_code 6430, obj is not read: the int 50000 is
		// returned under PAY_RESULT_DATA and the activity finishes.
		if (intent != null && intent.getIntExtra("request_code", -1) == 6430) {
			Intent netIntent = new Intent();
			netIntent.putExtra("PAY_RESULT_DATA", 50000);
			getActivity().setResult(Activity.RESULT_OK, netIntent);
			getActivity().finish();
		} else {

			if (obj == null || !(obj instanceof PayResultData)) {
				return;
			}
			PayResultData data = (PayResultData) obj;
			// Type "1", or a pid accepted by isSpecialService, shows PayResultFragment. Any other
			// result, for example type "2" with an unknown pid, shows a success toast, sets the
			// result and finishes.
			if (!"1".equals(data.getType()) && !isSpecialService(data.getPid())) {
				if (getContext() != null) {
					Toast.makeText(getContext(), getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
				}
				// Only this one service code is sent to PayReporter.
				if("23ab427d82434f1b".equals(data.getServiceCode())) {
					PayReporter.getInstance().report(data);
				}

				if(getActivity() != null) {
					// Sets the result before finish so the caller receives it.
					finishWithResult(data);
					getActivity().finish();
				}
			} else {
				PayBaseFragment fragment = new PayResultFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("presult", data);
				fragment.setArguments(bundle);
				pushFragment(fragment, true);
			}
		}
	}

	public void showPayResultMessage(Object obj) {
		if (obj == null || !(obj instanceof PayResultData)) {
			return;
		}
		if (getContext() != null) {
			PayResultData data = (PayResultData)obj;
			// The message is trimmed first, so a blank message such as "  " falls back to the
			// on_load_done text.
			if(data.getMessage() != null && !StringUtils.isEmpty(data.getMessage().trim())) {
				Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), getString(R.string.on_load_done), Toast.LENGTH_SHORT).show();
			}

			if("23ab427d82434f1b".equals(data.getServiceCode())) {
				PayReporter.getInstance().report(data);
			}
		}
	}

	public void showPayMessage(Object obj) {
		if (!(obj instanceof PayResultData) || getContext() == null) {
			return;
		}
		PayResultData data = (PayResultData) obj;
		// Unlike showPayResultMessage, no trim is done here, so a message of spaces is shown as
		// is.
		if (!StringUtils.isEmpty(data.getMessage())) {
			Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), getString(R.string.wander_start_param_error), Toast.LENGTH_SHORT).show();
		}
	}

	protected void showServerMessage(Object obj) {
		// Both a non-PayModel object and a missing context give no toast.
		if (!(obj instanceof PayModel) || getContext() == null) {
			return;
		}
		PayModel model = (PayModel)obj;
		if (!StringUtils.isEmpty(model.message)) {
			Toast.makeText(getContext(), model.message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), getString(R.string.pay_order_commit_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Overridable; the base version shows pay_fail and hides the spinner.
	 */
	protected void onPayFailed(Object obj) {
		if(getContext() != null) {
			Toast.makeText(getContext(), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
		}
		dismissProgress();
	}

	/**
	 * Overridable; the base version shows pay_cancel and hides the spinner.
	 */
	protected void onPayCancelled(Object obj) {
		if(getContext() != null) {
			Toast.makeText(getContext(), getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
		}
		dismissProgress();
	}

	/**
	 * 设置Loading圈是否显示
	 * @param isVisible true:显示;false:隐藏
	 */
	public void setLoadingVisible(boolean isVisible) {
		try {
			if (isActivityAlive()) {
				if(isVisible){
					// If the layout has no view with this id, the exception is caught below and
					// only printed.
					getActivity().findViewById(R.id.pay_load_more_progress).setVisibility(View.VISIBLE);
				} else {
					getActivity().findViewById(R.id.pay_load_more_progress).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取登录用户的cookie_qencry，未登录时返回空串
	 *
	 * @return
	 */
	public String getUserCookie() {
		String cookie_qencry = "";
		ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
		// The result of request 100 is unboxed as a Boolean; only when it is true is request 101
		// read as a UserInfo.
		if (((Boolean) passportModule.getDataFromModule(PassportExBean.obtain(100)))) {
			UserInfo userInfo = (UserInfo) passportModule.getDataFromModule(PassportExBean.obtain(101));
			// A missing login response or cookie leaves the empty-string default in place.
			if(userInfo.getLoginResponse() != null && userInfo.getLoginResponse().cookie_qencry != null) {
				cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
			}
		}
		return cookie_qencry;
	}

	/**
	 * 获取登录用户的userId，未登录时返回空串
	 *
	 * @return
	 */
	public String getUserId2() {
		String userId = "";
		ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
		// Same gate as getUserCookie, but reads the user id from the login response.
		if (((Boolean) passportModule.getDataFromModule(PassportExBean.obtain(100)))) {
			UserInfo userInfo = (UserInfo) passportModule.getDataFromModule(PassportExBean.obtain(101));
			if(userInfo.getLoginResponse() != null && userInfo.getLoginResponse().getUserId() != null) {
				userId = userInfo.getLoginResponse().getUserId();
			}
		}
		return userId;
	}

    /**
     * 判断当前页面是否是全屏的显示
     * @return
     */
    public boolean isFullScreen() {
        // Pages shown full screen override this to return true.
        return false;
    }

	/**
	 * Hook for pages; empty by default.
	 */
	public void resetState(){}

	protected void onDataLoaded(Object obj) {
		// The base version only checks isAdded; pages override this to use the loaded data.
		if(!isAdded()) {
			return;
		}
	}

	protected boolean isSpecialService(String extId) {
		// A null or empty id is never special; otherwise the id must equal one of the three listed
		// values.
		return !StringUtils.isEmpty(extId) &&
				("a0226bd958843452".equals(extId) ||
						"af7de4c61c0a1805".equals(extId)
						|| "a232698bebb30ebd".equals(extId));
	}

	/**
	 * 把支付结果以intent的方式返回给上一层调用的activity
	 * @param data
	 */
	protected void finishWithResult(PayResultData data) {
		// Does nothing once the activity is gone or finishing.
		if(getActivity() != null && !getActivity().isFinishing()) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			if(data != null) {
				// The status is set on data before data is stored in the bundle.
				data.setPayResultStatus(50000);
			}
			bundle.putSerializable("PAY_RESULT_DATA", data);
			bundle.putInt("PAY_RESULT_DATA", 50000);
			intent.putExtras(bundle);

			// For this one service code the order id and the result JSON are also routed onward
			// through jumpToTkPay.
			if (data != null && "8928c4e7b84d6dcc".equals(data.getServiceCode())) {
				jumpToTkPay(getActivity(), data.getOrderId(), data.toJson().toString());
			}

			getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}

	protected boolean containsString(String key,String[] params){
		// Exact, case-sensitive match; an empty key, a null array or an empty array all give
		// false.
		if(!StringUtils.isEmpty(key) && params != null && params.length != 0) {
			for (int i = 0; i < params.length; i++) {
				if(params[i].equals(key))
					return true;
			}
		}
		return false;
	}

	@Override
	public Context getContext() {
		Context context = getActivity();
		if(context == null){
			context = AppContext.appContext;
		}
		return context;
	}

	public void startFragmentWithArgs(PayBaseFragment nextFragment, int type, String payAutoSign) {
		if(nextFragment != null) {
			// The next page's arguments come from a pay URI built from this page's pageRseat,
			// pageBlock and payType, then converted to a Bundle by the host.
			Bundle bundle = getArgumentsFromUri(PayLogger.buildPayUri("", "", "", "", type, pageRseat, payAutoSign, pageBlock, payType, -1, ""));
		    nextFragment.setArguments(bundle);
			pushFragment(nextFragment, true);
	    }
	}

	protected void jumpToTkPay(Context context, String requestCode, String function) {
		// Routes to the "tkpay" target; in finishWithResult, the requestCode argument is the order
		// id.
		ControllerRouter.route(context, requestCode, "tkpay", function, null);
	}

	/**
	 * The common map is built first, wrapped with the pingback endpoint, and given fixed params
	 * for nextStepType before being queued. Any exception is printed, so a pingback failure never
	 * stops the caller.
	 */
	public void sendPingback(String pageRpage, String pageBlock, String seat, String tvId, String rSeat, String pingbackPhone, String resultCode, int nextStepType, String fr){
		try {
			Map<String, String> params = buildPingbackParams(pageRpage, pageBlock, seat,
					tvId, rSeat, pingbackPhone, resultCode, nextStepType, fr, "", "");
			//pingback
			PingBackSendHelper helper = new PingBackSendHelper(params, "http://msg.pingback.example/v5/alt/act");
			helper.addFixedParams(params, getContext(), "", nextStepType);
			PingbackManager.getInstance().addPingback(helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as sendPingback, but td and ext are passed on to buildPingbackParams instead of empty
	 * strings.
	 */
	protected void sendPingbackWithExt(String pageRpage, String pageBlock, String seat, String tvId, String rSeat, String pingbackPhone, String resultCode, int nextStepType, String fr, String td, String ext){
		try {
			Map<String, String> params = buildPingbackParams(pageRpage, pageBlock, seat, tvId, rSeat, pingbackPhone, resultCode, nextStepType, fr, td, ext);
			//pingback
			PingBackSendHelper helper = new PingBackSendHelper(params, "http://msg.pingback.example/v5/alt/act");
			helper.addFixedParams(params, getContext(), "", nextStepType);
			PingbackManager.getInstance().addPingback(helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds its own map without the common params; uid is sent under "ext", and fixed params use
     * type 20.
     */
    protected void sendPingbackSimple(String pageRpage, String pageBlock, String rseat, String uid) {
        try {
            Map<String, String> params = new HashMap<String, String>();

            String time = String.valueOf(System.currentTimeMillis());
            params.put("rpage", pageRpage);
            params.put("block", pageBlock);
            params.put("rseat", rseat);
            params.put("ext", uid);
            params.put("stime", time);

			UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
			// pu is the logged-in user id, or an empty string when there is no login response.
			String aid = userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId();
            params.put("pu", aid);
            params.put("bstp", "56");
            PingBackSendHelper helper = new PingBackSendHelper(params, "http://msg.pingback.example/v5/alt/act");
            helper.addFixedParams(params, getContext(), "", 20);
            PingbackManager.getInstance().addPingback(helper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendPingbackSimple, except that rseat is sent under "ext", no "rseat" key is set, and
     * the caller chooses the fixed-param type.
     */
    protected void sendPingbackBasic(String pageRpage, String pageBlock, String rseat, int type) {
        try {
            Map<String, String> params = new HashMap<String, String>();

            String time = String.valueOf(System.currentTimeMillis());
            params.put("rpage", pageRpage);
            params.put("block", pageBlock);
            params.put("ext", rseat);
            params.put("stime", time);

			UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
			String aid = userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId();
            params.put("pu", aid);
            params.put("bstp", "56");
            PingBackSendHelper helper = new PingBackSendHelper(params, "http://msg.pingback.example/v5/alt/act");
            helper.addFixedParams(params, getContext(), "", type);
            PingbackManager.getInstance().addPingback(helper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	protected void sendBaiduPingback(String pageRpage, String pageBlock, String seat, String tvId, String rSeat, String pingbackPhone, String resultCode, int nextStepType, String Request_Baidu_API, String Baidu_Card_binding, String Baidu_fold, String Baidu_timeout, String reqtime, String fr){
		try {
			Map<String, String> params = buildPingbackParams(pageRpage, pageBlock, seat, tvId, rSeat, pingbackPhone, resultCode, nextStepType, fr, "", "");
			// These five extra values are merged over the common map, so they replace any entry
			// with the same key.
			Map<String,String> baiduData = new HashMap<String, String>();
			baiduData.put("Request_Baidu_API",Request_Baidu_API);
			baiduData.put("Baidu_Card_binding",Baidu_Card_binding);
			baiduData.put("Baidu_fold",Baidu_fold);
			baiduData.put("Baidu_timeout",Baidu_timeout);
			baiduData.put("reqtime",reqtime);
			if(params != null) {
				params.putAll(baiduData);
			}
			//pingback
			PingBackSendHelper helper = new PingBackSendHelper(params, "http://msg.pingback.example/v5/alt/act");
			helper.addFixedParams(params, getContext(), "", nextStepType);
			PingbackManager.getInstance().addPingback(helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 组装action pingback的公共参数
	 * @param userId    作为pu上报
	 * @param rpageExt  不为空时拼接在rpage之后
	 */
	protected Map<String, String> buildPingbackParams(String userId, String fc, String pid, String serviceCode, String accessCode, String fr, String aid, int nextStepType,
													  String rpageExt, String resultCode, String td) {
		Map<String, String> params = new HashMap<String, String>();

		// Computed once so that the "platform" entry and the encoded ext carry the same code.
		String platformCode = Utility.getPlatformCode(getContext());
		String time = String.valueOf(System.currentTimeMillis());
		// The encoded ext carries the same access_code as the params map.
		String ext = buildEncodedExtra(platformCode, fc, pid, serviceCode, accessCode,
				fr, resultCode, td);
		params.put("platform", platformCode);
		params.put("fc", fc);
		params.put("pid", pid);
		params.put("service_code", serviceCode);
		params.put("access_code", accessCode);
		params.put("fr_version", fr);
		params.put("fr", fr);
		params.put("aid", aid);
		// For example, rpageExt "vip" gives rpage "dhw_casher_vip"; an empty or null value gives
		// "dhw_casher".
		if(!TextUtils.isEmpty(rpageExt)) {
			params.put("rpage", "dhw_casher_" + rpageExt);
		}else {
			params.put("rpage", "dhw_casher");
		}

		params.put("stime", time);
		params.put("bstp", "56");
		params.put("pu", userId);
		params.put("ext", ext);
		params.put("v_td", td);
		params.put("v_rslt", resultCode);
		return params;
	}

	/**
	 * Joins the values as key=value pairs with "&" and URL-encodes the whole string in UTF-8, so
	 * "&" becomes %26 and "=" becomes %3D. Null values are written as the text "null"; if encoding
	 * fails, it returns "".
	 */
	private String buildEncodedExtra(String platformCode, String fc, String pid,
									 String serviceCode, String accessCode, String fr,
									 String resultCode, String td) {
		String encodedResult = "";
		try {
            String extString = "platform=" + platformCode +
                    "&fc=" + fc +
                    "&pid=" + pid +
                    "&service_code=" + serviceCode +
                    "&access_code=" + accessCode +
                    "&fr=" + fr + "&fr_version=" + fr;
            // fv, v_rslt and v_td are added only when non-empty; for example, resultCode "" adds
            // no v_rslt.
            if(!TextUtils.isEmpty(getCardVersion())) {

                    extString += ("&fv=" + getCardVersion());

            }
            if(!TextUtils.isEmpty(resultCode)) {
                extString += ("&v_rslt=" + resultCode);
            }
            if (!TextUtils.isEmpty(td)) {
                extString += ("&v_td=" + td);
            }
			encodedResult = URLEncoder.encode(extString, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedResult;
	}

	protected boolean isOverseasMode(String serviceCode) {
		// True in an overseas locale, or whenever the service code is exactly "tw".
		return  LocaleInfo.isOverseas() || "tw".equals(serviceCode);
	}
	public boolean isActivityAlive(){
		// False while detached and also while the activity is finishing; hideActionButton and
		// setLoadingVisible rely on it.
		return getActivity() != null && !getActivity().isFinishing();
	}

	private void handlePayFailure(Object obj) {
		int errorCode = -1;
		// Anything other than an Integer leaves errorCode at -1, which shows the generic pay_error
		// text.
		if (obj != null && obj instanceof Integer) {
			errorCode = (Integer) obj;
		}
		// Returns before dismissProgress, so no toast is shown and the spinner is not touched once
		// the activity is gone.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (errorCode == 103 ||
				errorCode == 105) {
			//103、105两种错误码使用单独的提示
			Toast.makeText(getActivity(), getActivity().getString(R.string.token_order_commit_fail), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getActivity().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
		}
		dismissProgress();
	}

	public void clearCachedView() {
		// Makes the next showActionButton call look the button up again in the activity.
		actionView = null;
	}

	public String getCardVersion() {
		String fv = "";
		try{
			fv = com.velreren.card.common.config.CardConfig.getCardVersion();
			// Both a null version and an exception give "", so buildEncodedExtra then leaves out
			// fv.
			if(fv == null) {
				fv = "";
			}
		}
		catch(Exception e) {
			fv = "";
			e.printStackTrace();
		}
		return fv;
	}

	/**
	 * The page's answers from its pay helpers, on the main thread: each message code goes to the
	 * page's own handling of it (nothing happens once the page is gone).
	 */
	public static class MainHandler extends Handler {
		/**
		 * Codes 1, 3 and 4 pass the whole Message to their handler; 2 passes nothing; 5 to 10 pass
		 * only msg.obj.
		 */
		public static final int MSG_NETWORK_ERROR = 1;
		public static final int MSG_TOAST_ERROR = 2;
		public static final int MSG_OPEN_BAIFUBAO = 3;
		public static final int MSG_OPEN_TW_PAY = 4;
		public static final int MSG_PAY_RESULT = 5;
		public static final int MSG_PAY_FAILURE = 6;
		public static final int MSG_PAY_FAILED = 7;
		public static final int MSG_PAY_CANCELLED = 8;
		public static final int MSG_SERVER_MESSAGE = 9;
		public static final int MSG_DATA_LOADED = 10;

		/**
		 * Weak, so queued messages do not keep a destroyed fragment in memory.
		 */
		private final WeakReference<PayBaseFragment> fragment;

		MainHandler(PayBaseFragment fragment, Looper looper) {
			super(looper);
			this.fragment = new WeakReference<PayBaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			PayBaseFragment page = fragment.get();
			// Messages are also dropped while the fragment still exists but is not added.
			if (page == null || !page.isAdded()) {
				return;
			}
			switch (msg.what) {
				case MSG_NETWORK_ERROR: page.showNetworkError(msg); break;
				case MSG_TOAST_ERROR: page.showToastError(); break;
				case MSG_OPEN_BAIFUBAO: page.openBaiFuBaoPage(msg); break;
				case MSG_OPEN_TW_PAY: page.openTWPayPage(msg); break;
				case MSG_PAY_RESULT: page.handlePayResult(msg.obj); break;
				case MSG_PAY_FAILURE: page.handlePayFailure(msg.obj); break;
				case MSG_PAY_FAILED: page.onPayFailed(msg.obj); break;
				case MSG_PAY_CANCELLED: page.onPayCancelled(msg.obj); break;
				case MSG_SERVER_MESSAGE: page.showServerMessage(msg.obj); break;
				case MSG_DATA_LOADED: page.onDataLoaded(msg.obj); break;
				// Unknown codes are ignored.
				default: break;
			}
		}
	}
}
