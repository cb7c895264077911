/*
 * Binds recommend_sub_title_layout, whose root is itself a FontTextView, so rootView and textView
 * refer to the same view. bind only checks for null and casts; it does no child lookup.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#recommend_sub_title_layout}.
 */
public final class FontTextViewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FontTextView rootView;

  @NonNull
  public final FontTextView textView;

  private FontTextViewBinding(@NonNull FontTextView rootView, @NonNull FontTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FontTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attachment is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recommend_sub_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontTextViewBinding bind(@NonNull View rootView) {
    // The explicit check fails with a named NullPointerException before the cast; a root of any
    // other class fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FontTextView view = (FontTextView) rootView;
    return new FontTextViewBinding((FontTextView) rootView, view);
  }
}
