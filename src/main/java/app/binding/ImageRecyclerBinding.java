/*
 * Gives typed access to the image_recycler layout, which has two ImageViews, a BaseRecyclerView
 * and a SwipeRefreshLayout under a RelativeLayout root. inflate creates the tree and calls bind.
 * bind looks the four children up in order and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;

import com.velreren.video.child.R;

public final class ImageRecyclerBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  /**
   * Typed as BaseRecyclerView, so the view under image_recycler_view must be that class or a
   * subclass for the cast in bind to succeed.
   */
  public final BaseRecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  private ImageRecyclerBinding(RelativeLayout root, ImageView imageLeft, ImageView imageRight,
      BaseRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Passes a null parent and false, so the returned root is attached nowhere.
   */
  public static ImageRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches on the next lines, so the returned view
    // is the layout root rather than the parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.image_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRecyclerBinding bind(View rootView) {
    // The ids left_image and right_image are also read by ListPageBinding3, which binds them as
    // iconImage and badgeImage.
    int id = R.id.left_image;
    ImageView imageLeft = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (imageLeft != null) {
      id = R.id.right_image;
      ImageView imageRight = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageRight != null) {
        id = R.id.image_recycler_view;
        BaseRecyclerView recyclerView = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
          id = R.id.image_refresh_layout;
          SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (refreshLayout != null) {
            return new ImageRecyclerBinding((RelativeLayout) rootView, imageLeft, imageRight, recyclerView, refreshLayout);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
