/*
 * Holds typed references to the views of one inflated layout, so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * searches the root's descendants in a fixed order and builds the object only when every required
 * view is found. The front image is the one view allowed to be missing, and it then stays null. A
 * missing required view ends bind with an exception naming that view's resource, so no partial
 * object is ever returned. All fields are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.AgentPartnerListView;
import com.velreren.video.child.view.AgentRoleDesView;
import com.velreren.video.child.view.AgentSingleRoleView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AgentDetailBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot; it is typed as plain View because bind
   * never casts it.
   */
  @NonNull
  private final View root;

  @NonNull
  public final AgentSingleRoleView singleRoleView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View divider;

  @NonNull
  public final FrescoImageView avatarImage;

  /**
   * The only field that may be null: bind stores whatever the lookup for its id returns without
   * checking, so callers must test it before use.
   */
  @Nullable
  public final FrescoImageView frontImage;

  @NonNull
  public final FrescoImageView backImage;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AcgTagView tagView;

  @NonNull
  public final AgentRoleDesView roleDesView;

  @NonNull
  public final AgentPartnerListView partnerList;

  private AgentDetailBinding(@NonNull View root, @NonNull AgentSingleRoleView singleRoleView,
      @NonNull ImageView backButton, @NonNull View divider,
      @NonNull FrescoImageView avatarImage, @Nullable FrescoImageView frontImage,
      @NonNull FrescoImageView backImage, @NonNull LinearLayout tagLayout,
      @NonNull NestedScrollView scrollView, @NonNull AcgTagView tagView,
      @NonNull AgentRoleDesView roleDesView, @NonNull AgentPartnerListView partnerList) {
    this.root = root;
    this.singleRoleView = singleRoleView;
    this.backButton = backButton;
    this.divider = divider;
    this.avatarImage = avatarImage;
    this.frontImage = frontImage;
    this.backImage = backImage;
    this.tagLayout = tagLayout;
    this.scrollView = scrollView;
    this.tagView = tagView;
    this.roleDesView = roleDesView;
    this.partnerList = partnerList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AgentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can build layout params for the root, but attaching is done
    // below. With attachToRoot true, inflate would return the parent instead of the new root, and
    // bind would then search the wrong view.
    View root = inflater.inflate(2131558440, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so on a break id still holds the failing one. For
    // example, if the single-role view is found but the back button is not, id equals
    // R.id.btn_back and the exception names that resource.
    missingId: {
      id = 2131361997;
      // findChildViewById searches rootView's descendants but not rootView itself. A view of the
      // wrong type at this id fails with ClassCastException instead of the missing-view exception.
      AgentSingleRoleView singleRoleView = (AgentSingleRoleView) ViewBindings.findChildViewById(rootView, id);
      if (singleRoleView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131362896;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131364319;
      FrescoImageView avatarImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Optional view; it may be absent from the layout.
      FrescoImageView frontImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, 2131364333);

      id = 2131364334;
      FrescoImageView backImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131365440;
      LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = 2131368079;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131368787;
      AcgTagView tagView = (AcgTagView) ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = 2131370041;
      AgentRoleDesView roleDesView = (AgentRoleDesView) ViewBindings.findChildViewById(rootView, id);
      if (roleDesView == null) {
        break missingId;
      }

      id = 2131370042;
      AgentPartnerListView partnerList = (AgentPartnerListView) ViewBindings.findChildViewById(rootView, id);
      if (partnerList == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root is stored as given, without a
      // cast.
      return new AgentDetailBinding(rootView, singleRoleView, backButton, divider, avatarImage,
          frontImage, backImage, tagLayout, scrollView, tagView, roleDesView, partnerList);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
