/*
 * Binds the detail_panel layout by turning its RelativeLayout root and twelve child views into one
 * holder whose fields never change. inflate creates the view tree and passes its root to bind,
 * which resolves the children by id. The lookups run in a fixed order and stop at the first absent
 * id, which is then reported through a NullPointerException. Callers use the public fields
 * directly, and getRoot returns the root as the ViewBinding interface requires.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class DetailPanelBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final ImageView logoImage;

  public final FontTextView nameText;

  public final FontTextView infoText;

  public final ImageView coverThumb;

  /**
   * coverOne and coverTwo are declared as FrescoImageView, so the casts in bind fail if the layout
   * places a plain ImageView under cover_one or cover_two.
   */
  public final FrescoImageView coverOne;

  public final FrescoImageView coverTwo;

  public final LinearLayout leftColumn;

  public final LinearLayout rightColumn;

  public final FontTextView tagOne;

  public final FontTextView tagTwo;

  public final FontTextView tagThree;

  public final FontTextView tagFour;

  private DetailPanelBinding(RelativeLayout root, ImageView logoImage, FontTextView nameText,
      FontTextView infoText, ImageView coverThumb, FrescoImageView coverOne,
      FrescoImageView coverTwo, LinearLayout leftColumn, LinearLayout rightColumn,
      FontTextView tagOne, FontTextView tagTwo, FontTextView tagThree, FontTextView tagFour) {
    this.root = root;
    this.logoImage = logoImage;
    this.nameText = nameText;
    this.infoText = infoText;
    this.coverThumb = coverThumb;
    this.coverOne = coverOne;
    this.coverTwo = coverTwo;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
    this.tagThree = tagThree;
    this.tagFour = tagFour;
  }

  /**
   * Convenience form with no parent and no attachment; the returned root is not part of any view
   * tree yet.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached even when attaching, then calls parent.addView itself, so the inflated root
   * is already in the parent's child list before bind runs; parent must be non-null when
   * attachToParent is true.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById result is checked before the next lookup, so one missing view stops the
   * whole bind and a partly filled binding is never returned.
   */
  public static DetailPanelBinding bind(View rootView) {
    // The order of these assignments decides which id is reported when several are missing: with
    // both tag_three and tag_four absent, id is left at R.id.tag_three because the tag_four lookup
    // is never reached.
    int id = R.id.logo_image;
    ImageView logoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (logoImage != null) {
      id = R.id.name_text;
      FontTextView nameText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameText != null) {
        id = R.id.info_text;
        FontTextView infoText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (infoText != null) {
          id = R.id.cover_thumb;
          ImageView coverThumb = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (coverThumb != null) {
            id = R.id.cover_one;
            FrescoImageView coverOne = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coverOne != null) {
              id = R.id.cover_two;
              FrescoImageView coverTwo = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (coverTwo != null) {
                id = R.id.left_column;
                LinearLayout leftColumn = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (leftColumn != null) {
                  id = R.id.right_column;
                  LinearLayout rightColumn = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if (rightColumn != null) {
                    id = R.id.tag_one;
                    FontTextView tagOne = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (tagOne != null) {
                      id = R.id.tag_two;
                      FontTextView tagTwo = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                      if (tagTwo != null) {
                        id = R.id.tag_three;
                        FontTextView tagThree = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (tagThree != null) {
                          id = R.id.tag_four;
                          FontTextView tagFour = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                          if (tagFour != null) {
                            // The root cast comes last, so a root that is not a RelativeLayout
                            // throws ClassCastException only after every child was found.
                            return new DetailPanelBinding((RelativeLayout) rootView, logoImage, nameText, infoText, coverThumb, coverOne, coverTwo, leftColumn, rightColumn, tagOne, tagTwo, tagThree, tagFour);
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
    }
    // Control falls through to here from any failed check, with id still holding the id whose
    // lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
