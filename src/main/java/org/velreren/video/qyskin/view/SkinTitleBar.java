/*
 * Tracks the last background color given to the title bar, starting from the titleBarBg color
 * resource.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.resources5.ResourceIds;
import com.velreren.video.child.R;

import org.velreren.basecore.widget.Titlebar;

public class SkinTitleBar extends Titlebar
{
  private boolean skinLoaded = false;
  /**
   * Field initializers run after the super constructor returns, so getContext is usable here, and
   * this value replaces any color recorded during super construction.
   */
  private int titlebarColor = ContextCompat.getColor(getContext(), R.color.titleBarBg);
  private boolean skinDirty = false;

  public SkinTitleBar(Context context)
  {
    super(context);
  }

  public SkinTitleBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SkinTitleBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void setTitlebarBackground(int color)
  {
    super.setTitlebarBackground(color);
    this.titlebarColor = color;
  }
}
