/*
 * Binds the same two child ids as RecyclerWithHeaderBinding, a CartoonRecyclerView and a TextView,
 * but inflates a different layout resource. bind fails with a NullPointerException naming the
 * first missing child. Otherwise it casts the root to ConstraintLayout and wraps the three views.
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

public final class RecyclerWithTitleBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final CartoonRecyclerView recyclerView;

  public final TextView titleView;

  /**
   * Takes the recycler before the text view, which is the reverse of RecyclerWithHeaderBinding's
   * constructor. Code moved between the two classes must keep the argument order of this one.
   */
  private RecyclerWithTitleBinding(
      ConstraintLayout rootView,
      CartoonRecyclerView recyclerView,
      TextView titleView
  ) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The recycler is checked first. If it is missing, the text view is never looked up, and id
   * still holds the recycler's id for the message.
   */
  public static RecyclerWithTitleBinding bind(View rootView) {
    int id;
    id = 2131365278;
    CartoonRecyclerView recyclerView = (CartoonRecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView != null) {
      id = 2131369514;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
        return new RecyclerWithTitleBinding((ConstraintLayout) rootView, recyclerView, titleView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RecyclerWithTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so a non-null parent contributes layout params, then adds the
    // root only if attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(2131559387, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
