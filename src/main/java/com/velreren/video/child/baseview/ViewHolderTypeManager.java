/*
 * Maps view-type numbers to ViewHolderModel entries in one static, process-wide table. Models are
 * registered through registerViewHolder and looked up by a raw type, a Card's subshow_type or an
 * item's stype. Lookups return null for unregistered types, except the Card lookup, which falls
 * back to type 35. Registrations must happen before any lookup for that type can succeed.
 */
package com.velreren.video.child.baseview;

import android.support.v4.util.ArrayMap;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class ViewHolderTypeManager {
    /**
     * Shared by every caller; registrations persist until the process ends.
     */
    private static ArrayMap<Integer,ViewHolderModel> viewHolderMap = new ArrayMap<>();
    public static void registerViewHolder(int idType,ViewHolderModel model){
        // Both branches store the model under its own getType(), so idType does not change the
        // key; registering a second model with the same type replaces the first.
        switch (idType){
            case CARD:
            case ITEM:
                viewHolderMap.put(model.getType(),model);
                break;
            default:
                viewHolderMap.put(model.getType(),model);
                break;
        }
    }
    public static ViewHolderModel getViewHolder(int type){
        return viewHolderMap.get(type);
    }
    /**
     * A null Card, or a subshow_type with no registration, also takes the fallback.
     */
    public static ViewHolderModel getViewHolder(Card itemData){
        ViewHolderModel model = null;
        if(itemData != null){
            model = viewHolderMap.get(itemData.subshow_type);
        }
        // fall back to the holder registered for type 35
        return model == null ? viewHolderMap.get(35) : model;
    }
    /**
     * Unlike the Card lookup, there is no fallback here: a null item or unregistered stype yields
     * null.
     */
    public static ViewHolderModel getViewHolder(_B itemData){
        return itemData != null ?  viewHolderMap.get(itemData.stype) : null;
    }
    /**
     * Header and footer use negative values so they cannot collide with the positive registered
     * types below.
     */
    public static final int BASE_ITEM_TYPE_HEADER = -10;//header
    public static final int BASE_ITEM_TYPE_FOOTER = -9;//footer
    /**
     * CARD and ITEM are idType arguments for registerViewHolder, not view types themselves.
     */
    public static final int CARD = 1;
    public static final int ITEM = 2;
    public static final int card_show_empty = 696; //默认占据整个页面的view
    public static final int CLUB_PRIZE = 1101;
    public static final int CLUB_ISSUED = 1102;
    public static final int CLUB_SIGN = 1103;
    public static final int CLUB_PRENST = 1104;
    public static final int DATA_BOOK_BITEM = 1105;
    public static final int DEAL_DETAIL = 1106;
    public static final int DATA_TAGS = 1107;//标签item
    public static final int DATA_IDENTITY = 1108;
    public static final int RECORDING_BGM = 1109;
    public static final int RECORDING_AUDIO_UGC = 1110;
    public static final int READING_FINISHED_RECOMMAND = 1111;
    public static final int DATA_SHORTVIDEO_ITEM = 1112;//标签item--UGC详情页
    public static final int HOME_CATEGORE = 1113;
    public static final int DATA_SHORTVIDEO_LIKES_ITEM = 1114;//标签item--UGC详情页
    public static final int UGC_MODEL = 1115;
    public static final int UGC_NAVIGATION = 1116;
    public static final int BOOK_LARGE_ITEM = 1117;//三级页书籍大图
    public static final int BOOK_SMALL_ITEM = 1118;
    public static final int PUZZLE_MODEL_TYPE = 1119;//拼图主页的模块
    public static final int PUZZLE_GAME_TYPE = 1120;//拼图主页的是拼图游戏item
    public static final int PUZZLE_THEME_TYPE = 1121;//拼图主页的是主题item
    public static final int PUZZLE_DETAIL_TYPE = 1122;//选人拼图页的label
    public static final int CATCH_DOLL_EXHIBITION = 1123;//捉娃娃的陈列窗
    public static final int CATCH_DOLL_SCROLLING = 1124;
    public static final int VIDEO_INFINATE_ITEM = 1125;//横屏视频--无限循环播放item
    public static final int SHORT_VIDEO_INFINATE_ITEM = 1126;//竖屏视频--无限循环播放item
    public static final int COLOR_FILL_ITEM = 1127;//涂色专用，六个大卡上面预览图的item（自定义viewHolder）
    public static final int AUDIO_CARD_ITEM = 1128;//音频一卡item
    public static final int AUDIO_CARD_EPISODE_ITEM = 1129;//音频二卡集数item
    public static final int EPISODE_ITEM = 1130;//视频二卡集数item
    public static final int RADIO_INFINATE_ITEM = 1131;//音频3卡集数道专辑或者微专辑
    public static final int SCHEDULE_THIRD_ITEM = 1132;

}
