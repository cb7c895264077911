/*
 * Shows a loading image with an optional caption, configured from its attribute set. The animation
 * follows visibility: making the view visible starts an animatable drawable and any other
 * visibility stops it. Callers can therefore toggle visibility instead of calling startLoading and
 * stopLoading.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

import app.util6.TextHelper;

import graphics.AudioInfo2;

public class CommonAnimLoadingView extends LinearLayout {
	private ImageView animImage;
	private TextView titleText;
	private int textColor;
	private float textSize;
	private int scaleType;
	private String text;
	private Drawable placeholder;

	public CommonAnimLoadingView(Context context) {
		super(context);
		initView(context, null);
	}

	public CommonAnimLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CommonAnimLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * Maps the scaleType attribute: 1 is FIT_XY, 3 FIT_CENTER, 5 CENTER and 6 CENTER_CROP; any
	 * other value falls back to FIT_CENTER.
	 */
	private ImageView.ScaleType toScaleType(int value) {
		switch (value) {
			case 1:
				return ImageView.ScaleType.FIT_XY;
			case 3:
				return ImageView.ScaleType.FIT_CENTER;
			case 5:
				return ImageView.ScaleType.CENTER;
			case 6:
				return ImageView.ScaleType.CENTER_CROP;
			default:
				return ImageView.ScaleType.FIT_CENTER;
		}
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.common_anim_loading_view, this, true);
		animImage = findViewById(R.id.loading_image);
		titleText = findViewById(R.id.loading_text);
		// Without attributes the fields keep their zero defaults. The caption then gets color 0
		// and size 0 and stays hidden, the image is cleared, and scaleType 0 maps to FIT_CENTER.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonAnimLoadingView);
			textColor = a.getColor(R.styleable.CommonAnimLoadingView_textColor, Color.BLACK);
			// The default of 14 ends up as pixels, not sp, because the size is later set with
			// COMPLEX_UNIT_PX.
			textSize = a.getDimension(R.styleable.CommonAnimLoadingView_textSize, 14f);
			text = a.getString(R.styleable.CommonAnimLoadingView_text);
			placeholder = loadDrawable(a);
			// -1 marks an absent attribute and keeps the scale type from the layout.
			scaleType = a.getInt(R.styleable.CommonAnimLoadingView_scaleType, -1);
			a.recycle();
		}
		titleText.setTextColor(textColor);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setText(text);
		if (scaleType >= 0) {
			animImage.setScaleType(toScaleType(scaleType));
		}
		animImage.setImageDrawable(placeholder);
	}

	// The default loading animation gets its own drawable when that drawable supports it.
	private Drawable loadDrawable(TypedArray a) {
		// resId is 0 when the attribute is missing; getDrawable then also yields null and the
		// image stays empty.
		final int resId = a.getResourceId(R.styleable.CommonAnimLoadingView_drawable, 0);
		if (resId == R.drawable.loading_anim && AudioInfo2.isSupported(getResources(), resId)) {
			return  new AudioInfo2(getResources(), resId);
		}
		return a.getDrawable(R.styleable.CommonAnimLoadingView_drawable);
	}

	/**
	 * Text that TextHelper.isNullString flags sets the caption to GONE so it takes no space; any
	 * other text shows it.
	 */
	public void setText(String text) {
		if (TextHelper.isNullString(text)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(text);
		}
	}

	public void startLoading() {
		// Only an animatable drawable is started; a static image is left as it is.
		Drawable animationDrawable = animImage.getDrawable();
		if (animationDrawable instanceof Animatable) {
			((Animatable) animationDrawable).start();
		}
	}

	public void stopLoading() {
		Drawable animationDrawable = animImage.getDrawable();
		if (animationDrawable instanceof Animatable) {
			((Animatable) animationDrawable).stop();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The animation is started or stopped before the visibility changes, so a hidden loader
		// does not keep animating.
		if (visibility == View.VISIBLE) {
			startLoading();
		} else {
			stopLoading();
		}
		super.setVisibility(visibility);
	}
}
