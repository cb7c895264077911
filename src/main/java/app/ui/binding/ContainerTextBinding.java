/*
 * Binds a RelativeLayout root to two required children, a RelativeLayout container and a
 * FontTextView, looking each up once in bind. If either is absent, bind throws a
 * NullPointerException that names the first missing id. Both inflate overloads end in the same
 * three-argument path, which inflates and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class ContainerTextBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final RelativeLayout container;

  public final FontTextView textView;

  private ContainerTextBinding(
      RelativeLayout rootView,
      RelativeLayout container,
      FontTextView textView
  ) {
    this.rootView = rootView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContainerTextBinding bind(View rootView) {
    int id;
    // Unlike the second lookup, this id is read from the R class of another package. The check
    // passes only if the layout's child carries that same id.
    id = R.id.container;
    RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
    if (container != null) {
      id = 2131370167;
      FontTextView textView = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView != null) {
        return new ContainerTextBinding((RelativeLayout) rootView, container, textView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes no parent and no attaching, so the returned root is detached. Layout params declared on
   * its XML root are not applied by this inflation.
   */
  public static ContainerTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContainerTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131560848, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
