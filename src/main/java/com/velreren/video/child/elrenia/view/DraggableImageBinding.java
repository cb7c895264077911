package com.velreren.video.child.elrenia.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Binding for draggable_image_container, a merge layout that the drag-to-close preview container
 * inflates into itself: the image and the caption under it.
 */
public final class DraggableImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrescoImageView fvPreview;

  @NonNull
  public final TextView caption;

  private DraggableImageBinding(@NonNull View rootView, @NonNull FrescoImageView fvPreview,
      @NonNull TextView caption) {
    this.rootView = rootView;
    this.fvPreview = fvPreview;
    this.caption = caption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The parent is required: the merge layout's views go straight into it. */
  @NonNull
  public static DraggableImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.draggable_image_container, parent);
    return bind(parent);
  }

  @NonNull
  public static DraggableImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fv_preview;
      FrescoImageView fvPreview = ViewBindings.findChildViewById(rootView, id);
      if (fvPreview == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new DraggableImageBinding(rootView, fvPreview, caption);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
