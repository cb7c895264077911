/*
 * Binds one of the user's own works, a ClubMineItemData wrapping a UgcClubEntity, into a
 * pad-layout card and handles every tap on it. bindView sizes the cover from the image ratio,
 * overlays the review status and fills the title, topic or subject, date and like count. It stores
 * the bound objects in view tags, which onClick, onResume and the event subscriber read back
 * later. A long press opens an operation layer with share and delete controls. Likes, unlikes and
 * deletions go out as event bus messages with numeric limit codes, so other holders and the list
 * owner can react.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.webview.WebViewShareData;

import media.util.DateUtils2;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.LimitDialogManager;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ResourceUtils;
import app.util6.AdPingbackSender;
import app.util6.EventBusUtils;

import app.dialog4.LoadingDialogManager;

import app.resources7.ResourceIdTable;

import app.share6.ShareUtils;

import app.dialog7.ShareDialog2;

import app.account2.LoginGate;
import app.account2.LockListener;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.pingback3.PingbackHelper;

import lanmetra.RequestParams;

import app.dubbing.DubbingConstants;

import app.ktv.DubPageConfig;


import com.velreren.video.child.R;

/**
 * Views are looked up once in initView and reused for every bind. A recycled holder keeps the
 * previous item's visibilities, tags and layout rules, so bindView must set or reset each one it
 * relies on.
 */
@ViewHolder(mLayout = "club_mine_works_item_layout_pad", mType = 1228)
public class ClubMineWorkItemViewHolderPad extends AbstractClubViewHolder<ClubMineItemData> {
    FrescoImageView coverImage;
    ImageView playIcon;
    TextView titleView;
    TextView statusText;
    TextView topicText;
    TextView processingLabel;
    TextView subjectView;
    TextView dateView;
    TextView likeCountView;
    FrescoImageView likeButton;
    RelativeLayout menuLayout;
    FrescoImageView moreButton;
    TextView deleteView;
    FrescoImageView shareButton;
    TextView shareLabel;
    RelativeLayout bottomLayout;
    /**
     * Review status of the bound work, copied from the item in bindView. onClick opens the detail
     * page only while it is 0 or -1, so works still being produced (-2) or rejected (1) do not
     * open.
     */
    private int checkStatus = 0;
    private boolean recycled;


    /**
     * Static pointer to the holder whose operation layer was opened last. updateOperationLayer
     * hides that holder before showing its own layer, and hideOperationLayer clears the pointer.
     */
    public static class CurrentHolder {

        public static ClubMineWorkItemViewHolderPad current;

    }

    public ClubMineWorkItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }

    public void clearPingbackState() {
    }

    /**
     * Clears the shared pointer as well, whichever holder it currently names.
     */
    public void hideOperationLayer() {
        menuLayout.setVisibility(View.GONE);
        CurrentHolder.current = null;
    }

    /**
     * Called from the like toggle callback only when the work became liked. It animates the like
     * icon and records a block pingback; the entity argument is not read here.
     */
    public void playLikeAnimation(UgcClubEntity entity) {
        ClubAnimUtil.playLikeAnimation(likeButton, () -> null);
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    @Override
    public void bindView(ClubMineItemData entity, int position) {
        // A wrapper without an entity is skipped entirely, so the card keeps whatever the recycled
        // views showed before.
        UgcClubEntity item = entity.getUgcClubEntity();
        if (item == null) {
            return;
        }
        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        // Every card takes the same width from ClubAnimUtil; only the height varies below.
        int width = ClubAnimUtil.INSTANCE.getItemWidth();
        float ratio;
        // Missing or non-positive dimensions fall back to 4:3. That value is not greater than 4/3
        // and not below 3/4, so it reaches the last branch and gives height = width * 3 / 4.
        if (item.getImg_height() > 0 && item.getImg_width() > 0) {
            ratio = item.getImg_width() * 1.0f / item.getImg_height();
        } else {
            ratio = 4.0f / 3.0f;
        }

        // Doodles are fixed at width / 1.33, so 300 gives 225. Other ratios are clamped between
        // 3:4 and 4:3. With width 300, a 2:1 image gets height 225, a 1:2 image gets 400 and a
        // square one gets 300.
        if (item.getScrawl()) {
            coverParams.width = width;
            coverParams.height = (int) (width / 1.33f);
        } else if (ratio > 4.0f / 3.0f) {
            coverParams.width = width;
            coverParams.height = (int) (width * 3f / 4);
        } else if (ratio < 3.0f / 4) {
            coverParams.width = width;
            coverParams.height = (int) (width * 4f / 3);
        } else {
            coverParams.width = width;
            coverParams.height = (int) (width / ratio);
        }

        // Changes icon and text sizes only on large screens.
        adjustImageSizes();

        // Status 0 needs no overlay. Any other status covers the image with text sized to
        // coverParams, so the overlay must be sized after the cover height above is settled.
        if (item.getCheckStatus() == 0) {
            statusText.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams statusParams = statusText.getLayoutParams();
            statusParams.width = coverParams.width;
            statusParams.height = coverParams.height;
            statusText.setLayoutParams(statusParams);

            // A status other than -2, 1 or -1 still shows the overlay, but with empty text.
            String statusStr = "";
            if (item.getCheckStatus() == -2) {
                statusStr = "视频生产中\n无法播放";
            } else if (item.getCheckStatus() == 1) {
                statusStr = "审核未通过";
            } else if (item.getCheckStatus() == -1) {
                if (item.isVideoType()) {
                    statusStr = "视频审核中\n请耐心等待";
                } else {
                    statusStr = "图片审核中\n请耐心等待";
                }
            }
            statusText.setText(statusStr);
            statusText.setVisibility(View.VISIBLE);
        }

        String cover = ((item.getBigLogo() == null) ? "" : item.getBigLogo());
        StringBuilder sb = new StringBuilder(cover);
        // Large images from the storage host are requested in a scaled-down variant
        if (cover.contains("media.example")) {
            // Example: a 1000x1500 upload gives targetHeight = 1500 / 1000 * 600 = 900, so
            // "?type=photo_900" is appended. "&type=photo_900" is used instead when the URL
            // already has a query. Images narrower than 800 keep their original URL.
            if (cover.endsWith("jpg") || cover.endsWith("jpeg") || cover.endsWith("png")) {
                if (item.getImg_width() >= 800) {
                    int targetHeight = 600;
                    if (item.getImg_height() > item.getImg_width()) {
                        targetHeight = (int) (item.getImg_height() * 1.0f / item.getImg_width() * 600);
                    }
                    sb.append(cover.contains("?") ?
                            "&" : "?").append("type=").append("photo").append("_").append(targetHeight);
                }
            }
        }
        // Cached for onClick, which receives only the clicked view and not the item.
        checkStatus = item.getCheckStatus();
        coverImage.setLayoutParams(coverParams);
        coverImage.setImageUrl(sb.toString());
        // These tags are what onClick, onResume and the event subscriber read back. moreButton
        // carries the wrapper rather than the entity because its handlers need the title type.
        coverImage.setTag(item);
        moreButton.setTag(entity);
        playIcon.setVisibility(item.isVideoType() ? View.VISIBLE : View.GONE);

        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? "我的作品" : item.getTitle());
        titleView.setVisibility(View.VISIBLE);
        String atitle = item.getAtitle();
        // With a topic, the title and topic become links to the work's event. Without one their
        // tags are set to null, so a tap on a reused row matches no instanceof check and does
        // nothing.
        if (!TextHelper.isNullString(atitle)) {
            topicText.setText(atitle.startsWith("#") ? atitle : "#" + atitle);
            titleView.setTag(item);
            topicText.setTag(item);
        } else {
            topicText.setVisibility(View.GONE);
            titleView.setTag(null);
            topicText.setTag(null);
        }
        // Shown only for event or subject works whose status string is "1", and only in the
        // MINE_WORKS or OTHER_WORKS sections.
        processingLabel.setVisibility(((isEventWork(item) || isSubjectWork(item)) && TextHelper.contentEquals(item.getStatus(), "1") && (entity.getTitleType() == TYPE.MINE_WORKS || entity.getTitleType() == TYPE.OTHER_WORKS)) ? View.VISIBLE : View.GONE);
        // Appending "000" to the timestamp text multiplies it by 1000, turning a seconds value
        // into milliseconds before it is formatted.
        dateView.setText(DateUtils2.formatTimestamp(item.getBeginDate() + "000", "yyyy年MM月dd日"));

        likeCountView.setText(TextHelper.abbreviateNumber("" + item.getTicket()));
        likeButton.setTag(item);
        likeCountView.setTag(item);
        likeButton.setVisibility(View.VISIBLE);
        likeCountView.setVisibility(View.VISIBLE);
        // A zero fade duration makes the swap between the liked and unliked icons instant instead
        // of cross-fading.
        likeButton.getHierarchy().setFadeDuration(0);
        likeButton.loadImageResource(item.getLikeStatus() ? R.drawable.likedIcon : R.drawable.unlikedIcon);

        deleteView.setText("删除作品");

        // Doodles show no text rows, and bottomLayout keeps whatever BELOW rule it had from its
        // last bind. Subject works anchor bottomLayout under subjectView and other works under
        // topicText. The old rule is removed first, otherwise it would stay from an earlier bind.
        if (entity.getTitleType() == TYPE.MINE_SCRAWL) {
            titleView.setVisibility(View.GONE);
            topicText.setVisibility(View.GONE);
            subjectView.setVisibility(View.GONE);
        } else if (isSubjectWork(item)) {
            bindSubject(item);
            topicText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.BELOW, subjectView.getId());
            bottomLayout.setLayoutParams(params);
        } else {
            topicText.setVisibility(TextHelper.isNullString(atitle) ? View.GONE : View.VISIBLE);
            subjectView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.BELOW, topicText.getId());
            bottomLayout.setLayoutParams(params);
        }
    }

    /**
     * Single dispatcher for every click listener registered in initView, branching on the view id.
     */
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.coverImage) {
            // Taps repeated within 500 ms return before the page opens and before the pingback is
            // sent.
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            if (view.getTag() instanceof UgcClubEntity) {
                if (checkStatus == 0 || checkStatus == -1) {
                    ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), true, "mine");
                }
            }
            // This pingback is sent even when the review status keeps the detail page closed. Its
            // block and extra field both carry "video" or "photo".
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getMediaType(view.getTag()), getMediaType(view.getTag())).setIndex(1));
        } else if (vid == R.id.likeCountView || vid == R.id.likeButton) {
            // A logged-out user is sent to login with a "like" pingback context, and no like
            // request is made.
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getMediaType(view.getTag()), "like"));
                return;
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getMediaType(view.getTag()), "like").setExtraInfo("like").setIndex(1));
            if (view.getTag() instanceof UgcClubEntity) {
                likeWork((UgcClubEntity) view.getTag());
            }
        } else if (vid == R.id.moreButton) {
            // Once the operation layer is up, moreButton shows the delete icon and acts as the
            // delete control. The title type of the wrapper in its tag decides the pingback names
            // and the dialog's flag.
            if (moreButton.getTag() instanceof ClubMineItemData) {
                UgcClubEntity entity = ((ClubMineItemData) moreButton.getTag()).getUgcClubEntity();
                if (((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_WORKS) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_layer_processing", "exit"));
                    if (entity != null) {
                        // Subject and competition works get the delete pingback names in the
                        // dialog, and other own works get the exit names. Doodles always get the
                        // delete names.
                        boolean isDelete = (isSubjectWork(entity) || isCompetitionWork(entity));
                        showDeleteDialog(entity.getWorkType(), entity.getId(), isDelete);
                    }
                } else if (((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "coloring_works_layer", "delete"));
                    if (entity != null) {
                        showDeleteDialog(entity.getWorkType(), entity.getId(), true);
                    }
                }
            }
        } else if (vid == R.id.shareButton) {
            // shareButton has no tag of its own, so the bound wrapper is read from moreButton.
            if (moreButton.getTag() instanceof ClubMineItemData) {
                UgcClubEntity entity = ((ClubMineItemData) moreButton.getTag()).getUgcClubEntity();
                if (entity != null) {
                    if (((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_WORKS) {
                        if (isSubjectWork(entity) || isCompetitionWork(entity)) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "topic_works_layer", "share"));
                        } else if (TextHelper.contentEquals(entity.getStatus(), "1")) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_layer_processing", "share"));
                        } else {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_layer_finished", "share"));
                        }
                    } else if (((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "coloring_works_layer", "share"));
                    }
                    shareWork(entity);
                }
                // The layer closes after any share tap with a bound wrapper, even when its entity
                // is null.
                hideOperationLayer();
            }
        } else if (vid == R.id.menuLayout) {
            hideOperationLayer();
        } else if (vid == R.id.topicText || vid == R.id.titleView || vid == R.id.subjectView) {
            if (view.getTag() instanceof UgcClubEntity) {
                // Subject works open the subject page by id and title. All other works open an
                // event page chosen by work type, using the Pad activity on large screens.
                if (isSubjectWork((UgcClubEntity) view.getTag())) {
                    Intent intent = new Intent(mContext, !DeviceUtils2.isLargeScreen() ? ClubSubjectActivity.class : ClubSubjectActivityPadV2.class);
                    intent.putExtra("subject_id", ((UgcClubEntity) view.getTag()).getSubjectId());
                    intent.putExtra("subject_title", ((UgcClubEntity) view.getTag()).getSubjectTitle());
                    mContext.startActivity(intent);
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_feed", "topic"));
                } else {
                    UgcClubEntity item = (UgcClubEntity) view.getTag();
                    Intent intent;
                    // Type "6" opens the dubbing event page. Type "7" opens the AI-creation or KTV
                    // page depending on the entity's flags, each with its own Category extra.
                    if ("6".equals(item.getWorkType())) {
                        intent = new Intent(mContext, !DeviceUtils2.isLargeScreen() ? ClubDubEventDetailActivityV2.class : ClubDubEventDetailActivityPadV2.class);
                        intent.putExtra("Category", DubbingConstants.CATEGORY);
                    } else if ("7".equals(item.getWorkType())) {
                        if (item.isAiCreate()) {
                            intent = new Intent(mContext, !DeviceUtils2.isLargeScreen() ? SyteVoEventDetailActivity.class : SyteVoEventDetailActivityPad.class);
                            intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                        } else if (item.isKtvType()) {
                            intent = new Intent(mContext, !DeviceUtils2.isLargeScreen() ? KtvEventDetailActivity.class : KtvEventDetailActivityPad.class);
                            intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                        } else {
                            // A type "7" work that is neither AI-created nor KTV opens nothing and
                            // sends no pingback.
                            return;
                        }
                    } else {
                        intent = new Intent(mContext, !DeviceUtils2.isLargeScreen() ? ClubEventDetailActivityV2.class : ClubEventDetailActivityPadV2.class);
                    }
                    intent.putExtra("Aid", item.getActId());
                    mContext.startActivity(intent);
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_feed", "activity"));
                }
            }
        }
    }

    /**
     * Reads the bound wrapper from moreButton rather than from the pressed view. Only the
     * MINE_SCRAWL and MINE_WORKS sections get an operation layer.
     */
    public void onLongPress(View view) {
        if (moreButton.getTag() instanceof ClubMineItemData) {
            if (((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_SCRAWL || ((ClubMineItemData) moreButton.getTag()).getTitleType() == TYPE.MINE_WORKS) {
                updateOperationLayer((ClubMineItemData) moreButton.getTag());
            }
        }
    }

    /**
     * Runs on the main thread for every registered holder. Matching by work id lets each card that
     * shows the same work update, including the one that started the toggle.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> paramBuilder) {
        if (paramBuilder.getLimit() == 4270) {//点赞
            String clubId = paramBuilder.getValue();
            // Example: if the server reports 11 after a like, likeWork stores 10, and this branch
            // raises it back to 11. An unlike reported as 9 is stored as 10 and lowered to 9 here.
            if (likeCountView.getTag() instanceof UgcClubEntity && clubId != null) {
                UgcClubEntity item = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(item.getId(), clubId)) {
                    item.setTicket(item.getTicket() + 1);
                    item.setLikeStatus(true);
                    likeCountView.setText(TextHelper.abbreviateInt((int) item.getTicket()));
                    likeButton.loadImageResource(R.drawable.likedIcon);
                }
            }
        } else if (paramBuilder.getLimit() == 4271) {//取消点赞
            String clubId = paramBuilder.getValue();
            if (likeCountView.getTag() instanceof UgcClubEntity && clubId != null) {
                UgcClubEntity item = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(item.getId(), clubId)) {
                    item.setTicket(item.getTicket() - 1);
                    item.setLikeStatus(false);
                    likeCountView.setText(TextHelper.abbreviateInt((int) item.getTicket()));
                    likeButton.loadImageResource(R.drawable.unlikedIcon);
                }
            }
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        coverImage = root.findViewById(R.id.coverImage);
        playIcon = root.findViewById(R.id.playIcon);
        titleView = root.findViewById(R.id.titleView);
        statusText = root.findViewById(R.id.statusText);
        topicText = root.findViewById(R.id.topicText);
        processingLabel = root.findViewById(R.id.processingLabel);
        subjectView = root.findViewById(R.id.subjectView);
        dateView = root.findViewById(R.id.dateView);
        likeCountView = root.findViewById(R.id.likeCountView);
        likeButton = root.findViewById(R.id.likeButton);
        menuLayout = root.findViewById(R.id.menuLayout);
        moreButton = root.findViewById(R.id.moreButton);
        deleteView = root.findViewById(R.id.deleteView);
        shareButton = root.findViewById(R.id.shareButton);
        shareLabel = root.findViewById(R.id.shareLabel);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        coverImage.setOnClickListener(this::onClick);
        likeCountView.setOnClickListener(this::onClick);
        likeButton.setOnClickListener(this::onClick);
        moreButton.setOnClickListener(this::onClick);
        shareButton.setOnClickListener(this::onClick);
        menuLayout.setOnClickListener(this::onClick);
        topicText.setOnClickListener(this::onClick);
        titleView.setOnClickListener(this::onClick);
        subjectView.setOnClickListener(this::onClick);
        // Returning true consumes the long press, so no click on the cover follows it.
        coverImage.setOnLongClickListener(view -> {
            onLongPress(view);
            return true;
        });
    }

    /**
     * The negative button carries the confirming label and runs deleteWork. The positive button
     * only records a cancel pingback. The delete flag only chooses between the pop_up_delete and
     * pop_up_exit pingback blocks; both paths delete on confirm.
     */
    private void showDeleteDialog(String workType, String workid, boolean delete) {
        new CartoonCommonDialog.Builder(mContext).setStatics(mBabelStatics).setMessage("确认是否删除作品")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (delete) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "pop_up_delete", "ok"));
                        } else {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "pop_up_exit", "ok"));
                        }
                        deleteWork(workType, workid);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (delete) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "pop_up_delete", "cancel"));
                } else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "pop_up_exit", "cancel"));
                }
            }
        }).setCloseVisible(true).build().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (likeButton != null) {
            if (likeButton.getTag() instanceof UgcClubEntity) {
                UgcClubEntity item = (UgcClubEntity) likeButton.getTag();
                likeButton.loadImageResource(item.getLikeStatus() ? R.drawable.likedIcon : R.drawable.unlikedIcon);
            }
        }
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;
        if (menuLayout.getVisibility() == View.VISIBLE) {
            hideOperationLayer();
        }
    }

    @Override
    public void sendItemPingback() {
        clearPingbackState();
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    /**
     * Closes the previously opened layer, even on another card, before opening this one. If the
     * wrapper has no entity, nothing opens and the pointer stays cleared.
     */
    private void updateOperationLayer(ClubMineItemData entity) {
        UgcClubEntity item = entity.getUgcClubEntity();
        ClubMineWorkItemViewHolderPad holder = CurrentHolder.current;
        if (holder != null) {
            holder.hideOperationLayer();
        }
        if (item != null) {
            CurrentHolder.current = this;
            menuLayout.setVisibility(View.VISIBLE);
            // In every branch, share appears only for status 0. Delete appears for doodles, for
            // subject and competition works, and for other works only when the entity allows
            // deletion.
            if (entity.getTitleType() == TYPE.MINE_SCRAWL) {
                PingbackHelper.sendBlock(mBabelStatics, "coloring_works_layer");
                shareButton.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                shareLabel.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                moreButton.loadImageResource(R.drawable.deleteIcon);
                updateMoreButtonMargin(item.getCheckStatus() == 0);
            } else if (entity.getTitleType() == TYPE.MINE_WORKS) {
                if (isSubjectWork(item) || isCompetitionWork(item)) {
                    PingbackHelper.sendBlock(mBabelStatics, "topic_works_layer");
                    shareButton.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                    shareLabel.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    moreButton.loadImageResource(R.drawable.deleteIcon);
                    updateMoreButtonMargin(item.getCheckStatus() == 0);
                } else {
                    if (item.getCanDelete()) {
                        PingbackHelper.sendBlock(mBabelStatics, "works_layer_processing");
                        shareButton.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                        shareLabel.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        moreButton.loadImageResource(R.drawable.deleteIcon);
                    } else {
                        PingbackHelper.sendBlock(mBabelStatics, "works_layer_finished");
                        shareButton.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                        shareLabel.setVisibility(item.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                        // A work that cannot be deleted hides the more button and its label,
                        // leaving share as the only action.
                        moreButton.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                    }
                    updateMoreButtonMargin(item.getCheckStatus() == 0);
                }
            }
        }
    }

    /**
     * The delete icon is pushed right only when share sits beside it. Without share it sits flush
     * at margin 0. Large screens take the offset from a different dimension resource.
     */
    private void updateMoreButtonMargin(boolean hasShare) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
        if (hasShare) {
            if (DeviceUtils2.isLargeScreen()) {
                layoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdP);
            } else {
                layoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.delete_margin);
            }
        } else {
            layoutParams.leftMargin = 0;
        }
        moreButton.setLayoutParams(layoutParams);
    }

    /**
     * 通知点赞状态变化
     *
     * @param entity
     */
    private void likeWork(UgcClubEntity entity) {

        // With the cloud like switch off, a toast is shown and no request is made.
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.likeUnavailable);
            return;
        }

        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        // ClubManager performs the toggle and reports the new total and like state. Everything
        // below runs in that callback.
        ClubManager.INSTANCE.likeUgcItem(mContext, entity, new ClubToggleListener() {
            @Override
            public void onToggle(int status, boolean liked) {
                // The toggle callback reports the new total; it is stored less the like events'
                // step, since the subscriber adds or removes one on this holder too.
                entity.setTicket(liked ? status - 1 : status + 1);
                if (liked) {
                    EventBusUtils.post(new ParamBuilder<String>().setLimit(4270).setValue(entity.getId()));
                } else {
                    EventBusUtils.post(new ParamBuilder<String>().setLimit(4271).setValue(entity.getId()));
                }
                recycled = false;
                if (liked) {
                    playLikeAnimation(entity);
                } else {
                    likeButton.loadImageResource(R.drawable.unlikedIcon);
                }
                // These notifications carry no work id, unlike the 4270 and 4271 messages above.
                if (liked) {//点赞成功通知
                    EventBusUtils.post(new ParamBuilder<String>().setLimit(4268));
                } else {//取消点赞成功通知
                    EventBusUtils.post(new ParamBuilder<String>().setLimit(4269));
                }
            }
        });
    }

    private void deleteWork(String workType, String workId) {
        // The loading dialog needs an Activity, so other contexts send the request without it.
        if (mContext instanceof Activity) {
            LoadingDialogManager.getInstance().showLoading((Activity) mContext);
        }
        RequestParams requestParams = new RequestParams<String>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append(CartoonApi.worksDelete);
        UrlParamBuilder.appendDefaultParams(buffer);
        // Default parameters are appended by hand before the id and workType pairs. The builder's
        // own parameter adding is turned off on the next line.
        StringBuffer append = buffer.append("&").append("id").append("=").append(workId).append("&").append("workType").append("=").append(workType);
        requestParams.setUrl(append.toString());
        requestParams.disableAutoAddParams();
        // Captured before sending, so the message names the work the user confirmed even if the
        // card is rebound while the request is in flight.
        final Object deletedTag = moreButton.getTag();
        // The request is keyed by this holder's hashCode.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the code "A00000" counts as deleted. Any other code, or a body that is
                    // not JSON, goes through onFail, which dismisses the loading dialog and shows
                    // a failure toast.
                    if (TextHelper.contentEquals(jsonObject.optString("code"), "A00000")) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        Object tag = deletedTag;
                        // The deleted entry is the more button's tag when the request was sent.
                        EventBusUtils.post(new ParamBuilder<Object>().setLimit(4266).setValue(tag));
                    } else {
                        onFail(-1, null);
                    }
                } catch (JSONException e) {
                    onFail(-1, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, Object result) {
                LoadingDialogManager.getInstance().dismissLoading();
                ToastUtils.showShortText("删除失败");
            }
        });
    }

    /**
     * Builds the share payload from the entity. The link targets the subject for work type "1" and
     * the activity for every other type.
     */
    private void shareWork(UgcClubEntity entity) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "interaction", "share"));
        WebViewShareData shareData = new WebViewShareData();
        String targetId = TextUtils.equals(entity.getWorkType(), "1") ? entity.getSubjectId() : entity.getActId();
        shareData.setLink(ShareUtils.buildWorksShareUrl(entity.getId(), entity.getWorkType(), targetId, null));
        shareData.setTitle(String.format("我发布了一个作品：%s", entity.getTitle()));
        shareData.setDesc("快来为我点赞吧~");
        shareData.setShareType(1);
        shareData.setImgUrl(entity.getBigLogo());
        share(shareData, entity);
    }

    private void share(final WebViewShareData shareData, final UgcClubEntity entity) {
        // The share flow is tracked under its own page name on a copy of the card's statics, so
        // mBabelStatics is left unchanged.
        BabelStatics copy = PingbackHelper.cloneWithPage(mBabelStatics, "dhw_sharepop");
        // Offline only the network check is shown; the share dialog opens only from the
        // online path after the parent lock passes.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNoNetworkIfNeeded(mContext, copy);
        } else {
            // The share dialog opens only from doSuccess. Closing the gate does nothing.
            LoginGate.requireLoginIf(mContext, copy, new LockListener() {
                @Override
                public void doSuccess() {
                    doShare(shareData, copy, entity);
                }

                @Override
                public void doClose() {
                }
            }, CartoonConstants.share_fenbemex);
        }
    }

    /**
     * After a successful share, a logged-in user who is still allowed the score dialog goes
     * through shareForScore, and the work count is reported only if that succeeds. Everyone else
     * sees a success tip, and the count is reported directly.
     */
    private void doShare(final WebViewShareData shareData, final BabelStatics pingback, final UgcClubEntity entity) {
        ShareUtils.showShareDialog(mContext, shareData.getTitle(), shareData.getDesc(), shareData.getImgUrl(), shareData.getLink(),
                new ShareDialog2.ShareTracker(pingback), new ShareDialog2.ShareResultListener() {
                    @Override
                    public void onShareSucceed(int shareSource) {
                        if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.INSTANCE.shouldShowClubShareDialogScore()) {
                            ShareUtils.shareForScore(ClubMineWorkItemViewHolderPad.this.hashCode(), new ShareUtils.ShareCallback() {
                                @Override
                                public void onSuccess() {
                                    ShareUtils.reportWorkCount(ClubMineWorkItemViewHolderPad.this.hashCode(), entity.getWorkType(), entity.getId());
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                        } else {
                            ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.share_success_tip));
                            ShareUtils.reportWorkCount(ClubMineWorkItemViewHolderPad.this.hashCode(), entity.getWorkType(), entity.getId());
                        }
                    }

                    @Override
                    public void onShareFailed() {
                    }
                }, pingback);
    }

    /**
     * Only a video entity yields "video". Null, non-entity tags and images all yield "photo".
     */
    private String getMediaType(Object tag) {
        if (tag instanceof UgcClubEntity) {
            if (((UgcClubEntity) tag).isVideoType()) {
                return "video";
            }
        }
        return "photo";
    }

    /**
     * Event works are types "0", "2" and "6", plus any entity flagged as KTV whatever its type
     * string.
     */
    private boolean isEventWork(UgcClubEntity item) {
        return TextHelper.contentEquals(item.getWorkType(), "0") || TextHelper.contentEquals(item.getWorkType(), "2") || TextHelper.contentEquals(item.getWorkType(), "6") || item.isKtvType();
    }

    private boolean isCompetitionWork(UgcClubEntity item) {
        return TextHelper.contentEquals(item.getWorkType(), "5");
    }

    /**
     * Types "1" and "4" are both subject works. shareWork uses the subject id only for type "1",
     * so type "4" shares with the activity id.
     */
    private boolean isSubjectWork(UgcClubEntity item) {
        return TextHelper.contentEquals(item.getWorkType(), "1") || TextHelper.contentEquals(item.getWorkType(), "4");
    }

    /**
     * On small screens this does nothing, so the layout's own sizes stay.
     */
    private void adjustImageSizes() {
        if (DeviceUtils2.isLargeScreen()) {
            int drawableSize = R.dimen.icon_size_large;
            AdPingbackSender.setViewSize(shareButton, AppContext.getContext().getResources().getDimensionPixelOffset(drawableSize), AppContext.getContext().getResources().getDimensionPixelOffset(drawableSize));
            AdPingbackSender.setViewSize(moreButton, AppContext.getContext().getResources().getDimensionPixelOffset(drawableSize), AppContext.getContext().getResources().getDimensionPixelOffset(drawableSize));
            int textSize = R.dimen.text_size_large;
            shareLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(textSize));
            deleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(textSize));
        }
    }

    /**
     * The tag is set even when the title is empty, so the hidden subjectView still holds the
     * current entity rather than a stale one.
     */
    private void bindSubject(UgcClubEntity item) {
        String subjectTitle = item.getSubjectTitle();
        if (!TextHelper.isNullString(subjectTitle)) {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setText(subjectTitle.startsWith("#") ? subjectTitle : "#" + subjectTitle);
        } else {
            subjectView.setVisibility(View.GONE);
        }
        subjectView.setTag(item);
    }
}
