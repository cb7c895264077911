/*
 * Binds the debug_view layout: a RelativeLayout root holding an image view and a DebugContainer.
 * inflate builds the layout from the id held in ResourceIds rather than R, optionally adds it to a
 * parent, then hands the new root to bind. bind looks up both children and fails with the missing
 * id's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.debug.debugview.view.DebugContainer;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class DebugViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrescoImageView image;

  @NonNull
  public final DebugContainer debugContainer;

  private DebugViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrescoImageView image,
      @NonNull DebugContainer debugContainer) {
    this.rootView = rootView;
    this.image = image;
    this.debugContainer = debugContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugViewBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up before the debug container, so when both are absent the error names
    // the image id.
    missingId: {
      id = R.id.image;
      FrescoImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.debug_container;
      DebugContainer debugContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugContainer == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; another root type throws
      // ClassCastException here.
      return new DebugViewBinding((RelativeLayout) rootView, image, debugContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DebugViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards gives one path for both the
    // attached and detached cases; parent may be null only when attachToParent is false.
    View root = inflater.inflate(ResourceIds.debug_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
