/*
 * Binds a ConstraintLayout-rooted call status layout to twelve typed child references: two
 * barriers, a guideline, a group, a nested container, the CallStatusView, two image views, two
 * plain views and two text views. Either inflate overload builds the tree without attaching it,
 * optionally adds it to a parent, and passes it to bind. bind looks each id up in a fixed order
 * and stops at the first one that is absent, so the exception names only that id even when later
 * views are missing too. The constructor is private, so a binding can be obtained only through
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.agent.widget.CallStatusView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class CallStatusBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that position sibling views and draw
   * nothing themselves. Holding them here lets code read or adjust those positions.
   */
  public final Barrier topBarrier;

  public final Barrier bottomBarrier;

  public final ConstraintLayout containerLayout;

  public final CallStatusView callStatusView;

  /**
   * Setting the visibility of a ConstraintLayout Group also changes the visibility of every view
   * it references, so toggling this field affects several siblings at once.
   */
  public final Group contentGroup;

  public final Guideline guideline;

  public final FrescoImageView avatarImage;

  public final FrescoImageView coverImage;

  public final View dividerTop;

  public final View dividerBottom;

  public final FontTextView nameText;

  public final TextView hintText;

  private CallStatusBinding(ConstraintLayout rootView, Barrier topBarrier,
      Barrier bottomBarrier, ConstraintLayout containerLayout,
      CallStatusView callStatusView, Group contentGroup,
      Guideline guideline, FrescoImageView avatarImage,
      FrescoImageView coverImage, View dividerTop, View dividerBottom,
      FontTextView nameText, TextView hintText) {
    this.rootView = rootView;
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.containerLayout = containerLayout;
    this.callStatusView = callStatusView;
    this.contentGroup = contentGroup;
    this.guideline = guideline;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.nameText = nameText;
    this.hintText = hintText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CallStatusBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent during inflation and is not
    // attached. It stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  public static CallStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallStatusBinding bind(View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, if both barriers are
      // missing, the message names the topBarrier id, because the first failed check breaks out at
      // once.
      id = 2131362303;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = 2131362307;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = 2131362892;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131362893;
      CallStatusView callStatusView = ViewBindings.findChildViewById(rootView, id);
      if (callStatusView == null) {
        break missingId;
      }

      id = 2131363667;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131364062;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131364334;
      FrescoImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131364435;
      FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131368550;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131368551;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131369145;
      FontTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131369525;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Reaching this line means all twelve lookups returned non-null, so every public field of
      // the binding is non-null.
      return new CallStatusBinding((ConstraintLayout) rootView, topBarrier, bottomBarrier,
          containerLayout, callStatusView, contentGroup, guideline, avatarImage, coverImage,
          dividerTop, dividerBottom, nameText, hintText);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message reads like
    // "Missing required view with ID: pkg:id/name" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
