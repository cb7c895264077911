package org.teldetix.video.spitslot;

import android.widget.SeekBar;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

/**
 * The transparency bar of the second settings page: shows the value as a percentage and keeps it
 * under "spitslotTransParentValue", which the page reads back when it is bound.
 */
final class TransparencyListener implements SeekBar.OnSeekBarChangeListener {
	private final SpitslotViewItemImplSettingTwo item;

	TransparencyListener(SpitslotViewItemImplSettingTwo item) {
		this.item = item;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		item.transparencyText.setText(progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferencesFactory.set(item.context, "spitslotTransParentValue", seekBar.getProgress());
	}
}
