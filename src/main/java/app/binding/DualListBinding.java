/*
 * Binds the two RecyclerView children of a LinearLayout root into typed fields. The only factory
 * is bind, which takes a view the caller has already inflated. It resolves both lists by ID and
 * throws NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class DualListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  private DualListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList) {
    this.rootView = rootView;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualListBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first one missing is reported by its ID.
    int id;
    // primary_list is checked before secondary_list, so when both are absent the error names
    // primary_list.
    missingId: {
      id = R.id.primary_list;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new DualListBinding((LinearLayout) rootView, primaryList, secondaryList);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
