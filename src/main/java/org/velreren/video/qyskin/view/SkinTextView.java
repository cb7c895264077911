/*
 * Reads a text color, a background drawable with an independent copy, a skin tag and three key
 * strings from XML when the text view is built. Each constructor calls initAttributes after its
 * super constructor.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velreren.video.child.R;

public class SkinTextView extends TextView
{
  /**
   * Left at -1 when the attribute is missing, which as an ARGB value equals opaque white.
   */
  protected int textColor = -1;
  protected Drawable background;
  protected Drawable backgroundCopy;
  protected String skinKeyOne;
  protected String skinKeyTwo;
  protected String skinKeyThree;
  private String skinTag;
  private String appliedSkinTag = "";

  public SkinTextView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public SkinTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  protected void initAttributes(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinTextView);

    this.skinKeyOne = ta.getString(R.styleable.SkinTextView_skinKeyOne);
    this.textColor = ta.getColor(R.styleable.SkinTextView_textColor, -1);
    this.background = ta.getDrawable(R.styleable.SkinTextView_background);
    // The copy is made from the drawable's constant state, so it is a separate instance; when
    // there is no constant state, backgroundCopy stays null.
    if ((this.background != null) && (this.background.getConstantState() != null)) {
      this.backgroundCopy = this.background.getConstantState().newDrawable();
    }
    this.skinKeyTwo = ta.getString(R.styleable.SkinTextView_skinKeyTwo);
    // Null when the attribute is missing.
    this.skinTag = ta.getString(R.styleable.SkinTextView_skinTag);
    this.skinKeyThree = ta.getString(R.styleable.SkinTextView_skinKeyThree);
    ta.recycle();
  }
}
