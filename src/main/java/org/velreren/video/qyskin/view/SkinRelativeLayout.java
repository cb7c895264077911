/*
 * Copies skin-related XML attributes into fields when the layout is built: a background color, a
 * background drawable with a separate copy, and six key strings. Every constructor runs the
 * matching super constructor first and then initAttributes, so the fields are filled by the time
 * the constructor returns.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import com.velreren.video.child.R;

public class SkinRelativeLayout extends RelativeLayout
{
  /**
   * Stays -1 when the attribute is absent; as an ARGB int this is the same value as opaque white,
   * so the two cases read alike.
   */
  protected int backgroundColor = -1;
  protected Drawable background, backgroundCopy;
  protected String skinKeyOne;
  protected String skinKeyTwo;
  protected String skinKeyThree;
  protected String skinKeyFour;
  protected String skinKeyFive;
  protected String skinKeySix;

  private Map<String, Drawable> drawableCache = new HashMap<>(4);
  private String skinTag = "";

  public SkinRelativeLayout(Context context)
  {
    super(context);
    initAttributes(context, null);
  }

  public SkinRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  protected void initAttributes(Context context, AttributeSet attrs) {
    // With null attrs, from the one-argument constructor, the array holds only theme defaults, so
    // every read below falls back to its default or null.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinRelativeLayout);

    this.backgroundColor = ta.getColor(R.styleable.SkinRelativeLayout_backgroundColor, -1);
    this.background = ta.getDrawable(R.styleable.SkinRelativeLayout_background);
    if ((this.background != null) && (this.background.getConstantState() != null)) {
      this.backgroundCopy = this.background.getConstantState().newDrawable();
    }
    this.skinKeyOne = ta.getString(R.styleable.SkinRelativeLayout_skinKeyOne);
    this.skinKeyTwo = ta.getString(R.styleable.SkinRelativeLayout_skinKeyTwo);
    this.skinKeyThree = ta.getString(R.styleable.SkinRelativeLayout_skinKeyThree);
    this.skinKeyFour = ta.getString(R.styleable.SkinRelativeLayout_skinKeyFour);
    this.skinKeyFive = ta.getString(R.styleable.SkinRelativeLayout_skinKeyFive);
    this.skinKeySix = ta.getString(R.styleable.SkinRelativeLayout_skinKeySix);
    ta.recycle();
  }
}
