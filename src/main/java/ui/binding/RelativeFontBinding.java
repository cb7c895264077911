/*
 * Binds collection_list_layout: a RelativeLayout root with left and right icons, a content
 * RelativeLayout and three FontTextViews for the title, subtitle and action text. inflate
 * delegates to bind, which resolves the six children in a fixed order and throws, naming the first
 * one that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#collection_list_layout}.
 */
public final class RelativeFontBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Bound to right_layout; the name contentLayout does not match the ID.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  /**
   * rightIcon comes from right_img and actionText from right_tv.
   */
  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final FontTextView actionText;

  private RelativeFontBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftIcon,
      @NonNull RelativeLayout contentLayout, @NonNull FontTextView titleText,
      @NonNull FontTextView subtitleText, @NonNull ImageView rightIcon,
      @NonNull FontTextView actionText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rightIcon = rightIcon;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but addView does the attaching, so the returned root is the
    // layout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.collection_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeFontBinding bind(@NonNull View rootView) {
    // Lookups stop at the first null. For example, if sub_title_tv is missing, icon_img,
    // right_layout and title_tv were found, right_img and right_tv are never searched, and the
    // message names sub_title_tv.
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView leftIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_layout;
      RelativeLayout contentLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_tv;
      FontTextView actionText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown after all lookups have passed.
      return new RelativeFontBinding((RelativeLayout) rootView, leftIcon, contentLayout, titleText,
          subtitleText, rightIcon, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
