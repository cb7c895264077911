/*
 * Binds a layout whose root is a LinearLayout with two required FontTextView children. inflate
 * creates the tree unattached, adds it to parent when asked, and calls bind. bind finds both text
 * views by id and returns the binding, or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView label;

  /**
   * A field named bind can coexist with the static method bind because Java keeps field and method
   * names apart; binding.bind reads this view.
   */
  @NonNull
  public final FontTextView bind;

  /**
   * Holds the root itself, set in bind from the same cast as rootView, so cgPay and getRoot return
   * one object.
   */
  @NonNull
  public final LinearLayout cgPay;

  private TwoTextBinding(@NonNull LinearLayout rootView, @NonNull FontTextView label,
      @NonNull FontTextView bind, @NonNull LinearLayout cgPay) {
    this.rootView = rootView;
    this.label = label;
    this.bind = bind;
    this.cgPay = cgPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558973, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131362591;
      FontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131362796;
      FontTextView bind = ViewBindings.findChildViewById(rootView, id);
      if (bind == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since the lookup only searches below the root;
      // a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout cgPay = (LinearLayout) rootView;

      return new TwoTextBinding((LinearLayout) rootView, label, bind, cgPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
