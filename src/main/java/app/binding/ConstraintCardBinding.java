/*
 * Holds direct references to the views of the constraint_card layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.constraint_card and hands
 * its root to bind. bind looks up nine child views by id, one after another, and fails with a
 * NullPointerException naming the first id it cannot find. The resulting object never changes
 * after construction, and getRoot returns the RelativeLayout under which all the looked-up views
 * sit.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ConstraintCardBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ViewBinding contract returns the same
   * RelativeLayout that bind received.
   */
  private final RelativeLayout root;

  public final ImageView avatarImage;

  public final ConstraintLayout constraintPanel;

  public final ImageView bannerImage;

  public final FontTextView titleText;

  public final FontTextView subtitleText;

  public final ImageView thumbImage;

  public final FontTextView durationText;

  public final RelativeLayout actionLayout;

  public final FontTextView footerText;

  private ConstraintCardBinding(RelativeLayout root, ImageView avatarImage,
      ConstraintLayout constraintPanel, ImageView bannerImage, FontTextView titleText,
      FontTextView subtitleText, ImageView thumbImage, FontTextView durationText,
      RelativeLayout actionLayout, FontTextView footerText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.constraintPanel = constraintPanel;
    this.bannerImage = bannerImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbImage = thumbImage;
    this.durationText = durationText;
    this.actionLayout = actionLayout;
    this.footerText = footerText;
  }

  /**
   * Inflates without a parent and without attaching, so the caller decides where the returned root
   * goes.
   */
  public static ConstraintCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated detached and then added by hand when attachToParent is true, so a
   * null parent with attachToParent true fails at addView.
   */
  public static ConstraintCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout carrying all nine ids; a view of another type under
   * any of those ids fails with a ClassCastException at its cast rather than with the missing-view
   * exception.
   */
  public static ConstraintCardBinding bind(View rootView) {
    // id always holds the id of the lookup in progress, so when a check fails and control drops
    // out of the nesting it names the first absent view; if avatar_image and constraint_panel are
    // found but banner_image is not, id ends as R.id.banner_image.
    int id = R.id.avatar_image;
    ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (avatarImage != null) {
      id = R.id.constraint_panel;
      ConstraintLayout constraintPanel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraintPanel != null) {
        id = R.id.banner_image;
        ImageView bannerImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (bannerImage != null) {
          id = R.id.card_title_text;
          FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (titleText != null) {
            id = R.id.card_subtitle_text;
            FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
              id = R.id.thumb_image;
              ImageView thumbImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (thumbImage != null) {
                id = R.id.duration_text;
                FontTextView durationText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (durationText != null) {
                  id = R.id.action_layout;
                  RelativeLayout actionLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if (actionLayout != null) {
                    id = R.id.card_footer_text;
                    FontTextView footerText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (footerText != null) {
                      // Only reached when all nine lookups succeed; the root cast happens here,
                      // after every lookup.
                      return new ConstraintCardBinding((RelativeLayout) rootView, avatarImage, constraintPanel, bannerImage, titleText, subtitleText, thumbImage, durationText, actionLayout, footerText);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
