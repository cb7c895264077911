/*
 * Gives typed access to a dubbing playback layout whose root is a NotchRelativeLayout, exposed
 * both as the root and as container. inflate creates the tree, adds it to a parent only on
 * request, and passes the root to bind. bind finds twelve required children by id in a fixed order
 * and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.dubbing.view.StartDubButtonView;
import com.velreren.video.child.baseview.BaseRecyclerView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class NotchPlayerBinding implements ViewBinding {
   /**
    * Returned by getRoot. bind requires the view passed in to be a NotchRelativeLayout.
    */
   private final NotchRelativeLayout rootView;

   public final ImageView coverIcon;

   public final TextView dubAuthorName;

   public final TextView dubTime;

   /**
    * Same object as rootView; it is the cast root, not a looked-up child.
    */
   public final NotchRelativeLayout container;

   public final RelativeLayout dubTitleLayout;

   public final ImageView fullMode;

   public final BaseRecyclerView moreCommentListView;

   public final RelativeLayout playerParent;

   public final ImageView share;

   public final RelativeLayout startSpeakLayout;

   public final ImageView startSpeakMask;

   public final StartDubButtonView startSpeakView;

   public final TextView startTv;

   private NotchPlayerBinding(NotchRelativeLayout rootView, ImageView coverIcon, TextView dubAuthorName, TextView dubTime, NotchRelativeLayout container, RelativeLayout dubTitleLayout, ImageView fullMode, BaseRecyclerView moreCommentListView, RelativeLayout playerParent, ImageView share, RelativeLayout startSpeakLayout, ImageView startSpeakMask, StartDubButtonView startSpeakView, TextView startTv) {
      this.rootView = rootView;
      this.coverIcon = coverIcon;
      this.dubAuthorName = dubAuthorName;
      this.dubTime = dubTime;
      this.container = container;
      this.dubTitleLayout = dubTitleLayout;
      this.fullMode = fullMode;
      this.moreCommentListView = moreCommentListView;
      this.playerParent = playerParent;
      this.share = share;
      this.startSpeakLayout = startSpeakLayout;
      this.startSpeakMask = startSpeakMask;
      this.startSpeakView = startSpeakView;
      this.startTv = startTv;
   }

   /**
    * The first three children are looked up before the root is cast. A missing cover_icon,
    * dub_author_name or dub_time is therefore reported even if the root has the wrong type. A
    * wrong root type throws ClassCastException once those three are found. Each later lookup runs
    * only if the earlier ones succeeded.
    */
   public static NotchPlayerBinding bind(View view) {
      int id = R.id.cover_icon;
      ImageView coverIcon = (ImageView)ViewBindings.findChildViewById(view, id);
      if (coverIcon != null) {
         id = R.id.dub_author_name;
         TextView dubAuthorName = (TextView)ViewBindings.findChildViewById(view, id);
         if (dubAuthorName != null) {
            id = R.id.dub_time;
            TextView dubTime = (TextView)ViewBindings.findChildViewById(view, id);
            if (dubTime != null) {
               // Cast partway through the chain. The result feeds both rootView and container.
               NotchRelativeLayout container = (NotchRelativeLayout)view;
               id = R.id.dub_title_layout;
               RelativeLayout dubTitleLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
               if (dubTitleLayout != null) {
                  id = R.id.full_mode;
                  ImageView fullMode = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (fullMode != null) {
                     id = R.id.more_comment_list_view;
                     BaseRecyclerView moreCommentListView = (BaseRecyclerView)ViewBindings.findChildViewById(view, id);
                     if (moreCommentListView != null) {
                        id = R.id.playerParent;
                        RelativeLayout playerParent = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                        if (playerParent != null) {
                           id = R.id.share;
                           ImageView share = (ImageView)ViewBindings.findChildViewById(view, id);
                           if (share != null) {
                              id = R.id.start_speak_layout;
                              RelativeLayout startSpeakLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                              if (startSpeakLayout != null) {
                                 id = R.id.start_speak_mask;
                                 // start_speak_mask is required here, so a layout without it fails
                                 // binding at this step.
                                 ImageView startSpeakMask = (ImageView)ViewBindings.findChildViewById(view, id);
                                 if (startSpeakMask != null) {
                                    id = R.id.start_speak_view;
                                    StartDubButtonView startSpeakView = (StartDubButtonView)ViewBindings.findChildViewById(view, id);
                                    if (startSpeakView != null) {
                                       id = R.id.start_tv;
                                       TextView startTv = (TextView)ViewBindings.findChildViewById(view, id);
                                       if (startTv != null) {
                                          // container is passed twice: once as the root and once
                                          // as the container field.
                                          return new NotchPlayerBinding(container, coverIcon, dubAuthorName, dubTime, container, dubTitleLayout, fullMode, moreCommentListView, playerParent, share, startSpeakLayout, startSpeakMask, startSpeakView, startTv);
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

      // id is reassigned just before every lookup, so it names the one that failed. Example: if
      // everything through share is found but start_speak_layout is absent, the message ends with
      // the resource name of R.id.start_speak_layout.
      String resourceName = view.getResources().getResourceName(id);
      StringBuilder message = new StringBuilder("Missing required view with ID: ");
      message.append(resourceName);
      throw new NullPointerException(message.toString());
   }

   /**
    * Delegates with a null parent and no attachment. The root therefore gets no layout parameters
    * from a container.
    */
   public static NotchPlayerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The root is inflated detached and added by hand when asked, so bind always receives the
    * layout's own root. The parent only supplies layout parameters. Passing true for
    * attachToParent needs a non-null parent.
    */
   public static NotchPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.dubbing_dub_play_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public NotchRelativeLayout getRoot() {
      return this.rootView;
   }
}
