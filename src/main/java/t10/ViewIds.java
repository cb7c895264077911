package t10;

/**
 * View ids of the card/filter/title bindings and the medal and club views, each the app's R id of the same name.
 */
public final class ViewIds {

    public static final int caption_one = com.velreren.video.child.R.id.caption_one;
    public static final int caption_two = com.velreren.video.child.R.id.caption_two;
    public static final int card_badge = com.velreren.video.child.R.id.card_badge;
    public static final int card_container = com.velreren.video.child.R.id.card_container;
    public static final int container_layout = com.velreren.video.child.R.id.container_layout;
    public static final int cover_image = com.velreren.video.child.R.id.cover_image;
    public static final int detail_layout = com.velreren.video.child.R.id.detail_layout;
    public static final int extra_layout = com.velreren.video.child.R.id.extra_layout;
    public static final int filter_content = com.velreren.video.child.R.id.filter_content;
    public static final int filter_footer = com.velreren.video.child.R.id.filter_footer;
    public static final int filter_icon = com.velreren.video.child.R.id.filter_icon;
    public static final int filter_subtitle = com.velreren.video.child.R.id.filter_subtitle;
    public static final int filter_title = com.velreren.video.child.R.id.filter_title;
    public static final int first_image = com.velreren.video.child.R.id.first_image;
    public static final int fresco_back_icon = com.velreren.video.child.R.id.fresco_back_icon;
    public static final int fresco_share_icon = com.velreren.video.child.R.id.fresco_share_icon;
    public static final int join_layout = com.velreren.video.child.R.id.join_layout;
    public static final int medal_empty = com.velreren.video.child.R.id.medal_empty;
    public static final int medal_look_mine = com.velreren.video.child.R.id.medal_look_mine;
    public static final int placeholder_layout = com.velreren.video.child.R.id.placeholder_layout;
    public static final int price_text = com.velreren.video.child.R.id.price_text;
    public static final int rv_medal_list = com.velreren.video.child.R.id.rv_medal_list;
    public static final int second_image = com.velreren.video.child.R.id.second_image;
    public static final int status_text = com.velreren.video.child.R.id.status_text;
    public static final int status_view = com.velreren.video.child.R.id.status_view;
    public static final int tag_text = com.velreren.video.child.R.id.tag_text;
    public static final int thumbnail = com.velreren.video.child.R.id.thumbnail;
    public static final int title_label = com.velreren.video.child.R.id.title_label;
    public static final int title_text = com.velreren.video.child.R.id.title_text;
    public static final int tv_title = com.velreren.video.child.R.id.tv_title;
    public static final int users_text = com.velreren.video.child.R.id.users_text;
    public static final int works_text = com.velreren.video.child.R.id.works_text;
    public static final int tvLeft = com.velreren.video.child.R.id.tvLeft;
    public static final int tvRight = com.velreren.video.child.R.id.tvRight;
    public static final int firstText = com.velreren.video.child.R.id.firstText;
    public static final int secondText = com.velreren.video.child.R.id.secondText;
    public static final int layout = com.velreren.video.child.R.id.layout;
    public static final int posterImg = com.velreren.video.child.R.id.posterImg;
    public static final int posterDesc = com.velreren.video.child.R.id.posterDesc;
    // The episode progress card binding's views.
    public static final int imgContainer = com.velreren.video.child.R.id.imgContainer;
    public static final int episodeTypeLight = com.velreren.video.child.R.id.episodeTypeLight;
    public static final int episodeTypeSelect = com.velreren.video.child.R.id.episodeTypeSelect;
    public static final int episodeTypeSymbol = com.velreren.video.child.R.id.episodeTypeSymbol;
    public static final int recommendInfo = com.velreren.video.child.R.id.recommendInfo;
    public static final int progressBar = com.velreren.video.child.R.id.progressBar;
    public static final int episodeName = com.velreren.video.child.R.id.episodeName;
    public static final int episodeNumber = com.velreren.video.child.R.id.episodeNumber;
    public static final int episodePassName = com.velreren.video.child.R.id.episodePassName;
    public static final int recommendInfoName = com.velreren.video.child.R.id.recommendInfoName;
}
