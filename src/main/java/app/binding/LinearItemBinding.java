/*
 * Wraps a layout whose root is a LinearLayout and exposes that root twice, as getRoot() and as
 * containerLayout. No child lookups happen, so binding cannot fail for a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.R;

public final class LinearItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  private LinearItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params, and attaching happens through addView afterwards.
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static LinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linearItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root fails fast with the message "rootView". A root that is not a LinearLayout throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static LinearItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout containerLayout = (LinearLayout) rootView;
    return new LinearItemBinding((LinearLayout) rootView, containerLayout);
  }
}
