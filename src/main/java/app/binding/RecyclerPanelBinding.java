/*
 * Binds an already inflated RelativeLayout holding a RecyclerView, two FontTextViews and an inner
 * RelativeLayout. There is no inflate method, so callers inflate the layout and pass its root to
 * bind. bind looks up four children in order and throws an exception naming the first missing ID.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class RecyclerPanelBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind passes the single cast root for both.
   */
  public final RelativeLayout rootLayout;

  public final RecyclerView recyclerView;

  public final FontTextView text;

  public final RelativeLayout innerLayout;

  public final FontTextView label;

  private RecyclerPanelBinding(RelativeLayout rootView, RelativeLayout rootLayout, RecyclerView recyclerView, FontTextView text, RelativeLayout innerLayout, FontTextView label) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.text = text;
    this.innerLayout = innerLayout;
    this.label = label;
  }

  public static RecyclerPanelBinding bind(View view) {
    String message;
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any child is checked.
    RelativeLayout rootLayout = (RelativeLayout)view;
    int id = R.id.recyclerPanelList;
    RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
    if (recyclerView != null) {
      FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.recyclerPanelText);
      if (text != null) {
        RelativeLayout innerLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.recyclerPanelLayout);
        if (innerLayout != null) {
          FontTextView label = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.label);
          if (label != null)
            return new RecyclerPanelBinding(rootLayout, rootLayout, recyclerView, text, innerLayout, label); 
        } 
      } 
    } 
    // Reached when any of the four lookups returns null, with id set to the one that failed. For
    // example, if the list and text are found but the inner layout is not, the message names
    // R.id.recyclerPanelLayout.
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
