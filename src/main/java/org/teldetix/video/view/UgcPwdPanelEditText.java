/*
 * Shows a clear icon as the field's right-hand drawable while the field has focus and holds text,
 * and empties the field when a tap ends on that icon. initClearIcon takes the icon from an
 * existing right drawable or from a resource, then registers this view as its own focus and text
 * listener. onFocusChange and onTextChanged then switch the icon on or off through
 * setClearIconVisible, and they share the hasFocus field to do it. Each text change also tells an
 * optional TextLengthListener whether the field is empty or not.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velreren.video.child.R;
import logging.DebugLog;

public class UgcPwdPanelEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private String TAG = "UgcPwdPanelEditText";
	private Drawable clearIcon;
	/**
	 * Copied from onFocusChange so that onTextChanged can require focus before it shows the icon.
	 */
	private boolean hasFocus;
	private TextLengthListener textLengthListener;

	public UgcPwdPanelEditText(Context context) {
		super(context);
	}
	
	public UgcPwdPanelEditText(Context context, AttributeSet attr) {
		super(context, attr);
		initClearIcon();
	}

	public UgcPwdPanelEditText(Context context, AttributeSet attr, int stype) {
		super(context, attr, stype);
		// This and the two-argument constructor set up the clear icon and the focus and text
		// listeners. The one-argument constructor leaves plain EditText behaviour.
		initClearIcon();
	}

	private void initClearIcon() {
		// Index 2 of the compound drawables is the right-hand one. A drawable already set there in
		// the layout takes priority over the bundled resource.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.clear_icon);
		}
		// setCompoundDrawables draws each drawable with its own bounds, so the bounds must be set
		// here or the icon would not show.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// The icon starts hidden and appears only once the field has focus and holds text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable icon = null;
		if (visible) {
			// Showing uses the icon chosen at setup. Hiding passes null for the right drawable
			// while keeping the left, top and bottom ones.
			icon = clearIcon;
		}
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon,
				getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the end of a tap is handled, and only while a right drawable is showing, which
		// happens only while the clear icon is visible.
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (getCompoundDrawables()[2] != null)) {
			// The hit area is the band between the text area's right edge and the right padding,
			// where the icon sits. For example, with a width of 300, a total right padding of 60
			// and a plain padding of 10, x must lie between 240 and 290.
			boolean touchable = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < (getWidth() - getPaddingRight()));
			if (touchable) {
				setText("");
			}
		}
		// The event still goes to EditText, so the normal cursor and focus handling runs after the
		// text is cleared.
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
			DebugLog.log(TAG, "Text length = " + getText().length());
		} else {
			setClearIconVisible(false);
		}
	}

	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		setClearIconVisible(hasFocus && charSequence.length() > 0);
		if (textLengthListener != null) {
			// Reports only whether the field is non-empty, not the actual length.
			textLengthListener.onTextLengthChanged(charSequence.length()>0);
		}
	}

	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	public void afterTextChanged(Editable editable) {
	}

	public void setTextLengthListener(TextLengthListener textLengthListener) {
		this.textLengthListener = textLengthListener;
	}

}
