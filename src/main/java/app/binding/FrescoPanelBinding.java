/*
 * Binds the frescoPanel layout, whose views are added straight into a parent supplied by the
 * caller rather than kept under a root of their own. inflate requires a non-null parent, inflates
 * into it and calls bind on that parent, so the parent becomes the binding's root. bind then looks
 * up nine required children in a fixed order and throws an exception naming the first one missing.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class FrescoPanelBinding implements ViewBinding {
  /**
   * Typed as plain View because bind never casts the view it is given; any View passed to bind
   * becomes the root.
   */
  private final View rootView;

  public final FrescoImageView frescoImage;

  public final FrescoImageView secondFrescoImage;

  public final ImageView image;

  public final RelativeLayout relativeLayout;

  public final LinearLayout linearLayout;

  public final FontTextView text;

  public final FontTextView secondText;

  public final FontTextView label;

  public final FontTextView thirdText;

  private FrescoPanelBinding(View rootView, FrescoImageView frescoImage, FrescoImageView secondFrescoImage, ImageView image, RelativeLayout relativeLayout, LinearLayout linearLayout, FontTextView text, FontTextView secondText, FontTextView label, FontTextView thirdText) {
    this.rootView = rootView;
    this.frescoImage = frescoImage;
    this.secondFrescoImage = secondFrescoImage;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.text = text;
    this.secondText = secondText;
    this.label = label;
    this.thirdText = thirdText;
  }

  public static FrescoPanelBinding bind(View view) {
    String message;
    // id follows the lookup in progress, so a failure reports the first missing ID in this order.
    // For example, with both Fresco images present but the ImageView absent, the message names
    // R.id.frescoPanelImage.
    int id = R.id.frescoPanelFrescoImage;
    FrescoImageView frescoImage = (FrescoImageView)ViewBindings.findChildViewById(view, id);
    if (frescoImage != null) {
      FrescoImageView secondFrescoImage = (FrescoImageView)ViewBindings.findChildViewById(view, id = R.id.frescoPanelSecondFrescoImage);
      if (secondFrescoImage != null) {
        ImageView image = (ImageView)ViewBindings.findChildViewById(view, id = R.id.frescoPanelImage);
        if (image != null) {
          RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.frescoPanelRelativeLayout);
          if (relativeLayout != null) {
            LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id = R.id.frescoPanelLinearLayout);
            if (linearLayout != null) {
              FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.frescoPanelText);
              if (text != null) {
                FontTextView secondText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.frescoPanelSecondText);
                if (secondText != null) {
                  // Found by the generic ID R.id.label rather than a frescoPanel-prefixed one;
                  // RecyclerPanelBinding looks up the same ID.
                  FontTextView label = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.label);
                  if (label != null) {
                    FontTextView thirdText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.frescoPanelThirdText);
                    if (thirdText != null)
                      return new FrescoPanelBinding(view, frescoImage, secondFrescoImage, image, relativeLayout, linearLayout, text, secondText, label, thirdText); 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  // The layout is inflated straight into the parent, which then serves as the root.
  public static FrescoPanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The check is explicit because, without a parent, there is nothing to inflate into or bind
    // against; the exception message is just the parameter name.
    if (parent != null) {
      // This two-argument form of inflate attaches the inflated views to parent and returns
      // parent. That is why bind runs on parent instead of on a separate root view.
      inflater.inflate(R.layout.frescoPanel, parent);
      return bind(parent);
    } 
    throw new NullPointerException("parent");
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
