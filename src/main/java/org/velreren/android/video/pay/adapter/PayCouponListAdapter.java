/*
 * Backs a list of coupons. getView picks one of two row layouts by the coupon's usable flag, then
 * fills in the amount, name, condition text and deadline, and shows a selection mark on coupons
 * flagged as selected. setCoupons must be called before rows are requested; until then getCount
 * reports 0. Selection is kept in each CouponInfo's view-selected flag rather than in the adapter,
 * and selectCoupon rewrites those flags and redraws the list.
 */
package org.velreren.android.video.pay.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.models.CouponInfo;

/**
 * 优惠券列表adapter
 * 
 */

public class PayCouponListAdapter  extends BaseAdapter implements OnClickListener{

	 private PayBaseActivity activity=null;
	 /**
	  * Stored by reference as given to setCoupons; selectCoupon changes the selection flags of
	  * these same objects.
	  */
	 private ArrayList<CouponInfo> coupons;
	 
	 public PayCouponListAdapter(PayBaseActivity activity){
		 this.activity=activity;
	 }
	 
	
	@Override
	public int getCount() {
		return coupons==null ? 0: coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Together with getViewTypeCount returning 2, this makes the list recycle only rows of the
	 * same layout, so a usable row is not rebound onto the unusable layout. Usable "1" maps to
	 * type 1 and anything else to 0.
	 */
	@Override
	public int getItemViewType(int position) {
		if("1".equals(coupons.get(position).getUsable())){
			return 1;
		}else{
			return 0;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CouponInfo couponInfo=coupons.get(position);
		 LayoutInflater mInflater = LayoutInflater.from(activity);
			if(couponInfo!=null){
				if(convertView==null){
					// parseInteger returns 0 for null, empty or non-numeric text, so such coupons
					// get the unusable layout.
					if(1 == parseInteger(couponInfo.getUsable())){
						convertView = mInflater.inflate(R.layout.coupon_item_usable, null);
					}else{
						convertView = mInflater.inflate(R.layout.coupon_item_unusable, null);
					}
				}
				view=convertView;
				TextView coupon_money=(TextView)view.findViewById(R.id.coupon_money);
				TextView coupon_name=(TextView) view.findViewById(R.id.coupon_name);
				TextView coupon_instro=(TextView) view.findViewById(R.id.coupon_instro);
				TextView coupon_time=(TextView) view.findViewById(R.id.coupon_time);
				ImageView coupon_select_flag=(ImageView) view.findViewById(R.id.coupon_select_flag);
				// The span covers only the last character of the fee text, which is the last
				// character of the price unit string. The one-argument AbsoluteSizeSpan size is in
				// pixels.
				String feeStr=PayLogger.formatPrice(couponInfo.getFee())+activity.getString(R.string.price_unit);
				SpannableStringBuilder ssb = new SpannableStringBuilder(feeStr);
				AbsoluteSizeSpan ass = new AbsoluteSizeSpan(28);
				ssb.setSpan(ass, feeStr.length() - 1, feeStr.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				coupon_money.setText(ssb);
				coupon_name.setText(couponInfo.getName());
				coupon_instro.setText(couponInfo.getConditionDes());
				coupon_time.setText(activity.getString(R.string.coupon_deadline_prefix)+couponInfo.getDeadline());
			// INVISIBLE keeps the mark's layout space, so the row does not shift when its
			// selection changes.
			if(couponInfo.isViewSelected()){
				coupon_select_flag.setVisibility(View.VISIBLE);
			}else{
				coupon_select_flag.setVisibility(View.INVISIBLE);
			}
			view.setTag(coupons.get(position));
			
		}
	
		return view;
	}

	

	@Override
	public void onClick(View v) {
	}


	public void setCoupons(ArrayList<CouponInfo> coupons) {
		this.coupons = coupons;
	}
	
	/**
	 * A coupon whose key matches is marked selected only if it is usable; every other coupon is
	 * cleared. If the key belongs to an unusable coupon, all others are cleared and that one keeps
	 * its old flag. A null or empty key changes nothing and does not redraw.
	 */
	public void selectCoupon(String couponKey){
		if(!TextUtils.isEmpty(couponKey)){
			for(int i=0;i<coupons.size();i++){
				if(couponKey.equals(coupons.get(i).getKey())){
					if("1".equals(coupons.get(i).getUsable())){
						coupons.get(i).setIsViewSelected(true);
					}
				}else{
					coupons.get(i).setIsViewSelected(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	
	/**
	 * 将字符串转换成int类型,出错则返回0
	 * @param str
	 * @return int
	 */
	private int parseInteger(String str){
		// Example: "3" gives 3, while null or "" gives 0 without parsing. "abc" throws
		// NumberFormatException, which is caught and printed, and ret stays 0.
		int ret=0;
		try {
			if(null!=str && !TextUtils.isEmpty(str)){
				ret=Integer.parseInt(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
