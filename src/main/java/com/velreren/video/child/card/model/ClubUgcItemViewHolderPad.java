/*
 * Binds one user-uploaded club work card in the pad layout. bindView sizes the cover from the
 * work's aspect ratio and fills the title, activity or topic label, avatar, name, vote count and
 * follow icon. It stores the entity, or the uid for the author views, as view tags. onClick reads
 * those tags back to open the topic, work detail, profile or activity page, or to vote, and sends
 * click pingbacks with the one-based position field. Vote results from doLike's callback or from
 * an event-bus message only touch the UI while tv_author_likes is still tagged with the same
 * entity.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.elrenia.view.XiaoqxToClubGuideView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.common.CartoonConstants;
import prefs.SpUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import app.comment3.FrescoImageHelper;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LikeAnimationHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 用户上传作品列表ViewHolder
 */
@ViewHolder(mLayoutId = 2131558845, mType = 1201)
public class ClubUgcItemViewHolderPad extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {

    /**
     * Cover image; its tag holds the bound entity, read by onClick and by onViewAttachedToWindow
     * for the show pingback.
     */
    @BindView(R.id.fv_ugc_pic)
    FrescoImageView fv_ugc_pic;

    /**
     * Overlay resized to exactly cover the cover image while the work is not yet cleared for
     * viewing.
     */
    @BindView(R.id.tv_reviewing)
    TextView tv_reviewing;
    @BindView(R.id.video_btn)
    ImageView video_btn;
    @BindView(R.id.tv_work_name)
    TextView tv_work_name;
    @BindView(R.id.tv_work_desc)
    TextView tv_work_desc;
    /**
     * Its tag is the author's uid, not the entity, so a click here opens the profile.
     */
    @BindView(R.id.tv_author_name)
    TextView tv_author_name;
    /**
     * Its tag is the bound entity and serves as the identity check for asynchronous vote updates,
     * both from the vote dialog and from the event bus.
     */
    @BindView(R.id.tv_author_likes)
    TextView tv_author_likes;
    @BindView(R.id.fv_author_head)
    FrescoImageView fv_author_head;
    @BindView(R.id.fv_likes_anim)
    FrescoImageView fv_likes_anim;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    @BindView(R.id.rl_work_author)
    RelativeLayout rl_work_author;

    /**
     * Re-rendered on its own when the adapter rebinds with a non-empty payload.
     */
    @BindView(R.id.follow_status_view)
    FollowStatusIconView follow_status_view;

    /**
     * Created on the first like animation and reused for later ones.
     */
    private LikeAnimationHelper likeAnimView;
    /**
     * Set by onViewRecycled and cleared on vote success, so the end of the like animation restores
     * the like views only if the holder was not recycled meanwhile.
     */
    private boolean recycled;
    /**
     * Check status copied at bind; 0, or -1 for a non-video work, lets the cover open the detail
     * page.
     */
    private int checkStatus = 0;
    /**
     * False while the bound work is under review; onClick then shows a toast and ignores every
     * click on this card.
     */
    private boolean clickEnabled = true;
    /**
     * One-based adapter position used in pingbacks; it stays -1 until the first bind, which blocks
     * the show pingback.
     */
    private int position = -1;
    /**
     * Held in a field so the confirm listener can dismiss the guide it belongs to.
     */
    private XiaoqxToClubGuideView guideView;

    public ClubUgcItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Shows a toast and stops when club likes are switched off, and stops when
     * ClickThrottle.isFastClick(500) reports a fast tap. Otherwise VoteDialogs handles the vote.
     * On success the entity's ticket becomes total+1 and vote_available "1", even if the holder
     * now shows another work. For example, total 41 stores ticket 42 and shows formatCount(42).
     */
    private void doLike(UgcClubEntity ugcClubEntity){
        if(!CartoonConstants.CLOUD_CLUB_LIKE){
            ToastUtils.showResToast(2131820864);
            return;
        }

        if (ClickThrottle.isFastClick(500)){
            return;
        }

        VoteDialogs.INSTANCE.vote(mContext, ugcClubEntity, new VoteCallback() {
            @Override
            public void onVoteSuccess(int total) {
                ugcClubEntity.setTicket(total+1);
                ugcClubEntity.setVote_available("1");
                // The holder may have been rebound while the dialog was open; the entity is still
                // updated but this card's UI is left alone.
                if (tv_author_likes.getTag() != ugcClubEntity) {
                    return;
                }
                tv_author_likes.setText(StringUtils.formatCount(total+1));
                // Cleared so the animation's end callback restores the like views.
                recycled = false;
                showLikeAnimation();
            }
        });
    }

    /**
     * One handler serves all seven clickable views. Each view's tag carries its data: the entity
     * for the cover, likes, topic and description, and the uid for the avatar and name.
     */
    @OnClick({R.id.fv_ugc_pic, R.id.tv_work_desc, R.id.tv_author_name, R.id.fv_author_head, R.id.tv_author_likes,
            R.id.fv_likes_anim, R.id.tv_subject})
    @Override
    public void onClick(View view) {

        // Blocks every branch below, including author profile and likes, while the work is under
        // review.
        if (!clickEnabled){
            ToastUtils.showToast("审核中，请等等哦~");
            return;
        }

        switch (view.getId()) {

            // Opens the pad or phone topic page by DeviceUtils.isPad and passes the subject id and
            // title as extras.
            case R.id.tv_subject:
                if (view.getTag() instanceof UgcClubEntity){
                    PingbackSender.sendItemClick(PingbackSender.buildStatics(mBabelStatics, getContentType(view.getTag()), "topic"), position);
                    Intent intent = new Intent(mContext, DeviceUtils.isPad() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class);
                    intent.putExtra("subject_id", ((UgcClubEntity) view.getTag()).getSubjectId());
                    intent.putExtra("subject_title", ((UgcClubEntity) view.getTag()).getSubjectTitle());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.fv_ugc_pic:{
                // The throttle here covers cover taps only; like taps are throttled inside doLike.
                if(ClickThrottle.isFastClick(500)){
                    return;
                }
                if (view.getTag() instanceof UgcClubEntity){
                    // Same status rule that bindView uses for clickEnabled. The source passed is
                    // "follow" when the club home's current tab is 1, otherwise "home".
                    if(checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())){
                        if(ClubHomeActivityPad.Companion.getCurrentTab() == 1){
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), false, "follow");
                        }else{
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), false, "home");
                        }
                    }
                }

                // The click pingback is sent even when no page opened. The content type fills both
                // label slots and the flag is set.
                String e = getContentType(view.getTag());
                BabelStatics babelStatics = PingbackSender.buildStatics(mBabelStatics, e, e);
                babelStatics.setFlag(true);
                PingbackSender.sendItemClick(babelStatics, position);
                break;}
            case R.id.tv_author_likes:
            case R.id.fv_likes_anim:
                // Not logged in: opens login with a like pingback and skips both the vote and the
                // click pingback below.
                if(!PassportUtils.isLogin()){
                    PassportUtils.toLogin(mContext, PingbackSender.buildStatics(mBabelStatics, getContentType(view.getTag()), "like"));
                    return;
                }
                if (view.getTag() instanceof UgcClubEntity) {
                    doLike(((UgcClubEntity) view.getTag()));
                }

                // Sent on every logged-in like tap, including when doLike returned early because
                // of the throttle or disabled likes.
                BabelStatics like = PingbackSender.buildStatics(mBabelStatics, getContentType(view.getTag()), "like");
                like.setAction("like");
                PingbackSender.sendItemClick(like, position);
                break;
            case R.id.tv_author_name:
            case R.id.fv_author_head:
                // The tag here is the uid; String.valueOf turns a null uid into the text "null".
                PingbackSender.sendItemClick(PingbackSender.buildStatics(mBabelStatics, getContentType(view.getTag()), "user_profile"), position);
                if(DeviceUtils.isPad()){
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                    break;
                }
                ClubMineActivity.Launcher.launch(mContext,String.valueOf(view.getTag()));
                break;
            case R.id.tv_work_desc:
                // This branch casts the tag to the entity without a type check and passes its
                // activity id under the key "Aid".
                Intent intent = new Intent(mContext,DeviceUtils.isPad() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivity.class);
                intent.putExtra("Aid",((UgcClubEntity) view.getTag()).getActId());
                mContext.startActivity(intent);
                PingbackSender.sendItemClick(PingbackSender.buildStatics(mBabelStatics, getContentType(view.getTag()), "activity"), position);
                break;
            default:
                break;
        }
    }

    /**
     * Returns "video" only for an entity whose isVideoType is true; a null tag or a uid string
     * yields "photo", so author clicks report "photo".
     */
    private String getContentType(Object object) {
        return object instanceof UgcClubEntity && ((UgcClubEntity) object).isVideoType() ? "video" : "photo";
    }

    /**
     * Shows the topic only for workType "1" with a non-empty title, adding "#" when missing:
     * "Spring" becomes "#Spring" and "#Spring" is kept. The left icon is cleared before the
     * asynchronous load so a previous work's icon does not linger.
     */
    private void bindSubject(UgcClubEntity cuc) {
        tv_subject.setVisibility(View.VISIBLE);

        String subject = cuc.getSubjectTitle();
        if (!StringUtils.isEmpty(subject) && StringUtils.isEqual("1",cuc.getWorkType())) {
            if(!subject.startsWith("#")){
                subject = "#" + subject;
            }
            tv_subject.setText(subject);
        }else{
            tv_subject.setVisibility(View.GONE);
        }
        // The tag is set even when the label is hidden, because the icon callback and onClick both
        // depend on it.
        tv_subject.setTag(cuc);
        tv_subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ImageLoader.loadBitmapDefault(AppContextHolder.getAppContext(), cuc.getSubjectIcon(), new ImageLoadCallback() {
            @Override
            public void onSuccess(String imgUrl, Bitmap bitmap) {
                if (null != bitmap && tv_subject.getTag() == cuc) {
                    // The topic icon loads asynchronously. It is applied only while the view is
                    // still bound to the same work.
                    Drawable drawable = new BitmapDrawable(bitmap);
                    tv_subject.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }

            @Override
            public void onFailure(String imgUrl) {

            }
        });
    }

    /**
     * Runs on the main thread with priority 1. The data is a work id string. When it matches the
     * entity tagged on tv_author_likes, the local ticket is raised by one and the liked icon is
     * shown.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> eventMessage) {
        switch (eventMessage.getEventId()) {
            case 4266:
                //点赞通知
                String msg = eventMessage.getData();
                if (tv_author_likes.getTag() instanceof UgcClubEntity && msg!=null) {
                    UgcClubEntity cuc = (UgcClubEntity) tv_author_likes.getTag();
                    if (TextUtils.equals(cuc.getId(), msg)) {
                        // For example, ticket 9 becomes 10; it is narrowed to int for formatCount.
                        long newTicket = cuc.getTicket() + 1;
                        cuc.setTicket(newTicket);
                        tv_author_likes.setText(StringUtils.formatCount((int) newTicket));
                        fv_likes_anim.loadImageResource(2131231208);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // Sends the item and block show pingbacks once per entity. The hasShow flag lives on the
        // entity, so rebinding the same work does not resend them. A position of -1 means the
        // holder was never bound.
        Object object = fv_ugc_pic.getTag();
        if(object instanceof UgcClubEntity){
            UgcClubEntity ugcClubEntity = (UgcClubEntity) object;
            if (!ugcClubEntity.getHasShow() && position!=-1){
                ugcClubEntity.setHasShow(true);
                PingbackSender.sendItemShow(mBabelStatics, getContentType(object), getContentType(object), position);
                PingbackSender.sendBlockShow(mBabelStatics, getContentType(object));
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Checked by the like animation's end callback so a recycled holder's views are not
        // restored.
        recycled = true;
    }

    /**
     * checkStatus and position are stored first because onClick and onViewAttachedToWindow read
     * them later. Note the parameter is zero-based while the field is one-based.
     */
    @Override
    public void bindView(final UgcClubEntity ugcClubEntity, final int position) {

        checkStatus = ugcClubEntity.getCheckStatus();
        this.position = position+1;
        //作品封面图
        ViewGroup.LayoutParams layoutParams = fv_ugc_pic.getLayoutParams();
        // The cover width is fixed to ClubAnimUtil's item width. Height follows the image ratio,
        // clamped between 3:4 and 4:3, and defaults to 4:3 when either dimension is zero or
        // negative.
        float cell_width = ClubAnimUtil.INSTANCE.getItemWidth();
        float cell_height;
        float ar;
        if (ugcClubEntity.getImg_height() <= 0 || ugcClubEntity.getImg_width() <= 0) {
            ar = 4.0F/3;
        }else {
            ar = (ugcClubEntity.getImg_width()*1.0f)/ugcClubEntity.getImg_height();
        }

        // With width 300: a 1600x900 image (ratio 1.78) clamps to height 225, a 600x1200 image
        // (ratio 0.5) clamps to 400, and an 800x800 image gives 300.
        if (ar > 4.0F/3){
            layoutParams.width = (int) cell_width;
            cell_height = layoutParams.width/4.0f*3;
            layoutParams.height = (int) cell_height;
        }else if (ar < 3.0F/4){
            layoutParams.width = (int) cell_width;
            cell_height = layoutParams.width/3.0f*4;
            layoutParams.height = (int) cell_height;
        }else{
            layoutParams.width = (int) cell_width;
            cell_height = layoutParams.width/ar;
            layoutParams.height = (int) cell_height;
        }

        // A null big logo becomes an empty string, which fails the host check below and leaves the
        // URL empty.
        StringBuilder ugcUrl = new StringBuilder(ugcClubEntity.getBigLogo()==null ? "" : ugcClubEntity.getBigLogo());
        String temp = ugcUrl.toString();
        // For jpg, jpeg or png images on this host that are at least 800 px wide, appends
        // type=photo_N. N is 600, scaled by height/width for portrait images, so 1000x2000 gives
        // photo_1200. The separator is "&" when the URL already has a query.
        if (temp.contains("images.example")
                && (temp.endsWith("jpg") || temp.endsWith("jpeg") || temp.endsWith("png"))){
            if( ugcClubEntity.getImg_width()>=800){
                int a = 600;
                if(ugcClubEntity.getImg_height()>ugcClubEntity.getImg_width()){
                    a = (int) ((ugcClubEntity.getImg_height()*1.0f/ugcClubEntity.getImg_width())*a);
                }
                ugcUrl.append(temp.contains("?")?"&":"?").append("type=").append("photo_").append(a);
            }
        }

        fv_ugc_pic.setLayoutParams(layoutParams);
        fv_ugc_pic.setImageUrl(ugcUrl.toString());
        fv_ugc_pic.setTag(ugcClubEntity);

        video_btn.setVisibility(ugcClubEntity.isVideoType() ? View.VISIBLE : View.GONE);

        // Works that cannot be opened get the overlay sized to the cover and have clicks disabled.
        if (ugcClubEntity.getCheckStatus() == 0 || (ugcClubEntity.getCheckStatus() == -1 && !ugcClubEntity.isVideoType())){
            tv_reviewing.setVisibility(View.GONE);
            clickEnabled = true;
        }else{
            ViewGroup.LayoutParams params = tv_reviewing.getLayoutParams();
            params.width = layoutParams.width;
            params.height = layoutParams.height;
            tv_reviewing.setLayoutParams(params);
            tv_reviewing.setVisibility(View.VISIBLE);
            clickEnabled = false;
        }
        //作品名称
        tv_work_name.setText(ugcClubEntity.getTitle());

        //作品描述
        String desc = ugcClubEntity.getActTitle();
        if(!StringUtils.isEmpty(desc) && StringUtils.isEqual("0",ugcClubEntity.getWorkType())){
            if(!desc.startsWith("#")){
                desc = "#" + desc;
            }
            tv_work_desc.setText(desc);
            tv_work_desc.setVisibility(View.VISIBLE);
        }else {
            tv_work_desc.setText("");
            tv_work_desc.setVisibility(View.GONE);
        }
        //用户头像
        int gender = 1;
        // Gender falls back to 1 for null, the literal "null" or non-numeric text.
        if (ugcClubEntity.getGender() != null && !ugcClubEntity.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(ugcClubEntity.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }
        FrescoImageHelper.INSTANCE.loadAvatar(fv_author_head,gender, ugcClubEntity.getUserIcon());
        fv_author_head.setTag(ugcClubEntity.getUid());
        //用户昵称
        tv_author_name.setText(ugcClubEntity.getAuthor());
        tv_author_name.setTag(ugcClubEntity.getUid());

        //点赞次数
        tv_author_likes.setText(StringUtils.formatCountText(ugcClubEntity.getTicket() + ""));

        //点赞控件tag
        fv_likes_anim.setTag(ugcClubEntity);
        // These tags must be set before any vote callback or like event arrives, since they are
        // the identity checks.
        tv_author_likes.setTag(ugcClubEntity);
        tv_work_name.setTag(ugcClubEntity);
        tv_work_desc.setTag(ugcClubEntity);

        //点赞控件状态初始化
        fv_likes_anim.setVisibility(View.VISIBLE);
        tv_author_likes.setVisibility(View.VISIBLE);
        if (ugcClubEntity.getVote_available()!=null){
            switch (ugcClubEntity.getVote_available()){
                case "0":
                    fv_likes_anim.loadImageResource(2131231210);
                    break;
                case "1":
                case "2":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
            }
        }

        // For workType "1" the author row goes below the topic if it is visible, else below the
        // title; otherwise it goes below the activity description. removeRule runs first so only
        // one BELOW rule stays.
        if (StringUtils.isEqual(ugcClubEntity.getWorkType(),"1")){
            bindSubject(ugcClubEntity);

            RelativeLayout.LayoutParams paramsRL = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
            paramsRL.removeRule(RelativeLayout.BELOW);
            if (tv_subject.getVisibility() == View.VISIBLE){
                paramsRL.addRule(RelativeLayout.BELOW, tv_subject.getId());
            }else{
                paramsRL.addRule(RelativeLayout.BELOW, tv_work_name.getId());
            }
            rl_work_author.setLayoutParams(paramsRL);
        }else{
            tv_subject.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsRL = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
            paramsRL.removeRule(RelativeLayout.BELOW);
            paramsRL.addRule(RelativeLayout.BELOW, tv_work_desc.getId());
            rl_work_author.setLayoutParams(paramsRL);
        }

        FollowStatusRenderer.INSTANCE.render(follow_status_view, ugcClubEntity.getFollowStatus());

        //小期望投稿引导入口
        if (position==1 && ClubUgcItemViewHolder.shouldShowGuide(mContext,ugcClubEntity.isVideoType())){
            if(!ugcClubEntity.isRecommend()){
                return;
            }

            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(2131231330);

            // The confirm button is built in code: white text with a white rounded outline on a
            // transparent background.
            TextView textView = new FontTextView(mContext);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_11dp));
            drawable.setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1dp), Color.WHITE);
            drawable.setColor(Color.TRANSPARENT);
            textView.setText("我知道了");
            textView.setGravity(Gravity.CENTER);
            int padding_horizontal = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_17dp);
            int padding_vertical = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
            textView.setPadding(padding_horizontal,padding_vertical,padding_horizontal,padding_vertical);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.dimen_11dp));

            textView.setBackground(drawable);

            BabelStatics babelStatics = new BabelStatics();
            babelStatics.setPageId("dhw_club_works_guide");
            guideView = XiaoqxToClubGuideView.Builder.with(mContext)
                    .setTargetView(itemView)
                    .setBabelStatics(babelStatics)
                    .setGuideIcon(imageView)
                    .setConfirmView(textView)
                    .setDirection(XiaoqxToClubGuideView.Direction.BOTTOM)
                    .setShape(XiaoqxToClubGuideView.MyShape.RECTANGULAR)
                    .setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp))
                    .setMaskColor(mContext.getResources().getColor(R.color.transparent80))
                    .setOnConfirmListener(new XiaoqxToClubGuideView.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PingbackSender.sendClick(PingbackSender.buildStatics(babelStatics, "know", "know"));
                            guideView.dismiss();
                            SpUtils.putValue(mContext,"HAS_SHOWN_XQX_GUIDE",Boolean.TRUE);
                        }
                    })
                    .build();
            guideView.show();
        }

    }

    @Override
    public void sendItemPingback() {
    }

    @Override
    protected void bindView(UgcClubEntity ugcClubEntity, int position, List<Object> payload) {
        // An empty payload means a full rebind through super. Any payload only re-renders the
        // follow icon and leaves the rest of the card as it was.
        if (payload.isEmpty()) {
            super.bindView(ugcClubEntity, position, payload);
        }else{
            FollowStatusRenderer.INSTANCE.render(follow_status_view, ugcClubEntity.getFollowStatus());
        }
    }

    /**
     * 显示点赞动画
     */
    public void showLikeAnimation() {
        // Both like views stay hidden while the animation plays over fv_likes_anim. The helper is
        // built once with a 100dp box and casts mContext to Activity, so the holder's context must
        // be an Activity.
        fv_likes_anim.setVisibility(View.INVISIBLE);
        tv_author_likes.setVisibility(View.INVISIBLE);
        if (likeAnimView == null) {
            int width = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            int heigth = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            likeAnimView = new LikeAnimationHelper((Activity)mContext,width, heigth);
            likeAnimView.setPingback(mBabelStatics,"like_animation");
        }
        likeAnimView.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Skips restoring the views if the holder was recycled during the animation.
                if (!recycled) {
                    fv_likes_anim.setVisibility(View.VISIBLE);
                    fv_likes_anim.loadImageResource(2131231208);
                    tv_author_likes.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
