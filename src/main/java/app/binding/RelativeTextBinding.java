/*
 * Binds a small RelativeLayout row holding a plain view under history_line and a text view. There
 * is no inflate method, so callers pass an inflated view to bind, which exposes the root both as
 * rootView and as container.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class RelativeTextBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final RelativeLayout container;

   public final View historyLine;

   public final FontTextView text;

   private RelativeTextBinding(RelativeLayout rootView, RelativeLayout container, View historyLine, FontTextView text) {
      this.rootView = rootView;
      this.container = container;
      this.historyLine = historyLine;
      this.text = text;
   }

   public static RelativeTextBinding bind(View view) {
      // The root is cast before any lookup. A root that is not a RelativeLayout therefore fails
      // with ClassCastException ahead of any missing-child error.
      RelativeLayout container = (RelativeLayout)view;
      int id = R.id.history_line;
      // Only the existence of this view is required, so it is kept without a cast.
      View historyLine = ViewBindings.findChildViewById(view, id);
      if (historyLine != null) {
         id = R.id.text;
         FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id);
         if (text != null) {
            return new RelativeTextBinding(container, container, historyLine, text);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
