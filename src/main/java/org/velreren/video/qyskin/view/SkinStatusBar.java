/*
 * Reads two boolean flags from XML at construction: whether to use the status-bar skin, and
 * whether the bar is transparent. Both stay false when not set.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

public class SkinStatusBar extends View
{
  private boolean skinApplied = false;
  private boolean skinRegistered = false;
  private boolean useStatusBarSkin = false;
  private boolean darkStatusBar = false;

  private boolean transparentStatusBar = false;

  public SkinStatusBar(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public SkinStatusBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public SkinStatusBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  protected void initAttributes(Context context, AttributeSet attrs)
  {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinStatusBar);

    // The flag is read only when the attribute is present; otherwise the field keeps its false
    // initializer.
    if (ta.hasValue(R.styleable.SkinStatusBar_useStatusBarSkin)) {
      this.useStatusBarSkin = ta.getBoolean(R.styleable.SkinStatusBar_useStatusBarSkin, false);
    }
    this.transparentStatusBar = ta.getBoolean(R.styleable.SkinStatusBar_transparentStatusBar, false);
    // Recycling must come after the last read, since the TypedArray cannot be used once it is
    // returned.
    ta.recycle();
  }
}
