/*
 * Shows a settings panel with three single-choice groups: four positions, three sizes and eight
 * colours. bind inflates the layout once, gives each option view its enum value as a tag and
 * attaches one shared listener to them all. It then restores the last choices from shared
 * preferences. Each select method marks the chosen view selected and clears the rest of its group.
 * It also writes the choice's ordinal back to preferences, so the saved value tracks the field.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;

public class SpitslotViewItemImplSettingOne extends AbsSpitslotViewItem {
	private TextView topPositionView;
	private TextView midPositionView;
	private TextView bottomPositionView;
	private TextView randomPositionView;
	
	private TextView maxSizeView;
	private TextView midSizeView;
	private TextView smallSizeView;
	
	private ImageView whiteColorView;
	private ImageView redColorView;
	private ImageView orangeColorView;
	private ImageView yellowColorView;
	private ImageView greenColorView;
	private ImageView wathetColorView;
	private ImageView blueColorView;
	private ImageView purpleColorView;
	
	/**
	 * These defaults apply until bind reads the saved choices, and they match the fallbacks bind
	 * passes to the preferences.
	 */
	private SizeChoice sizeChoice = SizeChoice.MAX_SIZE;
	private PositionChoice positionChoice = PositionChoice.RANDOM_POSITION;
	private ColorChoice colorChoice = ColorChoice.White;
	
	/**
	 * One listener instance serves all fifteen clickable option views. Each view's tag, set in
	 * bind, holds the choice it stands for.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);

	public SpitslotViewItemImplSettingOne(Context context) {
		super(context);
	}

	@Override
	public void bind() {
		// The guard means views, tags, listeners and saved choices are set up only on the first
		// call. Later calls do nothing.
		if ( view == null ) {
			view = LayoutInflater.from(context).inflate(R.layout.spitslot_setting_one, null);
			topPositionView 	= (TextView) view.findViewById(R.id.position_top);
			midPositionView 	= (TextView) view.findViewById(R.id.position_mid);
			bottomPositionView 	= (TextView) view.findViewById(R.id.position_bottom);
			randomPositionView 	= (TextView) view.findViewById(R.id.position_random);
			
			maxSizeView 	= (TextView) view.findViewById(R.id.size_max);
			midSizeView 	= (TextView) view.findViewById(R.id.size_mid);
			smallSizeView 	= (TextView) view.findViewById(R.id.size_small);
			
			whiteColorView 	= (ImageView) view.findViewById(R.id.color_white);
			redColorView 	= (ImageView) view.findViewById(R.id.color_red);
			orangeColorView	= (ImageView) view.findViewById(R.id.color_orange);
			yellowColorView	= (ImageView) view.findViewById(R.id.color_yellow);
			greenColorView 	= (ImageView) view.findViewById(R.id.color_green);
			wathetColorView	= (ImageView) view.findViewById(R.id.color_wathet);
			blueColorView 	= (ImageView) view.findViewById(R.id.color_blue);
			purpleColorView	= (ImageView) view.findViewById(R.id.color_purple);
			
			topPositionView.setOnClickListener(clickListener);
			midPositionView.setOnClickListener(clickListener);
			bottomPositionView.setOnClickListener(clickListener);
			randomPositionView.setOnClickListener(clickListener);
			
			// Each position view is tagged with its PositionChoice constant.
			topPositionView.setTag(PositionChoice.TOP_POSITION);
			midPositionView.setTag(PositionChoice.MID_POSITION);
			bottomPositionView.setTag(PositionChoice.BOTTOM_POSITION);
			randomPositionView.setTag(PositionChoice.RANDOM_POSITION);
			
			maxSizeView.setOnClickListener(clickListener);
			midSizeView.setOnClickListener(clickListener);
			smallSizeView.setOnClickListener(clickListener);
			
			maxSizeView.setTag(SizeChoice.MAX_SIZE);
			midSizeView.setTag(SizeChoice.MID_SIZE);
			smallSizeView.setTag(SizeChoice.SMALL_SIZE);
			
			whiteColorView.setOnClickListener(clickListener);
			orangeColorView.setOnClickListener(clickListener);
			redColorView.setOnClickListener(clickListener);
			yellowColorView.setOnClickListener(clickListener);
			greenColorView.setOnClickListener(clickListener);
			wathetColorView.setOnClickListener(clickListener);
			blueColorView.setOnClickListener(clickListener);
			purpleColorView.setOnClickListener(clickListener);
			
			// Each colour view is tagged with its ColorChoice constant. Tag and view pairs must
			// match the ones checked in selectColor.
			whiteColorView.setTag(ColorChoice.White);
			orangeColorView.setTag(ColorChoice.Orange);
			redColorView.setTag(ColorChoice.Red);
			yellowColorView.setTag(ColorChoice.Yellow);
			greenColorView.setTag(ColorChoice.Green);
			wathetColorView.setTag(ColorChoice.Wathet);
			blueColorView.setTag(ColorChoice.Bule);
			purpleColorView.setTag(ColorChoice.Purpul);
			
			// Preferences hold enum ordinals, and first use falls back to White, random position
			// and max size. A saved value depends on enum declaration order, so reordering an enum
			// changes what a stored number restores.
			colorChoice = ColorChoice.fromOrdinal(SharedPreferencesFactory.get(context, "lastChoiceColor", ColorChoice.White.ordinal()));
			positionChoice = PositionChoice.fromOrdinal(SharedPreferencesFactory.get(context, "lastChoicePosition", PositionChoice.RANDOM_POSITION.ordinal()));
			sizeChoice = SizeChoice.fromOrdinal(SharedPreferencesFactory.get(context, "lastChoiceSize", SizeChoice.MAX_SIZE.ordinal()));
			// Each select call also saves its choice, so restoring writes the same values back.
			// The calls must come after the findViewById steps above, or the view fields are still
			// null.
			selectColor(colorChoice);
			selectPosition(positionChoice);
			selectSize(sizeChoice);
		}
	}
	
	/**
	 * When position is one of the four constants, exactly one position view ends up selected. With
	 * null, all four are cleared and the ordinal call throws NullPointerException.
	 */
	private void selectPosition(PositionChoice position) {
		positionChoice = position;
		topPositionView.setSelected(PositionChoice.TOP_POSITION == position);
		midPositionView.setSelected(PositionChoice.MID_POSITION == position);
		bottomPositionView.setSelected(PositionChoice.BOTTOM_POSITION == position);
		randomPositionView.setSelected(PositionChoice.RANDOM_POSITION == position);
		SharedPreferencesFactory.set(context, "lastChoicePosition", positionChoice.ordinal());
	}
	
	/**
	 * This works like selectPosition for the three size views: one is selected, the other two are
	 * cleared, and the ordinal is saved under lastChoiceSize.
	 */
	private void selectSize(SizeChoice size) {
		sizeChoice = size;
		maxSizeView.setSelected(SizeChoice.MAX_SIZE == size);
		midSizeView.setSelected(SizeChoice.MID_SIZE == size);
		smallSizeView.setSelected(SizeChoice.SMALL_SIZE == size);
		SharedPreferencesFactory.set(context, "lastChoiceSize", sizeChoice.ordinal());
	}
	
	/**
	 * Selection state is set first and the images are then chosen from isSelected, so the image
	 * step depends on the lines above it. For example, choosing Red gives redColorView
	 * color_selected and the other seven color_unselected.
	 */
	private void selectColor(ColorChoice color) {
		colorChoice = color;
		blueColorView.setSelected(ColorChoice.Bule == color);
		greenColorView.setSelected(ColorChoice.Green == color);
		orangeColorView.setSelected(ColorChoice.Orange == color);
		wathetColorView.setSelected(ColorChoice.Wathet == color);
		redColorView.setSelected(ColorChoice.Red == color);
		whiteColorView.setSelected(ColorChoice.White == color);
		purpleColorView.setSelected(ColorChoice.Purpul == color);
		yellowColorView.setSelected(ColorChoice.Yellow == color);
		// the chosen colour shows the selected image, the others the unselected one
		blueColorView.setImageResource(blueColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		greenColorView.setImageResource(greenColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		orangeColorView.setImageResource(orangeColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		wathetColorView.setImageResource(wathetColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		redColorView.setImageResource(redColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		whiteColorView.setImageResource(whiteColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		purpleColorView.setImageResource(purpleColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		yellowColorView.setImageResource(yellowColorView.isSelected() ? DrawableRes.color_selected : DrawableRes.color_unselected);
		// The ordinal is saved last, after all eight views reflect the new choice.
		SharedPreferencesFactory.set(context, "lastChoiceColor", colorChoice.ordinal());
	}

}
