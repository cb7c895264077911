/*
 * Binds a layout whose root is a NotchRelativeLayout with two required SearchSlidePanel children.
 * inflate creates the tree without the inflater attaching it, adds it to parent when asked, and
 * calls bind. bind finds both panels by id and returns the binding, or throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.mvp.search.SearchSlidePanel;

import org.teldetix.video.view.NotchRelativeLayout;

public final class SearchPanelsBinding implements ViewBinding {
  @NonNull
  private final NotchRelativeLayout rootView;

  /**
   * Both panel fields share one type, so only the id each came from in bind tells them apart; the
   * constructor assigns them by argument position.
   */
  @NonNull
  public final SearchSlidePanel recreation;

  @NonNull
  public final SearchSlidePanel tableShadow;

  private SearchPanelsBinding(@NonNull NotchRelativeLayout rootView,
      @NonNull SearchSlidePanel recreation, @NonNull SearchSlidePanel tableShadow) {
    this.rootView = rootView;
    this.recreation = recreation;
    this.tableShadow = tableShadow;
  }

  @Override
  @NonNull
  public NotchRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root itself; the addView below is the only
    // attachment and needs a non-null parent.
    View root = inflater.inflate(2131560662, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131362038;
      SearchSlidePanel recreation = ViewBindings.findChildViewById(rootView, id);
      if (recreation == null) {
        break missingId;
      }

      id = 2131370292;
      SearchSlidePanel tableShadow = ViewBindings.findChildViewById(rootView, id);
      if (tableShadow == null) {
        break missingId;
      }

      // The root must be a NotchRelativeLayout, or this cast throws ClassCastException even though
      // both panels were found.
      return new SearchPanelsBinding((NotchRelativeLayout) rootView, recreation, tableShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
