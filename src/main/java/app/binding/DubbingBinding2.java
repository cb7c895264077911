/*
 * Gives typed access to the views of a landscape dubbing playback layout. inflate turns the layout
 * resource into a view tree, adds it to the parent only on request, and passes the root to bind.
 * bind looks up thirteen required children by id, one after another, and stops at the first absent
 * one with a NullPointerException that names it. The nested vector view is wrapped in its own
 * NotchBinding, so callers reach its children through the vector field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.dubbing.view.StartDubButtonView;
import com.velreren.video.child.baseview.BaseRecyclerView;

import org.teldetix.video.view.RoundRelativeLayout;

import com.velreren.video.child.R;

public final class DubbingBinding2 implements ViewBinding {
   /**
    * Returned by getRoot. The cast in bind requires this view to be a ConstraintLayout.
    */
   private final ConstraintLayout rootView;

   public final TextView dubAuthorName;

   public final TextView dubTime;

   public final ImageView fullMode;

   public final BaseRecyclerView moreCommentListView;

   public final RelativeLayout playerParent;

   public final Guideline startDubHorizontalEndGuideline;

   public final Guideline startDubHorizontalMidline;

   public final Guideline startDubHorizontalStartGuideline;

   public final ImageView share;

   public final RoundRelativeLayout startSpeakLayout;

   public final StartDubButtonView startSpeakView;

   public final TextView startTv;

   /**
    * Holds a child binding for the view found under R.id.vector. It is built by NotchBinding.bind
    * rather than stored as a plain view.
    */
   public final NotchBinding vector;

   private DubbingBinding2(ConstraintLayout rootView, TextView dubAuthorName, TextView dubTime, ImageView fullMode, BaseRecyclerView moreCommentListView, RelativeLayout playerParent, Guideline startDubHorizontalEndGuideline, Guideline startDubHorizontalMidline, Guideline startDubHorizontalStartGuideline, ImageView share, RoundRelativeLayout startSpeakLayout, StartDubButtonView startSpeakView, TextView startTv, NotchBinding vector) {
      this.rootView = rootView;
      this.dubAuthorName = dubAuthorName;
      this.dubTime = dubTime;
      this.fullMode = fullMode;
      this.moreCommentListView = moreCommentListView;
      this.playerParent = playerParent;
      this.startDubHorizontalEndGuideline = startDubHorizontalEndGuideline;
      this.startDubHorizontalMidline = startDubHorizontalMidline;
      this.startDubHorizontalStartGuideline = startDubHorizontalStartGuideline;
      this.share = share;
      this.startSpeakLayout = startSpeakLayout;
      this.startSpeakView = startSpeakView;
      this.startTv = startTv;
      this.vector = vector;
   }

   /**
    * Each lookup runs only if every earlier one succeeded. id is reassigned before each lookup, so
    * when the chain breaks, id holds the resource of the view that was missing. A lookup returns
    * null when no view matches. A match of the wrong class makes the cast throw ClassCastException
    * instead.
    */
   public static DubbingBinding2 bind(View view) {
      int id = R.id.dub_author_name;
      TextView dubAuthorName = (TextView)ViewBindings.findChildViewById(view, id);
      if (dubAuthorName != null) {
         id = R.id.dub_time;
         TextView dubTime = (TextView)ViewBindings.findChildViewById(view, id);
         if (dubTime != null) {
            id = R.id.full_mode;
            ImageView fullMode = (ImageView)ViewBindings.findChildViewById(view, id);
            if (fullMode != null) {
               id = R.id.more_comment_list_view;
               BaseRecyclerView moreCommentListView = (BaseRecyclerView)ViewBindings.findChildViewById(view, id);
               if (moreCommentListView != null) {
                  id = R.id.playerParent;
                  RelativeLayout playerParent = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                  if (playerParent != null) {
                     id = R.id.start_dub_horizontal_end_guideline;
                     Guideline startDubHorizontalEndGuideline = (Guideline)ViewBindings.findChildViewById(view, id);
                     if (startDubHorizontalEndGuideline != null) {
                        id = R.id.start_dub_horizontal_midline;
                        Guideline startDubHorizontalMidline = (Guideline)ViewBindings.findChildViewById(view, id);
                        if (startDubHorizontalMidline != null) {
                           id = R.id.start_dub_horizontal_start_guideline;
                           Guideline startDubHorizontalStartGuideline = (Guideline)ViewBindings.findChildViewById(view, id);
                           if (startDubHorizontalStartGuideline != null) {
                              id = R.id.share;
                              ImageView share = (ImageView)ViewBindings.findChildViewById(view, id);
                              if (share != null) {
                                 id = R.id.start_speak_layout;
                                 RoundRelativeLayout startSpeakLayout = (RoundRelativeLayout)ViewBindings.findChildViewById(view, id);
                                 if (startSpeakLayout != null) {
                                    id = R.id.start_speak_view;
                                    StartDubButtonView startSpeakView = (StartDubButtonView)ViewBindings.findChildViewById(view, id);
                                    if (startSpeakView != null) {
                                       id = R.id.start_tv;
                                       TextView startTv = (TextView)ViewBindings.findChildViewById(view, id);
                                       if (startTv != null) {
                                          id = R.id.vector;
                                          // This view is kept as a plain View because its only use
                                          // is as the argument to NotchBinding.bind.
                                          View vector = ViewBindings.findChildViewById(view, id);
                                          if (vector != null) {
                                             NotchBinding vectorBinding = NotchBinding.bind(vector);
                                             // The root is cast only after all thirteen children
                                             // are found. A root of the wrong type therefore shows
                                             // up as a ClassCastException only when the layout is
                                             // otherwise complete.
                                             return new DubbingBinding2((ConstraintLayout)view, dubAuthorName, dubTime, fullMode, moreCommentListView, playerParent, startDubHorizontalEndGuideline, startDubHorizontalMidline, startDubHorizontalStartGuideline, share, startSpeakLayout, startSpeakView, startTv, vectorBinding);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only by falling out of the nested ifs. For example, if dub_author_name and
      // dub_time are found but full_mode is not, id still equals R.id.full_mode. The message then
      // reads "Missing required view with ID: " followed by that id's full resource name.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * Delegates with a null parent and no attachment. The root therefore gets no layout parameters
    * from a container.
    */
   public static DubbingBinding2 inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates with attachToParent false even when attaching, then adds the root by hand. This way
    * the returned binding always wraps the layout's own root rather than the parent, while the
    * parent still supplies layout parameters during inflation. Passing true for attachToParent
    * requires a non-null parent.
    */
   public static DubbingBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.dubbing_dub_play_landscape_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
