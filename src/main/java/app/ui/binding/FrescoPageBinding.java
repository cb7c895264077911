/*
 * Inflates or wraps one layout with a RelativeLayout root and exposes eleven required descendants
 * as final public fields, plus the root again under a second name, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind. bind looks up every child by id in a fixed
 * order. It then either builds the binding through the private constructor or throws, naming the
 * first id it could not find. An instance holds only view references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.WebPAnimImageView;

public final class FrescoPageBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrescoImageView btn_back;

  @NonNull
  public final AcgTagView childCareEyeguard;

  @NonNull
  public final FrameLayout fragment_container;

  @NonNull
  public final WebPAnimImageView icon1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout root_layout;

  @NonNull
  public final RelativeLayout rxHideLay;

  /**
   * Not a separate child: bind fills it with the root view itself, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final RelativeLayout secondary_home_container;

  @NonNull
  public final EditText textView5;

  @NonNull
  public final FontTextView textView8;

  @NonNull
  public final RelativeLayout titleLay;

  @NonNull
  public final FrescoImageView top_banner;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private FrescoPageBinding(@NonNull RelativeLayout rootView, @NonNull FrescoImageView btn_back,
      @NonNull AcgTagView childCareEyeguard, @NonNull FrameLayout fragment_container,
      @NonNull WebPAnimImageView icon1, @NonNull ImageView imageView,
      @NonNull FrameLayout root_layout, @NonNull RelativeLayout rxHideLay,
      @NonNull RelativeLayout secondary_home_container, @NonNull EditText textView5,
      @NonNull FontTextView textView8, @NonNull RelativeLayout titleLay,
      @NonNull FrescoImageView top_banner) {
    this.rootView = rootView;
    this.btn_back = btn_back;
    this.childCareEyeguard = childCareEyeguard;
    this.fragment_container = fragment_container;
    this.icon1 = icon1;
    this.imageView = imageView;
    this.root_layout = root_layout;
    this.rxHideLay = rxHideLay;
    this.secondary_home_container = secondary_home_container;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.titleLay = titleLay;
    this.top_banner = top_banner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrescoPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot wherever
    // the tree belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrescoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, which bind needs for its cast; parent still supplies layout params. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(2131560658, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrescoPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Labeled block: each failed lookup breaks to the throw after it, with id still holding the id
    // that failed, while full success returns from inside the block.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches only below the root, and its generic result is cast to the
      // declared local type, so a view of another class under this id throws ClassCastException
      // here instead of the missing-view error.
      FrescoImageView btn_back = ViewBindings.findChildViewById(rootView, id);
      if (btn_back == null) {
        break missingId;
      }

      id = 2131362601;
      AcgTagView childCareEyeguard = ViewBindings.findChildViewById(rootView, id);
      if (childCareEyeguard == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131364365;
      WebPAnimImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = 2131364439;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131365030;
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = 2131367841;
      RelativeLayout rxHideLay = ViewBindings.findChildViewById(rootView, id);
      if (rxHideLay == null) {
        break missingId;
      }

      // The root gets no lookup because findChildViewById never matches the root itself; this cast
      // runs before the later lookups, so a root of another type fails with ClassCastException
      // before textView5 onward are checked.
      RelativeLayout secondaryHomeContainer = (RelativeLayout) rootView;

      id = 2131368100;
      EditText textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131368120;
      FontTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131368124;
      RelativeLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.top_banner;
      FrescoImageView topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      return new FrescoPageBinding((RelativeLayout) rootView, btn_back, childCareEyeguard,
          fragmentContainer, icon1, imageView, rootLayout, rxHideLay, secondaryHomeContainer,
          textView5, textView8, titleLay, topBanner);
    }
    // getResourceName turns the failed id into its full resource name for the message; for
    // example, if only icon1's lookup returns null, id still holds that id, and the exception
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
