/*
 * Binds a RelativeLayout root holding one FrescoImageView, found by an id from an imported R class
 * and exposed as loadingImage. inflate builds the tree without attaching it, optionally attaches
 * it, and passes it to bind, which throws with the id's resource name when the image is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class LoadingBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrescoImageView loadingImage;

  private LoadingBinding2(RelativeLayout rootView,
      FrescoImageView loadingImage) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LoadingBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only the three-argument form exists here, so callers without a parent pass null and false
    // explicitly. Passing true with a null parent fails at addView.
    View root = inflater.inflate(2131559488, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBinding2 bind(View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.loading_view;
      FrescoImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      return new LoadingBinding2((RelativeLayout) rootView, loadingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
