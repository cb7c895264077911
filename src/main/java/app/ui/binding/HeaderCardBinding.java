/*
 * Wraps one inflated layout with a RelativeLayout root, giving final fields for eight required
 * child views and a nested binding for a toolbar layout found under top_bar. inflate creates the
 * tree without the inflater attaching it, adds it to the parent on request, and hands it to bind.
 * bind looks up each id in order and wraps the toolbar view through NotchToolbarBinding.bind. It
 * then constructs the binding, or throws with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import ui.binding.NotchToolbarBinding;

public final class HeaderCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView btn_back;

  @NonNull
  public final ConstraintLayout float_mask_layer;

  @NonNull
  public final SimpleDraweeView iconGif;

  @NonNull
  public final LinearLayout list_empty_layout;

  @NonNull
  public final FrescoImageView loading;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final FontTextView subTitle;

  @NonNull
  public final FontTextView tab_name;

  /**
   * Holds a binding object rather than a view; it is built in bind from the view found under
   * R.id.top_bar, and that layout's own children are reached through it.
   */
  @NonNull
  public final NotchToolbarBinding topBar;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field here is null.
   */
  private HeaderCardBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView btn_back,
      @NonNull ConstraintLayout float_mask_layer, @NonNull SimpleDraweeView iconGif,
      @NonNull LinearLayout list_empty_layout, @NonNull FrescoImageView loading,
      @NonNull ConstraintLayout searchBar, @NonNull FontTextView subTitle,
      @NonNull FontTextView tab_name, @NonNull NotchToolbarBinding topBar) {
    this.rootView = rootView;
    this.btn_back = btn_back;
    this.float_mask_layer = float_mask_layer;
    this.iconGif = iconGif;
    this.list_empty_layout = list_empty_layout;
    this.loading = loading;
    this.searchBar = searchBar;
    this.subTitle = subTitle;
    this.tab_name = tab_name;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and the caller must attach getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here; a true attachToParent requires a non-null parent for
    // addView, and the view keeps the layout params the parent supplied during inflation.
    View root = inflater.inflate(2131558561, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131363292;
      // The local is typed SimpleDraweeView, so the generic lookup casts its result to that type;
      // a view of another class under this id throws ClassCastException at this assignment.
      SimpleDraweeView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131366354;
      ConstraintLayout floatMaskLayer = ViewBindings.findChildViewById(rootView, id);
      if (floatMaskLayer == null) {
        break missingId;
      }

      id = 2131367465;
      SimpleDraweeView iconGif = ViewBindings.findChildViewById(rootView, id);
      if (iconGif == null) {
        break missingId;
      }

      id = 2131367468;
      LinearLayout listEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyLayout == null) {
        break missingId;
      }

      id = 2131368006;
      FrescoImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = 2131368007;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = 2131368008;
      FontTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = 2131368025;
      FontTextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Looked up as a plain View because it is handed to NotchToolbarBinding.bind instead of
      // being stored directly.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Runs only after topBar is known to be non-null; views inside that layout are resolved by
      // NotchToolbarBinding.bind, not by the lookups in this method.
      NotchToolbarBinding binding_topBar = NotchToolbarBinding.bind(topBar);

      return new HeaderCardBinding((RelativeLayout) rootView, btnBack, floatMaskLayer, iconGif,
          listEmptyLayout, loading, searchBar, subTitle, tabName, binding_topBar);
    }
    // Reached only through a break, with id holding the last id assigned, which is the one whose
    // lookup returned null; the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
