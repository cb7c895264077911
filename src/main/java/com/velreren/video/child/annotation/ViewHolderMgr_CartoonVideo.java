/*
 * Fills a map that maps an integer item type to a ViewHolderModel, which bundles that type with a
 * layout argument, the fully qualified name of a holder class, and a layout name string. loadInto
 * writes every entry into the map its caller passes in and keeps nothing for itself. The caller
 * therefore decides which map type is used, how long it lives, and whether it already holds
 * entries from elsewhere. No lookup happens here; callers read the map by key once loadInto
 * returns. In every entry the map key equals the first argument given to build, so a model's own
 * type and its key always match.
 */
package com.velreren.video.child.annotation;

import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.annotation.template.IViewHolder;

import java.util.Map;

/**
 * Has no fields and no constructor logic, so every instance behaves the same. Calling loadInto
 * twice on one map writes equal content under the same keys again, and leaves the map's size
 * unchanged after the first call.
 */
public class ViewHolderMgr_CartoonVideo implements IViewHolder {


    /**
     * Writes one model per key into the given map and returns nothing. A null map throws
     * NullPointerException at the first put, before any entry is written. Map.put replaces
     * whatever the map already held under a key, so a model that other code stored earlier under
     * any key listed here is overwritten. No key appears twice in this method, so no entry here
     * overwrites another. Entries are not in key order, which matters only if the caller's map
     * keeps insertion order when iterated.
     */
    @Override
    public void loadInto(Map<Integer, ViewHolderModel> viewHolderMaps) {
        // Most entries follow one shape: key N, an integer layout literal, the class
        // com.velreren.video.child.card.model.CardSubNViewHolder, and an empty name string. For
        // example, key 512 pairs with CardSub512ViewHolder. The class is named by a string, not a
        // class literal, so the compiler does not check it. Renaming or moving a holder class
        // gives no build error here, and the string must be edited by hand. Each int key is boxed
        // to Integer, so lookups need int or Integer values; a Long key such as 512L never
        // matches.
        viewHolderMaps.put(512, ViewHolderModel.build(512, 2131558700, "com.velreren.video.child.card.model.CardSub512ViewHolder", ""));
        viewHolderMaps.put(514, ViewHolderModel.build(514, 2131558701, "com.velreren.video.child.card.model.CardSub514ViewHolder", ""));
        viewHolderMaps.put(516, ViewHolderModel.build(516, 2131558702, "com.velreren.video.child.card.model.CardSub516ViewHolder", ""));
        // Keys -9, -11, -12, -13 and -14 share the map with positive keys. Integer keys keep their
        // sign, so -13 and 13 are two separate entries with different classes and layouts. Neither
        // entry replaces the other.
        viewHolderMaps.put(-9, ViewHolderModel.build(-9, 2131558882, "com.velreren.video.child.card.model.FooterViewHolder", ""));
        viewHolderMaps.put(-11, ViewHolderModel.build(-11, 2131559546, "com.velreren.video.child.card.model.EmptyPlacedViewHolder", ""));
        // Key 11 sits among the negative keys, which shows that entries are grouped by neither
        // sign nor size. Before adding a key, search the whole method to see whether that number
        // is already taken.
        viewHolderMaps.put(11, ViewHolderModel.build(11, 2131558683, "com.velreren.video.child.card.model.CardSub11ViewHolder", ""));
        // Keys -12 and -13 pass the same layout literal but different holder classes, so one
        // layout serves two holders. Any change made to that layout reaches both. Key -14 uses a
        // different literal even though its class name follows the same TitlePlaced pattern.
        viewHolderMaps.put(-12, ViewHolderModel.build(-12, 2131559593, "com.velreren.video.child.card.model.TitlePlacedViewHolder", ""));
        viewHolderMaps.put(-13, ViewHolderModel.build(-13, 2131559593, "com.velreren.video.child.card.model.KnowledgeTitlePlacedViewHolder", ""));
        viewHolderMaps.put(13, ViewHolderModel.build(13, 2131558684, "com.velreren.video.child.card.model.CardSub13ViewHolder", ""));
        viewHolderMaps.put(-14, ViewHolderModel.build(-14, 2131559594, "com.velreren.video.child.card.model.PhoneTitlePlacedViewHolder", ""));
        viewHolderMaps.put(14, ViewHolderModel.build(14, 2131558686, "com.velreren.video.child.card.model.CardSub14ViewHolder", ""));
        // The small keys 14 through 39 skip numbers, for example 15, 19, 21 to 28 and 30. A
        // missing number is simply not mapped here, and callers get whatever their map returns for
        // an absent key.
        viewHolderMaps.put(16, ViewHolderModel.build(16, 2131558687, "com.velreren.video.child.card.model.CardSub16ViewHolder", ""));
        viewHolderMaps.put(17, ViewHolderModel.build(17, 2131558688, "com.velreren.video.child.card.model.CardSub17ViewHolder", ""));
        viewHolderMaps.put(18, ViewHolderModel.build(18, 2131558689, "com.velreren.video.child.card.model.CardSub18ViewHolder", ""));
        viewHolderMaps.put(20, ViewHolderModel.build(20, 2131558690, "com.velreren.video.child.card.model.CardSub20ViewHolder", ""));
        viewHolderMaps.put(532, ViewHolderModel.build(532, 2131558703, "com.velreren.video.child.card.model.CardSub532ViewHolder", ""));
        // Keys 29 and 35 both build SpecialViewHolder with the same layout literal, so the two
        // keys yield models with equal content. Each key gets its own build call, though, so
        // editing one entry leaves the other as it is.
        viewHolderMaps.put(29, ViewHolderModel.build(29, 2131560726, "com.velreren.video.child.card.model.SpecialViewHolder", ""));
        viewHolderMaps.put(31, ViewHolderModel.build(31, 2131558691, "com.velreren.video.child.card.model.CardSub31ViewHolder", ""));
        viewHolderMaps.put(32, ViewHolderModel.build(32, 2131558692, "com.velreren.video.child.card.model.CardSub32ViewHolder", ""));
        viewHolderMaps.put(33, ViewHolderModel.build(33, 2131558693, "com.velreren.video.child.card.model.CardSub33ViewHolder", ""));
        viewHolderMaps.put(34, ViewHolderModel.build(34, 2131558694, "com.velreren.video.child.card.model.CardSub34ViewHolder", ""));
        viewHolderMaps.put(35, ViewHolderModel.build(35, 2131560726, "com.velreren.video.child.card.model.SpecialViewHolder", ""));
        viewHolderMaps.put(39, ViewHolderModel.build(39, 2131558695, "com.velreren.video.child.card.model.CardSub39ViewHolder", ""));
        viewHolderMaps.put(551, ViewHolderModel.build(551, 2131558704, "com.velreren.video.child.card.model.CardSub551ViewHolder", ""));
        viewHolderMaps.put(553, ViewHolderModel.build(553, 2131558705, "com.velreren.video.child.card.model.CardSub553ViewHolder", ""));
        viewHolderMaps.put(563, ViewHolderModel.build(563, 2131558706, "com.velreren.video.child.card.model.CardSub563ViewHolder", ""));
        viewHolderMaps.put(567, ViewHolderModel.build(567, 2131558707, "com.velreren.video.child.card.model.CardSub567ViewHolder", ""));
        viewHolderMaps.put(569, ViewHolderModel.build(569, 2131558708, "com.velreren.video.child.card.model.CardSub569ViewHolder", ""));
        viewHolderMaps.put(580, ViewHolderModel.build(580, 2131558709, "com.velreren.video.child.card.model.CardSub580ViewHolder", ""));
        viewHolderMaps.put(581, ViewHolderModel.build(581, 2131558710, "com.velreren.video.child.card.model.CardSub581ViewHolder", ""));
        viewHolderMaps.put(583, ViewHolderModel.build(583, 2131558711, "com.velreren.video.child.card.model.CardSub583ViewHolder", ""));
        viewHolderMaps.put(585, ViewHolderModel.build(585, 2131558712, "com.velreren.video.child.card.model.CardSub585ViewHolder", ""));
        viewHolderMaps.put(587, ViewHolderModel.build(587, 2131558713, "com.velreren.video.child.card.model.CardSub587ViewHolder", ""));
        viewHolderMaps.put(588, ViewHolderModel.build(588, 2131558714, "com.velreren.video.child.card.model.CardSub588ViewHolder", ""));
        viewHolderMaps.put(590, ViewHolderModel.build(590, 2131558715, "com.velreren.video.child.card.model.CardSub590ViewHolder", ""));
        viewHolderMaps.put(591, ViewHolderModel.build(591, 2131558716, "com.velreren.video.child.card.model.CardSub591ViewHolder", ""));
        viewHolderMaps.put(593, ViewHolderModel.build(593, 2131558717, "com.velreren.video.child.card.model.CardSub593ViewHolder", ""));
        // Key 1106 names a class in com.velreren.video.child.viewholder rather than card.model.
        // The class strings in this method span card.model, viewholder, cocos_puzzle.view,
        // children_mall.viewholder, nphone.viewholder and vipdecorations. When locating a holder,
        // take its package from the string instead of assuming card.model.
        viewHolderMaps.put(1106, ViewHolderModel.build(1106, 2131560491, "com.velreren.video.child.viewholder.QidouDetailViewHolder", ""));
        viewHolderMaps.put(596, ViewHolderModel.build(596, 2131558718, "com.velreren.video.child.card.model.CardSub596ViewHolder", ""));
        // The four-digit keys from 1106 onward are woven between the 500s and 600s. For example,
        // 1113 sits between 596 and 602, and 1123 to 1125 sit between 611 and 614. Reading the
        // list in order therefore does not show which key comes next.
        viewHolderMaps.put(1113, ViewHolderModel.build(1113, 2131559468, "com.velreren.video.child.card.model.HomeCategoryViewHolder", ""));
        viewHolderMaps.put(602, ViewHolderModel.build(602, 2131558719, "com.velreren.video.child.card.model.CardSub602ViewHolder", ""));
        viewHolderMaps.put(606, ViewHolderModel.build(606, 2131558720, "com.velreren.video.child.card.model.CardSub606ViewHolder", ""));
        viewHolderMaps.put(610, ViewHolderModel.build(610, 2131558721, "com.velreren.video.child.card.model.CardSub610ViewHolder", ""));
        viewHolderMaps.put(611, ViewHolderModel.build(611, 2131558722, "com.velreren.video.child.card.model.CardSub611ViewHolder", ""));
        viewHolderMaps.put(1123, ViewHolderModel.build(1123, 2131560489, "com.velreren.video.child.card.model.PuzzleThemeViewHolder", ""));
        viewHolderMaps.put(1124, ViewHolderModel.build(1124, 2131560486, "com.velreren.video.child.card.model.PuzzleDetailViewHolder", ""));
        viewHolderMaps.put(1125, ViewHolderModel.build(1125, 2131559530, "com.velreren.video.child.card.model.ItemCatchDollExhibitionHolder", ""));
        // Key 614 passes the same layout literal as key 624 further down, while the two name
        // different classes. A change to that layout shows in both holders.
        viewHolderMaps.put(614, ViewHolderModel.build(614, 2131558723, "com.velreren.video.child.card.model.CardSub614ViewHolder", ""));
        // Keys 1127 and 1128 name classes that differ only by the Pad suffix, and each passes its
        // own layout literal. The same suffix pairing appears again at 1152 and 1153.
        viewHolderMaps.put(1127, ViewHolderModel.build(1127, 2131559558, "com.velreren.video.child.card.model.VideoInfinateItemViewHolder", ""));
        viewHolderMaps.put(1128, ViewHolderModel.build(1128, 2131559559, "com.velreren.video.child.card.model.VideoInfinateItemPadViewHolder", ""));
        viewHolderMaps.put(617, ViewHolderModel.build(617, 2131558724, "com.velreren.video.child.card.model.CardSub617ViewHolder", ""));
        // The short video lists: the tag grid and the liked list (1112), the works list (1114), and
        // the feed's full-screen video card (53); their layouts go by name (no pinned id).
        viewHolderMaps.put(53, ViewHolderModel.build(53, -1, "com.velreren.video.child.card.model.CardSub53ViewHolder", "card_subtype_53_layout"));
        viewHolderMaps.put(1112, ViewHolderModel.build(1112, -1, "com.velreren.video.child.card.model.ShortVideoItemViewHolder", "short_video_item_layout"));
        viewHolderMaps.put(1114, ViewHolderModel.build(1114, -1, "com.velreren.video.child.card.model.ShortVideoLikesItemViewHolder", "short_video_item_likes_layout"));
        // The recording page's dance props (1115), shown by its tools panel.
        viewHolderMaps.put(1115, ViewHolderModel.build(1115, -1, "com.velreren.video.child.card.model.UGCModelViewHolder", "ugc_model_item"));
        // Key 1129 returns to the usual shape, with a layout literal and an empty name, right
        // after the entries that pass -1 with a name. Both shapes share one map and differ only in
        // which of those two arguments carries the value.
        viewHolderMaps.put(1129, ViewHolderModel.build(1129, 2131559557, "com.velreren.video.child.card.model.ShortVideoInfinateItemViewHolder", ""));
        viewHolderMaps.put(618, ViewHolderModel.build(618, 2131558725, "com.velreren.video.child.card.model.CardSub618ViewHolder", ""));
        // Keys 1130 and 1131 name classes outside the CardSub pattern. Their class names do not
        // contain their key numbers, so searching for the number finds only the key.
        viewHolderMaps.put(1130, ViewHolderModel.build(1130, 2131559134, "com.velreren.video.child.card.model.ColorSelectViewHolder", ""));
        viewHolderMaps.put(1131, ViewHolderModel.build(1131, 2131559520, "com.velreren.video.child.card.model.AudioAlbumItemViewHolder", ""));
        viewHolderMaps.put(619, ViewHolderModel.build(619, 2131558726, "com.velreren.video.child.card.model.CardSub619ViewHolder", ""));
        viewHolderMaps.put(620, ViewHolderModel.build(620, 2131558727, "com.velreren.video.child.card.model.CardSub620ViewHolder", ""));
        viewHolderMaps.put(623, ViewHolderModel.build(623, 2131558728, "com.velreren.video.child.card.model.CardSub623ViewHolder", ""));
        viewHolderMaps.put(624, ViewHolderModel.build(624, 2131558723, "com.velreren.video.child.card.model.CardSub624ViewHolder", ""));
        viewHolderMaps.put(1136, ViewHolderModel.build(1136, 2131559556, "com.velreren.video.child.card.model.RadioInfinateItemViewHolder", ""));
        viewHolderMaps.put(625, ViewHolderModel.build(625, 2131558729, "com.velreren.video.child.card.model.CardSub625ViewHolder", ""));
        viewHolderMaps.put(1137, ViewHolderModel.build(1137, 2131560637, "com.velreren.video.child.card.model.SchedulesThirdItemViewHolder", ""));
        viewHolderMaps.put(626, ViewHolderModel.build(626, 2131558730, "com.velreren.video.child.card.model.CardSub626ViewHolder", ""));
        viewHolderMaps.put(627, ViewHolderModel.build(627, 2131558731, "com.velreren.video.child.card.model.CardSub627ViewHolder", ""));
        // Key 1139 is the only entry that passes a field of the generated R.layout class,
        // card_user_add_item, rather than a number. A generated constant follows the resource it
        // names when resources are rebuilt. The number literals elsewhere stay fixed until someone
        // edits this file.
        viewHolderMaps.put(1139, ViewHolderModel.build(1139, com.velreren.video.child.R.layout.card_user_add_item, "com.velreren.video.child.card.model.ChildManageViewHolder", ""));
        viewHolderMaps.put(628, ViewHolderModel.build(628, 2131558732, "com.velreren.video.child.card.model.CardSub628ViewHolder", ""));
        viewHolderMaps.put(629, ViewHolderModel.build(629, 2131558733, "com.velreren.video.child.card.model.CardSub629ViewHolder", ""));
        viewHolderMaps.put(630, ViewHolderModel.build(630, 2131558734, "com.velreren.video.child.card.model.CardSub630ViewHolder", ""));
        viewHolderMaps.put(631, ViewHolderModel.build(631, 2131558735, "com.velreren.video.child.card.model.CardSub631ViewHolder", ""));
        viewHolderMaps.put(633, ViewHolderModel.build(633, 2131558736, "com.velreren.video.child.card.model.CardSub633ViewHolder", ""));
        viewHolderMaps.put(634, ViewHolderModel.build(634, 2131558737, "com.velreren.video.child.card.model.CardSub634ViewHolder", ""));
        viewHolderMaps.put(636, ViewHolderModel.build(636, 2131558738, "com.velreren.video.child.card.model.CardSub636ViewHolder", ""));
        // Key 1148 names a class in the cocos_puzzle.view package. Like every other entry it is
        // loaded only through its string, so nothing in this file needs an import of that package.
        viewHolderMaps.put(1148, ViewHolderModel.build(1148, 2131560485, "com.velreren.video.child.cocos_puzzle.view.GameLocalModelViewHolder", ""));
        viewHolderMaps.put(637, ViewHolderModel.build(637, 2131558739, "com.velreren.video.child.card.model.CardSub637ViewHolder", ""));
        viewHolderMaps.put(1149, ViewHolderModel.build(1149, 2131558990, "com.velreren.video.child.card.model.CatchDollEntityToyViewHolder", ""));
        viewHolderMaps.put(1150, ViewHolderModel.build(1150, 2131558620, "com.velreren.video.child.card.model.AudioTraceItemViewHolder", ""));
        viewHolderMaps.put(638, ViewHolderModel.build(638, 2131558740, "com.velreren.video.child.card.model.CardSub638ViewHolder", ""));
        viewHolderMaps.put(639, ViewHolderModel.build(639, 2131558741, "com.velreren.video.child.card.model.CardSub639ViewHolder", ""));
        viewHolderMaps.put(1151, ViewHolderModel.build(1151, 2131559551, "com.velreren.video.child.card.model.FlopThemeViewHolder", ""));
        viewHolderMaps.put(1152, ViewHolderModel.build(1152, 2131559528, "com.velreren.video.child.card.model.AudioCartoonViewHolder", ""));
        viewHolderMaps.put(640, ViewHolderModel.build(640, 2131558742, "com.velreren.video.child.card.model.CardSub640ViewHolder", ""));
        viewHolderMaps.put(1153, ViewHolderModel.build(1153, 2131559529, "com.velreren.video.child.card.model.AudioCartoonPadViewHolder", ""));
        viewHolderMaps.put(641, ViewHolderModel.build(641, 2131558743, "com.velreren.video.child.card.model.CardSub641ViewHolder", ""));
        viewHolderMaps.put(642, ViewHolderModel.build(642, 2131558744, "com.velreren.video.child.card.model.CardSub642ViewHolder", ""));
        viewHolderMaps.put(643, ViewHolderModel.build(643, 2131558745, "com.velreren.video.child.card.model.CardSub643ViewHolder", ""));
        // Keys 1155 to 1158 name four IPRoleItem classes, with IPRoleItem, IPRoleItemH,
        // NpadIPRoleItemH and NPhoneIPRoleItemH each passing its own layout literal. Changing one
        // leaves the other three untouched.
        viewHolderMaps.put(1155, ViewHolderModel.build(1155, 2131559501, "com.velreren.video.child.card.model.IPRoleItemViewHolder", ""));
        viewHolderMaps.put(1156, ViewHolderModel.build(1156, 2131559502, "com.velreren.video.child.card.model.IPRoleItemHViewHolder", ""));
        viewHolderMaps.put(645, ViewHolderModel.build(645, 2131558746, "com.velreren.video.child.card.model.CardSub645ViewHolder", ""));
        viewHolderMaps.put(1157, ViewHolderModel.build(1157, 2131559738, "com.velreren.video.child.card.model.NpadIPRoleItemHViewHolder", ""));
        viewHolderMaps.put(646, ViewHolderModel.build(646, 2131558747, "com.velreren.video.child.card.model.CardSub646ViewHolder", ""));
        viewHolderMaps.put(1158, ViewHolderModel.build(1158, 2131559746, "com.velreren.video.child.card.model.NPhoneIPRoleItemHViewHolder", ""));
        viewHolderMaps.put(647, ViewHolderModel.build(647, 2131558748, "com.velreren.video.child.card.model.CardSub647ViewHolder", ""));
        viewHolderMaps.put(648, ViewHolderModel.build(648, 2131558749, "com.velreren.video.child.card.model.CardSub648ViewHolder", ""));
        viewHolderMaps.put(649, ViewHolderModel.build(649, 2131558750, "com.velreren.video.child.card.model.CardSub649ViewHolder", ""));
        viewHolderMaps.put(1161, ViewHolderModel.build(1161, 2131559576, "com.velreren.video.child.card.model.VideoUserWorkItemViewHolder", ""));
        viewHolderMaps.put(1162, ViewHolderModel.build(1162, 2131559575, "com.velreren.video.child.card.model.ScrawlUserWorkItemViewHolder", ""));
        viewHolderMaps.put(1163, ViewHolderModel.build(1163, 2131559591, "com.velreren.video.child.card.model.SocialRelationsItemViewHolder", ""));
        viewHolderMaps.put(652, ViewHolderModel.build(652, 2131558751, "com.velreren.video.child.card.model.CardSub652ViewHolder", ""));
        viewHolderMaps.put(653, ViewHolderModel.build(653, 2131558752, "com.velreren.video.child.card.model.CardSub653ViewHolder", ""));
        viewHolderMaps.put(1165, ViewHolderModel.build(1165, 2131559570, "com.velreren.video.child.card.model.MedalViewHolder", ""));
        // Keys 1166 and 1168 pass the same layout literal but name different classes,
        // CustomPlaylistAddViewHolder and CustomPlaylistItemViewHolder. Key 1167, between them,
        // uses another literal, so one shared layout does not mean neighbouring keys.
        viewHolderMaps.put(1166, ViewHolderModel.build(1166, 2131559157, "com.velreren.video.child.card.model.CustomPlaylistAddViewHolder", ""));
        viewHolderMaps.put(655, ViewHolderModel.build(655, 2131558753, "com.velreren.video.child.card.model.CardSub655ViewHolder", ""));
        viewHolderMaps.put(1167, ViewHolderModel.build(1167, 2131559158, "com.velreren.video.child.card.model.CustomPlaylistViewHolder", ""));
        viewHolderMaps.put(144, ViewHolderModel.build(144, 2131558685, "com.velreren.video.child.card.model.CardSub144ViewHolder", ""));
        viewHolderMaps.put(656, ViewHolderModel.build(656, 2131558754, "com.velreren.video.child.card.model.CardSub656ViewHolder", ""));
        viewHolderMaps.put(1168, ViewHolderModel.build(1168, 2131559157, "com.velreren.video.child.card.model.CustomPlaylistItemViewHolder", ""));
        viewHolderMaps.put(657, ViewHolderModel.build(657, 2131558755, "com.velreren.video.child.card.model.CardSub657ViewHolder", ""));
        viewHolderMaps.put(659, ViewHolderModel.build(659, 2131558756, "com.velreren.video.child.card.model.CardSub659ViewHolder", ""));
        viewHolderMaps.put(660, ViewHolderModel.build(660, 2131558757, "com.velreren.video.child.card.model.CardSub660ViewHolder", ""));
        // Key 1172 names a class in children_mall.viewholder, which is one more package the class
        // strings reach.
        viewHolderMaps.put(1172, ViewHolderModel.build(1172, 2131559569, "com.velreren.video.child.children_mall.viewholder.MallPagerItemViewHolder", ""));
        viewHolderMaps.put(1173, ViewHolderModel.build(1173, 2131559547, "com.velreren.video.child.card.model.FansRelationsItemViewHolder", ""));
        // Keys 1174 and 1175 pass identical arguments apart from the key: the same
        // UserTraceEmptyViewHolder class and the same layout literal. Two item types therefore
        // render alike, and each still has its own entry to edit.
        viewHolderMaps.put(1174, ViewHolderModel.build(1174, 2131558652, "com.velreren.video.child.card.model.UserTraceEmptyViewHolder", ""));
        viewHolderMaps.put(1175, ViewHolderModel.build(1175, 2131558652, "com.velreren.video.child.card.model.UserTraceEmptyViewHolder", ""));
        viewHolderMaps.put(664, ViewHolderModel.build(664, 2131559572, "com.velreren.video.child.card.model.CardSub664ViewHolder", ""));
        viewHolderMaps.put(665, ViewHolderModel.build(665, 2131558758, "com.velreren.video.child.card.model.CardSub665ViewHolder", ""));
        viewHolderMaps.put(1179, ViewHolderModel.build(1179, 2131559503, "com.velreren.video.child.card.model.IPThemeItemViewHolder", ""));
        viewHolderMaps.put(670, ViewHolderModel.build(670, 2131558759, "com.velreren.video.child.card.model.CardSub670ViewHolder", ""));
        viewHolderMaps.put(1182, ViewHolderModel.build(1182, 2131560064, "com.velreren.video.child.card.model.PddIPViewHolder", ""));
        viewHolderMaps.put(671, ViewHolderModel.build(671, 2131558760, "com.velreren.video.child.card.model.CardSub671ViewHolder", ""));
        viewHolderMaps.put(672, ViewHolderModel.build(672, 2131558761, "com.velreren.video.child.card.model.CardSub672ViewHolder", ""));
        viewHolderMaps.put(673, ViewHolderModel.build(673, 2131558762, "com.velreren.video.child.card.model.CardSub673ViewHolder", ""));
        viewHolderMaps.put(674, ViewHolderModel.build(674, 2131558764, "com.velreren.video.child.card.model.CardSub674ViewHolder", ""));
        // Keys 1200 to 1202 start a run of four-digit keys whose class names carry no number.
        // Their position here says nothing about their class or layout.
        viewHolderMaps.put(1200, ViewHolderModel.build(1200, 2131559598, "com.velreren.video.child.card.model.VIPCardItemViewHolder", ""));
        viewHolderMaps.put(1201, ViewHolderModel.build(1201, 2131560761, "com.velreren.video.child.card.model.TimingAudioRecommendItemHolder", ""));
        viewHolderMaps.put(1202, ViewHolderModel.build(1202, 2131560762, "com.velreren.video.child.card.model.TimingAudioRecommendItemVerticalHolder", ""));
        // Keys 696, 697 and 698 name three empty-card classes with separate layout literals. The
        // class for 698 lives in nphone.viewholder and ends in Phone, while the other two are in
        // card.model.
        viewHolderMaps.put(696, ViewHolderModel.build(696, 2131559526, "com.velreren.video.child.card.model.CardEmptyViewHolder", ""));
        viewHolderMaps.put(697, ViewHolderModel.build(697, 2131559564, "com.velreren.video.child.card.model.KnowledgeCardEmptyViewHolder", ""));
        viewHolderMaps.put(698, ViewHolderModel.build(698, 2131559527, "com.velreren.video.child.nphone.viewholder.CardEmptyViewHolderPhone", ""));
        // Key 699 names FootCardViewHolder. Key 6999, much further down, names
        // FootCardViewHolderNphone with a different layout literal, so the two entries are far
        // apart even though their class names pair.
        viewHolderMaps.put(699, ViewHolderModel.build(699, 2131559382, "com.velreren.video.child.card.model.FootCardViewHolder", ""));
        viewHolderMaps.put(1230, ViewHolderModel.build(1230, 2131559574, "com.velreren.video.child.card.model.MyWorksViewHolder", ""));
        viewHolderMaps.put(1235, ViewHolderModel.build(1235, 2131559667, "com.velreren.video.child.card.model.MessageItemViewHolder", ""));
        viewHolderMaps.put(1236, ViewHolderModel.build(1236, 2131559666, "com.velreren.video.child.card.model.MessageDetailItemViewHolder", ""));
        // Keys 1237 to 1239 name Npad classes, and keys 1264, 1265 and 1269 name NPhone classes
        // with matching name stems, each with its own layout literal. An edit to one member of
        // such a pair does not carry over to the other.
        viewHolderMaps.put(1237, ViewHolderModel.build(1237, 2131559580, "com.velreren.video.child.card.model.NpadRCAndFavorViewHolder", ""));
        viewHolderMaps.put(1238, ViewHolderModel.build(1238, 2131559524, "com.velreren.video.child.card.model.NpadAudioRCViewHolder", ""));
        viewHolderMaps.put(1239, ViewHolderModel.build(1239, 2131559565, "com.velreren.video.child.card.model.NpadKnowledgeRCViewHolder", ""));
        // Key 3300 is the only key between 3000 and 3999, with the SearchEmptyCardViewHolder
        // class. Its size says nothing about its position in the list.
        viewHolderMaps.put(3300, ViewHolderModel.build(3300, 2131558846, "com.velreren.video.child.card.model.SearchEmptyCardViewHolder", ""));
        // Keys 1259, 1260, 1261 and 1268 pass -1 as the layout argument together with a non-empty
        // name, as do 53, 1112, 1114 and 1115, which makes eight such entries. Every entry either
        // passes -1 with a name or passes another layout argument with an empty name, never both
        // and never neither. Whatever build does with -1 is decided inside ViewHolderModel, so a
        // new entry should copy one of the two shapes whole.
        viewHolderMaps.put(1259, ViewHolderModel.build(1259, -1, "com.velreren.video.child.vipdecorations.ThemeSkinItemViewHolder", "vh_theme_skin_item_phone"));
        viewHolderMaps.put(1260, ViewHolderModel.build(1260, -1, "com.velreren.video.child.viewholder.ThemeSkinPadItemViewHolder", "vh_theme_skin_item_pad"));
        // Key 1261 and keys 1262 and 1263 name classes in vipdecorations, while 1260 and 1268 name
        // classes in viewholder. Entries whose class names look alike still live in different
        // packages.
        viewHolderMaps.put(1261, ViewHolderModel.build(1261, -1, "com.velreren.video.child.vipdecorations.VipChooseCardViewHolder", "nphone_vh_vip_choose_card"));
        viewHolderMaps.put(1262, ViewHolderModel.build(1262, 2131559760, "com.velreren.video.child.vipdecorations.TitleCustomCardViewHolder", ""));
        viewHolderMaps.put(1263, ViewHolderModel.build(1263, 2131559761, "com.velreren.video.child.vipdecorations.VipChooseCardItemViewHolder", ""));
        viewHolderMaps.put(1264, ViewHolderModel.build(1264, 2131559581, "com.velreren.video.child.card.model.NPhoneRCAndFavorViewHolder", ""));
        viewHolderMaps.put(1265, ViewHolderModel.build(1265, 2131559525, "com.velreren.video.child.card.model.NPhoneAudioRCViewHolder", ""));
        viewHolderMaps.put(1268, ViewHolderModel.build(1268, -1, "com.velreren.video.child.viewholder.NPhoneThemeSkinPadItemViewHolder", "vh_theme_skin_item_nphone"));
        viewHolderMaps.put(1269, ViewHolderModel.build(1269, 2131559566, "com.velreren.video.child.card.model.NPhoneKnowledgeRcViewHolder", ""));
        viewHolderMaps.put(1270, ViewHolderModel.build(1270, 2131559751, "com.velreren.video.child.card.model.NPhoneMessageDetailItemViewHolder", ""));
        // Five-digit keys such as 10505, 10013 and 10018 are interleaved with the 800s, and the
        // 10000s run carries on later among the 900s. They follow the usual CardSub shape, so key
        // 10013 maps to CardSub10013ViewHolder.
        viewHolderMaps.put(10505, ViewHolderModel.build(10505, 2131558668, "com.velreren.video.child.card.model.CardSub10505ViewHolder", ""));
        viewHolderMaps.put(10013, ViewHolderModel.build(10013, 2131558661, "com.velreren.video.child.card.model.CardSub10013ViewHolder", ""));
        viewHolderMaps.put(801, ViewHolderModel.build(801, 2131558765, "com.velreren.video.child.card.model.CardSub801ViewHolder", ""));
        viewHolderMaps.put(10018, ViewHolderModel.build(10018, 2131558662, "com.velreren.video.child.card.model.CardSub10018ViewHolder", ""));
        viewHolderMaps.put(802, ViewHolderModel.build(802, 2131558766, "com.velreren.video.child.card.model.CardSub802ViewHolder", ""));
        viewHolderMaps.put(803, ViewHolderModel.build(803, 2131558767, "com.velreren.video.child.card.model.CardSub803ViewHolder", ""));
        viewHolderMaps.put(10020, ViewHolderModel.build(10020, 2131558663, "com.velreren.video.child.card.model.CardSub10020ViewHolder", ""));
        viewHolderMaps.put(804, ViewHolderModel.build(804, 2131558768, "com.velreren.video.child.card.model.CardSub804ViewHolder", ""));
        viewHolderMaps.put(805, ViewHolderModel.build(805, 2131558769, "com.velreren.video.child.card.model.CardSub805ViewHolder", ""));
        viewHolderMaps.put(806, ViewHolderModel.build(806, 2131558770, "com.velreren.video.child.card.model.CardSub806ViewHolder", ""));
        viewHolderMaps.put(807, ViewHolderModel.build(807, 2131558771, "com.velreren.video.child.card.model.CardSub807ViewHolder", ""));
        viewHolderMaps.put(808, ViewHolderModel.build(808, 2131558772, "com.velreren.video.child.card.model.CardSub808ViewHolder", ""));
        viewHolderMaps.put(809, ViewHolderModel.build(809, 2131558773, "com.velreren.video.child.card.model.CardSub809ViewHolder", ""));
        viewHolderMaps.put(810, ViewHolderModel.build(810, 2131558774, "com.velreren.video.child.card.model.CardSub810ViewHolder", ""));
        viewHolderMaps.put(811, ViewHolderModel.build(811, 2131558775, "com.velreren.video.child.card.model.CardSub811ViewHolder", ""));
        viewHolderMaps.put(812, ViewHolderModel.build(812, 2131558776, "com.velreren.video.child.card.model.CardSub812ViewHolder", ""));
        viewHolderMaps.put(10029, ViewHolderModel.build(10029, 2131558664, "com.velreren.video.child.card.model.CardSub10029ViewHolder", ""));
        viewHolderMaps.put(10031, ViewHolderModel.build(10031, 2131558665, "com.velreren.video.child.card.model.CardSub10031ViewHolder", ""));
        viewHolderMaps.put(815, ViewHolderModel.build(815, 2131558777, "com.velreren.video.child.card.model.CardSub815ViewHolder", ""));
        viewHolderMaps.put(10032, ViewHolderModel.build(10032, 2131558666, "com.velreren.video.child.card.model.CardSub10032ViewHolder", ""));
        viewHolderMaps.put(816, ViewHolderModel.build(816, 2131558778, "com.velreren.video.child.card.model.CardSub816ViewHolder", ""));
        viewHolderMaps.put(817, ViewHolderModel.build(817, 2131558779, "com.velreren.video.child.card.model.CardSub817ViewHolder", ""));
        viewHolderMaps.put(818, ViewHolderModel.build(818, 2131558780, "com.velreren.video.child.card.model.CardSub818ViewHolder", ""));
        viewHolderMaps.put(10035, ViewHolderModel.build(10035, 2131558667, "com.velreren.video.child.card.model.CardSub10035ViewHolder", ""));
        viewHolderMaps.put(819, ViewHolderModel.build(819, 2131558781, "com.velreren.video.child.card.model.CardSub819ViewHolder", ""));
        // From 819 to 820 the layout literal skips one number, and 673 to 674 does the same.
        // Layout literals are not a fixed offset from their neighbours, so a new entry's literal
        // cannot be worked out from the row above it.
        viewHolderMaps.put(820, ViewHolderModel.build(820, 2131558783, "com.velreren.video.child.card.model.CardSub820ViewHolder", ""));
        viewHolderMaps.put(821, ViewHolderModel.build(821, 2131558784, "com.velreren.video.child.card.model.CardSub821ViewHolder", ""));
        viewHolderMaps.put(822, ViewHolderModel.build(822, 2131558785, "com.velreren.video.child.card.model.CardSub822ViewHolder", ""));
        viewHolderMaps.put(823, ViewHolderModel.build(823, 2131558786, "com.velreren.video.child.card.model.CardSub823ViewHolder", ""));
        viewHolderMaps.put(826, ViewHolderModel.build(826, 2131558787, "com.velreren.video.child.card.model.CardSub826ViewHolder", ""));
        viewHolderMaps.put(827, ViewHolderModel.build(827, 2131558788, "com.velreren.video.child.card.model.CardSub827ViewHolder", ""));
        viewHolderMaps.put(828, ViewHolderModel.build(828, 2131558789, "com.velreren.video.child.card.model.CardSub828ViewHolder", ""));
        viewHolderMaps.put(830, ViewHolderModel.build(830, 2131558790, "com.velreren.video.child.card.model.CardSub830ViewHolder", ""));
        // Key 835 passes a layout literal well outside the range its neighbours use, as keys 664
        // and 935 also do. Nearby keys do not imply nearby layout arguments.
        viewHolderMaps.put(835, ViewHolderModel.build(835, 2131559975, "com.velreren.video.child.card.model.CardSub835ViewHolder", ""));
        viewHolderMaps.put(836, ViewHolderModel.build(836, 2131558791, "com.velreren.video.child.card.model.CardSub836ViewHolder", ""));
        viewHolderMaps.put(838, ViewHolderModel.build(838, 2131558792, "com.velreren.video.child.card.model.CardSub838ViewHolder", ""));
        viewHolderMaps.put(839, ViewHolderModel.build(839, 2131558793, "com.velreren.video.child.card.model.CardSub839ViewHolder", ""));
        viewHolderMaps.put(840, ViewHolderModel.build(840, 2131558794, "com.velreren.video.child.card.model.CardSub840ViewHolder", ""));
        viewHolderMaps.put(841, ViewHolderModel.build(841, 2131558795, "com.velreren.video.child.card.model.CardSub841ViewHolder", ""));
        viewHolderMaps.put(842, ViewHolderModel.build(842, 2131558796, "com.velreren.video.child.card.model.CardSub842ViewHolder", ""));
        viewHolderMaps.put(845, ViewHolderModel.build(845, 2131558797, "com.velreren.video.child.card.model.CardSub845ViewHolder", ""));
        viewHolderMaps.put(846, ViewHolderModel.build(846, 2131558798, "com.velreren.video.child.card.model.CardSub846ViewHolder", ""));
        viewHolderMaps.put(847, ViewHolderModel.build(847, 2131558799, "com.velreren.video.child.card.model.CardSub847ViewHolder", ""));
        viewHolderMaps.put(848, ViewHolderModel.build(848, 2131558800, "com.velreren.video.child.card.model.CardSub848ViewHolder", ""));
        viewHolderMaps.put(849, ViewHolderModel.build(849, 2131558801, "com.velreren.video.child.card.model.CardSub849ViewHolder", ""));
        viewHolderMaps.put(850, ViewHolderModel.build(850, 2131558802, "com.velreren.video.child.card.model.CardSub850ViewHolder", ""));
        viewHolderMaps.put(854, ViewHolderModel.build(854, 2131558803, "com.velreren.video.child.card.model.CardSub854ViewHolder", ""));
        // Key 6999 is the only key in the 6000s. It names FootCardViewHolderNphone with its own
        // layout literal, which is separate from the one key 699 uses.
        viewHolderMaps.put(6999, ViewHolderModel.build(6999, 2131559383, "com.velreren.video.child.card.model.FootCardViewHolderNphone", ""));
        // Key 10600 names CardSub10551ViewHolder, so its key and the number in its class name
        // differ. A search for 10600 finds the key but not the class, and a search for 10551 finds
        // the class but not the key. Key 507 below shows the same kind of mismatch.
        viewHolderMaps.put(10600, ViewHolderModel.build(10600, 2131558669, "com.velreren.video.child.card.model.CardSub10551ViewHolder", ""));
        viewHolderMaps.put(10619, ViewHolderModel.build(10619, 2131558670, "com.velreren.video.child.card.model.CardSub10619ViewHolder", ""));
        viewHolderMaps.put(10626, ViewHolderModel.build(10626, 2131558671, "com.velreren.video.child.card.model.CardSub10626ViewHolder", ""));
        viewHolderMaps.put(10627, ViewHolderModel.build(10627, 2131558672, "com.velreren.video.child.card.model.CardSub10627ViewHolder", ""));
        viewHolderMaps.put(901, ViewHolderModel.build(901, 2131558804, "com.velreren.video.child.card.model.CardSub901ViewHolder", ""));
        viewHolderMaps.put(902, ViewHolderModel.build(902, 2131558805, "com.velreren.video.child.card.model.CardSub902ViewHolder", ""));
        viewHolderMaps.put(903, ViewHolderModel.build(903, 2131558806, "com.velreren.video.child.card.model.CardSub903ViewHolder", ""));
        viewHolderMaps.put(904, ViewHolderModel.build(904, 2131558807, "com.velreren.video.child.card.model.CardSub904ViewHolder", ""));
        viewHolderMaps.put(905, ViewHolderModel.build(905, 2131558808, "com.velreren.video.child.card.model.CardSub905ViewHolder", ""));
        viewHolderMaps.put(906, ViewHolderModel.build(906, 2131558809, "com.velreren.video.child.card.model.CardSub906ViewHolder", ""));
        viewHolderMaps.put(907, ViewHolderModel.build(907, 2131558810, "com.velreren.video.child.card.model.CardSub907ViewHolder", ""));
        viewHolderMaps.put(10636, ViewHolderModel.build(10636, 2131558673, "com.velreren.video.child.card.model.CardSub10636ViewHolder", ""));
        viewHolderMaps.put(908, ViewHolderModel.build(908, 2131558811, "com.velreren.video.child.card.model.CardSub908ViewHolder", ""));
        viewHolderMaps.put(10637, ViewHolderModel.build(10637, 2131558674, "com.velreren.video.child.card.model.CardSub10637ViewHolder", ""));
        viewHolderMaps.put(910, ViewHolderModel.build(910, 2131558812, "com.velreren.video.child.card.model.CardSub910ViewHolder", ""));
        viewHolderMaps.put(911, ViewHolderModel.build(911, 2131558813, "com.velreren.video.child.card.model.CardSub911ViewHolder", ""));
        viewHolderMaps.put(10640, ViewHolderModel.build(10640, 2131558675, "com.velreren.video.child.card.model.CardSub10640ViewHolder", ""));
        viewHolderMaps.put(912, ViewHolderModel.build(912, 2131558814, "com.velreren.video.child.card.model.CardSub912ViewHolder", ""));
        viewHolderMaps.put(10641, ViewHolderModel.build(10641, 2131558676, "com.velreren.video.child.card.model.CardSub10641ViewHolder", ""));
        viewHolderMaps.put(10643, ViewHolderModel.build(10643, 2131558677, "com.velreren.video.child.card.model.CardSub10643ViewHolder", ""));
        viewHolderMaps.put(915, ViewHolderModel.build(915, 2131558815, "com.velreren.video.child.card.model.CardSub915ViewHolder", ""));
        viewHolderMaps.put(916, ViewHolderModel.build(916, 2131558816, "com.velreren.video.child.card.model.CardSub916ViewHolder", ""));
        viewHolderMaps.put(917, ViewHolderModel.build(917, 2131558817, "com.velreren.video.child.card.model.CardSub917ViewHolder", ""));
        viewHolderMaps.put(10646, ViewHolderModel.build(10646, 2131558678, "com.velreren.video.child.card.model.CardSub10646ViewHolder", ""));
        viewHolderMaps.put(919, ViewHolderModel.build(919, 2131558818, "com.velreren.video.child.card.model.CardSub919ViewHolder", ""));
        // Key 9623 is the only key in the 9000s, placed among the 900s. It follows the CardSub
        // shape with class CardSub9623ViewHolder.
        viewHolderMaps.put(9623, ViewHolderModel.build(9623, 2131558842, "com.velreren.video.child.card.model.CardSub9623ViewHolder", ""));
        viewHolderMaps.put(920, ViewHolderModel.build(920, 2131558819, "com.velreren.video.child.card.model.CardSub920ViewHolder", ""));
        viewHolderMaps.put(921, ViewHolderModel.build(921, 2131558820, "com.velreren.video.child.card.model.CardSub921ViewHolder", ""));
        viewHolderMaps.put(922, ViewHolderModel.build(922, 2131558821, "com.velreren.video.child.card.model.CardSub922ViewHolder", ""));
        viewHolderMaps.put(923, ViewHolderModel.build(923, 2131558822, "com.velreren.video.child.card.model.CardSub923ViewHolder", ""));
        viewHolderMaps.put(10652, ViewHolderModel.build(10652, 2131558679, "com.velreren.video.child.card.model.CardSub10652ViewHolder", ""));
        viewHolderMaps.put(925, ViewHolderModel.build(925, 2131558823, "com.velreren.video.child.card.model.CardSub925ViewHolder", ""));
        viewHolderMaps.put(927, ViewHolderModel.build(927, 2131558824, "com.velreren.video.child.card.model.CardSub927ViewHolder", ""));
        viewHolderMaps.put(928, ViewHolderModel.build(928, 2131558825, "com.velreren.video.child.card.model.CardSub928ViewHolder", ""));
        viewHolderMaps.put(10657, ViewHolderModel.build(10657, 2131558680, "com.velreren.video.child.card.model.CardSub10657ViewHolder", ""));
        viewHolderMaps.put(10659, ViewHolderModel.build(10659, 2131558681, "com.velreren.video.child.card.model.CardSub10659ViewHolder", ""));
        viewHolderMaps.put(935, ViewHolderModel.build(935, 2131560089, "com.velreren.video.child.card.model.CardSub935ViewHolder", ""));
        viewHolderMaps.put(936, ViewHolderModel.build(936, 2131558826, "com.velreren.video.child.card.model.CardSub936ViewHolder", ""));
        viewHolderMaps.put(10665, ViewHolderModel.build(10665, 2131558682, "com.velreren.video.child.card.model.CardSub10665ViewHolder", ""));
        viewHolderMaps.put(938, ViewHolderModel.build(938, 2131558827, "com.velreren.video.child.card.model.CardSub938ViewHolder", ""));
        viewHolderMaps.put(939, ViewHolderModel.build(939, 2131558828, "com.velreren.video.child.card.model.CardSub939ViewHolder", ""));
        viewHolderMaps.put(941, ViewHolderModel.build(941, 2131558829, "com.velreren.video.child.card.model.CardSub941ViewHolder", ""));
        viewHolderMaps.put(942, ViewHolderModel.build(942, 2131558830, "com.velreren.video.child.card.model.CardSub942ViewHolder", ""));
        viewHolderMaps.put(943, ViewHolderModel.build(943, 2131558831, "com.velreren.video.child.card.model.CardSub943ViewHolder", ""));
        viewHolderMaps.put(945, ViewHolderModel.build(945, 2131558832, "com.velreren.video.child.card.model.CardSub945ViewHolder", ""));
        viewHolderMaps.put(946, ViewHolderModel.build(946, 2131558833, "com.velreren.video.child.card.model.CardSub946ViewHolder", ""));
        viewHolderMaps.put(947, ViewHolderModel.build(947, 2131558834, "com.velreren.video.child.card.model.CardSub947ViewHolder", ""));
        viewHolderMaps.put(948, ViewHolderModel.build(948, 2131558835, "com.velreren.video.child.card.model.CardSub948ViewHolder", ""));
        viewHolderMaps.put(949, ViewHolderModel.build(949, 2131558836, "com.velreren.video.child.card.model.CardSub949ViewHolder", ""));
        viewHolderMaps.put(950, ViewHolderModel.build(950, 2131558837, "com.velreren.video.child.card.model.CardSub950ViewHolder", ""));
        viewHolderMaps.put(951, ViewHolderModel.build(951, 2131558838, "com.velreren.video.child.card.model.CardSub951ViewHolder", ""));
        viewHolderMaps.put(952, ViewHolderModel.build(952, 2131558839, "com.velreren.video.child.card.model.CardSub952ViewHolder", ""));
        viewHolderMaps.put(960, ViewHolderModel.build(960, 2131558840, "com.velreren.video.child.card.model.CardSub960ViewHolder", ""));
        viewHolderMaps.put(961, ViewHolderModel.build(961, 2131558841, "com.velreren.video.child.card.model.CardSub961ViewHolder", ""));
        // Within the 900s run, key 962 names NPhoneAutoPlayerViewHolder instead of a CardSub
        // class. Searching for CardSub962 finds nothing, so search by key.
        viewHolderMaps.put(962, ViewHolderModel.build(962, 2131559759, "com.velreren.video.child.card.model.NPhoneAutoPlayerViewHolder", ""));
        viewHolderMaps.put(963, ViewHolderModel.build(963, 2131558843, "com.velreren.video.child.card.model.CardSub963ViewHolder", ""));
        viewHolderMaps.put(964, ViewHolderModel.build(964, 2131558844, "com.velreren.video.child.card.model.CardSub964ViewHolder", ""));
        // Key 999 names CardSub999ViewHolder and is the last key in the 900s. Keys 502 to 507
        // follow after it.
        viewHolderMaps.put(999, ViewHolderModel.build(999, 2131558845, "com.velreren.video.child.card.model.CardSub999ViewHolder", ""));
        // Keys 502 to 507 come last even though they are smaller than most keys above. They are
        // the only ones from 500 to 511, and 504 is not mapped.
        viewHolderMaps.put(502, ViewHolderModel.build(502, 2131558696, "com.velreren.video.child.card.model.CardSub502ViewHolder", ""));
        viewHolderMaps.put(503, ViewHolderModel.build(503, 2131558697, "com.velreren.video.child.card.model.CardSub503ViewHolder", ""));
        // Keys 505, 506 and 507 all pass the same layout literal. Keys 506 and 507 also name the
        // same CardSub506ViewHolder class, so their models differ only in type. Key 505 differs
        // from them only by its class.
        viewHolderMaps.put(505, ViewHolderModel.build(505, 2131558698, "com.velreren.video.child.card.model.CardSub505ViewHolder", ""));
        viewHolderMaps.put(506, ViewHolderModel.build(506, 2131558698, "com.velreren.video.child.card.model.CardSub506ViewHolder", ""));
        // Key 507 borrows CardSub506ViewHolder, so no class named after 507 is loaded. Renaming
        // the 506 class string without also changing this entry would leave two keys naming
        // different classes.
        viewHolderMaps.put(507, ViewHolderModel.build(507, 2131558698, "com.velreren.video.child.card.model.CardSub506ViewHolder", ""));
    }
}
