/*
 * Holds the views of a grid rooted at a LinearLayout: four FrescoImageView images, a FrameLayout
 * and two TextViews. Only bind is offered, so the layout must already be inflated. bind resolves
 * the seven children in the order image_one, image_two, frame_container, label_one, image_three,
 * image_four, label_two. It reports the first absent one through a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public final class ImageGridBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot here returns a LinearLayout rather than the RelativeLayout
   * the card bindings return.
   */
  private final LinearLayout root;

  public final FrescoImageView imageOne;

  public final FrescoImageView imageTwo;

  public final FrameLayout frameContainer;

  public final TextView labelOne;

  public final FrescoImageView imageThree;

  public final FrescoImageView imageFour;

  public final TextView labelTwo;

  private ImageGridBinding(LinearLayout root, FrescoImageView imageOne, FrescoImageView imageTwo,
      FrameLayout frameContainer, TextView labelOne, FrescoImageView imageThree,
      FrescoImageView imageFour, TextView labelTwo) {
    this.root = root;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.frameContainer = frameContainer;
    this.labelOne = labelOne;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.labelTwo = labelTwo;
  }

  /**
   * rootView must be a LinearLayout; it is cast only when the return statement runs, after all
   * seven lookups have passed.
   */
  public static ImageGridBinding bind(View rootView) {
    // id tracks the lookup in progress: if image_one and image_two exist but frame_container does
    // not, the nested checks fall through with id equal to R.id.frame_container, and that name
    // goes into the message.
    int id = R.id.image_one;
    FrescoImageView imageOne = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (imageOne != null) {
      id = R.id.image_two;
      FrescoImageView imageTwo = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageTwo != null) {
        id = R.id.frame_container;
        FrameLayout frameContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (frameContainer != null) {
          id = R.id.label_one;
          TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (labelOne != null) {
            id = R.id.image_three;
            FrescoImageView imageThree = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageThree != null) {
              id = R.id.image_four;
              FrescoImageView imageFour = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (imageFour != null) {
                id = R.id.label_two;
                TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (labelTwo != null) {
                  return new ImageGridBinding((LinearLayout) rootView, imageOne, imageTwo, frameContainer, labelOne, imageThree, imageFour, labelTwo);
                }
              }
            }
          }
        }
      }
    }
    // The message reads "Missing required view with ID: " followed by the package:id/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
