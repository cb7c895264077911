/*
 * Fills a caller-supplied map from integer type ids to ViewHolderModel entries, each naming a view
 * holder class by its fully qualified name and a layout by its resource name. loadInto writes 21
 * entries with distinct keys. Several ids share one holder and layout: 42 and 43; 533, 534 and
 * 535; and 536, 537 and 538. Because the classes are given as strings, renaming or moving a holder
 * class is not caught at compile time and fails only where the string is resolved.
 */
package com.velreren.video.child.annotation;

import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.annotation.template.IViewHolder;

import java.util.Map;

public class ViewHolderMgr_CartoonBook implements IViewHolder {
    /**
     * Entries are added with Map.put, so any entry the map already holds for one of these ids is
     * replaced; the map must be non-null and accept puts.
     */
    @Override
    public void loadInto(Map<Integer, ViewHolderModel> viewHolderModel) {

        // Each key is repeated as the first argument to build; changing one without the other
        // makes the map key disagree with the id stored in the model.
        viewHolderModel.put(547, ViewHolderModel.build(547, -1, "com.velreren.video.child.book.viewholder.CardSub547ViewHolder", "card_subtype_547_layout"));
        viewHolderModel.put(517, ViewHolderModel.build(517, -1, "com.velreren.video.child.book.viewholder.CardSub517ViewHolder", "card_subtype_517_layout"));
        viewHolderModel.put(518, ViewHolderModel.build(518, -1, "com.velreren.video.child.book.viewholder.CardSub518ViewHolder", "card_subtype_518_layout"));
        viewHolderModel.put(42, ViewHolderModel.build(42, -1, "com.velreren.video.child.book.viewholder.CardSub42ViewHolder", "card_subtype_42_layout"));
        // Type 43 reuses the type 42 holder class and layout.
        viewHolderModel.put(43, ViewHolderModel.build(43, -1, "com.velreren.video.child.book.viewholder.CardSub42ViewHolder", "card_subtype_42_layout"));
        viewHolderModel.put(47, ViewHolderModel.build(47, -1, "com.velreren.video.child.book.viewholder.CardSub47ViewHolder", "card_subtype_47_layout"));
        viewHolderModel.put(48, ViewHolderModel.build(48, -1, "com.velreren.video.child.book.viewholder.CardSub48ViewHolder", "card_subtype_48_layout"));
        // From 1105 on, entries use holders whose layout names do not follow the card_subtype
        // pattern.
        viewHolderModel.put(1105, ViewHolderModel.build(1105, -1, "com.velreren.video.child.book.viewholder.BookMyViewHolder", "item_my_view"));
        viewHolderModel.put(1106, ViewHolderModel.build(1106, -1, "com.velreren.video.child.book.viewholder.QidouDetailViewHolder", "qidou_accout_deal_item"));
        viewHolderModel.put(1108, ViewHolderModel.build(1108, -1, "com.velreren.video.child.book.viewholder.PublishIdentityViewHolder", "item_identity_head"));
        viewHolderModel.put(1109, ViewHolderModel.build(1109, -1, "com.velreren.video.child.book.viewholder.RecordingBGMViewHolder", "item_recording_bgm_layout"));
        viewHolderModel.put(533, ViewHolderModel.build(533, -1, "com.velreren.video.child.book.viewholder.CardSub533ViewHolder", "card_subtype_533_layout"));
        viewHolderModel.put(1110, ViewHolderModel.build(1110, -1, "com.velreren.video.child.book.viewholder.AudioUGCViewHolder", "item_identity_head_for_download"));
        // Both 534 here and 535 below map to CardSub533ViewHolder and its layout, like 533.
        viewHolderModel.put(534, ViewHolderModel.build(534, -1, "com.velreren.video.child.book.viewholder.CardSub533ViewHolder", "card_subtype_533_layout"));
        viewHolderModel.put(535, ViewHolderModel.build(535, -1, "com.velreren.video.child.book.viewholder.CardSub533ViewHolder", "card_subtype_533_layout"));
        viewHolderModel.put(1111, ViewHolderModel.build(1111, -1, "com.velreren.video.child.book.viewholder.BookReadFinishRecommandHolder", "item_read_finished_recommand_view"));
        viewHolderModel.put(536, ViewHolderModel.build(536, -1, "com.velreren.video.child.book.viewholder.CardSub536ViewHolder", "card_subtype_536_layout"));
        // Type 696 maps to EmptyViewHolder with the common empty-data layout.
        viewHolderModel.put(696, ViewHolderModel.build(696, -1, "com.velreren.video.child.book.viewholder.EmptyViewHolder", "common_empty_data_layout"));
        // Both 537 here and 538 below share 536's holder and layout.
        viewHolderModel.put(537, ViewHolderModel.build(537, -1, "com.velreren.video.child.book.viewholder.CardSub536ViewHolder", "card_subtype_536_layout"));
        viewHolderModel.put(538, ViewHolderModel.build(538, -1, "com.velreren.video.child.book.viewholder.CardSub536ViewHolder", "card_subtype_536_layout"));
        viewHolderModel.put(60, ViewHolderModel.build(60, -1, "com.velreren.video.child.book.viewholder.CardSub60ViewHolder", "card_subtype_60_layout"));

    }
}
