/*
 * Backs a list of VIP products (PayProduct) with one selectable row. getView fills in the title,
 * price, original price and tips. Products of type "2" get fixed price and tip strings, switched
 * to Taiwan variants when isTaiwanRegion holds; other products show their amount plus a unit from
 * PriceFormatter. A row click goes through handleItemClick, which requires the product to have pay
 * types, then selectItem flags the matching product, posts it to the handler as message 1, and
 * schedules a redraw on the main thread 200 ms later. Selection lives in each product's selected
 * flag and is shown through updateSelected.
 */
package org.velreren.android.video.pay.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.velreren.video.child.R;
import com.iqiyi.basepay.util.PriceFormatter;
import org.velreren.android.video.pay.models.PayProduct;
import org.velreren.basecore.utils.ViewInflater;
import logging.AppLogger;
import org.velreren.context.mode.LocaleInfo;

public class VipOrderApdater extends BaseAdapter{
	
	private ArrayList<PayProduct> items = null; 
	private Activity activity;
	
	private Handler handler=null;
	/**
	 * Only read through getSelectedType and never assigned in this class, so with "" the result of
	 * isTaiwanRegion comes from LocaleInfo.isTaiwanMode().
	 */
	private String selectedType="";
	
	public VipOrderApdater(Activity activity) {
		this.activity = activity;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void setItems(ArrayList<PayProduct> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public PayProduct  getItemAt(int position) {
		// Returns null when items is unset or position is past the end; getView then returns the
		// row without binding it.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
        if (view == null) {
        	view = ViewInflater.inflateView(activity, R.layout.vip_order_item, null);
        } 
        TextView title = (TextView)view.findViewById(R.id.vip_title);
        TextView price = (TextView)view.findViewById(R.id.vip_price);
        TextView price2 = (TextView)view.findViewById(R.id.vip_original_price);
        TextView tips = (TextView)view.findViewById(R.id.vip_tips);
        LinearLayout item = (LinearLayout)view.findViewById(R.id.vip_item);
        PayProduct productItem = getItemAt(position);
        if(productItem != null){
        	title.setVisibility(View.VISIBLE);
        	tips.setVisibility(View.VISIBLE);
        	price2.setVisibility(View.VISIBLE);
        	if(!TextUtils.isEmpty(productItem.title)){
        		title.setText(productItem.title);
        		}else{
        	    // Set INVISIBLE for this binding only; visibility is reset above for each product,
        	    // and the same holds for tips and price2 below.
        	    title.setVisibility(View.INVISIBLE);
        	   }
        	
        	/**金额显示*/
        	if(productItem.type.equals("2")){
        		// The price text and tips for type "2" come only from string resources, not from
        		// the product's amount.
        		if(isTaiwanRegion(getSelectedType())){
        			price.setText(activity.getString(R.string.vip_price_tw));
        		}else{
        			price.setText(activity.getString(R.string.vip_price_default));
        		}
        		
        		// The original price is formatted by PriceFormatter.priceFormat with 1 as its
        		// second argument, then placed into the vip_original_price_format string.
        		String mPrice = String.format(activity.getString(R.string.vip_original_price_format), PriceFormatter.priceFormat(productItem.originalPrice,1));
        		price2.setText(mPrice);
        		
        		if(isTaiwanRegion(getSelectedType())){
        			tips.setText(activity.getString(R.string.vip_tips_tw));
        		}else{
        			tips.setText(activity.getString(R.string.vip_tips_default));
        		}
        	
        	}else{
        		// Example: amount 12 with unitType "2" shows "12", then the price prefix, then the
        		// unit that PriceFormatter returns for "2". Other unit types show the amount and
        		// unit only.
        		String p = PriceFormatter.getUnit(activity, productItem.unitType);
        		if ("2".equals(productItem.unitType)) {
        			p = activity.getString(R.string.price_prefix) + p;
        		} 
        		price.setText(productItem.amount + p);
        		tips.setVisibility(View.INVISIBLE);
        	}
        	
        	// A positive amount sets the original price, a second time for type "2". Otherwise the
        	// original price is hidden, except for type "2", which keeps the text set above.
        	if(productItem.amount > 0){
        		String mPrice = String.format(activity.getString(R.string.vip_original_price_format), PriceFormatter.priceFormat(productItem.originalPrice,1));
        		price2.setText(mPrice);
        	}else{
        		if(!productItem.type.equals("2")){
            		price2.setVisibility(View.INVISIBLE);
            	}
        	} 
        	
        	item.setTag(productItem);
        	// The listener and the tag are set again on every bind, so a click on a recycled row
        	// acts on the product currently shown.
        	item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleItemClick(v);
			}
		});
    		view.setTag(productItem);
    		updateSelected(item, productItem);
        }
 		return view;
	}
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void handleItemClick(View v){
		if (items != null && v.getTag()!=null && v.getTag() instanceof PayProduct) {
			PayProduct item = (PayProduct)v.getTag();
			// Products without pay types cannot be selected; debug builds show a toast instead.
			if (item != null && item.payTypes != null && item.payTypes.size() > 0) {
				selectItem(item);
			} else {
				if (AppLogger.isDebug()) {
					Toast.makeText(activity, "pay type is null", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	 public void selectItem(PayProduct inputItem) {
		 if (items != null && inputItem != null) {
				for (PayProduct item : items) {
					// Products match on amount, productId and subType. Each match is selected and
					// posted, and all others are cleared, so passing a product that is not in the
					// list clears every selection.
					if (inputItem.amount==item.amount && inputItem.productId==item.productId && inputItem.subType==item.subType) {
						item.selected= true;
						sendItemMessage(item);
					} else {
						item.selected = false;
					}
				}
			}
		 // The redraw is posted through a new Handler on the main looper, so selectItem works from
		 // any thread, and it runs 200 ms later even when nothing matched.
		 postDelayedRefresh(200);
	}
	 
	 private void postDelayedRefresh(final int time){
	    	 try {
		    	Handler handler = new Handler(Looper.getMainLooper()); 
			    handler.postDelayed(new Runnable() { 
			       @Override 
			       public void run() { 
			    	   notifyDataSetChanged();
			       } 
			    }, time); 
	    	 } catch (Exception e) {
	    		 e.printStackTrace();
	    	 }
	    }
	 
	 private void updateSelected(View view, PayProduct item){
			view.setSelected(item.selected);
		}
		
	 private void sendItemMessage(PayProduct item) {
		 // Sent only when a handler has been set; the message carries the selected product.
		 if (getHandler() != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = item;
				getHandler().sendMessage(msg);
			}
		}
	 
		protected boolean isTaiwanRegion(String regionId) {
			// True in Taiwan mode, or when the region id is exactly "tw".
			if(LocaleInfo.isTaiwanMode() || "tw".equals(regionId)){
	            return true;  
			} else {
				return false;
			}
		}
}
