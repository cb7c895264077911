/*
 * Binds the constraint_text layout, whose root must be a ConstraintLayout holding one text view.
 * Either inflate a fresh copy, optionally adding it to a parent, or hand an existing root to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class ConstraintTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView text;

  private ConstraintTextBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraint_text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when the
      // child lookup succeeded.
      return new ConstraintTextBinding((ConstraintLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent, if given, only supplies layout params; addView below
    // does the attaching, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.constraint_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
