/*
 * RecyclerView adapter for the VIP coupon list. Row 0 is always an "add coupon" entry and the
 * coupons follow it. Selection is tracked by a single coupon key rather than by position. setData
 * loads the list and may pick a default key. Each coupon row's bind draws its selected, enabled
 * and frozen state from that key. Taps go through toggleSelect, which updates the key and
 * refreshes only the rows whose state changed.
 */
package com.iqiyi.pay.coupon.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.context.mode.ModeContext;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.coupon.activities.VipCouponListActivity;
import com.iqiyi.pay.coupon.models.VipCouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.pay.R;

public class VipCouponListAdapter extends RecyclerView.Adapter<VipCouponListAdapter.CouponViewHolder> {

	/**
	 * Index 0 holds an empty placeholder VipCouponInfo for the add-coupon row, so index i here is
	 * adapter position i.
	 */
	private List<VipCouponInfo> coupons = new ArrayList<VipCouponInfo>();
	/**
	 * Key of the selected coupon; null means nothing is selected.
	 */
	private String selectedKey = null;
	VipCouponListActivity activity;

	public VipCouponListAdapter(VipCouponListActivity context) {
		this.activity = context;
	}

	/**
	 * A null list leaves the adapter with zero rows, placeholder included. An empty list gives
	 * just the add-coupon row.
	 */
	public void setData(List<VipCouponInfo> list) {
		coupons.clear();
		if (list != null) {
			coupons.add(new VipCouponInfo());// space for add coupon
			coupons.addAll(list);
		}
		// A default is chosen only when no key is set yet, so a selection from setSelectKey or an
		// earlier load survives a reload. For example, with coupons [frozen X, selectable Y], the
		// default becomes Y's key.
		if (selectedKey == null && list != null && !list.isEmpty()) {
			for (VipCouponInfo info : list) {
				if (info.isSelectable()) {
					selectedKey = info.key;
					break;
				}
			}
		}
	}

	public void setSelectKey(String key) {
		selectedKey = key;
	}

	public String getSelectedKey() {
		return selectedKey;
	}

	public int getCount() {
		return coupons.size();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	@Nullable
	public VipCouponInfo getItem(int position) {
		// Returns null for any position outside 0..count-1 instead of throwing.
		return (position >= 0 && position < getItemCount()) ? coupons.get(position) : null;
	}

	@Override
	public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CouponViewHolder viewHolder = null;
		// View type 0 is a coupon row and 2 is the add-coupon row, matching getItemViewType.
		switch (viewType) {
		case 0:
			viewHolder = new CouponItemHolder(LayoutInflater.from(activity), parent);
			break;
		case 2:
			viewHolder = new AddCouponHolder(LayoutInflater.from(activity), parent);
			break;
		}
		// Any other view type is a programming error, so it fails loudly instead of returning null
		// to RecyclerView.
		if (viewHolder == null) {
			throw new RuntimeException("Invalid view type: " + viewType);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CouponViewHolder holder, int position) {
		VipCouponInfo info = getItem(position);
		// For the add-coupon row this calls the base no-op bind with the placeholder item.
		holder.bind(activity, position, info);
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the add-coupon row; every later position is a coupon.
		if (position == 0) {
			return 2;
		} else {
			return 0;
		}
	}

	static class CouponViewHolder extends RecyclerView.ViewHolder {

		CouponViewHolder(View convertView) {
			super(convertView);
		}

		/**
		 * No-op default. The add-coupon row has nothing to bind, and CouponItemHolder overrides
		 * this.
		 */
		void bind(Context context, int position, VipCouponInfo info) {

		}

	}

	class AddCouponHolder extends CouponViewHolder {

		private View rootView;

		AddCouponHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.p_vip_coupon_add_coupon_item, parent, false));
			// In Taiwan mode, the label is replaced with a locale-specific string.
			if (ModeContext.isTaiwanMode()) {
				((TextView) itemView.findViewById(R.id.exchange_coupon_tv)).setText(R.string.p_vipcoupon_addcoupon_tw);
			}
			rootView = itemView;
			// The whole row is clickable. The listener gets both this holder and the outer
			// adapter.
			rootView.setOnClickListener(new AddCouponClickListener(this,VipCouponListAdapter.this));
		}

	}

	class CouponItemHolder extends CouponViewHolder {

		private View container;
		private TextView feeText;
		private TextView unitText;
		private TextView nameText;
		private TextView amountText;
		private TextView conditionText;
		private TextView deadlineText;
		private TextView reminderText;
		private View lockMark;
		private ImageView selectedMark;

		CouponItemHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.p_vip_coupon_item, parent, false));
			container = itemView.findViewById(R.id.p_vipcoupon_item_container);
			feeText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_coupon_fee);
			unitText = (TextView) itemView.findViewById(R.id.p_vip_coupon_unit);
			nameText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_coupon_name);
			amountText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_suitable_amount);
			conditionText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_condition_des);
			deadlineText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_deadline);
			reminderText = (TextView) itemView.findViewById(R.id.p_vipcoupon_item_reminder);
			lockMark = itemView.findViewById(R.id.p_vipcoupon_item_lock_mark);
			selectedMark = (ImageView) itemView.findViewById(R.id.p_vipcoupon_item_selected_mark);
		}

		@Override
		public void bind(Context context, int position, final VipCouponInfo info) {
			// A coupon is shown as selected only when a non-empty key is set and equals this
			// coupon's key.
			boolean selected = !BaseCoreUtil.isEmpty(selectedKey) && selectedKey.equals(info.key);
			// Frozen coupons count as enabled even though they cannot be selected.
			boolean enabled = info.isSelectable() || info.isFrozen();

			if (selected) {
				selectedMark.setSelected(true);
			} else {
				selectedMark.setSelected(false);
			}
			container.setSelected(selected);
			container.setEnabled(enabled);

			feeText.setText(info.fee);
			nameText.setText(info.name);
			amountText.setText(info.suitableAmount);
			conditionText.setText(info.conditionDes);
			deadlineText.setText(context.getString(R.string.p_coupon_item_deadline, info.startTime, info.deadline));

			if (!BaseCoreUtil.isEmpty(info.remind)) {
				reminderText.setText(info.remind);
				reminderText.setVisibility(View.VISIBLE);
			} else {
				reminderText.setVisibility(View.GONE);
			}
			//fee impact
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/p_impact_custom.ttf");
			// The font is loaded from assets on every bind, and the typeface is applied to both
			// the fee and unit text.
			if (tf != null) {
				feeText.setTypeface(tf);
				unitText.setTypeface(tf);
			}
			// A frozen coupon shows the lock and never the selection mark. Otherwise the mark
			// appears only for selectable coupons.
			if (info.isFrozen()) {
				lockMark.setVisibility(View.VISIBLE);
				selectedMark.setVisibility(View.GONE);
			} else {
				lockMark.setVisibility(View.GONE);
				if (info.isSelectable()) {
					selectedMark.setVisibility(View.VISIBLE);
				} else {
					selectedMark.setVisibility(View.GONE);
				}
			}
			// Frozen rows are enabled, so they use the same colours as selectable rows.
			applyTextColors(context, enabled);
			// A new listener is attached on each bind so it captures the current coupon and
			// position.
			itemView.setOnClickListener(new NegativeClickListener(this,info,position));
		}

		/**
		 * Tapping the selected coupon clears the selection. Any other key becomes selected, and
		 * the previous and new rows are refreshed. For example, with selectedKey "A" at position 2
		 * and key "B" at position 4, positions 2 and 4 are both notified.
		 */
		public void toggleSelect(String key,int position) {
			// Empty list or empty key: nothing changes.
			if (coupons.isEmpty() || BaseCoreUtil.isEmpty(key)) {
				return;
			}
			if (key.equals(selectedKey)) {
				selectedKey = null;
				notifyItemChanged(position);
				return;
			}
			int oldSelectPosition = -1;
			int newSelectPosition = -1;
			// One pass finds both the tapped coupon's position and the previously selected one.
			// The tapped position is recorded only if that coupon is selectable.
			for (int i = 0; i < coupons.size(); i++) {
				VipCouponInfo info = coupons.get(i);
				if (key.equals(info.key)) {
					if (info.isSelectable()) {
						newSelectPosition = i;
					}
				} else if (info.key != null && info.key.equals(selectedKey)) {
					oldSelectPosition = i;
				}
			}
			// The key is stored even when the tapped coupon is not selectable. In that case only
			// the old row is refreshed.
			selectedKey = key;
			if (oldSelectPosition >= 0) {
				notifyItemChanged(oldSelectPosition);
			}
			if (newSelectPosition >= 0) {
				notifyItemChanged(newSelectPosition);
			}
		}

		/**
		 * Enabled rows get the darker text and accent colours, and other rows get the greyed pair.
		 * The accent colour applies to the fee and unit text.
		 */
		private void applyTextColors(Context context, boolean selectable) {
			int textColor = 0;
			int accentColor = 0;
			if (selectable) {
				textColor = context.getResources().getColor(R.color.p_color_666666);
				accentColor = context.getResources().getColor(R.color.p_color_b27a5c);
			} else {
				textColor = context.getResources().getColor(R.color.p_color_bbbbbb);
				accentColor = context.getResources().getColor(R.color.p_color_cccccc);
			}
			nameText.setTextColor(textColor);
			amountText.setTextColor(textColor);
			conditionText.setTextColor(textColor);
			deadlineText.setTextColor(textColor);
			feeText.setTextColor(accentColor);
			unitText.setTextColor(accentColor);
		}

	}

}
