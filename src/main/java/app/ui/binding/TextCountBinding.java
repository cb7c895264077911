/*
 * Binds a relative-layout root holding four FontTextView labels, a LinearLayout container and an
 * ImageView. inflate creates the layout without attaching it, adds it to the parent only when
 * asked, and passes the new root to bind. bind requires all six children, checks them in a fixed
 * order, and throws with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.video.child.view.FontTextView;

public final class TextCountBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView textA;

  @NonNull
  public final FontTextView textB;

  @NonNull
  public final FontTextView textC;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FontTextView textD;

  @NonNull
  public final ImageView icon;

  private TextCountBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView textA,
      @NonNull FontTextView textB, @NonNull FontTextView textC,
      @NonNull LinearLayout container, @NonNull FontTextView textD, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.container = container;
    this.textD = textD;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching is done only by the addView below. A null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(2131559219, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextCountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each id is assigned right before its lookup, so after a break id holds the one not found. If
    // textA, textB and textC are found but container is not, the message names container's id, and
    // textD and icon are not searched.
    missingId: {
      id = 2131363910;
      // A matching view of a different class makes the cast throw ClassCastException instead of
      // reaching the missing-view path.
      FontTextView textA = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = 2131363911;
      FontTextView textB = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = 2131363912;
      FontTextView textC = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      id = 2131365543;
      LinearLayout container = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131365544;
      FontTextView textD = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textD == null) {
        break missingId;
      }

      id = 2131368453;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new TextCountBinding((RelativeLayout) rootView, textA, textB, textC, container, textD,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
