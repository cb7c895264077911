/*
 * Adapts a list of coupons to list rows, showing fee, name, amount, condition, validity dates and
 * an optional reminder, and styling each row by its usable and selection flags. The list passed to
 * setCoupons is read directly by getItemViewType, getView and selectCoupon, so it must be set
 * before rows are drawn or a coupon is selected. selectCoupon changes the selection flags on the
 * coupons themselves and then redraws.
 */
package org.velreren.android.video.pay.order.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.order.modles.VipCouponInfo;

public class VipCouponListAdapter extends BaseAdapter implements View.OnClickListener{
	private ArrayList<VipCouponInfo> coupons;
	private PayBaseActivity activity = null;

	public VipCouponListAdapter(PayBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Two view types make the list hand a recycled row only to a row with the same usable state.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the exact string "1" gives type 1; null, empty or any other value gives type 0.
		String usable = coupons.get(position).getUsable();
		if ("1".equals(usable)) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VipCouponInfo coupon = coupons.get(position);
		if (coupon != null) {

			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.vip_coupon_item, null);
			}

			LinearLayout llCouponMoney = (LinearLayout) convertView.findViewById(R.id.coupon_money_layout);
			LinearLayout llCouponCondition = (LinearLayout) convertView.findViewById(R.id.coupon_condition_layout);
			TextView tvCouponMoney = (TextView) convertView.findViewById(R.id.coupon_money);
			TextView tvCouponCondition = (TextView) convertView.findViewById(R.id.coupon_condition);
			TextView tvSuitableAmount = (TextView) convertView.findViewById(R.id.suitable_amount);
			TextView tvConditionDes = (TextView) convertView.findViewById(R.id.condition_des);
			TextView tvCouponDeadline = (TextView) convertView.findViewById(R.id.coupon_deadline);
			TextView tvCouponRemind = (TextView) convertView.findViewById(R.id.coupon_remind);

			// Selection is set both ways because a recycled row may still show the previous
			// coupon's state.
			if (coupon.isViewSelected()) {
				llCouponMoney.setSelected(true);
			} else {
				llCouponMoney.setSelected(false);
			}

			tvCouponMoney.setText("￥" + coupon.getFee());
			tvCouponCondition.setText(coupon.getName());
			tvSuitableAmount.setText(coupon.getSuitableAmount());
			tvConditionDes.setText(coupon.getConditionDes());
			tvCouponDeadline.setText(activity.getString(R.string.coupon_validity,
					coupon.getStartTime(), coupon.getDeadline()));
			// A null or empty reminder hides the view so a recycled row does not keep old text.
			if (!TextUtils.isEmpty(coupon.getRemind())) {
				tvCouponRemind.setText(coupon.getRemind());
				tvCouponRemind.setVisibility(View.VISIBLE);
			} else {
				tvCouponRemind.setVisibility(View.GONE);
			}

			// This compares the parsed number, so "01" also counts as usable here while
			// getItemViewType gives it type 0.
			if (1 == parseUsable(coupon.getUsable())) {
				llCouponCondition.setBackground(activity.getResources().getDrawable(R.drawable.coupon_usable_bg));
				tvCouponMoney.setTextColor(activity.getResources().getColor(R.color.coupon_usable_text));
			} else {
				llCouponCondition.setBackground(activity.getResources().getDrawable(R.drawable.coupon_unusable_bg));
				tvCouponMoney.setTextColor(activity.getResources().getColor(R.color.coupon_unusable_text));
			}
			
			convertView.setTag(coupons.get(position));

		}

		return convertView;
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric text, so "abc" fails to parse and leaves 0, while
	 * "1" gives 1.
	 */
	private int parseUsable(String usable) {
		int result = 0;
		if (usable != null && !TextUtils.isEmpty(usable)) {
			try {
				result = Integer.parseInt(usable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	public void setCoupons(ArrayList<VipCouponInfo> coupons) {
		this.coupons = coupons;
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * An empty key returns with no change and no redraw. A coupon with a matching key is marked
	 * only when usable is "1"; an unusable match keeps its current flag, and every other coupon is
	 * cleared. For keys A and B with B unusable, selecting B clears A and leaves B as it was.
	 */
	public void selectCoupon(String key) {
		if (TextUtils.isEmpty(key)) { return; } 
		for (int i = 0; i < coupons.size(); i++) {
			if (key.equals(coupons.get(i).getKey())) {
				if ("1".equals(coupons.get(i).getUsable())) coupons.get(i).setIsViewSelected(true);
			} else {
				coupons.get(i).setIsViewSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
