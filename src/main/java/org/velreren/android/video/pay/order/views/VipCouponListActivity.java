/*
 * Lists the user's coupons for a product id and amount passed in the launching Intent and returns
 * the chosen one to the caller. onCreate reads those extras and any preselected coupon key, builds
 * the list with a header row, and requests the coupons. The response is split into usable and
 * unusable groups, each sorted, and shown with one coupon highlighted. Picking a usable row,
 * pressing back, or choosing the header or no-coupon button ends the screen with a result. The
 * exchange entry opens VipCouponExchangeActivity, whose returned coupon is put at the top of the
 * list.
 */
package org.velreren.android.video.pay.order.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.order.adapters.VipCouponListAdapter;
import org.velreren.android.video.pay.order.modles.CouponListInfo;
import org.velreren.android.video.pay.order.modles.ResponseEntity;
import org.velreren.android.video.pay.order.modles.VipCouponInfo;
import org.velreren.android.video.pay.order.request.NetWorkTypeUtils;
import org.velreren.android.video.pay.utils.PayChecker;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 
 * 优惠列表
 *
 */
public class VipCouponListActivity extends PayBaseActivity{
	
	private ListView listView = null;
	private LinearLayout listContainer = null;
	VipCouponListAdapter adapter = null;
	private ArrayList<VipCouponInfo> coupons = null;
	VipCouponInfo selectedCoupon = null;
	private RelativeLayout emptyView = null;
	
	private String pid = "";
	private String amount = "";
	
	private TextView exchangeEntry = null;
	private TextView noCouponButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_coupon_list);

		// Must precede requestCouponList, which finishes the screen when pid or amount is empty.
		readIntentExtras();/*获得传过来的数据*/
		
		readIntentCoupon();/*获得传过来的数据*/

		/*控件初始化*/
		initViews();
		
		/*请求网络*/
        requestCouponList();	
	}
	
	/**
	 * 获得传过来的数据
	 */
    private void readIntentCoupon() {
    	// Only the key is known here; refreshCouponList highlights the matching row by key.
    	String key = getIntent().getStringExtra("INTENT_DATA_VIP_COUPON_KEY");
        if (!TextUtils.isEmpty(key)) {
            selectedCoupon = new VipCouponInfo();
            selectedCoupon.setKey(key);
        }
    }
	
	/**
	 * 获得传过来的数据
	 */
	private void readIntentExtras()
	{
		pid = getIntent().getStringExtra("INTENT_DATA_VIP_PID");
		amount = getIntent().getStringExtra("INTENT_DATA_VIP_AMOUNT");
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		View myView =  findViewById(R.id.back_button);
		if(myView != null)
		{
			myView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					finish();
				}
			});
		}
        // With no active network, the list is hidden and a retry bar is shown.
        if (NetworkUtils.getNetworkInfo(this) == null) {
            clearCouponList();
        }
	}
	
	/**
	 * 隐藏优惠券列表，显示可重新请求的提示
	 */
	final void clearCouponList() {

        // Both the list and the empty view are hidden so only the retry bar remains.
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        
        showBottomBar(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
                requestCouponList();
            }
        });
    }

	/**
	 * Left empty because onKeyDown consumes the back key and returns the current selection.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
    public void setTitleText(String mTitle) {
        TextView mTitleView = (TextView) findViewById(R.id.title_text);
        mTitleView.setText(mTitle);
    }
	
	/**
	 * 初始化布局
	 */
	private void initViews()
	{
		setTitleText(getString(R.string.coupon_list_title));
		
		exchangeEntry = (TextView) findViewById(R.id.exchange_entry);
		exchangeEntry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openExchangePage();
			}
		});
		
		noCouponButton = (TextView) findViewById(R.id.no_coupon_button);
		noCouponButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  String key = "";
	                Intent data = new Intent();
	                // An empty key tells the caller that no coupon is chosen; the header row sends
	                // the same result.
	                data.putExtra("INTENT_DATA_VIP_COUPON_KEY", key);
	                setResult(RESULT_OK, data);
	                finish();
			}
		});
			
		listContainer = (LinearLayout) findViewById(R.id.coupon_list_container);
		listView = (ListView) findViewById(R.id.coupon_list);
		emptyView = (RelativeLayout) findViewById(R.id.coupon_empty_view);
		
		// The header takes position 0, so list positions are one ahead of indexes: tapping the
		// first coupon gives position 1 and coupons.get(0).
		listView.addHeaderView(createHeaderView());
		adapter = new VipCouponListAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Taps on unusable coupons are ignored.
				if (isUsableCoupon(coupons.get(position - 1))) {
					selectedCoupon = coupons.get(position - 1);
					adapter.selectCoupon(coupons.get(position - 1).getKey());
					adapter.notifyDataSetChanged();
					// The coupon's index in the list is returned as the "unUseCoupon" extra.
					finishWithSelection(selectedCoupon,position - 1);
				}
			}
		});
	}
	
	/**
	 * 
	 * 请求优惠券列表
	 * 
	 */
	final void requestCouponList() {
		
		// Without a product id and amount there is nothing to query, so the screen closes at once.
		if(TextUtils.isEmpty(pid) || TextUtils.isEmpty(amount))
		{
			finish();
			return;
		}
		
		showSimpleLoading(getString(R.string.coupon_list_loading));
		
		NetWorkTypeUtils.buildCouponListRequest(this,"", pid, amount, PayChecker.getAuthCookie())
				.sendRequest(new IHttpCallback<ResponseEntity<CouponListInfo>>() {
			
			@Override
			public void onResponse(ResponseEntity<CouponListInfo> response) {
				
				dismissLoading();
				
				// A non-200 response still refreshes the view with whatever list is already held,
				// which shows the empty view when none is.
				if (response != null && response.getCode() == 200) 
				{

					CouponListInfo entity = (CouponListInfo) response.getData();
					splitByUsable(entity.getVipCoupons());
					refreshCouponList();

				}else {
					
					refreshCouponList();
				}
			}

			@Override
			public void onErrorResponse(HttpException httpException) {
				
				dismissLoading();
				// A transport error shows a retry bar that repeats the same request.
				showBottomBar(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						requestCouponList();
					}
				});
			}
		});
	}
	
	/**
	 * 将优惠券按可用、不可用分组排序后保存
	 * @param obj 优惠券列表
	 */
	private void splitByUsable(ArrayList<VipCouponInfo> obj)
	{
		// A null or empty list leaves coupons as it was.
		if(obj != null && obj.size() > 0)
		{
			ArrayList<VipCouponInfo> usableCoupons = new ArrayList<VipCouponInfo>();
			ArrayList<VipCouponInfo> unUsableCoupons = new ArrayList<VipCouponInfo>();
			for(VipCouponInfo coupon:obj)
			{
				// Only usable "1" counts; a null entry or any other value goes to the unusable
				// group, for example usable values "1", "0", "" give one usable and two unusable
				// coupons.
				if(coupon != null && "1".equals(coupon.getUsable()))
				{
					usableCoupons.add(coupon);
				}else {
					unUsableCoupons.add(coupon);
				}
			}
			
			if(usableCoupons.size() > 0)
			{
				// Usable coupons come first and the unusable ones are appended after them.
				coupons = sortCoupons(usableCoupons);
			}
			
			if(unUsableCoupons.size() > 0)
			{
				if (coupons != null) {
					coupons.addAll(sortCoupons(unUsableCoupons));
				}else {
					coupons = sortCoupons(unUsableCoupons);
				}
			}
		}
	}
	
	/**
	 * 创建列表的头部view
	 * @return
	 */
	private View createHeaderView()
	{
		RelativeLayout headerView = (RelativeLayout) ViewInflater.inflate(this, R.layout.vip_coupon_list_header, null);
		// The header's extra view is always hidden on this screen.
		headerView.findViewById(R.id.header_extra_view).setVisibility(View.GONE);
		headerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String key = "";
        		Intent data = new Intent();
        		data.putExtra("INTENT_DATA_VIP_COUPON_KEY", key);
        		setResult(RESULT_OK, data);
				finish();
			}
		});
		return headerView;
	}
	
	/**
	 * 兑换保存回调
	 * @param obj 优惠券实体类
	 */
	private void addExchangedCoupon(VipCouponInfo obj)
	{
		// A coupon without a fee or key is not added.
		if(obj == null || TextUtils.isEmpty(obj.getFee()) || TextUtils.isEmpty(obj.getKey()))
			return;
		if (coupons != null) {
			// The exchanged coupon goes to the top of the list.
			coupons.add(0, obj);
		}else {
			coupons = new ArrayList<VipCouponInfo>();
			coupons.add(obj);
		}
		// Becomes the selection only when usable; otherwise the earlier selection stays.
		if (isUsableCoupon(obj)) {
			selectedCoupon = obj;
		}
		
		refreshCouponList();
	}
	
	/**
	 * 更新优惠券列表
	 * 
	 */
	final void refreshCouponList() {
		
		if (coupons != null && coupons.size() > 0 ) 
		{
			listContainer.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			if(adapter == null)
			{
				adapter = new VipCouponListAdapter(VipCouponListActivity.this);
				listView.setAdapter(adapter);
			}
			adapter.setCoupons(coupons);
			// An existing selection wins; otherwise the first row is highlighted even if unusable
			// but is stored as selectedCoupon only when usable.
			if(selectedCoupon != null){
				adapter.selectCoupon(selectedCoupon.getKey());
			}else {
				if(isUsableCoupon(coupons.get(0)))
				{
					selectedCoupon = coupons.get(0);
				}
					adapter.selectCoupon(coupons.get(0).getKey());
			}
			adapter.notifyDataSetChanged();
			
		}else {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            LinearLayout exchangeView = (LinearLayout) findViewById(R.id.empty_exchange_entry);
            exchangeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openExchangePage();
                }
            });
		}
	}
	
	/**
	 * 判断优惠券是否可用
	 * @param obj 优惠券实体类
	 * @return
	 */
	private boolean isUsableCoupon(VipCouponInfo obj)
	{
		// Usable means non-null, with a non-empty fee and key, and usable equal to "1".
		if(obj != null&&!TextUtils.isEmpty(obj.getFee())&&!TextUtils.isEmpty(obj.getKey())&&"1".equals(obj.getUsable()))
		{
			return  true;
		}else {
			return false;
		}
	}
	
	/**
	 * 将优惠券列表排序
	 * @param coupons
	 * @return
	 */
	private ArrayList<VipCouponInfo> sortCoupons(ArrayList<VipCouponInfo> coupons)
	{
		// Lists of any size except one are sorted in place with a ShowAnimationListener
		// comparator, and the same list is returned.
		if (coupons == null || coupons.size()!=1) {
			
			Collections.sort(coupons, new ShowAnimationListener(VipCouponListActivity.this));
		}
		return coupons;
	}
	
	/**
	 * String 转 int
	 * @param string
	 * @return int
	 */
	final int parseAmount(String string) {

        // Empty or non-numeric input returns 0, for example "12a" gives 0 and "30" gives 30.
        int amount = 0;
        try {
            if (!TextUtils.isEmpty(string)) {
                amount = Integer.parseInt(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }
    
	/**
	 * 保存当前选择项
	 * @param mSelectedCoupon
	 */
    private void finishWithSelection(VipCouponInfo mSelectedCoupon,int unUseCoupon) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("INTENT_DATA_VIP_COUPON", mSelectedCoupon);
        // Holds the list index of the pick, or -1 when the screen is left with the back key.
        intent.putExtra("unUseCoupon", unUseCoupon);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 dismissLoading();
			 // Back returns the current selection, which may be null, with index -1.
			 finishWithSelection(selectedCoupon,-1);
	            return true;
	        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 打开兑换页
	 */
	final void openExchangePage() {
		
		// Without a product id and amount the exchange page is not opened, silently.
		if(TextUtils.isEmpty(pid) || TextUtils.isEmpty(amount))
		{
			return;
		}
		Intent in = new Intent();
		in.setClass(this, VipCouponExchangeActivity.class);
		
		/**带过去的参数*/
		in.putExtra("INTENT_DATA_VIP_PID", pid);
		in.putExtra("INTENT_DATA_VIP_AMOUNT", amount);
		
		// onActivityResult checks neither this request code nor the result code.
		startActivityForResult(in, 1000);
	}
	
	/**
	 * 获取兑换回来的数据
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // Only a coupon carrying a non-empty key is added; a cancelled exchange sends no
            // extras and is ignored.
            VipCouponInfo obj = (VipCouponInfo) data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
            if(obj != null&&!TextUtils.isEmpty(obj.getKey()))
            {
            	addExchangedCoupon(obj);
            }
        }
    }
}
