/*
 * Binds a RelativeLayout root to a LinearLayout and a RecyclerView inside it. Both inflate
 * overloads create the tree from one layout resource and then call bind. bind returns an instance
 * only when both children exist, and otherwise throws a NullPointerException naming the missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeRecyclerBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final LinearLayout listLayout;

  public final RecyclerView recyclerView;

  private RelativeRecyclerBinding(
      RelativeLayout rootView,
      LinearLayout listLayout,
      RecyclerView recyclerView
  ) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The list layout is checked first and the recycler second. id always holds the id of the last
   * attempted lookup, so the message names the first absent child.
   */
  public static RelativeRecyclerBinding bind(View rootView) {
    int id;
    id = 2131365944;
    LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (listLayout != null) {
      id = 2131367968;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        // The cast to RelativeLayout comes only after both lookups succeed. A root of another type
        // throws ClassCastException here.
        return new RelativeRecyclerBinding((RelativeLayout) rootView, listLayout, recyclerView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and does not attach. The root comes back detached, and any layout
   * params declared on its XML root are not applied.
   */
  public static RelativeRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131559451, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
