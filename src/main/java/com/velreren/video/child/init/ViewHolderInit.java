/*
 * Builds a table of list-item view types at start-up. Each entry registers one ViewHolderModel
 * with ViewHolderTypeManager, and the model carries a number, a layout ID and the fully qualified
 * name of the holder class for that layout. init registers the standalone item types, numbered
 * from 1101 to 1132, plus a footer at -9. It then calls registerCardViewHolders for the column
 * card styles. Nothing here builds views; it only records layout and class pairs for whatever
 * later reads them from ViewHolderTypeManager. No entry reads another, and the only fixed order is
 * that init's own entries are registered before those of registerCardViewHolders.
 */
package com.velreren.video.child.init;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.ViewHolderModel;
import com.velreren.video.child.baseview.ViewHolderTypeManager;
import com.velreren.video.child.book.viewholder.AudioUGCViewHolder;
import com.velreren.video.child.book.viewholder.BookFilterTagsViewHolder;
import com.velreren.video.child.book.viewholder.BookMyViewHolder;
import com.velreren.video.child.book.viewholder.BookReadFinishRecommandHolder;
import com.velreren.video.child.book.viewholder.CardSub42ViewHolder;
import com.velreren.video.child.book.viewholder.CardSub47ViewHolder;
import com.velreren.video.child.book.viewholder.CardSub48ViewHolder;
import com.velreren.video.child.book.viewholder.EmptyViewHolder;
import com.velreren.video.child.book.viewholder.PublishIdentityViewHolder;
import com.velreren.video.child.book.viewholder.QidouDetailViewHolder;
import com.velreren.video.child.book.viewholder.RecordingBGMViewHolder;
import com.velreren.video.child.card.model.AudioAlbumItemViewHolder;
import com.velreren.video.child.card.model.BookLargeBViewHolder;
import com.velreren.video.child.card.model.BookSmallBViewHolder;
import com.velreren.video.child.card.model.CardSub11ViewHolder;
import com.velreren.video.child.card.model.CardSub12ViewHolder;
import com.velreren.video.child.card.model.CardSub13ViewHolder;
import com.velreren.video.child.card.model.CardSub14ViewHolder;
import com.velreren.video.child.card.model.CardSub16ViewHolder;
import com.velreren.video.child.card.model.CardSub17ViewHolder;
import com.velreren.video.child.card.model.CardSub18ViewHolder;
import com.velreren.video.child.card.model.CardSub20ViewHolder;
import com.velreren.video.child.card.model.CardSub31ViewHolder;
import com.velreren.video.child.card.model.CardSub32ViewHolder;
import com.velreren.video.child.card.model.CardSub33ViewHolder;
import com.velreren.video.child.card.model.CardSub34ViewHolder;
import com.velreren.video.child.card.model.CardSub36ViewHolder;
import com.velreren.video.child.card.model.CardSub37ViewHolder;
import com.velreren.video.child.card.model.CardSub38ViewHolder;
import com.velreren.video.child.card.model.CardSub39ViewHolder;
import com.velreren.video.child.card.model.CardSub41ViewHolder;
import com.velreren.video.child.card.model.CardSub501ViewHolder;
import com.velreren.video.child.card.model.CardSub502ViewHolder;
import com.velreren.video.child.card.model.CardSub503ViewHolder;
import com.velreren.video.child.card.model.CardSub505ViewHolder;
import com.velreren.video.child.card.model.CardSub506ViewHolder;
import com.velreren.video.child.card.model.CardSub509ViewHolder;
import com.velreren.video.child.card.model.CardSub50ViewHolder;
import com.velreren.video.child.card.model.CardSub510ViewHolder;
import com.velreren.video.child.card.model.CardSub512ViewHolder;
import com.velreren.video.child.card.model.CardSub514ViewHolder;
import com.velreren.video.child.card.model.CardSub516ViewHolder;
import com.velreren.video.child.card.model.CardSub53ViewHolder;
import com.velreren.video.child.card.model.CardSub55ViewHolder;
import com.velreren.video.child.card.model.CardSub58ViewHolder;
import com.velreren.video.child.card.model.CardSub59ViewHolder;
import com.velreren.video.child.card.model.ClubPresentViewHolder;
import com.velreren.video.child.card.model.ClubPrizeViewHolder;
import com.velreren.video.child.card.model.ClubRankIssuedViewHolder;
import com.velreren.video.child.card.model.ClubSignViewHolder;
import com.velreren.video.child.card.model.ColorSelectViewHolder;
import com.velreren.video.child.card.model.EnglearnCheckPtViewHolder;
import com.velreren.video.child.card.model.EnglearnGameViewHolder;
import com.velreren.video.child.card.model.EnglearnViewHolder;
import com.velreren.video.child.card.model.FootCardViewHolder;
import com.velreren.video.child.card.model.FooterViewHolder;
import com.velreren.video.child.card.model.HomeCategoryViewHolder;
import com.velreren.video.child.card.model.HomeVoiceCocosViewHolder;
import com.velreren.video.child.card.model.ItemCatchDollExhibitionHolder;
import com.velreren.video.child.card.model.PuzzleDetailViewHolder;
import com.velreren.video.child.card.model.PuzzleGameViewHolder;
import com.velreren.video.child.card.model.PuzzleModelViewHolder;
import com.velreren.video.child.card.model.PuzzleThemeViewHolder;
import com.velreren.video.child.card.model.RadioInfinateItemViewHolder;
import com.velreren.video.child.card.model.SchedulesThirdItemViewHolder;
import com.velreren.video.child.card.model.SearchEmptyCardViewHolder;
import com.velreren.video.child.card.model.ShortVideoInfinateItemViewHolder;
import com.velreren.video.child.card.model.ShortVideoItemViewHolder;
import com.velreren.video.child.card.model.ShortVideoLikesItemViewHolder;
import com.velreren.video.child.card.model.SpecialViewHolder;
import com.velreren.video.child.card.model.UGCModelViewHolder;
import com.velreren.video.child.card.model.UGCNavigationViewHolder;
import com.velreren.video.child.card.model.VideoInfinateItemViewHolder;

import org.teldetix.video.cartoon.adapter.AudioEpisodeItemViewHolder;
import org.teldetix.video.cartoon.adapter.CardSub511ViewHolder;
import org.teldetix.video.cartoon.adapter.EpisodeItemHolder;

/**
 * Holds no state, and all its work is static and goes into ViewHolderTypeManager, so calling init
 * a second time repeats every registration.
 */
public class ViewHolderInit {
	
	/**
	 * Passes the same number as the first argument and to the ViewHolderModel constructor. Each
	 * call chains setLayouID and setClazzName on the new model before passing it in, so the
	 * registered model already carries both values. The order of the two setters differs between
	 * entries (the club entries set the class name first), but every entry sets both.
	 */
	public static void init() {
		
		//俱乐部Rank
		ViewHolderTypeManager.registerViewHolder(1102,	new ViewHolderModel(1102).setClazzName(ClubRankIssuedViewHolder.class.getName()).setLayouID(R.layout.club_issued_item_layout));
		//俱乐部Prize
		ViewHolderTypeManager.registerViewHolder(1101,	new ViewHolderModel(1101).setClazzName(ClubPrizeViewHolder.class.getName()).setLayouID(R.layout.club_prize_item_layout));
		//俱乐部Present
		ViewHolderTypeManager.registerViewHolder(1104,	new ViewHolderModel(1104).setClazzName(ClubPresentViewHolder.class.getName()).setLayouID(R.layout.club_present_item_layout));
		//俱乐部Sign
		ViewHolderTypeManager.registerViewHolder(1103,	new ViewHolderModel(1103).setClazzName(ClubSignViewHolder.class.getName()).setLayouID(R.layout.club_sign_item_layout));
		//我的ViewHolder
		ViewHolderTypeManager.registerViewHolder(1105, new ViewHolderModel(1105).setLayouID(R.layout.item_my_view).setClazzName(BookMyViewHolder.class.getName()));
		//充值明细
		ViewHolderTypeManager.registerViewHolder(1106, new ViewHolderModel(1106).setLayouID(R.layout.qidou_accout_deal_item).setClazzName(QidouDetailViewHolder.class.getName()));
		
		
		// Class.getName() gives the fully qualified name, for example
		// com.velreren.video.child.book.viewholder.RecordingBGMViewHolder. The stored string
		// therefore follows the class if it is renamed or moved, where a hand-written literal
		// would go stale.
		ViewHolderTypeManager.registerViewHolder(1109, new ViewHolderModel(1109).setLayouID(R.layout.item_recording_bgm_layout).setClazzName(
				RecordingBGMViewHolder.class.getName()));

		//有声首页分类
		ViewHolderTypeManager.registerViewHolder(1107, new ViewHolderModel(1107).setLayouID(R.layout.book_classify_tag_item).setClazzName(BookFilterTagsViewHolder.class.getName()));
		//有声发布身份信息
		ViewHolderTypeManager.registerViewHolder(1108, new ViewHolderModel(1108).setLayouID(R.layout.item_identity_head).setClazzName(PublishIdentityViewHolder.class.getName()));

		//下载专辑
		ViewHolderTypeManager.registerViewHolder(1110, new ViewHolderModel(1110).setLayouID(R.layout.item_identity_head_for_download).setClazzName(AudioUGCViewHolder.class.getName()));
				
		//阅读完成推荐
		ViewHolderTypeManager.registerViewHolder(1111, new ViewHolderModel(1111).setLayouID(R.layout.item_read_finished_recommand_view).setClazzName(BookReadFinishRecommandHolder.class.getName()));
		
		//短视频
		ViewHolderTypeManager.registerViewHolder(1112, new ViewHolderModel(1112).setLayouID(R.layout.short_video_item_layout).setClazzName(ShortVideoItemViewHolder.class.getName()));
		// 1114 is registered before 1113, so the order here does not follow the numbering. 1112
		// and 1114 each use their own short video layout and their own holder class.
		ViewHolderTypeManager.registerViewHolder(1114, new ViewHolderModel(1114).setLayouID(R.layout.short_video_item_likes_layout).setClazzName(ShortVideoLikesItemViewHolder.class.getName()));
		// 1113 pairs the home category layout with HomeCategoryViewHolder, although it sits
		// between the short video entries.
		ViewHolderTypeManager.registerViewHolder(1113, new ViewHolderModel(1113).setLayouID(R.layout.home_category_layout).setClazzName(HomeCategoryViewHolder.class.getName()));
		// 1117 and 1118 are large and small book items with separate layouts and separate holder
		// classes, so changing one size does not touch the other.
		ViewHolderTypeManager.registerViewHolder(1117, new ViewHolderModel(1117).setLayouID(R.layout.book_large_item_layout).setClazzName(BookLargeBViewHolder.class.getName()));
		// Like 1117, this entry names a holder from the card.model package rather than
		// book.viewholder, even though it binds a book layout.
		ViewHolderTypeManager.registerViewHolder(1118, new ViewHolderModel(1118).setLayouID(R.layout.book_small_item_layout).setClazzName(BookSmallBViewHolder.class.getName()));

		// -9 is the only number below 1 registered in this file. It pairs the short video footer
		// layout with FooterViewHolder, which is separate from the card footer style 699 that uses
		// FootCardViewHolder.
		ViewHolderTypeManager.registerViewHolder(-9, new ViewHolderModel(-9).setLayouID(R.layout.shortvideo_footer_layout).setClazzName(FooterViewHolder.class.getName()));
		// 1119, 1120 and 1121 register the puzzle model, game and theme holders. The puzzle detail
		// item 1122 is registered later, in registerCardViewHolders, not here.
		ViewHolderTypeManager.registerViewHolder(1119, new ViewHolderModel(1119).setLayouID(R.layout.puzzle_model_layout).setClazzName(PuzzleModelViewHolder.class.getName()));
		// Split over two lines only for width; the call has the same shape as the single-line
		// entries.
		ViewHolderTypeManager.registerViewHolder(1120, new ViewHolderModel(1120).setLayouID(R.layout.puzzle_game_layout).setClazzName(
				PuzzleGameViewHolder.class.getName()));

		// 1121 binds the puzzle theme layout, which is distinct from the puzzle_item layout used
		// by 1122.
		ViewHolderTypeManager.registerViewHolder(1121, new ViewHolderModel(1121).setLayouID(R.layout.puzzle_theme_layout).setClazzName(
				PuzzleThemeViewHolder.class.getName()));

		// 1123 pairs item_catch_doll_exhibition with ItemCatchDollExhibitionHolder.
		ViewHolderTypeManager.registerViewHolder(1123, new ViewHolderModel(1123).setLayouID(R.layout.item_catch_doll_exhibition).setClazzName(
				ItemCatchDollExhibitionHolder.class.getName()));
		// 1125, 1126 and 1131 follow one naming scheme for video, short video and radio. Each has
		// its own layout and its own holder class rather than a shared one.
		ViewHolderTypeManager.registerViewHolder(1125, new ViewHolderModel(1125).setLayouID(R.layout.item_infinate_video).setClazzName(VideoInfinateItemViewHolder.class.getName()));
		// 1126 uses item_infinate_shortvideo, not the short_video_item_layout of 1112, so the two
		// short video entries change independently.
		ViewHolderTypeManager.registerViewHolder(1126, new ViewHolderModel(1126).setLayouID(R.layout.item_infinate_shortvideo).setClazzName(ShortVideoInfinateItemViewHolder.class.getName()));
		// 1128 binds an audio album item with a holder from this module.
		ViewHolderTypeManager.registerViewHolder(1128, new ViewHolderModel(1128).setLayouID(R.layout.item_audio_album).setClazzName(AudioAlbumItemViewHolder.class.getName()));
		// 1129 takes its holder from org.teldetix.video.cartoon.adapter, so this entry depends on
		// that package compiling with this module.
		ViewHolderTypeManager.registerViewHolder(1129, new ViewHolderModel(1129).setLayouID(R.layout.item_audio_episode).setClazzName(AudioEpisodeItemViewHolder.class.getName()));
		// 1130 binds the cartoon player's episode layout to EpisodeItemHolder, which comes from
		// the same cartoon adapter package as 1129.
		ViewHolderTypeManager.registerViewHolder(1130, new ViewHolderModel(1130).setLayouID(R.layout.cartoon_player_episode_item_layout).setClazzName(EpisodeItemHolder.class.getName()));

		// 1131 is the radio member of the infinate group started at 1125.
		ViewHolderTypeManager.registerViewHolder(1131, new ViewHolderModel(1131).setLayouID(R.layout.item_infinate_radio).setClazzName(RadioInfinateItemViewHolder.class.getName()));

		// 1132 is the highest number registered in init. The numbers 1115, 1116, 1122 and 1127
		// fall inside init's range but are registered by registerCardViewHolders instead.
		ViewHolderTypeManager.registerViewHolder(1132, new ViewHolderModel(1132).setLayouID(R.layout.schedules_third_item_layout).setClazzName(SchedulesThirdItemViewHolder.class.getName()));

		// Called last, so the card styles are registered only after every standalone type above.
		// Since registerCardViewHolders is private, init is the only way in from outside.
		registerCardViewHolders();
		
	}

	/**
	 * Most calls here pass 1 as the first argument and put the style number only into the
	 * ViewHolderModel constructor; for example, style 11 goes in as 1 with model 11. The
	 * exceptions are 1115, 1116, 1122 and 1127, which pass the same number in both places, as init
	 * does. Besides the numbered styles, this method registers 696 with the common empty data
	 * layout, 699 with the footview layout and 3300 with the search empty layout.
	 */
	private static void registerCardViewHolders() {
		
		//空栏目
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(696).setLayouID(R.layout.common_empty_data_layout).setClazzName(EmptyViewHolder.class.getName()));
		//栏目样式11
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(11).setLayouID(R.layout.card_subtype_11_layout).setClazzName(CardSub11ViewHolder.class.getName()));
		//栏目样式41
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(41).setLayouID(R.layout.card_subtype_41_layout).setClazzName(CardSub41ViewHolder.class.getName()));
		//栏目样式42
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(42).setLayouID(R.layout.card_subtype_42_layout).setClazzName(CardSub42ViewHolder.class.getName()));
		// Style 43 has no holder or layout of its own: it reuses CardSub42ViewHolder and the 42
		// layout, so a change to either shows up in both 42 and 43. Styles 35 and 29 below share
		// SpecialViewHolder and special_item_layout in the same way.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(43).setLayouID(R.layout.card_subtype_42_layout).setClazzName(CardSub42ViewHolder.class.getName()));
		//栏目样式47
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(47).setLayouID(R.layout.card_subtype_47_layout).setClazzName(CardSub47ViewHolder.class.getName()));
		//栏目样式48
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(48).setLayouID(R.layout.card_subtype_48_layout).setClazzName(CardSub48ViewHolder.class.getName()));
		//栏目样式12
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(12).setLayouID(R.layout.card_subtype_12_layout).setClazzName(CardSub12ViewHolder.class.getName()));
		//栏目样式13
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(13).setLayouID(R.layout.card_subtype_13_layout).setClazzName(CardSub13ViewHolder.class.getName()));
		//栏目样式16
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(16).setLayouID(R.layout.card_subtype_16_layout).setClazzName(CardSub16ViewHolder.class.getName()));
		//栏目样式14
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(14).setLayouID(R.layout.card_subtype_14_layout).setClazzName(CardSub14ViewHolder.class.getName()));
		//栏目样式18
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(18).setLayouID(R.layout.card_subtype_18_layout).setClazzName(CardSub18ViewHolder.class.getName()));
		//栏目样式20
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(20).setLayouID(R.layout.card_subtype_20_layout).setClazzName(CardSub20ViewHolder.class.getName()));
		//栏目样式31
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(31).setLayouID(R.layout.card_subtype_31_layout).setClazzName(CardSub31ViewHolder.class.getName()));
		//栏目样式32
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(32).setLayouID(R.layout.card_subtype_32_layout).setClazzName(CardSub32ViewHolder.class.getName()));
		//栏目样式33
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(33).setLayouID(R.layout.card_subtype_33_layout).setClazzName(CardSub33ViewHolder.class.getName()));
		//栏目样式34
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(34).setLayouID(R.layout.card_subtype_34_layout).setClazzName(CardSub34ViewHolder.class.getName()));
		//栏目样式37
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(37).setLayouID(R.layout.card_subtype_37_layout).setClazzName(CardSub37ViewHolder.class.getName()));
		//栏目样式35
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(35).setLayouID(R.layout.special_item_layout).setClazzName(SpecialViewHolder.class.getName()));
		//栏目样式29
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(29).setLayouID(R.layout.special_item_layout).setClazzName(SpecialViewHolder.class.getName()));
		//栏目样式17
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(17).setLayouID(R.layout.card_subtype_17_layout).setClazzName(CardSub17ViewHolder.class.getName()));
		//栏目样式36
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(36).setLayouID(R.layout.card_subtype_36_layout).setClazzName(CardSub36ViewHolder.class.getName()));
		//栏目样式28
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(28).setLayouID(R.layout.card_voice_cocos_layout).setClazzName(HomeVoiceCocosViewHolder.class.getName()));
		//栏目Foot
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(699).setLayouID(R.layout.footview).setClazzName(FootCardViewHolder.class.getName()));
		//栏目样式50
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(50).setLayouID(R.layout.card_subtype_50_layout).setClazzName(CardSub50ViewHolder.class.getName()));
		//栏目样式53
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(53).setLayouID(R.layout.card_subtype_53_layout).setClazzName(CardSub53ViewHolder.class.getName()));
		//英语小游戏
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(124).setLayouID(R.layout.card_englearn_game_item).setClazzName(EnglearnGameViewHolder.class.getName()));
		//英语关卡
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(123).setLayouID(R.layout.card_englearn_checkpt_item).setClazzName(EnglearnCheckPtViewHolder.class.getName()));
		//英语习得
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(24).setLayouID(R.layout.card_englearn_item_layout).setClazzName(EnglearnViewHolder.class.getName()));

		//搜索空布局
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(3300).setLayouID(R.layout.card_subtype_search_empty).setClazzName(SearchEmptyCardViewHolder.class.getName()));
		//栏目样式58
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(58).setLayouID(R.layout.card_subtype_58_layout).setClazzName(CardSub58ViewHolder.class.getName()));
		//栏目样式38
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(38).setLayouID(R.layout.card_subtype_38_layout).setClazzName(CardSub38ViewHolder.class.getName()));
		//栏目样式39
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(39).setLayouID(R.layout.card_subtype_39_layout).setClazzName(CardSub39ViewHolder.class.getName()));

		//栏目样式59
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(59).setLayouID(R.layout.card_subtype_59_layout).setClazzName(CardSub59ViewHolder.class.getName()));
		//栏目样式55
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(55).setLayouID(R.layout.card_subtype_55_layout).setClazzName(CardSub55ViewHolder.class.getName()));
		//栏目样式512
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(512).setLayouID(R.layout.card_subtype_512_layout).setClazzName(CardSub512ViewHolder.class.getName()));
		//栏目样式514
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(514).setLayouID(R.layout.card_subtype_514_layout).setClazzName(CardSub514ViewHolder.class.getName()));
		//栏目样式516
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(516).setLayouID(R.layout.card_subtype_516_layout).setClazzName(CardSub516ViewHolder.class.getName()));
		//UGC工坊底板模块
		ViewHolderTypeManager.registerViewHolder(1115, new ViewHolderModel(1115).setLayouID(R.layout.ugc_model_item).setClazzName(UGCModelViewHolder.class.getName()));
		//UGC工坊导航栏模块
		ViewHolderTypeManager.registerViewHolder(1116, new ViewHolderModel(1116).setLayouID(R.layout.ugc_navigation_item).setClazzName(UGCNavigationViewHolder.class.getName()));

		//拼图具体模版
		ViewHolderTypeManager.registerViewHolder(1122, new ViewHolderModel(1122).setLayouID(R.layout.puzzle_item).setClazzName(PuzzleDetailViewHolder.class.getName()));

		//501 502 503
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(501).setLayouID(R.layout.card_subtype_501_layout).setClazzName(CardSub501ViewHolder.class.getName()));
		// 502 has its own layout and holder class, unlike the 505 to 507 group below.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(502).setLayouID(R.layout.card_subtype_502_layout).setClazzName(CardSub502ViewHolder.class.getName()));
		// 503 also gets its own layout and holder, which completes the 501 to 503 group.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(503).setLayouID(R.layout.card_subtype_503_layout).setClazzName(CardSub503ViewHolder.class.getName()));

		//505 506 507
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(505).setLayouID(R.layout.card_subtype_505_layout).setClazzName(CardSub505ViewHolder.class.getName()));
		// Style 506 uses the 505 layout but its own holder class, so edits to
		// card_subtype_505_layout affect 505, 506 and 507 together.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(506).setLayouID(R.layout.card_subtype_505_layout).setClazzName(CardSub506ViewHolder.class.getName()));
		// Style 507 has no class of its own. It is registered with CardSub506ViewHolder and the
		// 505 layout, so it matches 506 in both values and differs only in its number.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(507).setLayouID(R.layout.card_subtype_505_layout).setClazzName(CardSub506ViewHolder.class.getName()));
		// 1127 for colour selection sits among the card styles but, like init's entries, passes
		// its number both as the first argument and to the model.
		ViewHolderTypeManager.registerViewHolder(1127, new ViewHolderModel(1127).setLayouID(R.layout.color_select).setClazzName(ColorSelectViewHolder.class.getName()));

		//509 510
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(509).setLayouID(R.layout.card_subtype_509_layout).setClazzName(CardSub509ViewHolder.class.getName()));
		// 510 gets its own layout and holder, as 509 above does.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(510).setLayouID(R.layout.card_subtype_510_layout).setClazzName(CardSub510ViewHolder.class.getName()));

		// Style 511 is the only card style whose holder comes from
		// org.teldetix.video.cartoon.adapter. It is also the last registration overall, because it
		// ends the method that init calls last.
		ViewHolderTypeManager.registerViewHolder(1, new ViewHolderModel(511).setLayouID(R.layout.card_subtype_511_layout).setClazzName(CardSub511ViewHolder.class.getName()));
	}


}
