/*
 * Integer codes for card types, grouped by business area with short notes beside each. The class
 * holds only constants, and its private constructor stops it from being created.
 */
package org.velreren.basecore.card.constant;

/**
 * Values are plain ints, not an enum, so any int can be passed where a card type is expected. Code
 * that compares against these constants must treat unlisted values itself.
 */
public class CardType {
    // 标签搜索
    public final static int CARD_TYPE_VIDEO_LIST = 100; // 视频剧集
    public final static int CARD_TYPE_SUBSCRIBE = 101; // 订阅
    public final static int CARD_TYPE_STAR = 102; // 明星
    public final static int CARD_TYPE_BUSINESS = 103; // 业务卡片(入口、活动、推广)
    public final static int CARD_TYPE_TAG = 104; // 标签
    public final static int CARD_TYPE_AD = 105; // 广告卡片
    public final static int CARD_TYPE_HOMEPAGE_TAB = 106; // 首页标签-桌面
    public final static int CARD_TYPE_CHARACTER = 107; // 角色卡片
    public final static int CARD_TYPE_SPECIAL_BANNER = 109; // 专题banner
    public final static int CARD_TYPE_JUMP_VIP_HINT = 110; // 跳转会员特权卡片
    /**
     * These two tip cards sit in the tag-search group but use 900-range codes, apart from the
     * 100-range numbers around them.
     */
    public final static int CARD_TYPE_AD_FREE_TIPS = 903; // 去广告提示
    public final static int CARD_TYPE_SUBSCRIBE_TIPS = 902; // 订阅提示

    // 算法搜索
    public final static int CARD_TYPE_PORTRAIT = 111; // 画像
    /**
     * The algorithm-search group continues the 100 range from 111 to 116, just after the tag
     * group's 110.
     */
    public final static int CARD_TYPE_RUNNING_MAN = 112; // running man
    public final static int CARD_TYPE_SEARCH = 113; // 搜索发现卡片
    public final static int CARD_TYPE_PAY_PACKAGE = 114; // 指定会员套餐
    public final static int CARD_TYPE_VIP_CLUB = 115; // 会员俱乐部
    public final static int CARD_TYPE_LOOP = 116; // 精彩轮播活动

    // 视频集锦
    public final static int CARD_TYPE_COMMENT = 117; // 评论
    /**
     * The video-collection group carries the 100 range on from 117 to 122.
     */
    public final static int CARD_TYPE_TAB = 118; // TAB
    public final static int CARD_TYPE_SHOW = 119; // 综艺
    public final static int CARD_TYPE_ORDER = 120; // 预告片(宽卡)订阅
    public final static int CARD_TYPE_COUPONS = 121; // 优惠券
    public final static int CARD_TYPE_MEDAL = 122; // 会员特权勋章卡片

    /**
     * Pad layouts use the 200 range, mirroring some phone types: 200 matches 100 (video list), 201
     * matches 104 (tag) and 202 matches 106 (home tab).
     */
    public final static int CARD_TYPE_PAD_VDO_LIST = 200; // PAD 视频剧集
    public final static int CARD_TYPE_PAD_TAG = 201; // PAD 标签
    public final static int CARD_TYPE_PAD_HOME_TAB = 202; // 首页标签-桌面
    public final static int CARD_TYPE_PAD_SUGGEST = 203; // pad 搜索建议
    public final static int CARD_TYPE_PAD_PACKAGE = 204; // pad 套餐
    public final static int CARD_TYPE_PAD_BOOT = 205; // pad 开机操作
    public final static int CARD_TYPE_PAD_CLASSIC = 206; // pad 经典
    public final static int CARD_TYPE_PAD_PPS = 207; // pad PPS
    public final static int CARD_TYPE_PAD_BANNER = 208; // pad Banner
    public final static int CARD_TYPE_PAD_SEARCH = 213; // pad 搜索卡片

    //短视频业务
    public final static int CARD_TYPE_FEED = 800;
    /**
     * Short-video feed types take consecutive codes 801 to 805 after the base feed type 800.
     */
    public final static int CARD_TYPE_FEED_SUBJECT = 801;
    public final static int CARD_TYPE_FEED_EVENT = 802;
    public final static int CARD_TYPE_FEED_COMMENT = 803;
    public final static int CARD_TYPE_FEED_WALL = 804;
    public final static int CARD_TYPE_FEED_STAR = 805;

    //影片Film卡片
    public final static int CARD_TYPE_FILM = 400;

    //paopao业务
    public final static int CARD_TYPE_PAOPAO_TOP_LIST = 815;
    /**
     * The paopao types are 815 and 816, in the same 800 range as the feed types.
     */
    public final static int CARD_TYPE_PAOPAO_PLAY_LIST = 816;
    /**
     * Private so the constants class is never instantiated.
     */
    private CardType() {
    }

    // 自定义本地卡片类型起始值
    public static final int CARD_TYPE_CUSTOM = -100000;
}
