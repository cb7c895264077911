/*
 * Binds orders to rows of an order list, hiding each text field that is empty and sizing price and
 * cost text by their type codes. handleClick takes a view tagged with an order, as getView tags
 * each row layout and its root, and selects that order only if it has pay types. Selection marks
 * matching orders and clears the rest, sends each match to the Handler given by setHandler, and
 * schedules a refresh on the main thread 200 ms later.
 */
package org.velreren.android.video.pay.order.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import logging.AppLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.order.modles.VipOrderInfo;
import org.velreren.basecore.utils.ViewInflater;

public class VipOrderInfoApdater extends BaseAdapter {

	private ArrayList<VipOrderInfo> orders = null;
	private Activity activity;
	/**
	 * Stays null until setHandler is called; selection still updates rows without it, but no
	 * message is sent.
	 */
	private Handler handler = null;

	public VipOrderInfoApdater(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void setOrders(ArrayList<VipOrderInfo> list) {
		this.orders = list;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getOrder(position);
	}

	public VipOrderInfo getOrder(int position) {
		// A missing list or a position at or past the end gives null instead of an exception.
		return orders != null && position < orders.size() ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = ViewInflater.inflate(this.activity, R.layout.vip_order_info_item, null);
		}
		
		TextView cartype = (TextView) contentView.findViewById(R.id.order_cartype);
		TextView price = (TextView) contentView.findViewById(R.id.order_price);
		TextView contenttime = (TextView) contentView.findViewById(R.id.order_content_time);
		TextView cost = (TextView) contentView.findViewById(R.id.order_cost);
		
		VipOrderInfo order = getOrder(position);

		// Fields without text are hidden with GONE and made VISIBLE again when a recycled row
		// shows an order that has that text.
		if (order != null) {
			if (!TextUtils.isEmpty(order.cartypeText)) {
				cartype.setVisibility(View.VISIBLE);
				cartype.setText(String.valueOf(order.cartypeText));
			} else {
				cartype.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(order.priceText)) {
				// priceType "1" gives 21dip text; "2" and every other value give 15dip.
				if ("1".equals(order.priceType)) {
					price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
				} else if ("2".equals(order.priceType)) {
				    price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
				} else {
				    price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
				}
				price.setVisibility(View.VISIBLE);
				price.setText(String.valueOf(order.priceText));
			} else {
				price.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(order.contentTimeText)) {
				contenttime.setVisibility(View.VISIBLE);
				contenttime.setText(String.valueOf(order.contentTimeText));
			} else {
				contenttime.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(order.costText)) {
				// costType "2" gives 12dip text, any other value 15dip.
				if (order.costType.equals("2")) {
				    cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
				} else {
				    cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
				}
				cost.setVisibility(View.VISIBLE);
				cost.setText(String.valueOf(order.costText));
			} else {
				cost.setVisibility(View.GONE);
			}

			// The order is tagged on both the clickable layout and the row root, and a new
			// listener is attached on every bind.
			final RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.order_item_layout);
			layout.setTag(order);
			layout.setOnClickListener(new ItemClickListener(this));
			contentView.setTag(order);
			
			// Runs on every bind so a recycled row shows the current order's selected flag.
			updateSelection(contentView, order);
		}

		return contentView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns when no list is set or the view's tag is not an order; an order with no pay types is
	 * not selected, and only debug builds show a toast about it.
	 */
	public void handleClick(View v) {
		if (orders == null) {
			return;
		}

		if (v.getTag() == null || !(v.getTag() instanceof VipOrderInfo)) {
			return;
		}

		VipOrderInfo order = (VipOrderInfo) v.getTag();
		if (order != null && order.payTypes != null && order.payTypes.size() > 0) {
			this.selectOrder(order);
		} else {
			if (AppLogger.isDebug()) {
				Toast.makeText(this.activity, "pay type is null", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void selectOrder(VipOrderInfo order) {
		if (orders != null && order != null) {
			// 判斷是否選中
			for (VipOrderInfo info : orders) {
				// A match needs id, productId and typeId all equal under ==, and every match is
				// marked and sent, so two matching entries send two messages. With three orders
				// and the second tapped, only the second ends selected.
				if (info.id == order.id && info.productId == order.productId && info.typeId == order.typeId) {
					info.selected = true;
					this.sendOrderMessage(info);
				} else {
					info.selected = false;
				}
			}
		}

		// 刷新UI
		postRefresh(200);
	}
	
	/**
	 * Builds a Handler on the main looper each call and posts a RefreshRunnable for this adapter
	 * after the given delay in milliseconds; selectOrder posts it even when it had no list or
	 * order.
	 */
	private void postRefresh(int time) {
	    try {
            Handler refreshHandler = new Handler(Looper.getMainLooper());
            refreshHandler.postDelayed(new RefreshRunnable(this), time);
        } catch (Exception e) {
            e.printStackTrace();
        }	    
	}

	private void updateSelection(View view, VipOrderInfo order) {
		View img = view.findViewById(R.id.order_selected);
		img.setSelected(order.selected);
	}

	private void sendOrderMessage(VipOrderInfo order) {
		if (getHandler() != null) {
			// The message carries what 1 and the matched order as obj.
			Message message = new Message();
			message.what = 1;
			message.obj = order;
			getHandler().sendMessage(message);
		}
	}
}
