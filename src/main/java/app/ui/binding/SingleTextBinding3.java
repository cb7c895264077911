/*
 * Binds a RelativeLayout whose only required child is one text view. bind throws if that child is
 * absent and otherwise pairs it with the cast root, and both inflate overloads create the layout
 * and route it through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class SingleTextBinding3
  implements ViewBinding
{
  @NonNull
  private final RelativeLayout root;
  @NonNull
  public final FontTextView textView;
  
  private SingleTextBinding3(@NonNull RelativeLayout root, @NonNull FontTextView textView)
  {
    this.root = root;
    this.textView = textView;
  }
  
  @NonNull
  public static SingleTextBinding3 bind(@NonNull View view)
  {
    // With one lookup there is no tracking variable; the same ID serves the lookup and the error
    // message.
    FontTextView textView = (FontTextView)ViewBindings.findChildViewById(view, 2131369593);
    if (textView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131369593)));
    }
    return new SingleTextBinding3((RelativeLayout)view, textView);
  }
  
  @NonNull
  public static SingleTextBinding3 inflate(@NonNull LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static SingleTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // attachToParent true needs a non-null parent, because addView is called on it after
    // inflation.
    View view = inflater.inflate(2131559743, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot()
  {
    return this.root;
  }
}
