/*
 * Holds typed references to the views of the view_like_poster layout: a ConstraintLayout root and
 * its poster image. inflate creates the layout and hands the root to bind, which looks up the
 * poster_img child and throws if it is absent, so every instance has both views set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#view_like_poster}.
 */
public final class ConstraintImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrescoImageView posterImage;

  private ConstraintImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrescoImageView posterImage) {
    this.rootView = rootView;
    this.posterImage = posterImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated without layout params from a container
   * and is never attached.
   */
  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent
    // while the returned view stays the layout root; addView then attaches it, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_like_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintImageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out to the throw below with id still holding
    // the missing view's ID; getResourceName turns that ID into a readable name for the message.
    missingId: {
      id = R.id.poster_img;
      FrescoImageView posterImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      return new ConstraintImageBinding((ConstraintLayout) rootView, posterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
