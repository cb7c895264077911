/*
 * Wraps an existing linear-layout root and its icon and text children. There is no inflate method,
 * so the caller must supply a root that already holds both children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velreren.video.child.view.FontTextView;

public final class LinearItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontTextView text;

  private LinearItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView icon, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearItemBinding bind(@NonNull View rootView) {
    // The root layout doubles as the content container.
    LinearLayout content = (LinearLayout) rootView;

    int id;
    // A root that is not a LinearLayout has already failed the cast above with ClassCastException,
    // so only the two child lookups remain. A missing icon is reported before text is searched.
    missingId: {
      id = 2131364744;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131369125;
      FontTextView text = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // content and the root field hold the same LinearLayout, both cast from rootView.
      return new LinearItemBinding((LinearLayout) rootView, content, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
