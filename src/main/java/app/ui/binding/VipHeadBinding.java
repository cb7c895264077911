/*
 * Binds a relative-layout root containing a title FontTextView, a VipHeadView and a
 * FrescoImageView. inflate creates the layout detached and attaches it to parent only when
 * attachToParent is true. bind then finds the three children by id or throws naming the first
 * absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public final class VipHeadBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final VipHeadView headView;

  @NonNull
  public final FrescoImageView image;

  private VipHeadBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView title,
      @NonNull VipHeadView headView, @NonNull FrescoImageView image) {
    this.rootView = rootView;
    this.title = title;
    this.headView = headView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipHeadBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // parent lends layout params to the new root while attachToRoot stays false. The root is added
    // to parent only by the addView below.
    View root = inflater.inflate(2131559750, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipHeadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = 2131369321;
      FontTextView title = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131369923;
      VipHeadView headView = (VipHeadView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // This view id is also the one ProfileBinding binds as avatar.
      id = 2131370118;
      FrescoImageView image = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new VipHeadBinding((RelativeLayout) rootView, title, headView, image);
    }
    // Reached only through a break, when id holds the id whose lookup returned null. Its resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
