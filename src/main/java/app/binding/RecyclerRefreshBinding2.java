/*
 * Binds the two texts, the BaseRecyclerView and the SwipeRefreshLayout of the recycler_refresh
 * layout, all under a RelativeLayout root. Only the three-argument inflate is offered, so callers
 * always pass a parent and an attach flag. It inflates detached, adds the root to parent when
 * asked, and hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class RecyclerRefreshBinding2 implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final FontTextView titleText;

  public final FontTextView subtitleText;

  public final BaseRecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  private RecyclerRefreshBinding2(RelativeLayout root, FontTextView titleText,
      FontTextView subtitleText, BaseRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * With attachToParent true, parent.addView is called, so a null parent then fails; with false,
   * parent only supplies layout parameters during inflation.
   */
  public static RecyclerRefreshBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up list_title_text, list_subtitle_text, recycler_view and list_refresh_layout in that
   * order; the first null result ends the nesting, and the message names that id, for example
   * R.id.recycler_view when both titles exist but the list does not.
   */
  public static RecyclerRefreshBinding2 bind(View rootView) {
    int id = R.id.list_title_text;
    FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText != null) {
      id = R.id.list_subtitle_text;
      FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText != null) {
        id = R.id.recycler_view;
        BaseRecyclerView recyclerView = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
          id = R.id.list_refresh_layout;
          SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (refreshLayout != null) {
            // The root is cast only after all four children are found.
            return new RecyclerRefreshBinding2((RelativeLayout) rootView, titleText, subtitleText, recyclerView, refreshLayout);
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
