package app.resources5;

/**
 * View ids of the club rank, social and tag view holders, each the app's R id of the same name.
 */
public final class ViewIds {

    public static final int fansFollowView = com.velreren.video.child.R.id.fansFollowView;
    public static final int rankAuthorAvatar = com.velreren.video.child.R.id.rankAuthorAvatar;
    public static final int rankAuthorName = com.velreren.video.child.R.id.rankAuthorName;
    public static final int rankCover = com.velreren.video.child.R.id.rankCover;
    public static final int rankLikeIcon = com.velreren.video.child.R.id.rankLikeIcon;
    public static final int rankTicketCount = com.velreren.video.child.R.id.rankTicketCount;
    public static final int rankVideoIcon = com.velreren.video.child.R.id.rankVideoIcon;
    public static final int socialAvatar = com.velreren.video.child.R.id.socialAvatar;
    public static final int socialNickname = com.velreren.video.child.R.id.socialNickname;
    public static final int tagCard = com.velreren.video.child.R.id.tagCard;
    public static final int tagName = com.velreren.video.child.R.id.tagName;
}
