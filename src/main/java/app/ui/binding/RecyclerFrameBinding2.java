/*
 * Binds a relative-layout root with one FrameLayout and one RecyclerView child. Either inflate
 * overload inflates the layout detached, optionally adds it to a parent, and passes the new root
 * to bind, which throws naming the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerFrameBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView list;

  private RecyclerFrameBinding2(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.frame = frame;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFrameBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither attached nor
    // given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerFrameBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559445, parent, false);
    // A non-null parent is needed when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFrameBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // If frame is missing, list is never searched and the exception names frame's id, since id was
    // set just before that lookup.
    missingId: {
      id = 2131363668;
      FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131367607;
      RecyclerView list = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new RecyclerFrameBinding2((RelativeLayout) rootView, frame, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
