/*
 * Base for card event handlers. The public handleEvent entry point forwards each event to the
 * subclass's doHandleEvent, together with the adapter stored here. That adapter is null until
 * setAdapter has been called.
 */
package org.velreren.basecard.v3.event;

import android.content.Context;
import android.view.View;

import org.velreren.basecard.v3.adapter.CardAdapter;
import org.velreren.basecard.v3.eventdata.CardEventData;

public abstract class AbsCardEventListener {
	
	protected Context context;

	protected CardAdapter adapter;
	
	public AbsCardEventListener(Context context) {
		this.context = context;
	}
	
	public void setAdapter(CardAdapter adapter) {
		this.adapter = adapter;
	}
	
	public boolean handleEvent(View view, CardEventData data, String eventName, CardEventInfo eventInfo, int position) {
		return doHandleEvent(view, data, adapter, eventName, eventInfo, position);
	}
	
	protected abstract boolean doHandleEvent(
			View view, CardEventData data, CardAdapter adapter,
			final String eventName, final CardEventInfo eventInfo, int position);
	
}
