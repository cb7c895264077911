/*
 * Holds typed references to the views of the ai_image_layout resource so callers avoid repeated ID
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind resolves each
 * child by ID, stops at the first required one that is absent, and passes the rest to the private
 * constructor. The resulting object never changes. Only generatingBackground may be absent, in
 * which case it is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.aiimage.view.widget.ClubAiImageGeneratingView;
import com.velreren.video.child.elrenia.aiimage.view.widget.ClubAiImagePreviewView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class AiImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  /**
   * Left null when the tree has no generating_background child, so callers must null-check this
   * field before use, unlike the other fields here.
   */
  @Nullable
  public final ImageView generatingBackground;

  @NonNull
  public final ClubAiImageGeneratingView generatingView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView historyImage;

  @NonNull
  public final NotchRelativeLayout previewLayout;

  @NonNull
  public final ClubAiImagePreviewView previewView;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only route to an instance; each argument is stored as given and never
   * reassigned.
   */
  private AiImageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionText,
      @Nullable ImageView generatingBackground, @NonNull ClubAiImageGeneratingView generatingView, @NonNull ImageView backImage,
      @NonNull ImageView historyImage, @NonNull NotchRelativeLayout previewLayout,
      @NonNull ClubAiImagePreviewView previewView, @NonNull FrameLayout resultContainer, @NonNull RelativeLayout titleBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.generatingBackground = generatingBackground;
    this.generatingView = generatingView;
    this.backImage = backImage;
    this.historyImage = historyImage;
    this.previewLayout = previewLayout;
    this.previewView = previewView;
    this.resultContainer = resultContainer;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived LayoutParams and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns this layout's own root; a
    // non-null parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.ai_image_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiImageLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first one missing is reported by its ID.
    int id;
    // A null result breaks out of this block past the return, leaving id set to the lookup that
    // failed. For example, if history_image and title_text were both absent, the history_image
    // check breaks first and only history_image is named.
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Not required; may be null.
      ImageView generatingBackground = ViewBindings.findChildViewById(rootView, R.id.generating_background);

      id = R.id.generating_view;
      ClubAiImageGeneratingView generatingView = ViewBindings.findChildViewById(rootView, id);
      if (generatingView == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.history_image;
      ImageView historyImage = ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      NotchRelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      ClubAiImagePreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.result_container;
      FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, and that
      // check comes only after every lookup has succeeded.
      return new AiImageLayoutBinding((ConstraintLayout) rootView, actionText, generatingBackground, generatingView, backImage, historyImage, previewLayout, previewView, resultContainer, titleBar, titleText);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/name
    // string for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
