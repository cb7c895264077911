package org.teldetix.video.spitslot;

import android.widget.CompoundButton;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

/**
 * The image switch of the second settings page: keeps its state under "isSpitslotImageOpen",
 * which the page reads back when it is bound.
 */
final class ImageToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final SpitslotViewItemImplSettingTwo item;

	ImageToggleListener(SpitslotViewItemImplSettingTwo item) {
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferencesFactory.set(item.context, "isSpitslotImageOpen", isChecked);
	}
}
