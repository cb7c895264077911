/*
 * Shows a transparency seek bar with a percent label and an image on/off toggle. The first bind
 * inflates the layout and attaches a TransparencyListener and an ImageToggleListener. It then
 * restores the saved transparency, default 0, and the toggle state, default on, from shared
 * preferences.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import com.velreren.video.child.R;

public class SpitslotViewItemImplSettingTwo extends AbsSpitslotViewItem {
	private SeekBar transparencySeekBar;
	private ToggleButton imageToggle;
	TextView transparencyText;

	public SpitslotViewItemImplSettingTwo(Context context) {
		super(context);
	}

	@Override
	public void bind() {
		if ( view == null ) {
			view = LayoutInflater.from(context).inflate(R.layout.spitslot_setting_two, null);
			transparencySeekBar = (SeekBar) view.findViewById(R.id.transparency_seekbar);
			transparencyText = (TextView) view.findViewById(R.id.transparency_text);
			imageToggle = (ToggleButton) view.findViewById(R.id.image_toggle);
			transparencySeekBar.setOnSeekBarChangeListener(new TransparencyListener(this));
			imageToggle.setOnCheckedChangeListener(new ImageToggleListener(this));
			// The listeners are attached before the saved values are applied, so setProgress and
			// setChecked below may invoke them with the restored values.
			int trancparentValue = SharedPreferencesFactory.get(context, "spitslotTransParentValue", 0);
			transparencySeekBar.setProgress(trancparentValue);
			// The label shows the raw progress followed by a percent sign, so a saved 40 reads
			// "40%".
			transparencyText.setText(trancparentValue+"%");
	        boolean isImageOpen = SharedPreferencesFactory.get(context, "isSpitslotImageOpen", true);
	        imageToggle.setChecked(isImageOpen);
		}
	}
	
}
