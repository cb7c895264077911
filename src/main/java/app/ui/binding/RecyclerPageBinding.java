/*
 * Binds a page whose RelativeLayout root holds a FrameLayout, a recycler view and a swipe-refresh
 * layout. inflate passes the new view to bind, which finds the three children by ID and reuses the
 * root as contentLayout, so contentLayout and root are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;

public final class RecyclerPageBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FrameLayout ad;

  public final RelativeLayout contentLayout;

  public final BaseRecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  private RecyclerPageBinding(RelativeLayout root, FrameLayout ad,
      RelativeLayout contentLayout, BaseRecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.ad = ad;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RecyclerPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only to shape layout params; with attachToParent true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(2131559410, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerPageBinding bind(View rootView) {
    // This lookup runs first, so a missing frame ID is the one reported even when the other IDs
    // are also absent.
    FrameLayout ad = ViewBindings.findChildViewById(rootView, R.id.frame);
    if (ad == null) {
      String missingId = rootView.getResources().getResourceName(R.id.frame);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs after the frame lookup but before the other two, so a root that is not a
    // RelativeLayout but has a frame child throws ClassCastException here.
    RelativeLayout contentLayout = (RelativeLayout) rootView;
    BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
    if (refreshLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.refreshLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RecyclerPageBinding((RelativeLayout) rootView, ad, contentLayout, recyclerView,
        refreshLayout);
  }
}
