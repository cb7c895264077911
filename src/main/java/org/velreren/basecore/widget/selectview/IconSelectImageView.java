/*
 * An image view that shows a placeholder icon, centered inside its bounds, whenever it is built
 * without an image.
 */
package org.velreren.basecore.widget.selectview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velreren.video.child.R;

/**
 * <p>
 * 图标选择的 ImageView, 没有图片时设置默认图标
 */
public class IconSelectImageView extends AppCompatImageView
{

	public IconSelectImageView(Context context)
	{
		this(context, null);
	}

	public IconSelectImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public IconSelectImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setDefaultImage();
	}


	/**
	 * <p>
	 * 设置默认样式
	 */
	private void setDefaultImage()
	{
		// Runs after the superclass constructor has applied the layout attributes, so an image set
		// there is kept and only an empty view gets the placeholder.
		if(getDrawable() == null){
			setImageDrawable(getResources().getDrawable(R.drawable.placeholderIcon));
			setScaleType(ScaleType.CENTER_INSIDE);
		}
	}
}
