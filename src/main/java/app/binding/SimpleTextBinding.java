/*
 * Binds an already inflated LinearLayout root that has one required TextView, found by R.id.text.
 * bind returns the binding, or throws an exception naming that ID when the text view is absent.
 * There is no inflate method, so callers inflate the layout themselves.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView text;

  private SimpleTextBinding(LinearLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public static SimpleTextBinding bind(View view) {
    String message;
    int id = R.id.text;
    TextView text = (TextView)ViewBindings.findChildViewById(view, id);
    // The root is cast only after the text view is found, so a missing child is reported before a
    // wrong root type would be.
    if (text != null)
      return new SimpleTextBinding((LinearLayout)view, text); 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
