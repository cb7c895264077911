/*
 * Shows the first item of a short-video card: cover, caption, uploader name, like count with a
 * like animation, a tag badge, a topic badge and same-screen entries. Which controls appear
 * depends on the item's publishStatus and father_episode_id. bindCard stores that item in cardItem
 * and fills the views through bindItem, bindTags and bindTopic. onClick later reads cardItem and
 * the ShortVideoTag objects left on the badge views, so a bind must come before any click. Play,
 * share and badge clicks first pass ensureLoggedIn, which lets them continue only while the
 * network is on; sharing then also passes a lock check before its dialog opens.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.DataUsageGuard;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.shortvideo.ShortVideoClassifyActivity;
import com.velreren.video.child.shortvideo.model.ShortVideoTag;
import com.velreren.video.child.shortvideo.view.AlwaysMarqueeTextView;
import com.velreren.video.child.stat.CartoonStatUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.cartoon.view.WXShareDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.FontTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

/**
 * The annotation pairs card subtype 53 with card_subtype_53_layout.
 */
@ViewHolder(mLayoutId = R.layout.card_subtype_53_layout, mType = 53)
public class CardSub53ViewHolder extends BaseNewViewHolder {

    @BindView(R.id.recommend_root)
    RelativeLayout recommend_root;
    @BindView(R.id.video_cover)
    FrescoImageView video_cover;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.thumb_txt)
    FontTextView thumb_txt;
    @BindView(R.id.thumb_img)
    ImageView thumb_img;
    @BindView(R.id.thumb_img_eye)
    LottieAnimationView thumb_img_eye;
    @BindView(R.id.thumb_img_fly)
    LottieAnimationView thumb_img_fly;
    @BindView(R.id.whole_video)
    LinearLayout whole_video;
    @BindView(R.id.description)
    AlwaysMarqueeTextView description;
    @BindView(R.id.name)
    FontTextView name;

    @BindView(R.id.category)
    LinearLayout category;
    @BindView(R.id.label1)
    FrescoImageView mTagView;
    @BindView(R.id.cartoon_player_msg_ly)
    RelativeLayout cartoon_player_msg_ly;
    @BindView(R.id.img_delete_mywork)
    ImageView deleteMyWork;
    @BindView(R.id.img_label4)
    FrescoImageView img_label4;
    @BindView(R.id.tv_same_screen)
    TextView tv_same_screen;

    @BindView(R.id.btn_same_screen)
    TextView btn_same_screen;
    @BindView(R.id.tv_same_screen_tip)
    TextView tv_same_screen_tip;
    /**
     * The item last bound by bindCard. All click paths read it, so they depend on a bind having
     * happened first.
     */
    private _B cardItem;

    /**
     * The list position saved by bindCard and sent with the card-show pingback in bindTags.
     */
    private int position;

    private boolean flagUnused = false;

    /**
     * The item's father_episode_id from the latest bindItem; when it is empty the whole-video bar
     * is collapsed.
     */
    private String fatherEpisodeId;

    /**
     * Either 0 or 1, chosen in bindCard from mRpage; mode 1 adds a 36dp bottom margin to
     * whole_video and share.
     */
    private int layoutMode = 0;

    /**
     * Returns false; this holder sends its card-show pingback itself, from bindTags.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    /**
     * data must be a Card, since it is cast without a check.
     */
    @Override
    public void bindView(Object data, int position) {
        bindCard((Card) data, position);
    }


    public CardSub53ViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        // ButterKnife.bind fills the @BindView fields and attaches click listeners through
        // CardSub53ViewHolder_ViewBinding.
        ButterKnife.bind(this, view);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // The template link opens the classify screen in same-screen mode with the whole bound
            // item, after a click pingback carrying template_video_id. Unlike the play, share and
            // badge branches, it has no network check.
            case R.id.tv_same_screen:
                PingbackSender.sendClick(new BabelStatics()
                        .setPageId(mBabelStatics.getPageId())
                        .setSource(mBabelStatics.getExtras().get("s2"))
                        .putExtra("", cardItem.getStrOtherInfo("template_video_id"))
                        .putExtra("block", "")
                        .setType(1), cardItem.card, "");
                Intent intent = new Intent(mContext, ShortVideoClassifyActivity.class);
                intent.putExtra("same_screen_item", cardItem);
                intent.putExtra("isSameScreen", true);
                mContext.startActivity(intent);
                break;
            case R.id.btn_same_screen:
                // The record button stores false under KEY_SAME_SCREEN_TIP_SHOW, hides the tip at
                // once, and routes to short-video recording with the bound item.
                PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, ""));
                DataUsageGuard.putValue(AppContext.get(), "KEY_SAME_SCREEN_TIP_SHOW", false);
                tv_same_screen_tip.setVisibility(View.GONE);
                // The same-screen recording opens through the short video module's entrance.
                QYIntent sameScreen = IntentRouter.buildIntent("shortVideo_entrance");
                sameScreen.withParams("pid", "shortVideo_record");
                sameScreen.withParams("same_screen_item", cardItem);
                IntentRouter.start(mContext, sameScreen);
                break;
            case R.id.whole_video:
                // The click pingback is sent even when the network check then stops playback.
                PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, ""));
                if (ensureLoggedIn()) {
                    playVideo();
                }
                break;
            case R.id.share:
                shareWork();
                break;
            case R.id.label1:
            case R.id.img_label4:
                // Both badges share one branch; isLabel4 tells openClassifyByTag which badge was
                // clicked.
                boolean isLabel4 = (view.getId() == R.id.img_label4);
                openClassifyByTag(mContext, (ShortVideoTag) view.getTag(), isLabel4);
                break;
        }
    }

    /**
     * Only connectivity is checked. With the network off, it posts event 4108 with false, opens
     * CartoonRouter with this page's statistics and returns false; otherwise it returns true with
     * no side effects.
     */
    private boolean ensureLoggedIn() {
        if (NetworkUtils.isOffNetwork()) {
            EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(false));
            CartoonRouter.open(mContext, mBabelStatics);
            return false;
        } else {
            return true;
        }
    }

    private void shareWork() {
        if (!ensureLoggedIn()) {
            return;
        }
        // Event 4108 with false is posted here as well, once the network is known to be on and
        // before the lock check.
        EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(false));
        // mContext must be an Activity, or the cast throws. The share dialog is opened from the
        // callback passed to the lock check.
        LockManager.checkLock((Activity) mContext, mBabelStatics, () -> showWxShareDialog(mContext));
    }

    private void playVideo() {
        // Statistics are built with 0 for both numeric arguments plus the item's channelId; the
        // player then starts on the item's tv and album ids with window flag 0.
        PlayerStatistics stats = CartoonStatUtils.buildPlayerStatistics(cardItem, 0, 0,
                cardItem.getStrOtherInfo("channelId"));
        String tvId = cardItem.getStrOtherInfo("");
        String albumId = cardItem.getStrOtherInfo("album_id");
        PlayData data = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setPlayerStatistics(stats)
                .build();
        PlayerLauncher.playWithWindowFlag(mContext, data, 0, 0, false);
    }

    /**
     * @param view true表示由img_label4点击，此时以非普通分类打开
     */
    private void openClassifyByTag(Context context, ShortVideoTag shortVideoTag,
            boolean view) {
        // With the network off, no screen opens and no pingback is sent.
        if (!ensureLoggedIn()) {
            return;
        }
        Intent intent = new Intent(context, ShortVideoClassifyActivity.class);
        // shortVideoTag must be non-null, or getTag_id throws; onClick passes the tag that
        // bindTags or bindTopic set on the clicked badge.
        intent.putExtra("tag_id", shortVideoTag.getTag_id());
        // The flag is added only for the topic badge; for the tag badge the extra is simply
        // absent.
        if (view) {
            intent.putExtra("isNormalClassify", false);
        }
        context.startActivity(intent);

        // The click pingback is sent after the screen starts and carries the tag's block value.
        PingbackSender.sendClick(new BabelStatics()
                .setPageId(mBabelStatics.getPageId())
                .setSource(mBabelStatics.getExtras().get("s2"))
                .putExtra("", shortVideoTag.getBlock())
                .putExtra("block", "")
                .setType(1), cardItem.card, "");
    }

    private void showWxShareDialog(Context context) {
        String tvId = "";
        String desc = "";
        // tvId and desc stay empty when the item, its click_event or the event data is missing, so
        // the dialog still opens with a blank title and tv id.
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
            tvId = cardItem.click_event.data.tv_id;
            desc = cardItem.click_event.txt;
        }
        // The share link carries the current user id and the item's tv id, and the caption becomes
        // the share title. Share results and dialog dismissal go to this holder's listener
        // classes.
        WXShareDialog dialog = new WXShareDialog.ShareBuilder(context, "")
                .setShareType("webpage")
                .setShareTitle(desc)
                .setShareDescription("来童趣乐园看儿童短视频，发现世界第一步")
                .setImageUrl("")
                .setShareUrl("http://www.share.example/common/cartoon_share_detail.html?pageType=shortVideo&uid=" + UserManager.getUserId() + "&tvid=" + tvId)
                .setShareResultListener(new CardSub53ShareCallback(this))
                .build();
        dialog.setOnDismissListener(new CardSub53ShareDismissListener(this));
        dialog.show();

        // A block-show pingback is sent once the dialog is shown.
        PingbackSender.sendBlockShow(this.mBabelStatics, "");
    }

    public void bindCard(Card card, int position) {
        DebugLog.debug("CardSub53ViewHolder", " bindViewHolder");

        // The layout mode is picked from mRpage before the item is bound. bindItem changes only
        // whole_video's height and top margin, so a bottom margin set here survives it.
        if ("".equals(mRpage)) {
            layoutMode = 0;
        } else if ("".equals(mRpage)) {
            layoutMode = 1;
            ViewGroup.MarginLayoutParams whole_video_lp = (ViewGroup.MarginLayoutParams) whole_video.getLayoutParams();
            whole_video_lp.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_36dp);
            whole_video.setLayoutParams(whole_video_lp);

            ViewGroup.MarginLayoutParams share_lp = (ViewGroup.MarginLayoutParams) share.getLayoutParams();
            share_lp.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_36dp);
            share.setLayoutParams(share_lp);
        }

        // Only the first item of bItems is shown, so the list must hold at least one item. A null
        // card or list leaves the previous binding in place.
        if (card != null && card.bItems != null) {
            cardItem = card.bItems.get(0);
            bindItem(cardItem);
            this.position = position;
        }
    }

    private void bindItem(_B item) {
        if (item == null) {
            return;
        }

        // The player message layout is hidden and made unclickable on every bind with an item.
        cartoon_player_msg_ly.setVisibility(View.GONE);
        cartoon_player_msg_ly.setClickable(false);

        video_cover.setImageUrl(item.img);

        // Without click_event the description keeps its previous text.
        if (item.click_event != null) {
            description.setText(item.click_event.txt);
        }

        // The remaining views change only when item.other exists; otherwise they keep the state
        // from the last bind.
        if (item.other != null) {
            name.setText(item.getStrOtherInfo("uploader_name"));
            // likeCount is parsed with 0 as the fallback, then formatted for display.
            thumb_txt.setText(StringUtils.formatCount(StringUtils.toInt(item.getStrOtherInfo("likeCount"), 0)));

            bindTags(item);

            // With an empty publishStatus, delete stays hidden, and share and the like controls
            // show. The same-screen button appears only when is_video_template is "1" and
            // CartoonConstants.ugc_shoot_button is on.
            if (StringUtils.isEmpty(item.getStrOtherInfo("publishStatus"))) {
                deleteMyWork.setVisibility(View.INVISIBLE);
                share.setVisibility(View.VISIBLE);
                if (StringUtils.isEqual(item.getStrOtherInfo("is_video_template"), "1") && CartoonConstants.ugc_shoot_button) {
                    // When the button shows, the tip's visibility is left as it was.
                    btn_same_screen.setVisibility(View.VISIBLE);
                } else {
                    btn_same_screen.setVisibility(View.GONE);
                    tv_same_screen_tip.setVisibility(View.GONE);
                }
                // A liked item shows the static thumb and cancels the Lottie eye; otherwise the
                // eye animation plays in its place.
                if ("true".equals(item.other.get("hasLiked"))) {
                    thumb_img.setVisibility(View.VISIBLE);
                    thumb_img_eye.setVisibility(View.INVISIBLE);
                    thumb_img_eye.cancelAnimation();
                } else {
                    thumb_img.setVisibility(View.INVISIBLE);
                    thumb_img_eye.setVisibility(View.VISIBLE);
                    thumb_img_eye.playAnimation();
                }

                thumb_txt.setVisibility(View.VISIBLE);
            } else if (StringUtils.isEqual(item.getStrOtherInfo("publishStatus"), "1")) {
                deleteMyWork.setVisibility(View.VISIBLE);

                btn_same_screen.setVisibility(View.GONE);
                tv_same_screen_tip.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);

                if ("true".equals(item.other.get("hasLiked"))) {
                    thumb_img.setVisibility(View.VISIBLE);
                    thumb_img_eye.setVisibility(View.INVISIBLE);
                    thumb_img_eye.cancelAnimation();
                } else {
                    thumb_img.setVisibility(View.INVISIBLE);
                    thumb_img_eye.setVisibility(View.VISIBLE);
                    thumb_img_eye.playAnimation();
                }
                thumb_txt.setVisibility(View.VISIBLE);
            } else {
                // Any other publishStatus leaves only the delete icon. Share, the like controls
                // and the same-screen entries are hidden, and the eye animation is cancelled.
                deleteMyWork.setVisibility(View.VISIBLE);

                btn_same_screen.setVisibility(View.GONE);
                tv_same_screen_tip.setVisibility(View.GONE);
                thumb_img.setVisibility(View.INVISIBLE);
                share.setVisibility(View.INVISIBLE);
                thumb_img_eye.setVisibility(View.INVISIBLE);
                thumb_img_eye.cancelAnimation();
                thumb_txt.setVisibility(View.INVISIBLE);
            }

            fatherEpisodeId = item.getStrOtherInfo("father_episode_id");
            // whole_video's parent must be a RelativeLayout for this cast to succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whole_video.getLayoutParams();
            // Without father_episode_id, whole_video collapses to zero height, and any
            // template_name shows as the same-screen link with a block-show pingback. With it, the
            // bar gets a 32dp height and an 8dp top margin, and a show pingback is sent.
            if (TextUtils.isEmpty(fatherEpisodeId)) {
                layoutParams.height = 0;
                layoutParams.topMargin = 0;
                if (!StringUtils.isEmpty(item.getStrOtherInfo("template_name"))) {
                    PingbackSender.sendBlockShow(mBabelStatics, "");
                    tv_same_screen.setVisibility(View.VISIBLE);
                    tv_same_screen.setText(item.getStrOtherInfo("template_name"));
                } else {
                    tv_same_screen.setVisibility(View.GONE);
                }
            } else {
                tv_same_screen.setVisibility(View.GONE);
                PingbackSender.sendShow(mRpage, "", 0);
                layoutParams.height = (int) AppContext.get().getResources().getDimension(R.dimen.dimen_32dp);
                layoutParams.topMargin = (int) AppContext.get().getResources().getDimension(R.dimen.dimen_8dp);
            }
            whole_video.setLayoutParams(layoutParams);

            // The topic badge is refreshed on every bind that has other data.
            bindTopic(item.getStrOtherInfo("topic"));
        }
    }

    private void bindTags(_B item) {
        String tagsJson = item.getStrOtherInfo("tags");
        // The tag badge starts hidden, so an empty, unparsable or object-less tags value leaves it
        // hidden.
        mTagView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tagsJson)) {
            try {
                JSONArray tagsArray = new JSONArray(tagsJson);

                // Only the first element is used. For example,
                // [{"tag_id":"7","tag_img":"u"},{...}] shows image u and stores tag 7 on the badge
                // for onClick.
                if (tagsArray.length() > 0 && tagsArray.optJSONObject(0) != null) {
                    ShortVideoTag shortVideoTag = parseTag(tagsArray.optJSONObject(0));
                    mTagView.setVisibility(View.VISIBLE);
                    mTagView.setImageUrl(shortVideoTag.getTag_img());
                    mTagView.setTag(shortVideoTag);
                } else {
                    mTagView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The card-show pingback is sent whenever tags is non-empty, even if parsing failed,
            // using the stored position field.
            PingbackSender.sendCardShow(mBabelStatics, "", position, item.card);
        }
    }

    private ShortVideoTag parseTag(JSONObject jsonObject) {
        // Missing keys become empty strings; a null object returns a tag with nothing set.
        ShortVideoTag shortVideoTag = new ShortVideoTag();
        if (jsonObject != null) {
            shortVideoTag.setTag_id(jsonObject.optString("tag_id", ""));
            shortVideoTag.setTag_name(jsonObject.optString("tag_name", ""));
            shortVideoTag.setTag_img(jsonObject.optString("tag_img", ""));
            shortVideoTag.setBlock(jsonObject.optString("block", ""));
        }
        return shortVideoTag;
    }


    private void bindTopic(String topic) {
        if (StringUtils.isEmpty(topic)) {
            img_label4.setVisibility(View.GONE);
            return;
        }

        // The badge is shown before parsing so the catch can hide it again; a missing topic_id or
        // topic_img becomes an empty string through optString.
        img_label4.setVisibility(View.VISIBLE);
        JSONObject object;
        try {
            object = new JSONObject(topic);
            ShortVideoTag shortVideoTag = new ShortVideoTag();
            shortVideoTag.setTag_id(object.optString("topic_id"));
            shortVideoTag.setTag_img(object.optString("topic_img"));
            img_label4.setTag(shortVideoTag);
            img_label4.setImageUrl(shortVideoTag.getTag_img());
        } catch (JSONException e) {
            e.printStackTrace();
            img_label4.setVisibility(View.GONE);
        }
    }
}
