/*
 * Holds typed references to the views of the club page layout so callers can reach them without
 * repeated lookups. inflate builds the layout and hands its root to bind. bind finds each required
 * child by id and throws with that id's resource name if any child is absent. The constructor only
 * stores what bind found, and contentLayout is the same ConstraintLayout object as the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.elrenia.view.RectangleButton;

import com.velreren.video.child.R;

public final class ClubPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RectangleButton actionButton;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrescoImageView posterImage;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * bind does not look this up: it is filled with the root view itself, so it never differs from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Private, so every instance comes from bind, and only after each view has been found non-null.
   */
  private ClubPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RectangleButton actionButton, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineBottom, @NonNull ImageView coverImage,
      @NonNull FrescoImageView posterImage, @NonNull LinearLayout infoLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.guidelineEnd = guidelineEnd;
    this.guidelineBottom = guidelineBottom;
    this.coverImage = coverImage;
    this.posterImage = posterImage;
    this.infoLayout = infoLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it to one.
   */
  @NonNull
  public static ClubPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build the root's layout params, but inflation never attaches; attaching is a
   * separate addView call. When attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ClubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.clubPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in field order and stops at the first one missing. rootView must be a
   * ConstraintLayout, or the casts to it throw ClassCastException.
   */
  @NonNull
  public static ClubPageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one exit point. After a break, id still holds
    // the id that failed, so the error message is built in one place.
    missingId: {
      id = R.id.actionButton;
      RectangleButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.posterImage;
      FrescoImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The content layout is the root itself, so it needs no lookup and cannot be missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new ClubPageBinding((ConstraintLayout) rootView, actionButton, guidelineStart,
          guidelineTop, guidelineEnd, guidelineBottom, coverImage, posterImage, infoLayout,
          contentLayout, recyclerView, footerLayout);
    }
    // Reached only through a break. If posterImage is the first view not found, id is
    // R.id.posterImage and the message ends with that id's resource name, in the
    // package:id/posterImage form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
