/*
 * Binds the refreshList layout: a RelativeLayout root with two ImageViews, a BaseRecyclerView and
 * a SwipeRefreshLayout. inflate inflates the layout detached, adds it to parent only when asked,
 * then calls bind. bind checks the four children in order and either returns the binding or throws
 * an exception naming the first missing ID.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;

public final class RefreshListBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final ImageView icon;

  public final BaseRecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private RefreshListBinding2(RelativeLayout rootView, ImageView image, ImageView icon, BaseRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.image = image;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public static RefreshListBinding2 bind(View view) {
    String message;
    // The lookup order decides which ID the error names when several views are missing, because
    // the first null ends the chain.
    int id = R.id.refreshListImage;
    ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
    if (image != null) {
      ImageView icon = (ImageView)ViewBindings.findChildViewById(view, id = R.id.icon);
      if (icon != null) {
        BaseRecyclerView recyclerView = (BaseRecyclerView)ViewBindings.findChildViewById(view, id = R.id.refreshListRecycler);
        if (recyclerView != null) {
          SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)ViewBindings.findChildViewById(view, id = R.id.refreshListSwipeRefresh);
          // The root is cast to RelativeLayout only here, after all four children are found.
          if (swipeRefreshLayout != null)
            return new RefreshListBinding2((RelativeLayout)view, image, icon, recyclerView, swipeRefreshLayout); 
        } 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static RefreshListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; addView attaches
    // it afterwards when requested.
    View view = inflater.inflate(R.layout.refreshList, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
