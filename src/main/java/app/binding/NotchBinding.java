/*
 * Binds an already inflated view whose root is a NotchRelativeLayout holding two ImageViews and a
 * FontTextView. There is no inflate method, so callers inflate the layout themselves and pass its
 * root to bind. bind checks the three children in order and throws an exception naming the first
 * one missing.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchBinding implements ViewBinding {
  private final NotchRelativeLayout rootView;

  public final ImageView image;

  public final FontTextView text;

  public final ImageView secondImage;

  /**
   * Same object as rootView; bind casts the root once for each of the two arguments.
   */
  public final NotchRelativeLayout notchLayout;

  private NotchBinding(NotchRelativeLayout rootView, ImageView image, FontTextView text, ImageView secondImage, NotchRelativeLayout notchLayout) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.secondImage = secondImage;
    this.notchLayout = notchLayout;
  }

  public static NotchBinding bind(View view) {
    String message;
    // Starts with the generic ID R.id.image. id is reassigned on each lookup, so the exception
    // names the first view that is missing.
    int id = R.id.image;
    ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
    if (image != null) {
      FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.notchText);
      if (text != null) {
        ImageView secondImage = (ImageView)ViewBindings.findChildViewById(view, id = R.id.notchImage);
        if (secondImage != null)
          return new NotchBinding((NotchRelativeLayout)view, image, text, secondImage, (NotchRelativeLayout)view); 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  @Override
  public NotchRelativeLayout getRoot() {
    return this.rootView;
  }
}
