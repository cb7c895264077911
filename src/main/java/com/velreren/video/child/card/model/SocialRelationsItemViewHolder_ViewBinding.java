/*
 * Binds a SocialRelationsItemViewHolder to its item layout. Six holder fields are filled from
 * views found by id under the root view. Four of those views (head, name, vip icon and add-friend
 * button) route taps to the holder's one onClick. These four are kept on the binding so unbind can
 * clear their listeners. The time text and the card container only display. unbind clears the
 * fields and listeners in the same order they were bound, and any call after the first throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SocialRelationsItemViewHolder_ViewBinding implements Unbinder {
   /**
    * The add-friend button is declared before target, but it is bound and released after the other
    * clickable views.
    */
   private View viewAddFriend;
   private SocialRelationsItemViewHolder target;
   private View viewSocialUserHead;
   private View viewSocialUserName;
   private View viewIvVip;

   public SocialRelationsItemViewHolder_ViewBinding(SocialRelationsItemViewHolder socialRelationsItemViewHolder, View view) {
      this.target = socialRelationsItemViewHolder;
      // Each clickable view is looked up as a plain View so the same reference can fill a holder
      // field, be kept for unbind and receive a listener.
      View userHeadView = ViewFinder.findRequiredView(view, R.id.social_user_head, "field 'social_user_head' and method 'onClick'");
      socialRelationsItemViewHolder.vipHeadView = ViewFinder.castView(userHeadView, R.id.social_user_head, "field 'social_user_head'", VipHeadView.class);
      this.viewSocialUserHead = userHeadView;
      // Debounced: a burst of taps gives a single onClick call. All four clickable views share
      // this handler, so onClick has to branch on the view it receives.
      userHeadView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            socialRelationsItemViewHolder.onClick(v);
         }
      });
      View userNameView = ViewFinder.findRequiredView(view, R.id.social_user_name, "field 'social_user_name' and method 'onClick'");
      socialRelationsItemViewHolder.nicknameView = ViewFinder.castView(userNameView, R.id.social_user_name, "field 'social_user_name'", TextView.class);
      this.viewSocialUserName = userNameView;
      userNameView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            socialRelationsItemViewHolder.onClick(v);
         }
      });
      // The time text is found and cast in one step. It takes no listener, so no reference to it
      // is kept here.
      socialRelationsItemViewHolder.medalTimeView = ViewFinder.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
      // The iv_vip view is stored in the holder's avatarView field and is cast as a
      // FrescoImageView. It is clickable like the head and name views.
      View vipView = ViewFinder.findRequiredView(view, R.id.iv_vip, "field 'iv_vip' and method 'onClick'");
      socialRelationsItemViewHolder.avatarView = ViewFinder.castView(vipView, R.id.iv_vip, "field 'iv_vip'", FrescoImageView.class);
      this.viewIvVip = vipView;
      vipView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            socialRelationsItemViewHolder.onClick(v);
         }
      });
      // The add-friend view is cast to a Button and stored in followButton. Its taps go to the
      // same onClick as the other three clickable views.
      View addFriendView = ViewFinder.findRequiredView(view, R.id.btn_social_add_friend, "field 'btn_social_add_friend' and method 'onClick'");
      socialRelationsItemViewHolder.followButton = ViewFinder.castView(addFriendView, R.id.btn_social_add_friend, "field 'btn_social_add_friend'", Button.class);
      this.viewAddFriend = addFriendView;
      addFriendView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            socialRelationsItemViewHolder.onClick(v);
         }
      });
      // The card_content container is looked up last. It takes no listener, so it is only stored
      // in the holder.
      socialRelationsItemViewHolder.containerLayout = ViewFinder.findRequiredViewAsType(view, R.id.card_content, "field 'card_content'", RelativeLayout.class);
   }

   @Override // butterknife.Unbinder
   public void unbind() {
      SocialRelationsItemViewHolder socialRelationsItemViewHolder = this.target;
      if (socialRelationsItemViewHolder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // Set to null first, so a second unbind fails the null check above and throws.
      this.target = null;
      socialRelationsItemViewHolder.vipHeadView = null;
      socialRelationsItemViewHolder.nicknameView = null;
      socialRelationsItemViewHolder.medalTimeView = null;
      socialRelationsItemViewHolder.avatarView = null;
      socialRelationsItemViewHolder.followButton = null;
      socialRelationsItemViewHolder.containerLayout = null;
      // Each listener is removed before the view reference is dropped. Otherwise the view would
      // still hold the anonymous listener, and the listener would still hold the holder.
      this.viewSocialUserHead.setOnClickListener(null);
      this.viewSocialUserHead = null;
      this.viewSocialUserName.setOnClickListener(null);
      this.viewSocialUserName = null;
      this.viewIvVip.setOnClickListener(null);
      this.viewIvVip = null;
      this.viewAddFriend.setOnClickListener(null);
      this.viewAddFriend = null;
   }
}
