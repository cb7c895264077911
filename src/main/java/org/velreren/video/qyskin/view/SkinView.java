/*
 * Reads skin attributes for a view built on GraySkinView: a default color, a background drawable
 * with a separate copy, seven key strings and an enable flag. Each constructor runs its super
 * constructor and then initAttributes. skinTag and skinType start as an empty string and
 * TYPE_DEFAULT.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

import app.resources5.ResourceIds;
import com.velreren.video.child.R;

import org.velreren.video.qyskin.config.SkinType;

public class SkinView extends GraySkinView
{
  /**
   * Set from the defaultSkinColor resource before initAttributes runs, then overwritten there by
   * the XML value or by that same resource color.
   */
  protected int defaultColor = getResources().getColor(ResourceIds.defaultSkinColor);
  protected Drawable background;
  protected Drawable backgroundCopy;
  protected boolean skinEnabled = false;
  protected String skinKeyOne;
  protected String skinKeyTwo;
  protected String skinKeyThree;
  protected String skinKeyFour;
  protected String skinKeyFive;
  protected String skinKeySix;
  protected String skinKeySeven;

  private Map<String, Drawable> drawableCache = new HashMap<>(4);

  protected String skinTag = "";
  protected SkinType skinType = SkinType.TYPE_DEFAULT;

  public SkinView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public SkinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public SkinView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  protected void initAttributes(Context context, AttributeSet attrs) {
    // attrs is null for the one-argument constructor, so every read then yields its default: the
    // resource color, null drawables and strings, and false.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);

    this.defaultColor = ta.getColor(R.styleable.SkinView_defaultColor, getResources().getColor(ResourceIds.defaultSkinColor));
    this.background = ta.getDrawable(R.styleable.SkinView_background);
    // A drawable without a constant state gets no copy, so backgroundCopy can be null even when
    // background is set.
    if ((this.background != null) && (this.background.getConstantState() != null)) {
      this.backgroundCopy = this.background.getConstantState().newDrawable();
    }
    this.skinKeyOne = ta.getString(R.styleable.SkinView_skinKeyOne);
    this.skinKeyTwo = ta.getString(R.styleable.SkinView_skinKeyTwo);
    this.skinKeyThree = ta.getString(R.styleable.SkinView_skinKeyThree);
    this.skinKeyFour = ta.getString(R.styleable.SkinView_skinKeyFour);
    this.skinKeyFive = ta.getString(R.styleable.SkinView_skinKeyFive);
    this.skinKeySix = ta.getString(R.styleable.SkinView_skinKeySix);
    this.skinKeySeven = ta.getString(R.styleable.SkinView_skinKeySeven);
    this.skinEnabled = ta.getBoolean(R.styleable.SkinView_skinEnabled, false);
    ta.recycle();
  }
}
