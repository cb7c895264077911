/*
 * Binds a ConstraintLayout root to a CartoonRecyclerView and a TextView. inflate creates the tree
 * from its layout resource, optionally adds it to a parent, and passes the root to bind. bind
 * requires both children and throws, naming the first missing id, if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.CartoonRecyclerView;

public final class RecyclerWithHeaderBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final TextView headerText;

  public final CartoonRecyclerView recyclerView;

  private RecyclerWithHeaderBinding(
      ConstraintLayout rootView,
      TextView headerText,
      CartoonRecyclerView recyclerView
  ) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the recycler first, then the text view. If both are absent, the message names the
   * recycler's id, because the search stops at the first miss.
   */
  public static RecyclerWithHeaderBinding bind(View rootView) {
    int id;
    id = 2131365278;
    CartoonRecyclerView recyclerView = (CartoonRecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView != null) {
      id = 2131369514;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText != null) {
        // The root is cast only after both children are found, so a root that is not a
        // ConstraintLayout throws ClassCastException at this point.
        return new RecyclerWithHeaderBinding((ConstraintLayout) rootView, headerText, recyclerView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RecyclerWithHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so a non-null parent can provide layout params, then adds the root only
    // on request. attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131559388, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
