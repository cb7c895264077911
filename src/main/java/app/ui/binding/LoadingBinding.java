/*
 * Binds a loading screen with a title, an animation view, two image views, a loading layout and a
 * title bar container under a RelativeLayout root. inflate creates the tree against an optional
 * parent and passes it to bind, which resolves the six children in declaration order and throws
 * NullPointerException naming the first ID it cannot find. Every public field is therefore
 * non-null on a returned binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class LoadingBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FontTextView titleText;

  public final LottieAnimationView animation;

  public final FrescoImageView image;

  public final RelativeLayout loadingLayout;

  public final FrescoImageView loadingView;

  public final LinearLayoutCompat actionBar;

  private LoadingBinding(RelativeLayout root, FontTextView titleText,
      LottieAnimationView animation, FrescoImageView image, RelativeLayout loadingLayout,
      FrescoImageView loadingView, LinearLayoutCompat actionBar) {
    this.root = root;
    this.titleText = titleText;
    this.animation = animation;
    this.image = image;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.actionBar = actionBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only to build layout params; if attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(2131558608, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBinding bind(View rootView) {
    // titleText, animation and image are read from IDs whose names differ from the field names, so
    // a layout change must keep these IDs, not the field names, in step.
    FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.txt_loading_nphone);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txt_loading_nphone);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    LottieAnimationView animation = ViewBindings.findChildViewById(rootView, R.id.qylottie_loading_nphone_single);
    if (animation == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qylottie_loading_nphone_single);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrescoImageView image = ViewBindings.findChildViewById(rootView, R.id.png_loading_2pic_nphone_single);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(R.id.png_loading_2pic_nphone_single);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, R.id.loading_layout);
    if (loadingLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrescoImageView loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
    if (loadingView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // actionBar is bound to the layout_title ID and is typed as a LinearLayoutCompat, not as a
    // dedicated action bar view class.
    LinearLayoutCompat actionBar = ViewBindings.findChildViewById(rootView, R.id.layout_title);
    if (actionBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layout_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The returned binding holds rootView cast to RelativeLayout; any other root type throws
    // ClassCastException after the six lookups succeed.
    return new LoadingBinding((RelativeLayout) rootView, titleText, animation, image, loadingLayout,
        loadingView, actionBar);
  }
}
