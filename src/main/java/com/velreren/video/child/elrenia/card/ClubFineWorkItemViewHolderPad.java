/*
 * Binds one club work to a grid card for large screens: a cover sized from the image's aspect
 * ratio, a review overlay, title, author avatar and name, like icon and count, and a follow badge.
 * bindView stores the entity as the tag of the cover, like icon and count, and the uid as the tag
 * of avatar and name. onClick and the event handler read those tags back, so they act on whatever
 * the card last bound. A like goes through ClubManager, then an EventBus broadcast keyed 4270 or
 * 4271 moves the count and icon on every card showing that work id. Pingbacks record clicks and
 * one impression per entity.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import social.relation.FollowStatusRenderer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;

import com.velreren.video.child.R;


@ViewHolder(mLayout = "club_activity_works_item_layout_pad", mType = 1217)
public class ClubFineWorkItemViewHolderPad extends AbstractClubViewHolder<ClubListItemData> {
    /**
     * Set by bindView from the review status; while false, every click on the card only shows an
     * under-review toast.
     */
    private boolean isApproved = true;
    /**
     * Review status copied from the bound entity; onClick checks it together with the content type
     * before opening the detail page.
     */
    private int checkStatus;

    FrescoImageView coverImage;
    TextView checkStatusView;
    ImageView videoIcon;
    TextView titleText;
    TextView authorName;
    TextView likeCountText;
    FrescoImageView avatar;
    FrescoImageView likeButton;
    FollowStatusIconView followIcon;

    private boolean isRecycled;
    /**
     * Adapter position from the last bindView; it stays -1 until the first bind, which holds back
     * the impression pingback.
     */
    private int position = -1;


    public ClubFineWorkItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Any tag that is not an entity, null included, counts as photo.
     */
    private String getContentType(Object tag) {
        return tag instanceof UgcClubEntity && ((UgcClubEntity) tag).isVideoType() ? "video" : "photo";
    }

    /**
     * Topic-prize pages report every work as works; other pages split video from photo.
     */
    private String getStatisticsType(Object tag) {
        return isTopicPrizePage() ? "works" : getContentType(tag);
    }

    /**
     * A null mBabelStatics or a null rseat gives false.
     */
    private boolean isTopicPrizePage() {
        String rseat = mBabelStatics == null ? null : mBabelStatics.getRseat();
        return rseat != null && rseat.startsWith("topic_prize_");
    }

    /**
     * The listener receives the server's count and the new liked state, and runs only when
     * ClubManager calls it back.
     */
    private void onLikeClicked(UgcClubEntity ugcClub) {
        // With the cloud like switch off, the click shows a not-supported toast and nothing is
        // sent.
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.content_not_support);
            return;
        }
        // A second 500 ms guard on top of the throttled click listener; a fast repeat is dropped
        // here.
        if (ClickThrottle.isRapidClickWithin(500))
            return;
        ClubManager.INSTANCE.likeUgcItem(mContext, ugcClub, new ClubToggleListener() {
            @Override
            public void onToggle(int toTicket, boolean isLiked) {
                // The server's returned count, less the broadcast's step, is stored first. The
                // 4270/4271 broadcast then adds or removes one on every holder showing this id,
                // this one included.
                ugcClub.setTicket(isLiked ? toTicket - 1 : toTicket + 1);
                // Example: a like that returns 11 stores 10, and the 4270 handler brings it back
                // to 11; an unlike that returns 9 stores 10, and 4271 gives 9.
                if (isLiked) {
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4270).setValue(ugcClub.getId()));
                } else {
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4271).setValue(ugcClub.getId()));
                }
                //点赞成功
                if (likeButton.getTag() != ugcClub) {
                    // The card may have been rebound to another work before the callback arrives;
                    // the broadcast still updates the count, but the animation or icon change
                    // happens only while this card holds the same entity instance.
                    return;
                }
                if (isLiked) {
                    playLikeAnimation(ugcClub);
                } else {
                    likeButton.loadImageResource(R.drawable.icon_unliked);
                }
            }
        });
    }

    public void playLikeAnimation(UgcClubEntity ugcClub) {
        // The completion callback does nothing and returns null; a like_animation block pingback
        // is sent right after the animation starts.
        ClubAnimUtil.playLikeAnimation(likeButton, () -> null);
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }


    /**
     * Handles the 4270 (liked) and 4271 (unliked) broadcasts, which carry a work id, on the main
     * thread. A card changes only when its count view holds an entity with that id: the ticket
     * moves by one, the like state and icon follow, and the count is shown abbreviated. Other
     * limits and null ids are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> holder) {
        if (holder.getLimit() == 4270) {
            String postId = holder.getValue();
            if (likeCountText.getTag() instanceof UgcClubEntity && null != postId) {
                UgcClubEntity ugc = (UgcClubEntity) likeCountText.getTag();
                if (TextUtils.equals(ugc.getId(), postId)) {
                    ugc.setTicket(ugc.getTicket() + 1);
                    ugc.setLikeStatus(true);
                    likeCountText.setText(TextHelper.abbreviateInt((int) ugc.getTicket()));
                    likeButton.loadImageResource(R.drawable.icon_liked);
                }
            }
        } else if (holder.getLimit() == 4271) {
            String postId = holder.getValue();
            if (likeCountText.getTag() instanceof UgcClubEntity && null != postId) {
                UgcClubEntity ugc = (UgcClubEntity) likeCountText.getTag();
                if (TextUtils.equals(ugc.getId(), postId)) {
                    ugc.setTicket(ugc.getTicket() - 1);
                    ugc.setLikeStatus(false);
                    likeCountText.setText(TextHelper.abbreviateInt((int) ugc.getTicket()));
                    likeButton.loadImageResource(R.drawable.icon_unliked);
                }
            }
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        coverImage = itemView.findViewById(R.id.Club_Works_Cover_Image);
        checkStatusView = itemView.findViewById(R.id.Club_Works_Check_Status);
        videoIcon = itemView.findViewById(R.id.Club_Works_Video_Tag);
        titleText = itemView.findViewById(R.id.Club_Works_Title);
        authorName = itemView.findViewById(R.id.Club_Works_Author);
        likeCountText = itemView.findViewById(R.id.Club_Works_Ticket);
        avatar = itemView.findViewById(R.id.Club_Works_Avatar);
        likeButton = itemView.findViewById(R.id.Club_Works_Like_Icon);
        followIcon = itemView.findViewById(R.id.Club_Works_Follow_Icon);

        // All five clickable views go through one throttled onClick, which chooses its branch by
        // view id.
        coverImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        likeCountText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        likeButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        avatar.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        authorName.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    public void onClick(View view) {
        // An unapproved work blocks every action here, including like and profile, not only
        // opening the detail page.
        if (!isApproved) {
            ToastUtils.showLongText("审核中，请等等哦~");
            return;
        }
        int id = view.getId();
        if (id == R.id.Club_Works_Cover_Image) {
            if (ClickThrottle.isRapidClickWithin(500))//快速点击不触发点击事件
                return;
            if (view.getTag() instanceof UgcClubEntity) {
                // This is the rule bindView uses for isApproved: status 0, or -1 on a non-video
                // work, opens the detail page. The cover pingback below is sent even when the tag
                // is not an entity.
                if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())) {
                    ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), false, "subject");
                }
            }
            PingbackHelper.sendIndexedEvent(
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getStatisticsType(view.getTag()), getStatisticsType(view.getTag())).setIndex(1),
                    position);
        } else if (id == R.id.Club_Works_Ticket || id == R.id.Club_Works_Like_Icon) {
            //俱乐部点赞统计
            BabelStatics babelStatics = PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getStatisticsType(view.getTag()), "like").setExtraInfo("like");
            // When logged out, no like is sent. The click pingback goes out only on topic-prize
            // pages, and then login opens with like statics.
            if (!CartoonPassportUtils.isLoggedIn()) {
                if (isTopicPrizePage()) {
                    PingbackHelper.sendIndexedEvent(babelStatics, position);
                }
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getStatisticsType(view.getTag()), "like"));
            } else {
                // When logged in, the pingback is sent first, then the like, provided the tag
                // holds an entity.
                PingbackHelper.sendIndexedEvent(babelStatics, position);
                if (view.getTag() instanceof UgcClubEntity)
                    onLikeClicked((UgcClubEntity) view.getTag());
            }
        } else if (id == R.id.Club_Works_Avatar || id == R.id.Club_Works_Author) {
            // The tag is the uid set in bindView, and String.valueOf turns a null uid into the
            // text null. Large screens open the pad profile activity.
            if (DeviceUtils2.isLargeScreen())
                PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
            else
                ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
            PingbackHelper.sendIndexedEvent(
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getStatisticsType(view.getTag()), "user_profile"), position);
        }
    }

    public void onItemPingback() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the like icon from the bound entity's current like state on resume. The null
        // check covers a resume that comes before initView has run.
        if (null != likeButton && likeButton.getTag() instanceof UgcClubEntity) {
            UgcClubEntity ugc = (UgcClubEntity) likeButton.getTag();
            likeButton.loadImageResource(ugc.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        }
    }


    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        View parent = coverImage;
        Object o = parent.getTag();
        if (o instanceof UgcClubEntity) {
            UgcClubEntity ugcClubEntity = (UgcClubEntity) o;
            // The impression is sent once per entity. The hasShow flag lives on the entity, so it
            // survives rebinding and scrolling, and nothing is sent before a bind has set
            // position.
            if (!ugcClubEntity.getHasShow() && position != -1) {
                ugcClubEntity.setHasShow(true);
                PingbackHelper.sendTypedEvent(mBabelStatics, getContentType(o), getContentType(o), position);
                PingbackHelper.sendBlock(mBabelStatics, getContentType(o));
            }
        }
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        isRecycled = true;
    }

    @Override
    public void sendItemPingback() {
        onItemPingback();
    }

    @Override
    public void bindView(ClubListItemData mData, int position) {
        UgcClubEntity ugcClubEntity = mData.getUgcClubEntity();
        // A row without an entity leaves every view as the previous bind left it.
        if (ugcClubEntity == null) {
            return;
        }
        this.position = position;

        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        // Work type "1" uses the item width; any other type uses the narrower half-screen item
        // width that getItemGap returns.
        int itemWidth = TextHelper.contentEquals(ugcClubEntity.getWorkType(), "1")
                ? ClubAnimUtil.INSTANCE.getItemWidth()
                : ClubAnimUtil.INSTANCE.getItemGap();
        // Width-to-height ratio of the source image; a missing or zero dimension falls back to
        // 4:3. Example with itemWidth 300: 1000x500 gives 2, landscape, height 225; 600x1000 gives
        // 0.6, portrait, height 400; 900x1000 gives 0.9, kept as is, height 333.
        float typeImageRes = ugcClubEntity.getImg_height() > 0 && ugcClubEntity.getImg_width() > 0 ? ugcClubEntity.getImg_width() * 1f / ugcClubEntity.getImg_height() : 1.3333334f;
        if (ugcClubEntity.getScrawl()) {//自由创作
            //宽度4 比 高度3
            coverParams.width = itemWidth;
            // Free-creation covers stay near 4:3 whatever the image: 300 / 1.33 gives 225.
            coverParams.height = (int) (itemWidth / 1.33f);
        } else if (typeImageRes > 1.3333334F) {
            //横版
            //宽度4 比 高度3
            coverParams.width = itemWidth;
            coverParams.height = (int) (itemWidth / 4f * 3);
        } else if (typeImageRes < 0.75F) {
            //竖版
            //图片高度单独处理
            coverParams.width = itemWidth;
            coverParams.height = (int) (itemWidth / 3f * 4);
        } else {
            //按原图比例
            coverParams.width = itemWidth;
            coverParams.height = (int) (itemWidth / typeImageRes);
        }
        String temp = ugcClubEntity.getBigLogo() == null ? "" : ugcClubEntity.getBigLogo();
        StringBuilder stringBuilder = new StringBuilder(temp);
        // Images on that host that end in jpg, jpeg or png and are at least 800 wide get a
        // type=photo_ size parameter. The size is 600, scaled by height over width for portrait
        // images. Example: 800x1200 gives ratio 1.5 and photo_900. The separator is & when the URL
        // already has a query, otherwise ?.
        if (temp.contains("storage.example") && (temp.endsWith("jpg") || temp.endsWith("jpeg") || temp.endsWith("png")) && ugcClubEntity.getImg_width() >= 800) {
            String size = "600";
            if (ugcClubEntity.getImg_height() > ugcClubEntity.getImg_width()) {
                float ratio = ugcClubEntity.getImg_height() * 1f / ugcClubEntity.getImg_width();
                size = (int) (600 * ratio) + "";
            }
            stringBuilder.append(temp.contains("?") ? "&" : "?");
            stringBuilder.append("type=").append("photo_").append(size);
        }

        coverImage.setLayoutParams(coverParams);
        coverImage.setImageUrl(stringBuilder.toString());
        // onClick and onViewAttachedToWindow read the entity back from this tag.
        coverImage.setTag(ugcClubEntity);
        //视频
        videoIcon.setVisibility(ugcClubEntity.isVideoType() ? View.VISIBLE : View.GONE);
        //审核状态
        checkStatus = ugcClubEntity.getCheckStatus();
        int checkStatusRes;
        // The overlay is shown exactly when the detail-page rule in onClick fails, and it is sized
        // to the cover's params. The same test sets isApproved.
        if (ugcClubEntity.getCheckStatus() != 0 && (ugcClubEntity.getCheckStatus() != -1 || ugcClubEntity.isVideoType())) {
            checkStatusRes = View.VISIBLE;
            ViewGroup.LayoutParams checkParams = checkStatusView.getLayoutParams();
            checkParams.width = coverParams.width;
            checkParams.height = coverParams.height;
            checkStatusView.setLayoutParams(checkParams);
            isApproved = false;
        } else {
            checkStatusRes = View.GONE;
            isApproved = true;
        }
        checkStatusView.setVisibility(checkStatusRes);

        //作品名
        if (!ugcClubEntity.getScrawl()) {
            //自由创作 不显示作品名
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(ugcClubEntity.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        //头像
        int sex = 1;
        // A missing gender, the literal "null" or any other non-numeric value defaults to 1.
        if (ugcClubEntity.getGender() != null && !ugcClubEntity.getGender().equals("null")) {
            try {
                sex = Integer.parseInt(ugcClubEntity.getGender());
            } catch (NumberFormatException e) {
                sex = 1;
            }
        }
        // Chooses a gender-based default portrait along with the user icon URL. The uid tags set
        // next on avatar and name drive profile navigation.
        PortraitUtil.setHeadImageForGender(avatar, sex, ugcClubEntity.getUserIcon());
        avatar.setTag(ugcClubEntity.getUid());
        //作者名
        authorName.setText(ugcClubEntity.getAuthor());
        authorName.setTag(ugcClubEntity.getUid());
        //点赞数
        likeCountText.setText(TextHelper.abbreviateNumber(ugcClubEntity.getTicket() + ""));
        //点赞->出现btn和likecount
        likeButton.setTag(ugcClubEntity);
        // Both the like icon and the count carry the entity: a click on either one likes the work,
        // and the event handler matches on the count's tag.
        likeCountText.setTag(ugcClubEntity);
        likeButton.setVisibility(View.VISIBLE);
        likeCountText.setVisibility(View.VISIBLE);
        // A zero fade makes the swap between the liked and unliked icons instant.
        likeButton.getHierarchy().setFadeDuration(0);
        likeButton.loadImageResource(ugcClubEntity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        FollowStatusRenderer.INSTANCE.render(followIcon, ugcClubEntity.getFollowStatus());
    }

    /**
     * A non-empty payload with an entity present only redraws the follow badge. An empty payload
     * list, or a missing entity, runs the full bind.
     */
    @Override
    protected void bindView(ClubListItemData mData, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && mData.getUgcClubEntity() != null) {
            FollowStatusRenderer.INSTANCE.render(followIcon, mData.getUgcClubEntity().getFollowStatus());
            return;
        }
        super.bindView(mData, position, payloads);
    }

}
