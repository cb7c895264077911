/*
 * Binds one club work card in a list from a UgcClubEntity: it sizes the cover to a clamped aspect
 * ratio, adds a size hint to some image URLs, shows a review mask, and fills the author row, like
 * count and follow icon. The entity is stored as a tag on the cover, the like icon and the like
 * count, and the author id as a tag on the avatar and name. Click handling and the event handler
 * therefore read their data from views rather than from fields. Clicks go through onClick, which
 * refuses everything while the work is under review, and a successful vote in voteForWork leads
 * into startLikeAnimation, whose end callback checks the recycled flag. An EventBus subscriber
 * applies like-count updates when the event data equals the bound entity's id.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.comment3.FrescoImageHelper;
import com.velreren.video.child.view.LikeAnimationHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The nine view fields below are assigned by ClubFineWorkItemViewHolderPad_ViewBinding, which also
 * routes clicks on five of them to onClick.
 */
@ViewHolder(mType = 1214, mLayoutId = 2131558776)
public class ClubFineWorkItemViewHolderPad extends AbstractClubViewHolder<ClubListItemData> {

    @BindView(R.id.fv_ugc_pic)
    FrescoImageView fv_ugc_pic;

    @BindView(R.id.tv_reviewing)
    TextView tv_reviewing;

    @BindView(R.id.video_btn)
    ImageView video_btn;

    @BindView(R.id.tv_work_name)
    TextView tv_work_name;

    @BindView(R.id.tv_author_name)
    TextView tv_author_name;

    @BindView(R.id.tv_author_likes)
    TextView tv_author_likes;

    @BindView(R.id.fv_author_head)
    FrescoImageView fv_author_head;

    @BindView(R.id.fv_likes_anim)
    FrescoImageView fv_likes_anim;

    @BindView(R.id.follow_status_icon)
    FollowStatusIconView follow_status_view;

    /**
     * Set by bindView from the check status; while false, onClick rejects every click with a
     * toast.
     */
    private boolean reviewPassed = true;
    /**
     * Stays -1 until bindView runs, and onViewAttachedToWindow sends no show pingback while it is
     * -1.
     */
    private int position = -1;
    /**
     * Kept for the cover click, which repeats bindView's review test against this value.
     */
    private int checkStatus;
    private LikeAnimationHelper likeAnimation;
    /**
     * Set on recycle and cleared only when a vote succeeds; the like animation's end callback
     * restores the views only while it is false.
     */
    private boolean recycled;

    public ClubFineWorkItemViewHolderPad(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
    }

    @Override
    public void bindView(ClubListItemData data, int pos) {
        UgcClubEntity entity = data.getUgcClubEntity();
        if (entity == null) return;

        this.position = pos;

        ViewGroup.LayoutParams params = fv_ugc_pic.getLayoutParams();
        // Work type "1" takes the item width from ClubAnimUtil, and any other type takes its gap
        // value as the cover width.
        int width = StringUtils.isEqual(entity.getWorkType(), "1")
                ? ClubAnimUtil.INSTANCE.getItemWidth()
                : ClubAnimUtil.INSTANCE.getItemGap();

        // The 4:3 default applies when either dimension is zero or missing; it falls through to
        // the last branch, giving height = width * 3 / 4.
        float rate = 4F / 3;
        if (entity.getImg_height() > 0 && entity.getImg_width() > 0) {
            rate = entity.getImg_width() * 1F / entity.getImg_height();
        }

        // Height follows the ratio clamped to 0.75..4/3; with width 300, a scrawl gets
        // (int)(300/1.33f)=225, a 1600x900 image (1.78) gets 225, a 600x1000 image (0.6) gets 400,
        // and an 800x800 image gets 300.
        if (entity.getScrawl()) {
            params.width = width;
            params.height = (int) (width / 1.33f);
        } // 宽高比限制最大到4 : 3
        else if (rate > 4F / 3) {
            params.width = width;
            params.height = (int) (width / 4F * 3);
        } // 高度等于三分之四宽度
        else if (rate < 0.75F) {
            params.width = width;
            params.height = (int) (width / 3F * 4);
        } else {
            params.width = width;
            params.height = (int) (width / rate);
        }
        // A null big logo becomes an empty string so the contains and endsWith checks below cannot
        // throw.
        String url = entity.getBigLogo() == null ? "" : entity.getBigLogo();
        StringBuilder picUrl = new StringBuilder(url);

        // Only jpg, jpeg or png images at least 800 wide from the host checked here get a
        // type=photo_N parameter, where N is 600, scaled by height/width for portrait images:
        // 1000x1500 gives (int)(1.5*600)=900 and "?type=photo_900", or "&type=photo_900" if the
        // URL already has a query.
        if (url.contains("pan.iqiyi.com")
                && (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png"))
                && entity.getImg_width() >= 800) {
            int height = entity.getImg_height() > entity.getImg_width() ? (int) (entity.getImg_height() / (entity.getImg_width() * 1F) * 600) : 600;
            picUrl.append(url.contains("?") ? "&" : "?");
            picUrl.append("type=").append("photo_").append(height);
        }

        fv_ugc_pic.setLayoutParams(params);
        fv_ugc_pic.setImageUrl(picUrl.toString());
        fv_ugc_pic.setTag(entity);

        video_btn.setVisibility(entity.isVideoType() ? View.VISIBLE : View.GONE);

        // The mask stays hidden for status 0, and for status -1 only on non-video works; otherwise
        // it is given the cover's computed size so it covers exactly the image.
        checkStatus = entity.getCheckStatus();
        //显示“审核中”蒙版
        if (entity.getCheckStatus() == 0 ||
                (entity.getCheckStatus() == -1 && !entity.isVideoType())) {
            tv_reviewing.setVisibility(View.GONE);
            reviewPassed = true;
        } else {
            ViewGroup.LayoutParams frameLayoutParams = tv_reviewing.getLayoutParams();
            frameLayoutParams.width = params.width;
            frameLayoutParams.height = params.height;
            tv_reviewing.setLayoutParams(frameLayoutParams);
            tv_reviewing.setVisibility(View.VISIBLE);
            reviewPassed = false;
        }

        //如果不是涂鸦，那么展示作品名称
        if (!entity.getScrawl()) {
            tv_work_name.setVisibility(View.VISIBLE);
            tv_work_name.setText(entity.getTitle());

        } else {
            tv_work_name.setVisibility(View.GONE);
        }

        int gender = 1;
        // A literal "null" string or a non-numeric value is treated as missing, and the default
        // is 1.
        if (entity.getGender() != null && !entity.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(entity.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }
        FrescoImageHelper.INSTANCE.loadAvatar(fv_author_head, gender, entity.getUserIcon());
        // onClick passes this id tag, through String.valueOf, to the profile launchers.
        fv_author_head.setTag(entity.getUid());
        tv_author_name.setText(entity.getAuthor());
        tv_author_name.setTag(entity.getUid());
        tv_author_likes.setText(StringUtils.formatCountText(entity.getTicket() + ""));

        // onClick reads these entity tags, and handleEventMessage matches events against the tag
        // on tv_author_likes.
        fv_likes_anim.setTag(entity);
        tv_author_likes.setTag(entity);

        // Both views are made visible again on each bind because startLikeAnimation hides them
        // while it plays.
        fv_likes_anim.setVisibility(View.VISIBLE);
        tv_author_likes.setVisibility(View.VISIBLE);

        // "0" picks one icon resource and "1" or "2" another; null or any other value leaves
        // whatever icon the view already shows.
        if (entity.getVote_available() != null) {
            switch (entity.getVote_available()) {
                case "0":
                    fv_likes_anim.loadImageResource(2131231210);
                    break;
                case "1":
                case "2":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
            }

        }
        FollowStatusRenderer.INSTANCE.render(follow_status_view, entity.getFollowStatus());
    }

    /**
     * A non-empty payload list with an entity present refreshes only the follow icon; anything
     * else goes to the superclass for a full bind.
     */
    @Override
    protected void bindView(ClubListItemData obj, int pos, List<Object> payloads) {
        if (!payloads.isEmpty() && obj.getUgcClubEntity() != null) {
            FollowStatusRenderer.INSTANCE.render(follow_status_view, obj.getUgcClubEntity().getFollowStatus());
        } else {
            super.bindView(obj, pos, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        Object object = fv_ugc_pic.getTag();
        // The entity's hasShow flag makes the item-show and block-show pingbacks fire once per
        // entity, even when the view is attached again after scrolling.
        if (object instanceof UgcClubEntity && !((UgcClubEntity) object).getHasShow() && position != -1) {
            ((UgcClubEntity) object).setHasShow(true);
            PingbackSender.sendItemShow(mBabelStatics, getContentType(object), getContentType(object), position);
            PingbackSender.sendBlockShow(mBabelStatics, getContentType(object));
        }
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;
    }

    @OnClick
    public void onClick(View v) {
        // This check covers every clickable view, the author ones included, while the work is
        // under review.
        if (!reviewPassed) {
            ToastUtils.show("审核中，请等等哦~");
            return;
        }

        switch (v.getId()) {
            //作品
            case R.id.fv_ugc_pic:
                // A repeat cover click within 500 ms is dropped before any navigation or pingback.
                if (ClickThrottle.isFastClick(500))
                    return;
                //审核状态允许时才打开作品详情
                if (v.getTag() instanceof UgcClubEntity) {
                    if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) v.getTag()).isVideoType())) {
                        ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false, "subject");
                    }
                }
                // This click pingback is sent whether or not the detail page opened.
                BabelStatics clickStatics = PingbackSender.buildStatics(mBabelStatics, getContentType(v.getTag()), getContentType(v.getTag()));
                clickStatics.setClickType(1);
                PingbackSender.sendClick(clickStatics, position);
                break;
            //爱心
            case R.id.fv_likes_anim:
            case R.id.tv_author_likes:
                // A logged-out user is sent to login with a like pingback context, and no vote is
                // attempted.
                if (!PassportUtils.isLogin()) {
                    PassportUtils.toLogin(mContext, PingbackSender.buildStatics(mBabelStatics, getContentType(v.getTag()), "like"));
                    return;
                }
                // The like pingback goes out before voteForWork, so it is recorded even if the
                // feature switch or the throttle then stops the vote.
                BabelStatics likeStatics = PingbackSender.buildStatics(mBabelStatics, getContentType(v.getTag()), "like");
                likeStatics.setAction("like");
                PingbackSender.sendClick(likeStatics, position);

                if (v.getTag() instanceof UgcClubEntity) {
                    voteForWork((UgcClubEntity) v.getTag());
                }
                break;
            //作者名，作者头像
            case R.id.tv_author_name:
            case R.id.fv_author_head:
                // On a pad the pad profile screen opens, and on other devices the regular one,
                // both with the author id from the tag.
                if (DeviceUtils.isPad()) {
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(v.getTag()));

                } else {
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(v.getTag()));
                }

                PingbackSender.sendClick(PingbackSender.buildStatics(mBabelStatics, getContentType(v.getTag()), "user_profile"), position);
                break;
            default:
                break;
        }
    }

    private void voteForWork(final UgcClubEntity entity) {
        // While the club like switch is off, a toast is shown and no vote dialog opens.
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showRes(2131820864);
            return;
        }
        if (ClickThrottle.isFastClick(500))
            return;

        // On success the shown and stored count becomes newCount + 1, and vote_available becomes
        // "1" so a rebind picks the same icon the animation ends on. recycled is cleared so the
        // end callback may restore the views.
        VoteDialogs.INSTANCE.vote(mContext, entity, new VoteCallback() {
            @Override
            public void onVoteSuccess(int newCount) {
                //更新点赞数
                tv_author_likes.setText(StringUtils.formatCount(newCount + 1));

                entity.setTicket(newCount + 1);
                entity.setVote_available("1");
                recycled = false;
                startLikeAnimation();
            }
        });
    }

    /**
     * Hides the like icon and count while the animation plays over fv_likes_anim, then shows them
     * again with the final icon unless the holder was recycled in the meantime.
     */
    public void startLikeAnimation() {
        fv_likes_anim.setVisibility(View.INVISIBLE);
        tv_author_likes.setVisibility(View.INVISIBLE);

        // The helper is built once and reused; mContext must be an Activity or this cast throws,
        // and the helper's size comes from the 100dp dimension.
        if (likeAnimation == null) {
            int size = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            likeAnimation = new LikeAnimationHelper((Activity) mContext, size, size);
            likeAnimation.setPingback(mBabelStatics, "like_animation");
        }

        likeAnimation.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (!recycled) {
                    fv_likes_anim.setVisibility(View.VISIBLE);
                    fv_likes_anim.loadImageResource(2131231208);
                    tv_author_likes.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stops a running animation and drops the helper, so the next like builds a new one, then
     * shows the icon and count again; with no helper it does nothing.
     */
    public void cancelLikeAnimation() {
        if (likeAnimation != null) {
            likeAnimation.cancel();
            likeAnimation = null;
            fv_likes_anim.setVisibility(View.VISIBLE);
            tv_author_likes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendItemPingback() {
        cancelLikeAnimation();
    }

    /**
     * Returns "photo" for a non-video entity and for any tag that is not an entity, null included.
     */
    private String getContentType(Object object) {
        return object instanceof UgcClubEntity && ((UgcClubEntity) object).isVideoType() ? "video" : "photo";
    }

    /**
     * Runs on the main thread; for event 4266 the string data is compared with the bound entity's
     * id, and on a match the count rises by one and the icon switches to the one the like
     * animation ends on.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> message) {
        if (message.getEventId() == 4266) {
            String ugcId = message.getData();
            if (tv_author_likes.getTag() instanceof UgcClubEntity && ugcId != null) {
                UgcClubEntity entity = (UgcClubEntity) tv_author_likes.getTag();
                if (TextUtils.equals(entity.getId(), ugcId)) {
                    entity.setTicket(entity.getTicket() + 1);
                    tv_author_likes.setText(StringUtils.formatCount((int) entity.getTicket()));

                    fv_likes_anim.loadImageResource(2131231208);
                }
            }

        }
    }
}
