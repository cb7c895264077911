/*
 * Shows a list of vouchers in a RecyclerView, mixing section-title rows with voucher rows
 * according to each item's mViewType. setCouponData supplies the list and the selection listener.
 * onCreateViewHolder picks a holder class by view type, and onBindViewHolder hands the item at
 * that position to that holder's bind. The selected voucher key and its fee are adapter state
 * shared by every voucher row: a tap on a usable row updates them, rebinds all rows so the
 * selection marks move, and reports the new choice to the listener.
 */
package com.iqiyi.peltetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.peltetro.model.VipCouponInfo;

import java.util.ArrayList;
import java.util.List;

import app.activity.FontStyler;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.theme.ThemeConfig.ThemeColors;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

/**
 * 代金券列表适配器
 */
public class VipCouponListAdapter extends RecyclerView.Adapter<VipCouponListAdapter.BaseCouponHolder> {

	private Context context;
	/**
	 * Key of the chosen voucher. Null means nothing is chosen; bind compares it with each item's
	 * key to decide which row shows the selected icon.
	 */
	private String selectedKey = null;
	/**
	 * Fee reported together with the current key. It stays 0 until a row is tapped, because
	 * setSelectedKey does not change it.
	 */
	private int selectedFee = 0;
	private List<VipCouponInfo> coupons = new ArrayList<>();
	private CouponSelectListener couponListener;

    public VipCouponListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return coupons.size();
    }

    public VipCouponInfo getCoupon(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return coupons.get(position);
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public int getSelectedFee() {
        return selectedFee;
    }

	/**
	 * Replaces the list reference and the listener without calling notifyDataSetChanged, so rows
	 * already on screen keep their old content until the adapter is refreshed.
	 */
	public void setCouponData(List<VipCouponInfo> coupons, CouponSelectListener listener) {
		this.coupons = coupons;
		this.couponListener = listener;
	}

	public void setSelectedKey(String selectedKey) {
		this.selectedKey = selectedKey;
	}

    @Override
    public BaseCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Item view types: 0 and 1 are the usable and unusable section titles, which share the
        // title layout but show different text; 2 is an ordinary voucher; 3 uses the
        // clickable-coupon layout. Any other value throws.
        switch (viewType) {
            case 0:
				view = LayoutInflater.from(context).inflate(R.layout.layoutTitle, parent, false);
				return new UsableTitleHolder(view);
            case 1:
				view = LayoutInflater.from(context).inflate(R.layout.layoutTitle, parent, false);
				return new UnusableTitleHolder(view);
            case 2:
				view = LayoutInflater.from(context).inflate(R.layout.layoutCoupon, parent, false);
				return new CouponHolder(view);
			case 3:
				view = LayoutInflater.from(context).inflate(R.layout.layoutClickableCoupon, parent, false);
                return new ClickableCouponHolder(view);
            default:
                throw new RuntimeException("Invalid view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseCouponHolder holder, int position) {
        // getCoupon returns null for an out-of-range position; only the title holders ignore the
        // item they receive.
        VipCouponInfo coupon = getCoupon(position);
        holder.bind(context, position, coupon);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * The type comes straight from the item's mViewType, so the order of the list alone decides
     * where titles and voucher rows appear.
     */
    @Override
    public int getItemViewType(int position) {
        if (coupons != null) {
            return coupons.get(position).mViewType;
        }
        return 0;
    }

    /**
     * Base for all holders. Its bind does nothing, so each subclass overrides it to fill its own
     * views.
     */
    static class BaseCouponHolder extends RecyclerView.ViewHolder {

        BaseCouponHolder(View itemView) {
            super(itemView);
        }

		void bind(Context context, final int position, final VipCouponInfo info) {

		}
	}

    private class CouponHolder extends BaseCouponHolder {
        private View container;
        private TextView feeView;
        private TextView conditionView;
        private View divider;
        private TextView nameView;
        private TextView suitableView;
        private TextView deadlineView;
        public ImageView iconView;

        public CouponHolder(View view) {
            super(view);
            container = view.findViewById(R.id.coupon_container);
            feeView = (TextView) view.findViewById(R.id.coupon_money);
            conditionView = (TextView) view.findViewById(R.id.coupon_condition);
            divider = view.findViewById(R.id.coupon_info_layout);
            nameView = (TextView) view.findViewById(R.id.coupon_name);
            suitableView = (TextView) view.findViewById(R.id.coupon_amount);
            deadlineView = (TextView) view.findViewById(R.id.coupon_deadline);
            iconView = (ImageView) view.findViewById(R.id.coupon_icon);

            // Gives the container and the info area complementary corner radii of 8, so each piece
            // rounds the corners the other leaves square.
            DrawableUtil.setSolidCornerRadii(container, -1, 8, 0, 0, 8);
            DrawableUtil.setSolidCornerRadii(divider, -1, 0, 8, 8, 0);
        }

        @Override
        public void bind(Context context, final int position, final VipCouponInfo info) {
            feeView.setText(info.fee);
            FontStyler.applyBold(context, feeView);
            conditionView.setText(info.conditionDes);
            nameView.setText(info.name);
            suitableView.setText(info.suitableAmount);
            deadlineView.setText("有效期至：" + info.deadline);

            // Default icon. For usable vouchers it is replaced below according to the selection;
            // unusable vouchers hide the icon.
            iconView.setImageResource(ThemeColors.outlineColor);

            //是否已被选择
            boolean selected = false;
            // A null or empty selectedKey matches no row, so nothing is marked selected until a
            // key is set or a row is tapped.
            if (!AppUtils.isNullOrEmpty(selectedKey) && selectedKey.equals(info.key)) {
                selected = true;
            }

            //可用的进行选择，不可用的不进行选择
            if (info.isUsable()) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(selected ? ThemeColors.outlineColor : ThemeConfig.defaultBgColor);
                // The listener captures this bind's item and position, so a tap selects the
                // voucher currently shown in the row and passes its realFee as the fee.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectCoupon(info.key, position, info.realFee);
                    }
                });
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        /**
         * Ignores an empty key and a key that is already selected, so repeated taps on the chosen
         * row neither refresh the list nor notify the listener again.
         */
        public void selectCoupon(String key, int position, int fee) {
            if (!AppUtils.isNullOrEmpty(key) && !key.equals(selectedKey)) {
                selectedKey = key;
                selectedFee = fee;
                // Rebinds every row, not just the tapped one, because the previously selected row
                // elsewhere in the list must switch its icon back.
                notifyDataSetChanged();
                if (couponListener != null) {
                    couponListener.onCouponSelected(selectedKey, selectedFee);
                }
            }
        }
	}

	private class ClickableCouponHolder extends CouponHolder {

		public ClickableCouponHolder(View view) {
			super(view);
		}

		@Override
		public void bind(Context context, final int position, final VipCouponInfo info) {
			super.bind(context, position, info);
			// Runs after super.bind, so this icon and the VISIBLE state override whatever the
			// parent chose, including for unusable items.
			iconView.setImageResource(R.drawable.couponSelectIcon);
			iconView.setVisibility(View.VISIBLE);

			// Replaces the listener set by the parent bind with one that does nothing, so tapping
			// this row leaves the selection unchanged.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}

	/**
	 * Title row for the usable section. The bound item is ignored and the text is fixed.
	 */
	private class UsableTitleHolder extends BaseCouponHolder {
		private TextView titleView;

		public UsableTitleHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.titleText);
		}

		@Override
		public void bind(Context context, final int position, final VipCouponInfo info) {
			titleView.setText("可用代金券");
		}
	}

	private class UnusableTitleHolder extends BaseCouponHolder {
		private TextView titleView;

		public UnusableTitleHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.titleText);
		}

		@Override
		public void bind(Context context, final int position, final VipCouponInfo info) {
			titleView.setText("不可用代金券");
		}
	}

    /**
     * Called once for each effective selection change, with the new key and the tapped voucher's
     * realFee.
     */
    public interface CouponSelectListener {
        void onCouponSelected(String key, int fee);
    }
}
