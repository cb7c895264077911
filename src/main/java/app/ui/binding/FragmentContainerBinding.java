/*
 * Binds a RelativeLayout-rooted layout that hosts a SafeFragmentContainerLayout, along with a
 * LinearLayout and a background FrescoImageView. inflate creates the tree without attaching it,
 * optionally adds it to a parent, and calls bind. bind resolves the three child ids in order and
 * throws, naming the first one not found. The root itself is exposed twice: through getRoot and as
 * the container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.SafeFragmentContainerLayout;

public final class FragmentContainerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout contentLayout;

  public final SafeFragmentContainerLayout fragmentContainer;

  public final FrescoImageView backgroundImage;

  /**
   * Same object as rootView. It is taken from the root by a cast rather than by an id lookup.
   */
  public final RelativeLayout container;

  private FragmentContainerBinding(RelativeLayout rootView,
      LinearLayout contentLayout,
      SafeFragmentContainerLayout fragmentContainer,
      FrescoImageView backgroundImage, RelativeLayout container) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.backgroundImage = backgroundImage;
    this.container = container;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558544, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentContainerBinding bind(View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131362426;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This id is read from an imported R class instead of written as a numeric constant. It is
      // still an int and goes through the same null check as the others.
      id = R.id.fragment_container;
      SafeFragmentContainerLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131364770;
      FrescoImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, only after all three
      // child lookups have already succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      return new FragmentContainerBinding((RelativeLayout) rootView, contentLayout,
          fragmentContainer, backgroundImage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
