/*
 * Gives typed access to a titled recycler layout whose root FrameLayout doubles as the container
 * field. inflate builds the tree, attaches it on request and calls bind. bind casts the root
 * first, then finds six required children by id in order, throwing a NullPointerException that
 * names the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class FrameRecyclerBinding implements ViewBinding {
   private final FrameLayout rootView;

   /**
    * Same object as rootView; bind passes the cast root for both.
    */
   public final FrameLayout container;

   public final ImageView homeIconImg;

   /**
    * Typed as a plain RecyclerView, while iqyRecyclerviewI uses BaseRecyclerView. Both ids must be
    * present for binding to succeed.
    */
   public final RecyclerView iqyRecyclerview;

   public final BaseRecyclerView iqyRecyclerviewI;

   public final FrameLayout myProduction;

   public final FontTextView titleTxt;

   public final FontTextView getMoreTxt;

   private FrameRecyclerBinding(FrameLayout rootView, FrameLayout container, ImageView homeIconImg, RecyclerView iqyRecyclerview, BaseRecyclerView iqyRecyclerviewI, FrameLayout myProduction, FontTextView titleTxt, FontTextView getMoreTxt) {
      this.rootView = rootView;
      this.container = container;
      this.homeIconImg = homeIconImg;
      this.iqyRecyclerview = iqyRecyclerview;
      this.iqyRecyclerviewI = iqyRecyclerviewI;
      this.myProduction = myProduction;
      this.titleTxt = titleTxt;
      this.getMoreTxt = getMoreTxt;
   }

   public static FrameRecyclerBinding bind(View view) {
      // The root is cast before any lookup. A root that is not a FrameLayout therefore throws
      // ClassCastException before any missing child is reported.
      FrameLayout container = (FrameLayout)view;
      int id = R.id.homeIconImg;
      ImageView homeIconImg = (ImageView)ViewBindings.findChildViewById(view, id);
      if (homeIconImg != null) {
         id = R.id.iqy_recyclerview;
         RecyclerView iqyRecyclerview = (RecyclerView)ViewBindings.findChildViewById(view, id);
         if (iqyRecyclerview != null) {
            id = R.id.iqy_recyclerview_i;
            BaseRecyclerView iqyRecyclerviewI = (BaseRecyclerView)ViewBindings.findChildViewById(view, id);
            if (iqyRecyclerviewI != null) {
               id = R.id.myProduction;
               FrameLayout myProduction = (FrameLayout)ViewBindings.findChildViewById(view, id);
               if (myProduction != null) {
                  id = R.id.titleTxt;
                  FontTextView titleTxt = (FontTextView)ViewBindings.findChildViewById(view, id);
                  if (titleTxt != null) {
                     id = R.id.getMoreTxt;
                     FontTextView getMoreTxt = (FontTextView)ViewBindings.findChildViewById(view, id);
                     if (getMoreTxt != null) {
                        return new FrameRecyclerBinding(container, container, homeIconImg, iqyRecyclerview, iqyRecyclerviewI, myProduction, titleTxt, getMoreTxt);
                     }
                  }
               }
            }
         }
      }

      // id holds whichever lookup failed. For example, a layout lacking only getMoreTxt passes
      // five checks and reports R.id.getMoreTxt.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * Delegates with a null parent. The root therefore gets no container layout parameters and is
    * never attached.
    */
   public static FrameRecyclerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Attachment is always done by addView after inflating detached. This keeps the returned
    * binding rooted at the layout rather than at the parent.
    */
   public static FrameRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.ai_recycler_view_pager_with_title, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
