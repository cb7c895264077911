/*
 * Binds one audio trace item, shown as an AudioCommonCDView with a delete button. Both views carry
 * the item as their tag, and onClick reads it back. A delete tap posts the 4253 bus event and a
 * "cancel" delete pingback. A tap on the CD view goes to AdClickHandler instead of the base click
 * handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import com.velreren.video.child.utils.StringUtils;

import ad.click.AdClickHandler;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558620, mType = 1150)
public class AudioTraceItemViewHolder extends BaseNewViewHolder<_B> {

	AudioCommonCDView cdView;
	ImageView deleteButton;

	public AudioTraceItemViewHolder(Context context, View v) {
        super(context,v);
		findViews(v);
        bindClicks();
	}

	private void bindClicks() {
		cdView.setOnClickListener(this::onClick);
		// Only the delete button is throttled; the CD view's listener is not wrapped.
		deleteButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
	}

	private void findViews(View v) {
		cdView = (AudioCommonCDView)v.findViewById(2131364718);
		deleteButton = (ImageView) v.findViewById(2131362158);
	}

	@Override
	public void onClick(View view) {
		_B cardItem = (_B) view.getTag();
		if (cardItem == null) {
			return;
		}
		// Clicks from any other view id do nothing.
		switch (view.getId()) {
			case 2131362158:
				EventBusUtils.post(new ParamBuilder<>().setLimit(4253).setValue(cardItem));
				PingbackHelper.sendBItemWithBlock(this.mBabelStatics.setExtraInfo("cancel"), cardItem, "delete");
				return;
			case 2131364718:
				// A CD view item without a click event is ignored.
				if (cardItem.click_event != null) {
                    AdClickHandler.getInstance().handleClick(view.getContext(), cardItem, this.mBabelStatics);
                }
                break;
		}
	}

	@Override
	public void sendItemPingback() {
		// This override only hides the CD cover and sends no pingback itself.
		cdView.hideCover();
	}

	@Override
	protected void bindView(_B data, int position) {
        super.bindView(data,position);
        // The button shows when the "SwitchEdit" value is "isEdit" or when the item's own
        // isShowDelete is set.
        if (StringUtils.contentEquals(data.getStrOtherInfo("SwitchEdit"), "isEdit") || data.isShowDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        cdView.setStatics(mBabelStatics);
        cdView.bindDataWithTitle(data, true);
		// onClick drops any click whose view has no tag, so both views must be tagged here.
		cdView.setTag(data);
		deleteButton.setTag(data);
	}

}
