package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the included title bar: back button, title and share button.
 */
public final class IncludedLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView shareButton;

  private IncludedLayoutBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull TextView titleView, @NonNull ImageView shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.shareButton = shareButton;
  }

  /**
   * Needs all three children; the first one missing aborts binding with its id in the message.
   */
  @NonNull
  public static IncludedLayoutBinding bind(@NonNull View view) {
    int id = R.id.backButton;
    ImageView backButton = ViewBindings.findChildViewById(view, id);
    if (backButton != null) {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView != null) {
        id = R.id.shareButton;
        ImageView shareButton = ViewBindings.findChildViewById(view, id);
        if (shareButton != null) {
          return new IncludedLayoutBinding(view, backButton, titleView, shareButton);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
