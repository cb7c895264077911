/*
 * Binds a layout with a RelativeLayout root and one FontTextView child. inflate creates the view,
 * optionally adds it to parent, and passes it to bind, which finds the text view by ID and throws
 * NullPointerException with the resolved ID name if it is absent.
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

public final class SingleTextBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FontTextView text;

  private SingleTextBinding(RelativeLayout root, FontTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558607, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleTextBinding bind(View rootView) {
    FontTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(R.id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast is checked only after the text view is found; a root that is not a
    // RelativeLayout throws ClassCastException.
    return new SingleTextBinding((RelativeLayout) rootView, text);
  }
}
