/*
 * Binds the medal_panel layout after adding its views into a caller-supplied parent. inflate
 * rejects a null parent, inflates the layout into it and then binds the parent, so getRoot returns
 * that parent. bind finds two images, three text views, a MedalWallView, a FrescoImageView and a
 * RelativeLayout container in a fixed order. It throws with the resource name of the first one it
 * cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.medal.MedalWallView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class MedalPanelBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever parent the views were added into, so no cast
   * to a specific layout type is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final MedalWallView medalWall;

  @NonNull
  public final FontTextView secondText;

  @NonNull
  public final FrescoImageView frescoImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FontTextView thirdText;

  private MedalPanelBinding(@NonNull View rootView,
      @NonNull ImageView firstImage,
      @NonNull ImageView secondImage,
      @NonNull FontTextView firstText,
      @NonNull MedalWallView medalWall,
      @NonNull FontTextView secondText,
      @NonNull FrescoImageView frescoImage,
      @NonNull RelativeLayout container,
      @NonNull FontTextView thirdText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.medalWall = medalWall;
    this.secondText = secondText;
    this.frescoImage = frescoImage;
    this.container = container;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MedalPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. With medal_wall missing, for example, the three earlier
    // lookups succeed, id stays at medal_wall, and the four later views are never searched.
    missingId: {
      id = R.id.medal_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.medal_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.medal_first_text;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.medal_wall;
      MedalWallView medalWall = ViewBindings.findChildViewById(rootView, id);
      if (medalWall == null) {
        break missingId;
      }

      id = R.id.medal_second_text;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.medal_fresco_image;
      FrescoImageView frescoImage = ViewBindings.findChildViewById(rootView, id);
      if (frescoImage == null) {
        break missingId;
      }

      id = R.id.medal_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.medal_third_text;
      FontTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // All eight views were found; rootView is passed without a cast, so any View containing
      // these ids can be bound.
      return new MedalPanelBinding(rootView, firstImage, secondImage, firstText, medalWall, secondText,
          frescoImage, container, thirdText);
    }
    // The id left over from the failed step is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MedalPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an exception named parent before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the views to parent, which is why
    // parent, not the result of this call, is passed to bind.
    inflater.inflate(R.layout.medal_panel, parent);
    return bind(parent);
  }
}
