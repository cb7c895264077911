/*
 * Binds a SchedulesThirdItemViewHolder to its item layout. The constructor looks up six child
 * views by id inside the given root view and stores them in the holder's fields. Taps on
 * tv_content and tv_choose go to the holder's single onClick method. The two clickable views are
 * also kept on this binding so unbind can later detach their listeners. unbind may succeed only
 * once per instance: it clears the holder's view fields, removes both listeners and drops every
 * reference it kept.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SchedulesThirdItemViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder being bound. It is set to null by unbind, and that null is how a second unbind call is
    * detected.
    */
   private SchedulesThirdItemViewHolder target;
   /**
    * Kept only so unbind can remove the click listener it set on tv_content.
    */
   private View viewTvContent;
   private View viewTvChoose;

   public SchedulesThirdItemViewHolder_ViewBinding(SchedulesThirdItemViewHolder schedulesThirdItemViewHolder, View view) {
      this.target = schedulesThirdItemViewHolder;
      schedulesThirdItemViewHolder.headerLayout = ViewFinder.findRequiredViewAsType(view, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
      schedulesThirdItemViewHolder.itemLayout = ViewFinder.findRequiredViewAsType(view, R.id.rl_schedules, "field 'rl_schedules'", RelativeLayout.class);
      schedulesThirdItemViewHolder.ageText = ViewFinder.findRequiredViewAsType(view, R.id.tv_class_title, "field 'tv_class_title'", FontTextView.class);
      schedulesThirdItemViewHolder.checkedText = ViewFinder.findRequiredViewAsType(view, R.id.tv_content_title, "field 'tv_content_title'", FontTextView.class);
      // Looked up first as a plain View so that the same reference can be cast into the holder
      // field, remembered for unbind, and given the click listener. The description names both the
      // field and the handler it serves.
      View tvContentView = ViewFinder.findRequiredView(view, R.id.tv_content, "field 'tv_content' and method 'onClick'");
      schedulesThirdItemViewHolder.descriptionText = ViewFinder.castView(tvContentView, R.id.tv_content, "field 'tv_content'", FontTextView.class);
      this.viewTvContent = tvContentView;
      // The debouncing listener collapses rapid repeat taps, so one burst of taps gives a single
      // onClick. Both clickable views call the same onClick, which must tell them apart by the
      // view it receives.
      tvContentView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            schedulesThirdItemViewHolder.onClick(v);
         }
      });
      View tvChooseView = ViewFinder.findRequiredView(view, R.id.tv_choose, "field 'tv_choose' and method 'onClick'");
      schedulesThirdItemViewHolder.updateText = ViewFinder.castView(tvChooseView, R.id.tv_choose, "field 'tv_choose'", FontTextView.class);
      this.viewTvChoose = tvChooseView;
      tvChooseView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            schedulesThirdItemViewHolder.onClick(v);
         }
      });
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      SchedulesThirdItemViewHolder schedulesThirdItemViewHolder = this.target;
      if (schedulesThirdItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Cleared before anything else, so any later unbind call fails the null check above and
      // throws.
      this.target = null;
      schedulesThirdItemViewHolder.headerLayout = null;
      schedulesThirdItemViewHolder.itemLayout = null;
      schedulesThirdItemViewHolder.ageText = null;
      schedulesThirdItemViewHolder.checkedText = null;
      schedulesThirdItemViewHolder.descriptionText = null;
      schedulesThirdItemViewHolder.updateText = null;
      // Removing the listener drops the anonymous listener's hold on the holder, so the item view
      // no longer keeps the holder reachable.
      this.viewTvContent.setOnClickListener(null);
      this.viewTvContent = null;
      this.viewTvChoose.setOnClickListener(null);
      this.viewTvChoose = null;
   }
}
