/*
 * Holds typed references to the children of one inflated layout whose root is a ConstraintLayout:
 * a banner image, an icon, three linear layouts and six text views. inflate builds the view tree
 * from a layout resource, adds it to a parent if asked, and passes the root to bind. bind searches
 * that root for each required child by id, then either returns a fully populated instance or
 * throws. After construction an instance never changes, and it keeps nothing but these view
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

public final class ConstraintDetailBinding implements ViewBinding {

  /**
   * Root of the bound tree. bind passes this same object as contentLayout, so both fields refer to
   * one view.
   */
  private final ConstraintLayout rootView;

  public final FrescoImageView bannerImage;

  public final ConstraintLayout contentLayout;

  public final LinearLayout headerLayout;

  public final ImageView iconView;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final TextView textFive;

  public final TextView textFour;

  public final TextView textOne;

  public final TextView textSix;

  public final TextView textThree;

  public final TextView textTwo;

  /**
   * Private, so instances come only from bind, and bind calls this only after every lookup has
   * returned a non-null view.
   */
  private ConstraintDetailBinding(
      ConstraintLayout rootView,
      FrescoImageView bannerImage,
      ConstraintLayout contentLayout,
      LinearLayout headerLayout,
      ImageView iconView,
      LinearLayout leftLayout,
      LinearLayout rightLayout,
      TextView textFive,
      TextView textFour,
      TextView textOne,
      TextView textSix,
      TextView textThree,
      TextView textTwo
  ) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.iconView = iconView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textSix = textSix;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in a fixed order and stops at the first one that is absent. The local id
   * always holds the id of the most recent lookup, so after a miss it identifies exactly that
   * view. For example, if the header and banner are found but the left layout is not, id ends as
   * the left layout's id, and that resource name goes into the exception.
   */
  public static ConstraintDetailBinding bind(View rootView) {
    int id;
    id = 2131362905;
    LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (headerLayout != null) {
      // The root itself serves as contentLayout. This cast runs only after the header lookup
      // succeeds, and it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = 2131364942;
      FrescoImageView bannerImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerImage != null) {
        id = 2131365427;
        LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftLayout != null) {
          id = 2131365472;
          LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (rightLayout != null) {
            id = 2131369461;
            TextView textFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFive != null) {
              id = 2131369462;
              TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
              if (textFour != null) {
                id = 2131369525;
                TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textOne != null) {
                  id = 2131369526;
                  TextView textSix = (TextView) ViewBindings.findChildViewById(rootView, id);
                  if (textSix != null) {
                    id = 2131369573;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconView != null) {
                      id = 2131369615;
                      TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                      if (textThree != null) {
                        id = 2131369616;
                        TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textTwo != null) {
                          return new ConstraintDetailBinding(contentLayout, bannerImage, contentLayout, headerLayout, iconView, leftLayout, rightLayout, textFive, textFour, textOne, textSix, textThree, textTwo);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns the numeric id into its
    // resource name for the message. It throws Resources.NotFoundException instead if the id has
    // no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToRoot false, so a non-null parent supplies layout params without the view
   * being added yet; the view is added afterwards only on request. parent must be non-null when
   * attachToParent is true. A null parent leaves the layout params declared on the XML root
   * unapplied.
   */
  public static ConstraintDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558601, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
