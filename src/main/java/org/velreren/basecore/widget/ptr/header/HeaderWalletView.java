/*
 * Header view that adds a full-width image above the inherited header content and, as the header
 * is pulled, stretches that image to follow the current pull position.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * 有wallet的头部
 */
public class HeaderWalletView extends HeaderView {
	private QiyiDraweeView walletImage;
	/**
	 * Extra height added on top of the pull position; set once in initLoadingView.
	 */
	private int walletHeight;;

	public HeaderWalletView(Context context) {
		super(context);
	}

	public HeaderWalletView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderWalletView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initLoadingView(Context context) {
		// Added before super.initLoadingView runs, so the image is the first child and is laid out
		// and drawn beneath the views the superclass adds.
		walletImage = new QiyiDraweeView(context);
		walletHeight = ScreenTool.dipToPx(context, 0.0F);
		addView(walletImage, new RelativeLayout.LayoutParams(-1, walletHeight));
		super.initLoadingView(context);
	}

	@Override
	public void onPositionChanged(boolean down, PtrAbstractLayout.PtrStatus status) {
		super.onPositionChanged(down, status);
		ViewGroup.LayoutParams lp = walletImage.getLayoutParams();
		int height = indicator.getCurPos();
		// The height is only updated for positive positions; at zero or below the image keeps
		// whatever height it had last.
		if(height > 0){
			lp.height = height + walletHeight;
			walletImage.requestLayout();
		}
		}
}
