/*
 * Binds a LinearLayout row holding a label and an editable text field. inflate creates the row,
 * optionally attaches it, and passes it to bind. bind requires the label and then the input field
 * and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputRowBinding
  implements ViewBinding
{
  @NonNull
  public final EditText inputText;
  @NonNull
  public final TextView labelText;
  @NonNull
  private final LinearLayout root;
  
  private InputRowBinding(@NonNull LinearLayout root, @NonNull TextView labelText, @NonNull EditText inputText)
  {
    this.root = root;
    this.labelText = labelText;
    this.inputText = inputText;
  }
  
  @NonNull
  public static InputRowBinding bind(@NonNull View view)
  {
    // If the label is missing, the input field is never looked up, so the error reports only the
    // label ID even when both are absent.
    int i = 2131368542;
    TextView labelText = (TextView)ViewBindings.findChildViewById(view, 2131368542);
    if (labelText != null)
    {
      i = 2131368544;
      EditText inputText = (EditText)ViewBindings.findChildViewById(view, 2131368544);
      if (inputText != null) {
        return new InputRowBinding((LinearLayout)view, labelText, inputText);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static InputRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    View view = inflater.inflate(2131559190, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot()
  {
    return this.root;
  }
}
