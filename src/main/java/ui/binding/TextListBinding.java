/*
 * Binds the text_list layout after its views are added into a parent. inflate checks the parent,
 * inflates the layout into it and binds the parent, so getRoot returns that parent rather than a
 * new view. bind looks up four text views and one FrescoImageView in a fixed order and throws with
 * the name of the first that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class TextListBinding implements ViewBinding {
  /**
   * A plain View, since the root is the caller's parent and bind does not cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final FrescoImageView image;

  @NonNull
  public final FontTextView secondText;

  @NonNull
  public final FontTextView thirdText;

  @NonNull
  public final FontTextView fourthText;

  private TextListBinding(@NonNull View rootView,
      @NonNull FontTextView firstText,
      @NonNull FrescoImageView image,
      @NonNull FontTextView secondText,
      @NonNull FontTextView thirdText,
      @NonNull FontTextView fourthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.image = image;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextListBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break here with id unchanged. If list_image is missing, for example, only
    // list_first_text has been found and the message names list_image.
    missingId: {
      id = R.id.list_first_text;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.list_image;
      FrescoImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.list_second_text;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.list_third_text;
      FontTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.list_fourth_text;
      FontTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      return new TextListBinding(rootView, firstText, image, secondText, thirdText, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused up front even though the parameter is annotated @NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the views to parent, so bind searches parent for them.
    inflater.inflate(R.layout.text_list, parent);
    return bind(parent);
  }
}
