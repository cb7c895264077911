/*
 * Binds a LinearLayout root to five FontTextViews. inflate builds the tree from a layout resource,
 * optionally attaches it, and passes the root to bind. bind searches for each text view and
 * returns a binding only when all five exist, otherwise throwing with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class TextLinearLayoutBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final FontTextView fifthText;

  public final FontTextView firstText;

  public final FontTextView fourthText;

  public final FontTextView secondText;

  public final FontTextView thirdText;

  /**
   * All five text parameters share one type. A positional mix-up still compiles but puts a view in
   * the wrong field, so arguments must follow this declared order.
   */
  private TextLinearLayoutBinding(LinearLayout rootView, FontTextView fifthText,
      FontTextView firstText, FontTextView fourthText, FontTextView secondText,
      FontTextView thirdText) {
    this.rootView = rootView;
    this.fifthText = fifthText;
    this.firstText = firstText;
    this.fourthText = fourthText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order here (fifth, first, fourth, second, third) fixes which id is reported when
   * several are missing. For example, if both fifthText and thirdText are absent, only fifthText's
   * id appears in the message.
   */
  public static TextLinearLayoutBinding bind(View rootView) {
    int id;
    id = 2131369171;
    FontTextView fifthText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
    if (fifthText != null) {
      id = 2131369180;
      FontTextView firstText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText != null) {
        id = 2131369236;
        FontTextView fourthText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (fourthText != null) {
          id = 2131369299;
          FontTextView secondText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (secondText != null) {
            id = 2131369583;
            FontTextView thirdText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText != null) {
              // The root is cast to LinearLayout only after all five text views are found. A root
              // of another type throws ClassCastException here.
              return new TextLinearLayoutBinding((LinearLayout) rootView, fifthText, firstText,
                  fourthText, secondText, thirdText);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextLinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so a non-null parent provides layout params, then adds the root
    // on request. attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(2131560838, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
