/*
 * Binds a CardSub942ViewHolder to its title background image, six album item views, a show-more
 * view and an item container, then clears those fields in unbind. No listeners are attached, so
 * nothing besides the holder reference needs tracking.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneBItemView;

import binding.ViewFinder;

public class CardSub942ViewHolder_ViewBinding implements Unbinder {
  /**
   * Named holder rather than target but plays the same role: non-null from construction until the
   * first unbind.
   */
  private CardSub942ViewHolder holder;

  public CardSub942ViewHolder_ViewBinding(CardSub942ViewHolder target, View source) {
    this.holder = target;

    target.img_knowledge_title_bg = ViewFinder.findRequiredViewAsType(source, R.id.img_knowledge_title_bg, "field 'img_knowledge_title_bg'", FrescoImageView.class);
    target.album_num_1 = ViewFinder.findRequiredViewAsType(source, R.id.album_1, "field 'album_num_1'", PhoneBItemView.class);
    target.album_num_2 = ViewFinder.findRequiredViewAsType(source, R.id.album_2, "field 'album_num_2'", PhoneBItemView.class);
    target.album_num_3 = ViewFinder.findRequiredViewAsType(source, R.id.album_3, "field 'album_num_3'", PhoneBItemView.class);
    target.album_num_4 = ViewFinder.findRequiredViewAsType(source, R.id.album_4, "field 'album_num_4'", PhoneBItemView.class);
    target.album_num_5 = ViewFinder.findRequiredViewAsType(source, R.id.album_5, "field 'album_num_5'", PhoneBItemView.class);
    target.album_num_6 = ViewFinder.findRequiredViewAsType(source, R.id.album_6, "field 'album_num_6'", PhoneBItemView.class);
    // show_more and rl_item_container are fetched with findRequiredView, which takes no type
    // argument, unlike the lookups above.
    target.show_more = ViewFinder.findRequiredView(source, R.id.show_more, "field 'show_more'");
    target.rl_item_container = ViewFinder.findRequiredView(source, R.id.rl_item_container, "field 'rl_item_container'");
  }

  @Override
  public void unbind() {
    CardSub942ViewHolder target = this.holder;
    // A repeated unbind call throws here, because the first call sets holder to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.img_knowledge_title_bg = null;
    target.album_num_1 = null;
    target.album_num_2 = null;
    target.album_num_3 = null;
    target.album_num_4 = null;
    target.album_num_5 = null;
    target.album_num_6 = null;
    target.show_more = null;
    target.rl_item_container = null;
  }
}
