/*
 * Holds typed references to three views of the card layout once its views sit inside a parent
 * view. inflate adds the layout's views straight into the given parent and then calls bind on that
 * parent, so the parent becomes the root this binding returns. bind alone can be called on any
 * view that already contains the three ids.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FontTextView text;

  private CardBinding(@NonNull View rootView,
      @NonNull LinearLayout layout,
      @NonNull RelativeLayout container,
      @NonNull FontTextView text) {
    this.rootView = rootView;
    this.layout = layout;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just searched, so
    // the exception names the first missing view in lookup order.
    missingId: {
      id = R.id.card_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.card_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.card_text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CardBinding(rootView, layout, container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here despite the @NonNull annotation, because the layout's views
    // are added into it and bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind receives
    // parent rather than the result of this call.
    inflater.inflate(R.layout.card, parent);
    return bind(parent);
  }
}
