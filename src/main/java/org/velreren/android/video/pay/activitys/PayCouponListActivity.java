/*
 * Shows the coupons a user can apply to a purchase and hands the chosen one back to the calling
 * screen. onCreate reads the product id, the amount and an optional preselected coupon key from
 * the intent, builds the list, then fetches the coupon list over the network. The reply is split
 * into usable and unusable groups, each group is sorted, and refreshList shows the result. The
 * back key returns the current selection as the activity result, and the exchange screen can add a
 * new coupon to the front of the list. The coupons list and selectedCoupon are shared state that
 * the list, sort and add paths all read and change.
 */
package org.velreren.android.video.pay.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.adapter.PayCouponListAdapter;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.android.video.pay.models.CouponListData;
import org.velreren.android.video.pay.models.parser.CouponListParser;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.net.Request;
import com.velreren.video.child.utils.PingbackSender;

/**
 * 优惠券列表页面<br>
 */
public class PayCouponListActivity extends PayBaseActivity {
	
	private ListView listView = null;
	PayCouponListAdapter adapter = null;
	
	/**
	 * Display order of the list, null until data arrives; after splitAndSortCoupons usable coupons
	 * come first, and coupons added from the exchange screen are put at index 0.
	 */
	private ArrayList<CouponInfo> coupons = null;
	
	/**
	 * Coupon returned when the user leaves; when it comes from the intent it carries only a key,
	 * which is enough because the adapter highlights rows by key.
	 */
	CouponInfo selectedCoupon = null;
	
	private RelativeLayout emptyLayout = null;
	
	private String pid = "";
	private String amount = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pay_coupon_list);

		// Parameters and the preselected key are read before the request and the first refresh,
		// which depend on them; views must exist before requestCoupons, which uses the list.
		readIntentParams();
		loadCouponFromIntent();
		initViews();
		
		setTitleResId(R.string.coupon_list_title);
		
		requestCoupons();
	}
	
	/**读取传入的已选优惠券key*/
	private void loadCouponFromIntent(){
		String couponKey = getIntent().getStringExtra("INTENT_DATA_VIP_COUPON_KEY");
		if(!TextUtils.isEmpty(couponKey)){
			selectedCoupon = new CouponInfo();
			selectedCoupon.setKey(couponKey);
		}
	}
	
	/**从intent中读取需要的参数*/
	private void readIntentParams(){
		pid = getIntent().getStringExtra("INTENT_DATA_VIP_PID");
		amount = getIntent().getStringExtra("INTENT_DATA_VIP_AMOUNT");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		View topBarBack = findViewById(R.id.top_bar_back);
		if(topBarBack!=null){
			topBarBack.setOnClickListener(new CouponBackClickListener(this));
		}
		// A null network status counts as offline: the list and the empty view are both hidden and
		// a bottom bar offers a reload.
		if(NetworkUtils.getNetworkStatus(this)==null){
			showLoadFailed();
		}
	}

	final void showLoadFailed() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		showBottomBar(new CouponReloadListener(this));
	}
	
	/**
	 * System back does nothing here; onKeyDown handles the back key instead so the selection is
	 * returned.
	 */
	@Override
	public void onBackPressed(){
		// 禁用系统back键
	}
	
	/**初始化UI*/
	private void initViews(){
		listView = (ListView) findViewById(R.id.coupon_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		// The header reuses the coupon row layout with its choice marker hidden, so it sits above
		// the coupon rows.
		listView.addHeaderView(createHeaderView());
		adapter = new PayCouponListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CouponItemClickListener(this));
       findViewById(R.id.coupon_list_action).setOnClickListener(new CouponActionClickListener(this));
		
	}
	
	/**请求优惠券信息*/
	final void requestCoupons(){

		// finish() does not return, so return here to skip the request with an empty pid or
		// amount.
		if(TextUtils.isEmpty(pid)||TextUtils.isEmpty(amount)){
			finish();
			return;
		}
		
		showSimpleLoading(getString(R.string.loading_data));
		// Network-only GET with no cache; CouponListParser parses the reply and CouponListCallback
		// receives it.
		new Request.Builder<CouponListData>()
		.url(OrderUrlBuilder.buildCouponListUrl(this, "0", pid, amount, getLoginCookie()))
		.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
		.timeOut(80000, 80000, 80000)
		.parser(new CouponListParser())
		.method(Request.Method.GET)
		.build(CouponListData.class).sendRequest(new CouponListCallback(this));
	}

	/**对优惠券进行分类并排序<br>
	 * 将优惠券分为可用和不可用两类；<br>
	 * 两类分别排序，可用优惠券排在不可用优惠券之前*/
	void splitAndSortCoupons(ArrayList<CouponInfo> couponsGet){
		// A null or empty reply leaves coupons unchanged.
		if(couponsGet == null || couponsGet.size()<=0){
			return;
		}
		
		ArrayList<CouponInfo> usableCoupons = new ArrayList<CouponInfo>();
		ArrayList<CouponInfo> disableCoupons = new ArrayList<CouponInfo>();
		
		// A null entry fails the check and lands in the disabled group. Example: A with usable
		// flag "1" and B with "0" give usable [A] and disabled [B], so the result is A then B.
		for(CouponInfo couponInfo:couponsGet){
			if(couponInfo!=null && "1".equals(couponInfo.getUsable())){
				usableCoupons.add(couponInfo);
			}else{
				disableCoupons.add(couponInfo);
			}
		}
		
		
		// coupons is replaced when usable entries exist; when there are none, disabled entries are
		// appended to whatever list it already holds.
		if(usableCoupons.size()>0){
			coupons = sortCoupons(usableCoupons);
		}
		
		if(disableCoupons.size()>0){
			if(coupons != null){
				coupons.addAll(sortCoupons(disableCoupons));
			}else{
				coupons = sortCoupons(disableCoupons);
			}
		}
	}
	/**创建listview的headerview*/
	
	private View createHeaderView() {
		RelativeLayout itemView = (RelativeLayout) ViewInflater.inflate(this,R.layout.list_item_coupon, null);
		View couponsChoise = itemView.findViewById(R.id.coupon_choice);
		couponsChoise.setVisibility(View.GONE);
		itemView.setOnClickListener(new CouponHeaderClickListener(this));
		return itemView;
		
	}
	
	
	/**添加优惠券到列表中*/
	private void addCoupon(CouponInfo couponInfo){
		// Coupons with no fee or no key are dropped before any change to the list.
		if(couponInfo == null || couponInfo.getFee()==0 || TextUtils.isEmpty(couponInfo.getKey())){
			return;
		}
		
		if(coupons != null ){
			coupons.add(0, couponInfo);
		}else{
			coupons = new ArrayList<CouponInfo>();
			coupons.add(couponInfo);
		}
		
		// A usable added coupon becomes the selection, so refreshList highlights it; an unusable
		// one leaves the selection as it is.
		if(isCouponUsable(couponInfo)){
			selectedCoupon = couponInfo;
		}
		refreshList();
		
	}
	
	/**刷新列表*/
	final void refreshList(){
		// With nothing to show, the empty layout appears and gets its own action listener.
		if(coupons == null || coupons.size()<=0 ){
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			LinearLayout linearlayout = (LinearLayout)findViewById(R.id.empty_action_layout);
			linearlayout.setOnClickListener(new CouponEmptyClickListener(this));
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if(adapter == null){
				adapter = new PayCouponListAdapter(this);
				listView.setAdapter(adapter);
			}
			adapter.setCoupons(coupons);
			// An existing selection wins; otherwise the first row is highlighted but stored as
			// selectedCoupon only if usable, so back can still return null.
			if(selectedCoupon!=null){
				adapter.selectCoupon(selectedCoupon.getKey());
			}else{
				if(isCouponUsable(coupons.get(0))){
					selectedCoupon = coupons.get(0);
				}
				adapter.selectCoupon(coupons.get(0).getKey());
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Usable means non-null, a nonzero fee, a non-empty key and a usable flag of "1".
	 */
	private boolean isCouponUsable(CouponInfo couponInfo){
		return couponInfo!=null 
				&& couponInfo.getFee()!=0
				&& !TextUtils.isEmpty(couponInfo.getKey())
				&& "1".equals(couponInfo.getUsable());
	}
	
	/**对优惠券列表进行排序*/
	private ArrayList<CouponInfo> sortCoupons(ArrayList<CouponInfo> couponsGet){
		// Sorts in place with CouponComparator and returns the same list; a single entry skips the
		// sort.
		if(couponsGet!=null && couponsGet.size()==1){
			return couponsGet;
		}
		
		Collections.sort(couponsGet, new CouponComparator(this));
		return couponsGet;
	}

	
	/**将所选优惠券返回*/
	void finishWithResult(CouponInfo couponInfo){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// With no selection the extra holds null, yet the result is still RESULT_OK.
		bundle.putSerializable("INTENT_DATA_VIP_COUPON", couponInfo);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		switch (keyCode) {
		// Back closes any loading dialog, returns the selection and consumes the event.
		case KeyEvent.KEYCODE_BACK:
			dismissLoading();
			finishWithResult(selectedCoupon);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}// switch

		return result;
	}
	
	/**打开优惠券兑换界面*/
	final void openExchange(){
		// The exchange screen opens only when both pid and amount are set; the pingback is sent
		// either way.
		if(TextUtils.isEmpty(pid)||TextUtils.isEmpty(amount)){
		}else{		
		Intent intent = new Intent();
		intent.setClass(this, PayCouponExchangeActivity.class);
		intent.putExtra("INTENT_DATA_VIP_PID", pid);
		intent.putExtra("INTENT_DATA_VIP_AMOUNT", amount);
		startActivityForResult(intent, 1000);
		
		}
		PingbackSender.send(0, null, null, null, "dhw_daijinquan_add");
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request and result codes are not checked: any returned intent whose coupon has a key is
		// passed to addCoupon.
		if(data!= null && data.getExtras()!=null){
			CouponInfo couponInfo = (CouponInfo)data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
			if(couponInfo!=null && !TextUtils.isEmpty(couponInfo.getKey())){
				addCoupon(couponInfo);
			}
		}
	}

}
