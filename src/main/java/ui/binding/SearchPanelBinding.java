/*
 * Binds the search_panel layout, a LinearLayout root holding two images, three frames, a text
 * view, an EditText, a RecyclerView and a TagFlowLayout. Besides bind, the only entry point is the
 * three-argument inflate, which loads the layout through the id in ResourceIds, optionally adds
 * the root to a parent and binds it. bind collects the nine children in order and either builds
 * the binding or throws naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.widget.flowlayout.TagFlowLayout;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class SearchPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FontTextView text;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TagFlowLayout tags;

  /**
   * Every reference passed here has already been checked for null in bind, which is the only
   * caller of this private constructor.
   */
  private SearchPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstImage,
      @NonNull ImageView secondImage,
      @NonNull FrameLayout firstFrame,
      @NonNull FrameLayout secondFrame,
      @NonNull FontTextView text,
      @NonNull FrameLayout thirdFrame,
      @NonNull EditText input,
      @NonNull RecyclerView list,
      @NonNull TagFlowLayout tags) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.text = text;
    this.thirdFrame = thirdFrame;
    this.input = input;
    this.list = list;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id equal to the failed lookup. For instance, a layout without
    // search_input gets through the first six lookups, the message names search_input, and the
    // list and tags are never searched.
    missingId: {
      id = R.id.search_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.search_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.search_first_frame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.search_second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.search_text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.search_third_frame;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_tags;
      TagFlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root type throws
      // ClassCastException even when all nine children exist.
      return new SearchPanelBinding((LinearLayout) rootView, firstImage, secondImage, firstFrame,
          secondFrame, text, thirdFrame, input, list, tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from ResourceIds rather than R; attachToRoot false lets parent supply
    // layout params without attaching.
    View root = inflater.inflate(ResourceIds.search_panel, parent, false);
    // Attaching is done explicitly so the binding's root is the new LinearLayout, not the parent;
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
