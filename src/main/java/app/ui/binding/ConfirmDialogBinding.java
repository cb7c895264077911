/*
 * Holds typed references to a dialog layout whose root is a ConstraintLayout. It exposes a confirm
 * button, title and message texts, a container, a button row, a header text and nine guidelines.
 * inflate creates the layout and passes its root to bind, which looks up all fifteen child views
 * in a fixed order. bind stops at the first absent view and throws an exception that names it.
 * Only when every lookup succeeds does bind cast the root to ConstraintLayout and build the
 * binding, whose fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.elrenia.view.RectangleButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConfirmDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it, so callers of getRoot need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RectangleButton confirmButton;

  /**
   * Found by id among the descendants, which findChildViewById searches without matching the root,
   * so this is a different view from root although both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * All nine guidelines are required: a layout lacking any one of them makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView headerText;

  private ConfirmDialogBinding(@NonNull ConstraintLayout root,
      @NonNull RectangleButton confirmButton, @NonNull ConstraintLayout container,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @NonNull LinearLayout buttonLayout, @NonNull TextView headerText) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.container = container;
    this.titleText = titleText;
    this.messageText = messageText;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.buttonLayout = buttonLayout;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; with attachToRoot true
    // the inflater would return parent instead.
    View root = inflater.inflate(2131559213, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order and the block exits at the first null. At most one missing
    // view is reported per call, even if several are absent.
    missingId: {
      id = R.id.btn_confirm;
      // A view of another type at this id fails with ClassCastException rather than the
      // missing-view exception.
      RectangleButton confirmButton = (RectangleButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131363196;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131363290;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363291;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // From here nine guideline lookups follow the same pattern, and one missing guideline aborts
      // the whole bind.
      id = 2131364050;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = 2131364051;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = 2131364052;
      Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = 2131364059;
      Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = 2131364060;
      Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = 2131364061;
      Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = 2131364066;
      Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = 2131364069;
      Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = 2131364070;
      Guideline guideline9 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = 2131365480;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = com.norvabex.cupid.R.id.title;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs only
      // after all lookups succeed, so a missing view is reported before a wrong root type.
      return new ConfirmDialogBinding((ConstraintLayout) rootView, confirmButton, container,
          titleText, messageText, guideline1, guideline2, guideline3, guideline4, guideline5,
          guideline6, guideline7, guideline8, guideline9, buttonLayout, headerText);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
