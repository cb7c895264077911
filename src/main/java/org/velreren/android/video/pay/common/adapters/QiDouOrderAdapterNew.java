/*
 * A list adapter that draws payment amount rows and can end with one custom row whose EditText
 * takes a typed amount. Clicking a row calls selectEntry, which marks the matching item selected
 * and the rest unselected, then refreshes the list; getView reapplies each item's state through
 * updateItemState. Selection changes go to the Handler from setHandler as messages with what = 1,
 * carrying the chosen AmountItem, or null for a deselect. The ignoreTextChange flag is raised
 * around some programmatic setText calls so the text watcher skips them.
 */
package org.velreren.android.video.pay.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.models.AmountItem;
import org.velreren.basecore.utils.ViewInflater;

public class QiDouOrderAdapterNew extends BaseAdapter {

	private Activity activity = null;
	private ArrayList<AmountItem> items = null;
	private Handler handler = null;
	/**
	 * Conversion ratio passed to PayLogger.formatAmount for each fixed row's converted-amount
	 * text; stays 100 unless setRatio is called.
	 */
	private double ratio = 100;
	private boolean ignoreTextChange = false;
	/**
	 * Every EditText that has been given a watcher, kept for the adapter's lifetime, so it grows
	 * by one for each distinct custom-row view that getView binds.
	 */
	private final ArrayList<EditText> watchedInputs = new ArrayList<EditText>();
	
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public QiDouOrderAdapterNew(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * needCustom 为 true 时在末尾追加一个可自定义金额的条目
	 */
	public void setItems(ArrayList<AmountItem> items,Boolean needCustom) {
		// The caller's list is kept and changed in place, so a second call with the same list and
		// needCustom true appends a second custom item. The custom item's position is size + 1, so
		// after 3 parsed items it gets 4, matching the 1-based positions parseCashierData assigns.
		this.items = items;
		if(needCustom&&this.items!=null){
			AmountItem item = new AmountItem();
			item.custom = true;
			item.position = this.items.size()+1;
			this.items.add(item);
		}
	}
	
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public AmountItem getEntry(int position) {
		AmountItem item = null;
		// A position at or past the end gives null, and getView then returns the row view without
		// binding it; a negative position is not checked and reaches items.get.
		if (items != null && position < items.size()) {
			item = items.get(position);
		}
		return item;
	}

	public long getItemId(int location) {
		return location;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View v, ViewGroup vg) {
		// A recycled row view is reused as is; only a missing one is inflated, with no parent.
		if (v == null) {
			v = ViewInflater.inflate(this.activity, R.layout.qidou_amount_item, null);
		}

		AmountItem item = getEntry(position);
		if (item != null) {
			EditText editText  = (EditText)v.findViewById(R.id.amount_input);
			TextView ratioText = (TextView)v.findViewById(R.id.ratio_text);
			if(item.custom){
				editText.setFocusable(true);
				// The watcher reads this tag to find the item now bound to the recycled EditText;
				// fixed rows clear it so the watcher finds no item there.
				editText.setTag(item);
				// A watcher is added to each EditText only once.
				addTextWatcher(editText);
				ratioText.setText("");
			}
			else
			{
				editText.setFocusable(false);
				editText.setTag(null);
				// The row's amount text is set with the watcher muted, so binding a fixed row
				// sends no Handler messages.
				ignoreTextChange = true;
				editText.setText(item.amount + this.activity.getString(R.string.amount_unit));
				ignoreTextChange = false;
				ratioText.setText(PayLogger.formatAmount(item.amount,ratio) +this.activity.getString(R.string.converted_unit));				
			}
						
			LinearLayout ll = (LinearLayout)v.findViewById(R.id.amount_item_layout);
			ll.setTag(item);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSelectClick(v);
				}
			});
			
			// Runs after the text is set, so for a custom row it replaces what was just bound: the
			// input is cleared when selected, or shows the hint when not.
			updateItemState(v,item.selected,item.custom);
			v.setTag(item);
		}

		return v;
	}

	private void addTextWatcher(EditText editText){
		if(editText!=null && !watchedInputs.contains(editText)){
			watchedInputs.add(editText);
			editText.addTextChangedListener(new TextWatcher() { 
				
	            @Override 
	            public void onTextChanged(CharSequence s, int start, int before, int count) { 

	            } 
	 
	            @Override 
	            public void beforeTextChanged(CharSequence s, int start, int count, 
	                    int after) {} 
	 
	            @Override 
	            public void afterTextChanged(Editable s) { 
	            	// For each user edit, a null deselect is sent first; then the text is stored
	            	// as the custom item's amount and, if non-empty, the item is marked selected
	            	// and sent. Typing "5" gives a deselect message followed by a selection
	            	// message carrying amount "5".
	            	if(ignoreTextChange) return;
	            	sendDeselect();
	            	AmountItem item = (AmountItem)editText.getTag();	            	
	            	if(item!=null){
	            		item.amount = s.toString();
	            		if(item.amount.length()>0){
	            			item.selected =true;
	            			sendSelection(item);
	            		}	            			
	            	}
	            } 
	        }); 
		}
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void onSelectClick(View v) {
		if (items != null) {
			// The tag is the AmountItem that getView put on the row's layout before attaching this
			// listener.
			if (v.getTag() != null && v.getTag() instanceof AmountItem) {
				AmountItem item = (AmountItem)v.getTag();
				selectEntry(item);
			}
		}
	}

	public void selectEntry(AmountItem select) {

		if (items != null && select!=null) {
			ArrayList<AmountItem> unselected = new ArrayList<AmountItem>();
			for (AmountItem item : this.items) {
				// An item matches only if both its amount string and its position equal the chosen
				// item's. Non-matching items are collected and cleared after the loop. A matched
				// custom item sends its selection and then a deselect at once, so the Handler's
				// last message is null until the user types an amount.
				if (!item.amount.equals(select.amount)||item.position!=select.position) {
					unselected.add(item);
				} else {
					item.selected = true;
					sendSelection(item);
					if((item.custom))sendDeselect();
				}
			}

			for (AmountItem item : unselected) {
				item.selected = false;
			}
		}
		// Runs even when the list or the chosen item is null, so the rows are still redrawn.
		notifyDataSetChanged();
	}

	private void updateItemState(View view , boolean state, boolean isCustom) {
		
		// setSelected drives the selected look of the background, ratio text and input together.
		view.findViewById(R.id.amount_item_bg).setSelected(state);
		
		TextView ratioText = (TextView)view.findViewById(R.id.ratio_text);
		ratioText.setSelected(state);
		EditText editText  = (EditText)view.findViewById(R.id.amount_input);
		editText.setSelected(state);
		
		if (isCustom) {
			
			if (state) {
				// This clear is not wrapped in ignoreTextChange, so the watcher runs: it sends a
				// deselect and sets the custom item's amount to an empty string, which sends no
				// selection.
				editText.setText("");
				ratioText.setText("");
				editText.setFocusableInTouchMode(true);
				editText.setFocusable(true);
				editText.requestFocus();
				editText.setCursorVisible(true);				
				
				showKeyboard(editText);
			}
			else{
				ignoreTextChange = true;
				editText.setText(this.activity.getString(R.string.custom_amount_hint));
				ignoreTextChange = false;
				ratioText.setText("");
				editText.setCursorVisible(false);
				editText.setFocusable(false);		
				editText.setFocusableInTouchMode(false);

				hideKeyboard(editText);
			}			
		}
		else{
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
	}

	private void sendSelection(AmountItem item) {

		if (getHandler() != null) {
			Message msg = new Message();
			// Selection and deselect share what = 1; the receiver tells them apart only by whether
			// obj is null.
			msg.what = 1;
			msg.obj = item;
			getHandler().sendMessage(msg);
		}
	}

	final void sendDeselect() {
		if (getHandler() != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = null;
			getHandler().sendMessage(msg);
		}
	}

	private void hideKeyboard(View currentFocus) {

		InputMethodManager imm = (InputMethodManager)currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	}
	
	private void showKeyboard(View currentFocus) {

		InputMethodManager imm = (InputMethodManager)currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput(currentFocus, 0);
	}

}
