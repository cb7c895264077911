/*
 * Binds the scrollFlowPanel layout: a RelativeLayout with sixteen required children, including a
 * ScrollFlowLayout, a HorizontalScrollView, a CheckBox and an EditText. The one-argument inflate
 * delegates with no parent and no attach. The three-argument inflate inflates the layout detached,
 * adds it to parent only when asked and hands it to bind. bind walks the children in a fixed order
 * and stops at the first null, throwing an exception with that view's resource name. The root is
 * cast and the binding built only when all sixteen children are present.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ScrollFlowLayout;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ScrollFlowBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike FrameRefreshBinding, this binding has no separate public field for
   * the root.
   */
  private final RelativeLayout rootView;

  /**
   * Found by the generic ID R.id.image rather than a scrollFlow-prefixed one.
   */
  public final ImageView image;

  public final FrescoImageView frescoImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final RelativeLayout relativeLayout;

  public final CheckBox checkBox;

  public final FontTextView text;

  public final ScrollFlowLayout scrollFlowLayout;

  public final HorizontalScrollView scrollView;

  public final FontTextView secondText;

  public final FontTextView thirdText;

  public final FontTextView fourthText;

  public final FontTextView fifthText;

  public final RelativeLayout secondRelativeLayout;

  public final ImageView fourthImage;

  /**
   * The last lookup in bind, so it is checked only after the other fifteen children have been
   * found.
   */
  public final EditText editText;

  /**
   * The argument order must match the call in bind. Several arguments share a type (four
   * ImageViews, five FontTextViews, two RelativeLayouts), so a swap would still compile but wire
   * the wrong views to fields.
   */
  private ScrollFlowBinding(RelativeLayout rootView, ImageView image, FrescoImageView frescoImage, ImageView secondImage, ImageView thirdImage, RelativeLayout relativeLayout, CheckBox checkBox, FontTextView text, ScrollFlowLayout scrollFlowLayout, HorizontalScrollView scrollView, FontTextView secondText, FontTextView thirdText, FontTextView fourthText, FontTextView fifthText, RelativeLayout secondRelativeLayout, ImageView fourthImage, EditText editText) {
    this.rootView = rootView;
    this.image = image;
    this.frescoImage = frescoImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.relativeLayout = relativeLayout;
    this.checkBox = checkBox;
    this.text = text;
    this.scrollFlowLayout = scrollFlowLayout;
    this.scrollView = scrollView;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.secondRelativeLayout = secondRelativeLayout;
    this.fourthImage = fourthImage;
    this.editText = editText;
  }

  public static ScrollFlowBinding bind(View view) {
    String message;
    // id starts at the first lookup and is overwritten before each later one, so at the throw it
    // names the first missing view. For example, with image and frescoImage present but
    // secondImage absent, the message names R.id.scrollFlowSecondImage.
    int id = R.id.image;
    ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
    if (image != null) {
      FrescoImageView frescoImage = (FrescoImageView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowFrescoImage);
      if (frescoImage != null) {
        ImageView secondImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowSecondImage);
        if (secondImage != null) {
          ImageView thirdImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowThirdImage);
          if (thirdImage != null) {
            RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.scrollFlowRelativeLayout);
            if (relativeLayout != null) {
              CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, id = R.id.scrollFlowCheckBox);
              if (checkBox != null) {
                FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowText);
                if (text != null) {
                  ScrollFlowLayout scrollFlowLayout = (ScrollFlowLayout)ViewBindings.findChildViewById(view, id = R.id.scrollFlowLayout);
                  if (scrollFlowLayout != null) {
                    HorizontalScrollView scrollView = (HorizontalScrollView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowScrollView);
                    if (scrollView != null) {
                      FontTextView secondText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowSecondText);
                      if (secondText != null) {
                        FontTextView thirdText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowThirdText);
                        if (thirdText != null) {
                          FontTextView fourthText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowFourthText);
                          if (fourthText != null) {
                            FontTextView fifthText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowFifthText);
                            if (fifthText != null) {
                              RelativeLayout secondRelativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.scrollFlowSecondRelativeLayout);
                              if (secondRelativeLayout != null) {
                                ImageView fourthImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.scrollFlowFourthImage);
                                if (fourthImage != null) {
                                  EditText editText = (EditText)ViewBindings.findChildViewById(view, id = R.id.scrollFlowEditText);
                                  // Only a found EditText completes the chain; any earlier null
                                  // skips to the throw with id still set to that lookup.
                                  if (editText != null)
                                    return new ScrollFlowBinding((RelativeLayout)view, image, frescoImage, secondImage, thirdImage, relativeLayout, checkBox, text, scrollFlowLayout, scrollView, secondText, thirdText, fourthText, fifthText, secondRelativeLayout, fourthImage, editText); 
                                } 
                              } 
                            } 
                          } 
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached on any null lookup. getResourceName resolves the remembered id into a readable
    // resource name for the message.
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static ScrollFlowBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  public static ScrollFlowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root rather than parent. A true flag
    // with a null parent throws NullPointerException at addView.
    View view = inflater.inflate(R.layout.scrollFlowPanel, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
