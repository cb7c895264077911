/*
 * A clickable text span that draws its text without an underline and passes each click on to an
 * optional listener.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ButtonSpan extends ClickableSpan {
	/** 点击事件处理 */
	View.OnClickListener clickListener;
	private Context context;
	private int style;

	public ButtonSpan(Context context, View.OnClickListener clickListener) {
		// Delegates with a style of 0.
		this(context, clickListener, 0);
	}
	public ButtonSpan(Context context, View.OnClickListener clickListener, int style) {
		this.clickListener = clickListener;
		this.context = context;
		this.style = style;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
       // Because super is not called, ClickableSpan's own link colour is also skipped, so the text
       // keeps its normal paint apart from having no underline.
       ds.setUnderlineText(false);
	}
	@Override
	public void onClick(View widget) {
		// With a null listener, a click does nothing.
		if(clickListener != null) {
			clickListener.onClick(widget);
		}
	}
}
