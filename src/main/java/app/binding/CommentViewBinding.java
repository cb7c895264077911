/*
 * Wraps a layout whose root view is itself the comment view, so binding needs no child lookups.
 * inflate builds the view tree, adds it to a parent only when asked, and then bind casts the root
 * and stores the same object in both fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.elrenia.comment.CommentView;

import com.velreren.video.child.R;

public final class CommentViewBinding implements ViewBinding {
   private final CommentView rootView;

   public final CommentView commentView;

   private CommentViewBinding(CommentView rootView, CommentView commentView) {
      this.rootView = rootView;
      this.commentView = commentView;
   }

   /**
    * A null view is rejected with a NullPointerException whose message is "rootView". Any other
    * view must be a CommentView, or the cast throws ClassCastException.
    */
   public static CommentViewBinding bind(View view) {
      if (view != null) {
         CommentView commentView = (CommentView)view;
         return new CommentViewBinding(commentView, commentView);
      } else {
         throw new NullPointerException("rootView");
      }
   }

   public static CommentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.comment_input_view_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public CommentView getRoot() {
      return this.rootView;
   }
}
