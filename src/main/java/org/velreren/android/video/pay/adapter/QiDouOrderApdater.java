/*
 * Backs a list of amount options (AmountItem), where one option can be selected and an editable
 * row lets the user type a custom amount. A row click goes through handleItemClick to selectOrder,
 * which flags the matching item, posts it to the handler as message 1 and redraws; getView then
 * applies updateItemState to set the selected look, focus and keyboard. Typing in the editable row
 * is handled by the TextWatcher added at inflation, which writes the parsed amount into the item
 * found in the field's tag and posts that item. setItems and setHandler are needed first: with no
 * handler, no messages are sent.
 */
package org.velreren.android.video.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.models.AmountItem;
import org.velreren.android.video.pay.common.payviews.RechargeHandler;
import org.velreren.basecore.utils.ViewInflater;

public class QiDouOrderApdater extends BaseAdapter{
	
	private List<AmountItem> items = null; 
	private Activity activity;
	
	Handler handler=null;
	
	public QiDouOrderApdater(Activity activity) {
		this.activity = activity;
	}

	public void setItems(List<AmountItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public AmountItem  getOrderAt(int position) {
		// Returns null when items is unset or position is past the end; getView then returns the
		// row without binding it.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getOrderAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
        if (convertView == null) {
        	view = ViewInflater.inflateView(activity, R.layout.qidou_order_item, null);
        	attachWatcher((EditText)view.findViewById(R.id.qidou_amount));
        } else {
        	view = convertView;
        }
        AmountItem item = getOrderAt(position);
        if(item != null){
        	EditText amount = (EditText)view.findViewById(R.id.qidou_amount);
        	TextView rmb = (TextView)view.findViewById(R.id.qidou_rmb);
        	// The item goes on the field's tag so the watcher can find which item to update when
        	// text changes.
        	if(item.editable){
        		amount.setVisibility(View.VISIBLE);
        		amount.setFocusable(true);
        		amount.setTag(item);
        		// The watcher is attached once when the row view is inflated, so rebinding a
        		// recycled view does not add another one.
        		rmb.setText("");
        	} else {
        		// For fixed rows, a RechargeHandler is given this row's amount and price views
        		// through bindViews.
        		if(handler instanceof RechargeHandler){
        			((RechargeHandler)handler).bindViews(amount, rmb);
        		}
        		amount.setFocusable(false);
        		// Example: an amount of "100" shows "100" followed by the qidou unit, and the
        		// price view shows formatPrice("100") followed by the price unit.
        		amount.setText(item.amount + this.activity.getString(R.string.qidou_unit));
        		rmb.setText(PayLogger.formatPrice(item.amount) + activity.getString(R.string.price_unit));
        	}
    	    LinearLayout itemView = (LinearLayout)view.findViewById(R.id.qidou_item);
    	    itemView.setTag(item);
    	    // A new listener is set on every bind, and the tag above is refreshed, so a click acts
    	    // on the item currently shown.
    	    itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handleItemClick(v);
				}
			});
    	    
    	    // This runs after the text was set, so for editable rows updateItemState replaces the
    	    // text: an empty field with the keyboard when selected, the input hint when not.
    	    updateItemState(view, item.selected, item.editable);
    	    view.setTag(item);
        }
 		return view;
	}

    
    private void attachWatcher(EditText amount){
    	if(amount != null){
    		TextWatcher watcher = new TextWatcher(){
    			@Override
    			public void afterTextChanged(Editable s) {
    				// Only edits made while the field has focus are handled, so programmatic
    				// setText calls on an unfocused field, such as the hint text, post nothing.
    				if(amount.isFocused()){
    					int amt = 0;
    					try {
    						if(s.toString() != null && s.toString().length() > 0){
	                             // Example: "25" sets the item's amount to "25" and posts it, and
	                             // "0" posts nothing. "abc", or a number beyond int range, throws
	                             // here and leaves amt at 0, so the catch block resets a visible
	                             // field's item amount to "0" and posts it. Empty text posts
	                             // nothing.
	                             amt = Integer.valueOf(s.toString());
	                             if(amt >= 1){
	                            	 AmountItem item = (AmountItem)amount.getTag();
	                            	 amount.setTag(item);
	    	    	                 item.amount = String.valueOf(amt);
	    	    	                 sendOrderMessage(item);
	                             }
    						}
    					} catch (Exception e) {
    						if(amt <= 0 && amount.getVisibility() == View.VISIBLE){
    							AmountItem item = (AmountItem)amount.getTag();
                                item.amount= String.valueOf(0);
        	    	            amount.setTag(item);
        	    	            sendOrderMessage(item);
    						}	
    					}
    				}
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    				
    			}
    			
    		};
    		
    		amount.addTextChangedListener(watcher);
    	}
    }
    
    
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void handleItemClick(View v){
		if (items != null && v.getTag()!=null && v.getTag() instanceof AmountItem) {
			AmountItem item = (AmountItem)v.getTag();
			selectOrder(item);
		}
	}

	
	 public void selectOrder(final AmountItem item) {
		 if (items != null && item != null) {
				for (AmountItem i : items) {
					// Items match on equal amount strings and equal type. Every match is selected
					// and posted, and an editable match also posts a refresh message. An item
					// absent from the list clears all selections. The list redraws even when items
					// is null.
					if (i.amount.equals(item.amount) && i.type==item.type) {
						i.selected = true;
						sendOrderMessage(i);
						if (i.editable) {
							sendRefreshMessage();
						}
					} else {
						i.selected = false;
					}
				}
		 }
		 notifyDataSetChanged();
	}
	 
	 
	 private void updateItemState(View view, boolean isOderSelected, boolean needEdit){
			View cbSelect = view.findViewById(R.id.qidou_select);
			cbSelect.setSelected(isOderSelected);
			TextView rmb = (TextView)view.findViewById(R.id.qidou_rmb);
			rmb.setSelected(isOderSelected);
			EditText amount = (EditText)view.findViewById(R.id.qidou_amount);
			amount.setSelected(isOderSelected);
			// An editable row that is selected is cleared, made focusable and given the keyboard;
			// an unselected one shows the hint, loses focusability and hides the keyboard. Fixed
			// rows are never focusable.
			if(needEdit){   
				if(isOderSelected){
					amount.setText("");
					rmb.setText("");
					amount.setFocusableInTouchMode(true);
					amount.setFocusable(true);
					amount.requestFocus();
					amount.setCursorVisible(true);
					showKeyboard(amount);
				} else {
					rmb.setText("");
					amount.setCursorVisible(false);
					amount.setFocusable(false);
					amount.setFocusableInTouchMode(false);
					amount.setText(activity.getString(R.string.qidou_input_hint));
					/**隐藏键盘 */
		    		hideKeyboard(amount);
				}
			} else {
				amount.setFocusable(false);
				amount.setFocusableInTouchMode(false);
			}
		}
		
	 private void sendOrderMessage(AmountItem item) {
		 if (getHandler() != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = item;
				getHandler().sendMessage(msg);
			}
		}

	 /**
	  * Uses the same what value, 1, as sendOrderMessage, with a null obj, so the handler can tell
	  * a refresh only by the missing item.
	  */
	 final void sendRefreshMessage() {
			if (getHandler() != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = null;
				getHandler().sendMessage(msg);
			}	
		}
		
	 /**
	 * 隐藏键盘
	 */
	    private void hideKeyboard(View v){
	    	// Hides the keyboard for the window the view belongs to, with no flags.
	    	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    	
	    }
	    
	    /**
	     * 显示键盘
	     */
	    private void showKeyboard(View v){
	    	final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
	    	imm.showSoftInput(v, 0);
	    }
}
