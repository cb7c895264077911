/*
 * A RelativeLayout that adds no behaviour, passing the XML attributes and style straight to its
 * parent's constructors.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelatively extends RelativeLayout{

	public CustomRelatively(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelatively(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
  	}
}
