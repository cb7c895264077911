/*
 * Binds the list_layout tree to typed fields: a RelativeLayout root with image buttons, a
 * management bar, a header, a swipe-to-refresh wrapper, a RecyclerView and a loading container.
 * Both inflate overloads end in bind. bind resolves every child by ID in the same order as the
 * fields and passes them to a private constructor, so each field is non-null and fixed once the
 * object exists. A layout lacking any of these IDs fails at bind time rather than on first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final RelativeLayout manageBar;

  @NonNull
  public final RelativeLayout manageLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout listRefreshLayout;

  /**
   * Typed as plain View, so any view class carrying the title_divider ID satisfies the lookup;
   * only its presence is checked.
   */
  @NonNull
  public final View titleDivider;

  /**
   * Private; bind is the only caller, so every argument arrives already checked non-null.
   */
  private ListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView clearImage, @NonNull ImageView deleteImage, @NonNull ImageView helpImage,
      @NonNull LinearLayout headerLayout, @NonNull FrameLayout loadingContainer, @NonNull RelativeLayout manageBar,
      @NonNull RelativeLayout manageLayout, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout listRefreshLayout,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.clearImage = clearImage;
    this.deleteImage = deleteImage;
    this.helpImage = helpImage;
    this.headerLayout = headerLayout;
    this.loadingContainer = loadingContainer;
    this.manageBar = manageBar;
    this.manageLayout = manageLayout;
    this.recyclerView = recyclerView;
    this.listRefreshLayout = listRefreshLayout;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated without parent LayoutParams and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than parent; a
    // non-null parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.list_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first one missing is reported by its ID.
    int id;
    // Worked case: with help_image and title_divider both absent, the back, clear and delete
    // lookups succeed. The help_image lookup then breaks out with id set to R.id.help_image, and
    // title_divider is never examined, so only help_image appears in the error.
    missingId: {
      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.clear_image;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.delete_image;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.help_image;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.manage_bar;
      RelativeLayout manageBar = ViewBindings.findChildViewById(rootView, id);
      if (manageBar == null) {
        break missingId;
      }

      id = R.id.manage_layout;
      RelativeLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_refresh_layout;
      SwipeRefreshLayout listRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (listRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups have
      // already succeeded.
      return new ListLayoutBinding((RelativeLayout) rootView, backImage, clearImage, deleteImage, helpImage, headerLayout, loadingContainer, manageBar, manageLayout, recyclerView, listRefreshLayout, titleDivider);
    }
    // id still holds the last ID assigned before the break, which is the failed lookup;
    // getResourceName renders it as package:type/name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
