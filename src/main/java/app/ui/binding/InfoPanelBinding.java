/*
 * Binds a panel layout rooted at a RelativeLayout, giving typed access to its title, name, time
 * and count texts, a VipHeadView, an info row and a cover image. inflate inflates the layout and
 * passes the root to bind. bind looks up each child in a fixed order and builds the binding only
 * when all are found; otherwise it throws, naming the first missing one. The content layout field
 * is the root itself rather than a looked-up child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final VipHeadView vipHead;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Refers to the same RelativeLayout as root; it is never searched for by id.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FontTextView countText;

  @NonNull
  public final FrescoImageView coverImage;

  private InfoPanelBinding(@NonNull RelativeLayout root, @NonNull FontTextView titleText,
      @NonNull VipHeadView vipHead, @NonNull FontTextView nameText,
      @NonNull FontTextView timeText, @NonNull LinearLayout infoLayout,
      @NonNull RelativeLayout contentLayout, @NonNull FontTextView countText,
      @NonNull FrescoImageView coverImage) {
    this.root = root;
    this.titleText = titleText;
    this.vipHead = vipHead;
    this.nameText = nameText;
    this.timeText = timeText;
    this.infoLayout = infoLayout;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.coverImage = coverImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only. Attaching happens below, so the returned view stays
    // the layout root and not parent.
    View root = inflater.inflate(2131559744, parent, false);
    // addView on a null parent throws, so callers passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with titleText and vipHead found but nameText absent, id still holds the name
    // text's id at the break. That is the resource named in the exception.
    missingId: {
      id = 2131362859;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362863;
      VipHeadView vipHead = (VipHeadView) ViewBindings.findChildViewById(rootView, id);
      if (vipHead == null) {
        break missingId;
      }

      id = 2131363943;
      FontTextView nameText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363950;
      FontTextView timeText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131365346;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Taken from rootView by cast, not by lookup. A root that is not a RelativeLayout fails here
      // with ClassCastException, before the count and cover lookups.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = 2131369237;
      FontTextView countText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131370118;
      FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // Root and contentLayout receive the same object.
      return new InfoPanelBinding((RelativeLayout) rootView, titleText, vipHead, nameText,
          timeText, infoLayout, contentLayout, countText, coverImage);
    }
    // Turns the failing id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
