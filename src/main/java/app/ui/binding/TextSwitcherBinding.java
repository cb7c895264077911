/*
 * Binds a layout with a RelativeLayout root holding two FontTextViews, a LinearLayout, a
 * TextSwitcher and a nested RelativeLayout, all required. inflate creates the tree unattached,
 * adds it to parent on request, and calls bind. bind resolves the five ids in order and constructs
 * the binding, or throws naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class TextSwitcherBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; distinct from the public root_view field, which is a
   * descendant found by its own id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView close;

  @NonNull
  public final LinearLayout layout_txt;

  @NonNull
  public final TextSwitcher marqueeContent;

  @NonNull
  public final FontTextView openNow;

  /**
   * A child RelativeLayout looked up by id in bind, not the root; use getRoot when the outermost
   * view is needed.
   */
  @NonNull
  public final RelativeLayout root_view;

  private TextSwitcherBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView close,
      @NonNull LinearLayout layout_txt, @NonNull TextSwitcher marqueeContent,
      @NonNull FontTextView openNow, @NonNull RelativeLayout root_view) {
    this.rootView = rootView;
    this.close = close;
    this.layout_txt = layout_txt;
    this.marqueeContent = marqueeContent;
    this.openNow = openNow;
    this.root_view = root_view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559589, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSwitcherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131368456;
      FontTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = 2131368457;
      LinearLayout layoutTxt = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt == null) {
        break missingId;
      }

      id = 2131368859;
      // Only presence and type are checked; this binding sets up no view factory or child views on
      // the TextSwitcher.
      TextSwitcher marqueeContent = ViewBindings.findChildViewById(rootView, id);
      if (marqueeContent == null) {
        break missingId;
      }

      id = 2131368994;
      FontTextView openNow = ViewBindings.findChildViewById(rootView, id);
      if (openNow == null) {
        break missingId;
      }

      id = 2131369065;
      // Named rootView_ because the parameter rootView already holds the layout root; this local
      // is the descendant that becomes root_view.
      RelativeLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // The first argument is the cast root and the last is the looked-up child, so the two
      // RelativeLayout parameters must not be swapped.
      return new TextSwitcherBinding((RelativeLayout) rootView, close, layoutTxt, marqueeContent,
          openNow, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
