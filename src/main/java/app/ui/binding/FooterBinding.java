/*
 * Binds three child views, two plain views and a FontTextView, of a layout that is inflated
 * straight into a parent supplied by the caller. inflateInto adds the inflated content to parent
 * and then binds against parent itself. As a result, getRoot returns that parent rather than a
 * view created by this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

/**
 * Binding for a layout whose views are inflated directly into the parent.
 */
public final class FooterBinding implements ViewBinding {
  private final View rootView;

  public final View firstDivider;

  public final FontTextView labelText;

  public final View secondDivider;

  private FooterBinding(View rootView, View firstDivider,
      FontTextView labelText, View secondDivider) {
    this.rootView = rootView;
    this.firstDivider = firstDivider;
    this.labelText = labelText;
    this.secondDivider = secondDivider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FooterBinding inflateInto(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front, because the inflated views would otherwise have nothing
    // to join and bind would receive null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent when parent is non-null, so no
    // separate addView call is needed.
    inflater.inflate(2131560644, parent);
    return bind(parent);
  }

  public static FooterBinding bind(View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131362605;
      // Lookups search beneath whatever view is passed in. When called from inflateInto, that view
      // is the parent, including any children it held before this inflation.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131362628;
      FontTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362631;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      return new FooterBinding(rootView, firstDivider, labelText, secondDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
