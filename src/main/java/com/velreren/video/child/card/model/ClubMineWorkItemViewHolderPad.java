/*
 * Shows one user work as a card in a club list and handles every action on it. bindView sizes the
 * picture from the image's aspect ratio, fills in the title, topic, status, date and like visuals,
 * and stores the work entity or the whole item data as view tags that the click handlers read back
 * later. A long press opens an option overlay with share and quit/delete buttons; the static
 * ActiveHolderStore records the holder currently showing it, and attach/detach callbacks keep that
 * record in step with view reuse. Quitting runs a confirm dialog and then a signed HTTP request
 * that posts event 4263; liking runs a vote dialog, updates the count, plays an animation and
 * posts event 4265, while event 4266 increments the count of a matching work. Sharing builds share
 * data, then either reports through ActionPermissionChecker or passes LockChecker before the share
 * dialog, whose success goes to ShareListener.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.iqiyi.video.upload.R;
import com.velreren.baselib.utils.date.DateFormatter;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.ClubLayoutConfig;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPad;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.api.ApiConfig;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.LoginUtils;
import com.velreren.video.child.utils.ShareUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.ViewUtils;
import com.velreren.video.child.view.LikeAnimationHelper;
import com.velreren.video.child.view.LoadingDialog;
import com.velreren.video.child.view.webview.WebViewShareData;

import network.common.util.sign.UrlSigner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.ActionPermissionChecker;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockChecker;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.ClubBottomShareDialog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound ClubMineItemData wraps a UgcClubEntity that supplies every displayed field, and also
 * carries the title type (MINE_WORKS, MINE_SCRAWL, OTHER_WORKS) that decides the overlay buttons,
 * labels and pingback layers.
 */
@ViewHolder(mLayoutId = 2131558825, mType = 1224)
public class ClubMineWorkItemViewHolderPad extends AbstractClubViewHolder<ClubMineItemData> {
    /**
     * bindView anchors this row below tv_subject for topic works and below tv_work_desc for other
     * works; scrawl items keep whatever anchor the view already had.
     */
    @BindView(R.id.rl_work_author)
    RelativeLayout rl_work_author;
    /**
     * Like icon; bindView picks its image from the entity's vote state, and showLikeAnimation
     * hides it while the animation plays.
     */
    @BindView(R.id.fv_likes_anim)
    FrescoImageView fv_likes_anim;
    /**
     * Its tag is the bound entity; handleEventMessage compares that entity's id with the event's
     * work id, so the tag must be refreshed on each bind for count updates to reach the right
     * card.
     */
    @BindView(R.id.tv_author_likes)
    TextView tv_author_likes;
    @BindView(R.id.tv_work_name)
    TextView tv_work_name;
    @BindView(R.id.tv_work_time)
    TextView tv_work_time;
    @BindView(R.id.video_btn)
    ImageView video_btn;
    @BindView(R.id.tv_work_desc)
    TextView tv_work_desc;
    /**
     * Tagged with the bound entity; the detail click casts the clicked view's tag to UgcClubEntity
     * and does nothing for any other tag.
     */
    @BindView(R.id.fv_ugc_pic)
    FrescoImageView fv_ugc_pic;
    /**
     * Review overlay; bindView gives it exactly the picture's computed width and height so that it
     * covers the picture.
     */
    @BindView(R.id.tv_reviewing)
    TextView tv_reviewing;

    /**
     * Its tag holds the whole ClubMineItemData set in bindView; the long press, the quit and share
     * handlers and deleteWork all read the item back from here, so they see the item from the most
     * recent bind that had an entity.
     */
    @BindView(R.id.works_quit)
    FrescoImageView works_quit;
    @BindView(R.id.works_share)
    FrescoImageView works_share;
    @BindView(R.id.works_quit_txt)
    TextView works_quit_txt;
    @BindView(R.id.works_share_txt)
    TextView works_share_txt;
    /**
     * Its visibility is this holder's "overlay open" state, changed by showOptionMask,
     * hideOptionMask and the attach listener.
     */
    @BindView(R.id.option_mask)
    RelativeLayout option_mask;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    /**
     * Shown only for plain works (type "0" or "2") whose status is "1" on MINE_WORKS or
     * OTHER_WORKS items.
     */
    @BindView(R.id.works_status)
    TextView works_status;

    /**
     * Created lazily by the first showLikeAnimation and set back to null by releaseLikeAnimation,
     * so a released helper is rebuilt on the next like.
     */
    private LikeAnimationHelper likeAnimation;
    /**
     * True after onViewRecycled and false again after a successful vote; the animation's end
     * callback restores the icon and count only while it is false, so a late callback does not
     * touch a recycled view.
     */
    private boolean recycled;


    public ClubMineWorkItemViewHolderPad(Context context, View rootView) {
        super(context, rootView);
        // The attach listener reconciles this holder's open overlay with the shared
        // ActiveHolderStore whenever the view is reattached or detached.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A reattached view whose overlay is still open claims the shared slot if it is
                // empty; if another holder already owns the slot, this overlay is closed so that
                // two overlays are not left open.
                if (option_mask.getVisibility() == View.VISIBLE) {
                    if (ActiveHolderStore.current == null) {
                        ActiveHolderStore.current = ClubMineWorkItemViewHolderPad.this;
                    } else if (ActiveHolderStore.current != ClubMineWorkItemViewHolderPad.this) {
                        option_mask.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the owning holder clears the slot on detach, so detaching another card does
                // not lose the record of the open overlay; this view's overlay stays visible and
                // is reconciled on the next attach.
                if (ActiveHolderStore.current == ClubMineWorkItemViewHolderPad.this) {
                    ActiveHolderStore.current = null;
                }
            }
        });

    }

    /**
     * Reacts only to event code 4266, which carries a work id; other codes are ignored. The lookup
     * goes through tv_author_likes' tag, so only a card currently bound to that work changes.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> event) {
        int eventCode = event.getCode();
        if (eventCode == 4266) {
            String workId = event.getData();
            if (tv_author_likes.getTag() instanceof UgcClubEntity && workId != null) {
                UgcClubEntity entity = (UgcClubEntity) tv_author_likes.getTag();
                if (TextUtils.equals(entity.getId(), workId)) {
                    // Increments the entity's own ticket count, so a later rebind of the same
                    // entity shows it too; e.g. 9 becomes 10, formatCount(10) is shown, and the
                    // icon switches to the image that bindView uses for vote states "1" and "2".
                    entity.setTicket(entity.getTicket() + 1);
                    tv_author_likes.setText(StringUtils.formatCount((int) entity.getTicket()));
                    fv_likes_anim.loadImageResource(2131231208);
                }

            }
        }
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

    }


    /**
     * The item comes from works_quit's tag, not from the pressed view. Only MINE_SCRAWL and
     * MINE_WORKS items open the overlay; OTHER_WORKS items and cards without item data ignore the
     * press.
     */
    @OnLongClick
    public void onLongClick(View v) {
        Object obj = works_quit.getTag();
        if (obj instanceof ClubMineItemData) {
            ClubMineItemData itemData = (ClubMineItemData) obj;
            if (itemData.getTitleType() == TYPE.MINE_SCRAWL || itemData.getTitleType() == TYPE.MINE_WORKS) {
                showOptionMask((ClubMineItemData) works_quit.getTag());
            }
        }
    }


    /**
     * Dispatches on the clicked view's id; most branches read the work from that view's tag, while
     * the quit and share branches read the item data from works_quit's tag instead.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case 2131363170:
            case 2131366383:
                if (!PassportUtils.isLogin()) {
                    // A logged-out user is sent to login with a like pingback attached, and the
                    // method returns before the like pingback below is sent and before likeWork
                    // runs.
                    PassportUtils.login(mContext, PingbackSender.create(mBabelStatics, getWorkMediaType(view.getTag()), "like"));
                    return;
                }
                BabelStatics likeBabel = PingbackSender.create(mBabelStatics, getWorkMediaType(view.getTag()), "like");
                likeBabel.setRseat("like");
                likeBabel.setPosition(1);
                PingbackSender.send(likeBabel);
                // The like needs a UgcClubEntity tag; the pingback above is sent even when the tag
                // is something else, in which case getWorkMediaType reports "photo".
                if (view.getTag() instanceof UgcClubEntity) {
                    likeWork((UgcClubEntity) view.getTag());
                }

                break;

            case 2131363183:
                // Taps repeated within 500 ms are dropped before both the navigation and its
                // pingback.
                if (ClickThrottle.isTooFrequent(500)) {
                    return;
                }
                if (view.getTag() instanceof UgcClubEntity) {

                    // checkStatus is the value from the last bindView, not from the tag's entity;
                    // the detail page opens when it is 0, or -1 for a non-video work. For example,
                    // a video with -1 does nothing here but still sends the pingback below.
                    if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())) {
                        ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), true, "mine");
                    }

                }
                // The media type is passed for both arguments, e.g. ("video", "video") for a video
                // work.
                BabelStatics statics = PingbackSender.create(mBabelStatics, getWorkMediaType(view.getTag()), getWorkMediaType(view.getTag()));
                statics.setPosition(1);
                PingbackSender.send(statics);
                break;
            case 2131364316:
                hideOptionMask();
                break;
            case 2131366603:
            case 2131366636:
            case 2131366637:
                if (view.getTag() instanceof UgcClubEntity) {
                    // Topic works (type "1" or "4") open the subject page with the subject id and
                    // title; every other type, activity works included, opens the event detail
                    // page keyed by actId. The pad or phone activity class is chosen at click
                    // time.
                    if (isTopicWork((UgcClubEntity) view.getTag())) {
                        Intent intent = new Intent(mContext, DeviceUtils.isPad() ? ClubSubjectActivityPad.class : ClubSubjectActivity.class);
                        intent.putExtra("subject_id", ((UgcClubEntity) view.getTag()).getSubjectId());
                        intent.putExtra("subject_title", ((UgcClubEntity) view.getTag()).getSubjectTitle());
                        mContext.startActivity(intent);
                        PingbackSender.send(PingbackSender.create(mBabelStatics, "works_feed", "topic"));
                    } else {
                        Intent intent = new Intent(mContext, DeviceUtils.isPad() ? ClubEventDetailActivityPad.class : ClubEventDetailActivity.class);
                        intent.putExtra("Aid", ((UgcClubEntity) view.getTag()).getActId());
                        mContext.startActivity(intent);
                        PingbackSender.send(PingbackSender.create(mBabelStatics, "works_feed", "activity"));
                    }

                }
                break;
            case 2131367060:
                if (works_quit.getTag() instanceof ClubMineItemData) {
                    UgcClubEntity entity = ((ClubMineItemData) works_quit.getTag()).getUgcClubEntity();
                    // For MINE_WORKS the exit pingback is sent even when the entity is null and no
                    // dialog follows; topic and activity works get the delete wording, other works
                    // the exit wording.
                    if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_WORKS) {
                        PingbackSender.send(PingbackSender.create(mBabelStatics, "works_layer_processing", "exit"));
                        if (null != entity) {
                            showConfirmDialog(entity.getWorkType(), entity.getId(), isTopicWork(entity) || isActivityWork(entity));
                        }

                    } else {
                        // Scrawl items always get the delete wording.
                        if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
                            PingbackSender.send(PingbackSender.create(mBabelStatics, "coloring_works_layer", "delete"));
                            if (null != entity) {
                                showConfirmDialog(entity.getWorkType(), entity.getId(), true);
                            }
                        }

                    }
                }
                break;
            case 2131367062:
                if (works_quit.getTag() instanceof ClubMineItemData) {
                    UgcClubEntity entity = ((ClubMineItemData) works_quit.getTag()).getUgcClubEntity();
                    if (null != entity) {
                        // The pingback layer mirrors the branch that showOptionMask chose: topic
                        // or activity, status "1", or the remaining works. buildAndShare then runs
                        // for every item that has an entity, including title types that send no
                        // pingback here.
                        if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_WORKS) {
                            if (isTopicWork(entity) || isActivityWork(entity)) {
                                PingbackSender.send(PingbackSender.create(mBabelStatics, "topic_works_layer", "share"));
                            } else if (StringUtils.equals(entity.getStatus(), "1")) {
                                PingbackSender.send(PingbackSender.create(mBabelStatics, "works_layer_processing", "share"));
                            } else {
                                PingbackSender.send(PingbackSender.create(mBabelStatics, "works_layer_finished", "share"));
                            }

                        } else {
                            if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
                                PingbackSender.send(PingbackSender.create(mBabelStatics, "coloring_works_layer", "share"));
                            }
                        }
                        buildAndShare(entity);
                    }
                    // The overlay closes whether or not an entity was present, but only when the
                    // tag is item data.
                    hideOptionMask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any tag that is not a work entity, including null, counts as "photo".
     */
    private String getWorkMediaType(Object object) {
        if (object instanceof UgcClubEntity) {
            return ((UgcClubEntity) object).isVideoType() ? "video" : "photo";
        }
        return "photo";
    }


    /**
     * These three helpers classify the workType string: "0" and "2" are plain, "1" and "4" topic,
     * "5" activity. Any other value, e.g. "3", matches none of them, so that work gets the exit
     * wording and its tag clicks open the event detail page.
     */
    private boolean isPlainWork(UgcClubEntity ugcClubEntity) {
        return StringUtils.equals(ugcClubEntity.getWorkType(), "0") || StringUtils.equals(ugcClubEntity.getWorkType(), "2");
    }

    private boolean isActivityWork(UgcClubEntity ugcClubEntity) {
        return StringUtils.equals(ugcClubEntity.getWorkType(), "5");
    }

    private boolean isTopicWork(UgcClubEntity ugcClubEntity) {
        return StringUtils.equals(ugcClubEntity.getWorkType(), "1") || StringUtils.equals(ugcClubEntity.getWorkType(), "4");
    }

    /**
     * Runs on each bind but changes sizes only on pads, making the share and quit icons 40dp
     * squares and their labels 9dp; phones keep the layout's sizes.
     */
    private void adjustSizesForPad() {
        if (DeviceUtils.isPad()) {
            ViewUtils.setSize(works_share, AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp),
                    AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));
            ViewUtils.setSize(works_quit, AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp),
                    AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));

            works_share_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
            works_quit_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
        }
    }

    /**
     * Sends the delete or exit request for one work. On success it posts event 4263 carrying the
     * item data bound when the request was sent, so the list can remove it.
     */
    private void deleteWork(String workType, String workId) {
        // The loading dialog needs an Activity; with any other context the request still runs
        // without it, and the later dismiss calls are made anyway.
        if (mContext instanceof Activity) {
            LoadingDialog.getInstance().show((Activity) mContext);
        }
        final Object deletedData = works_quit.getTag();
        HttpRequest request = new HttpRequest();
        StringBuffer buffer = new StringBuffer(ApiConfig.getBaseUrl());
        buffer.append(ApiConfig.API_PATH);
        // UrlSigner.sign runs on the buffer before id and workType are appended, so those two
        // parameters are added after the signing call.
        UrlSigner.sign(buffer);
        request.setUrl(buffer.append("&").append("id").append("=").append(workId).append("&").append("workType").append("=").append(workType).toString());
        request.build();
        // The holder's hashCode is passed as the first argument of execute.
        HttpManager.getInstance().execute(hashCode(), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "code" of "A00000" counts as success; any other code, and a body that
                    // is not JSON, go to onFail, which dismisses the dialog and shows a failure
                    // toast.
                    if (StringUtils.equals(jsonObject.optString("code"), "A00000")) {
                        LoadingDialog.getInstance().dismiss();
                        // The data is read when the request was sent, so a holder rebound
                        // meanwhile does not change the item the event carries.
                        Object obj = deletedData;
                        EventMessage<Object> Message = new EventMessage<>();
                        Message.setCode(4263);
                        Message.setData(obj);
                        EventBusUtils.post(Message);
                    } else {
                        onFail(-1, null);
                    }
                } catch (JSONException e) {
                    onFail(-1, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, Object o) {
                LoadingDialog.getInstance().dismiss();
                ToastUtils.showMessage("删除失败");
            }
        });

    }


    /**
     * Sends an interaction pingback first, then builds share data: a link carrying the work's
     * actId and id, a title containing the work title, a fixed description, share type 1, and the
     * big logo as the image.
     */
    private void buildAndShare(UgcClubEntity entity) {
        BabelStatics babelStatics = PingbackSender.create(mBabelStatics, "interaction", "share");
        PingbackSender.send(babelStatics);
        WebViewShareData shareData = new WebViewShareData();
        shareData.setLink("https://kids.example/common/cartoon_club/works_share.html?aid=" + entity.getActId() + "&wid=" + entity.getId());
        shareData.setTitle(String.format("我发布了一个作品：%s", entity.getTitle()));
        shareData.setDesc("快来为我点赞吧~");
        shareData.setShareType(1);
        shareData.setImgUrl(entity.getBigLogo());
        shareWithLoginCheck(shareData, entity);
    }

    /**
     * When LoginUtils reports a login, the action is only reported through ActionPermissionChecker
     * and the method returns without a dialog; otherwise the dialog opens only after LockChecker
     * calls doSuccess, and closing the lock does nothing.
     */
    private void shareWithLoginCheck(WebViewShareData shareData, UgcClubEntity ugcClubEntity) {
        final BabelStatics statics = PingbackSender.create(mBabelStatics, "dhw_sharepop");
        if (LoginUtils.isLoggedIn()) {
            ActionPermissionChecker.report(mContext, statics);
            return;
        }

        // 家长锁验证通过后弹出分享框
        LockChecker.checkLock(mContext, statics, new LockCallback() {
            @Override
            public void doSuccess() {
                showShareDialog(shareData, statics, ugcClubEntity);
            }

            @Override
            public void doClose() {
            }
        }, CartoonConstants.share_fenbemex);
    }

    /**
     * Each platform callback, and close, sends a pingback under the share-popup statics; share
     * success is handled by a ShareListener that holds this work.
     */
    private void showShareDialog(WebViewShareData data, BabelStatics statics, UgcClubEntity entity) {
        ShareUtils.share(mContext,
                data.getTitle(),
                data.getDesc(),
                data.getImgUrl(),
                data.getLink(),
                new ClubBottomShareDialog.ShareActionListener() {
                    @Override
                    public void shareQQZONE() {
                        PingbackSender.send(PingbackSender.create(statics, "dhw_sharepop", "QQ_zone"));
                    }

                    @Override
                    public void shareWXHY() {
                        PingbackSender.send(PingbackSender.create(statics, "dhw_sharepop", "WeChat_friends"));
                    }

                    @Override
                    public void shareQQ() {
                        PingbackSender.send(PingbackSender.create(statics, "dhw_sharepop", "QQ_friends"));
                    }

                    @Override
                    public void sharePYQ() {
                        PingbackSender.send(PingbackSender.create(statics, "dhw_sharepop", "WeChat_moments"));
                    }

                    @Override
                    public void close() {
                        PingbackSender.send(PingbackSender.create(statics, "dhw_sharepop", "close"));

                    }
                }
                , new ShareListener(this, entity)
                , statics);
    }

    /**
     * Any previously recorded holder, which may be this one, is hidden first, and only then is
     * this holder recorded as current; for a null entity the previous overlay is still closed but
     * nothing opens.
     */
    private void showOptionMask(ClubMineItemData data) {
        UgcClubEntity ugcClubEntity = data.getUgcClubEntity();
        ClubMineWorkItemViewHolderPad lastHolder = ActiveHolderStore.current;
        if (lastHolder != null) {
            lastHolder.hideOptionMask();
        }
        if (ugcClubEntity == null) {
            return;
        }
        ActiveHolderStore.current = this;

        option_mask.setVisibility(View.VISIBLE);

        // In every branch the share button and label show only for checkStatus 0, and
        // setQuitMargin receives the same condition; the branches differ in pingback layer, quit
        // image, and whether quit is shown.
        if (data.getTitleType() == TYPE.MINE_SCRAWL) {
            PingbackSender.setLayer(mBabelStatics, "coloring_works_layer");

            works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
            works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
            works_quit.setVisibility(View.VISIBLE);
            works_quit_txt.setVisibility(View.VISIBLE);
            works_quit.loadImageResource(2131231228);
            setQuitMargin(ugcClubEntity.getCheckStatus() == 0);


        } else if (data.getTitleType() == TYPE.MINE_WORKS) {
            if (isTopicWork(ugcClubEntity) || isActivityWork(ugcClubEntity)) {
                PingbackSender.setLayer(mBabelStatics, "topic_works_layer");
                works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_quit.setVisibility(View.VISIBLE);
                works_quit_txt.setVisibility(View.VISIBLE);
                works_quit.loadImageResource(2131231228);
                setQuitMargin(ugcClubEntity.getCheckStatus() == 0);
            } else if (StringUtils.equals(ugcClubEntity.getStatus(), "1")) {
                PingbackSender.setLayer(mBabelStatics, "works_layer_processing");
                works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_quit.setVisibility(View.VISIBLE);
                works_quit_txt.setVisibility(View.VISIBLE);
                works_quit.loadImageResource(2131231234);
                setQuitMargin(ugcClubEntity.getCheckStatus() == 0);
            } else {
                // Finished plain works hide quit entirely, so share is the only possible button,
                // and only for checkStatus 0; otherwise the overlay shows no button.
                PingbackSender.setLayer(mBabelStatics, "works_layer_finished");
                works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
                works_quit.setVisibility(View.GONE);
                works_quit_txt.setVisibility(View.GONE);
                setQuitMargin(ugcClubEntity.getCheckStatus() == 0);
            }
        }
    }

    /**
     * With share visible, the quit button gets a left margin of 20dp on pads and 30dp on phones;
     * with share hidden the margin is 0. The layout params are changed in place and set back to
     * apply them.
     */
    private void setQuitMargin(boolean isCheck) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) works_quit.getLayoutParams();
        if (isCheck) {
            if (DeviceUtils.isPad()) {
                params.leftMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
            } else {
                params.leftMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
            }

        } else {
            params.leftMargin = 0;
        }
        works_quit.setLayoutParams(params);
    }

    /**
     * Likes are blocked with a toast while the CLOUD_CLUB_LIKE flag is off, and taps within 500 ms
     * are ignored.
     */
    private void likeWork(UgcClubEntity ugcClubEntity) {
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showMessage(2131820864);
            return;
        }
        if (ClickThrottle.isTooFrequent(500)) {
            return;
        }

        // VoteDialogs runs the vote; onVoted receives suc and the card shows suc + 1, e.g. suc 41
        // is shown and stored as 42.
        VoteDialogs.instance.showVote(mContext, ugcClubEntity, new VoteCallback() {
            @Override
            public void onVoted(int suc) {
                tv_author_likes.setText(StringUtils.formatCount(suc + 1));
                ugcClubEntity.setTicket(suc + 1);
                // Vote state "1" makes a later rebind load the same icon that the animation ends
                // on.
                ugcClubEntity.setVote_available("1");
                // Clearing recycled lets this animation's end callback restore the icon and count.
                recycled = false;
                showLikeAnimation();

                // Event 4265 is posted with no data.
                EventMessage<Object> message = new EventMessage<>();
                message.setCode(4265);
                EventBusUtils.post(message);
            }
        });
    }

    /**
     * Review status copied from the entity in bindView and read by the detail click, which
     * therefore uses the status of the last bound work.
     */
    private int checkStatus = 0;

    /**
     * Marks the holder as recycled so that a like animation ending later leaves the views alone.
     */
    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;
    }

    /**
     * Only releases the like animation, which also makes the icon and count visible again if a
     * helper existed.
     */
    @Override
    public void sendItemPingback() {
        releaseLikeAnimation();
    }

    /**
     * Returns without changing any view when the item has no entity, so the views keep their
     * previous bind. Otherwise it sizes and loads the picture, sets the tags that the click
     * handlers read, and fills text, status, likes and layout according to the title type and work
     * type.
     */
    @Override
    public void bindView(final ClubMineItemData data, final int position) {
        final UgcClubEntity ugcClubEntity = data.getUgcClubEntity();
        if (null == ugcClubEntity) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = fv_ugc_pic.getLayoutParams();
        int cardWidth = ClubLayoutConfig.sizes.getCardWidth();
        float ratio;

        // A missing or non-positive dimension falls back to the 4:3 ratio 1.3333334.
        if (ugcClubEntity.getImg_height() <= 0 || ugcClubEntity.getImg_width() <= 0) {
            ratio = 1.3333334f;
        } else {
            ratio = ugcClubEntity.getImg_width() * 1f / ugcClubEntity.getImg_height();
        }
        // The picture is always card width and its height depends on the ratio, shown here for a
        // 400px card. Scrawls use cardWidth / 1.33 (300). Ratios above 4:3 are capped at 4:3
        // (300), and ratios below 3:4 at 3:4 (533). Other ratios follow the image, e.g. 500x500
        // gives 400.
        if (ugcClubEntity.getScrawl()) {
            layoutParams.width = cardWidth;
            layoutParams.height = (int) (cardWidth / 1.33f);
        } else if (ratio > 1.3333334f) {
            layoutParams.width = cardWidth;
            layoutParams.height = (int) (cardWidth / 4f * 3);
        } else if (ratio < 0.75f) {
            layoutParams.width = cardWidth;
            layoutParams.height = (int) (cardWidth / 3f * 4);
        } else {
            layoutParams.width = cardWidth;
            layoutParams.height = (int) (cardWidth / ratio);
        }

        adjustSizesForPad();
        // 审核中样式
        if (ugcClubEntity.getCheckStatus() == 0 || (ugcClubEntity.getCheckStatus() == -1 && !ugcClubEntity.isVideoType())) {
            // Reached for checkStatus 0, or -1 on a non-video work; this is the same test the
            // detail click uses, so the overlay is hidden when the picture opens the detail page.
            tv_reviewing.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams reviewingParams = tv_reviewing.getLayoutParams();
            reviewingParams.width = layoutParams.width;
            reviewingParams.height = layoutParams.height;
            tv_reviewing.setLayoutParams(reviewingParams);
            tv_reviewing.setVisibility(View.VISIBLE);
        }

        // 作品图片
        String url = ugcClubEntity.getBigLogo() == null ? "" : ugcClubEntity.getBigLogo();
        // A null big logo has become an empty string so that the checks below can run; sb starts
        // as the unchanged URL.
        StringBuilder sb = new StringBuilder(url);

        // Only URLs that contain the given host string and end in jpg, jpeg or png, and whose
        // image is at least 800 wide, get a resize parameter; all others load unchanged.
        if (url.contains("pan.example") && (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png"))) {
            // 判断是否需要裁剪
            int width = ugcClubEntity.getImg_width();
            if (width >= 800) {
                int targetHeight = 600;
                // Width 1000 and height 2000 give targetHeight 2000 / 1000 * 600 = 1200; a wide or
                // square image keeps 600.
                if (ugcClubEntity.getImg_height() > ugcClubEntity.getImg_width()) {
                    // 长图，根据宽高比设置缩放为600宽的高度
                    targetHeight = (int) (ugcClubEntity.getImg_height() * 1.0f / ugcClubEntity.getImg_width() * 600);
                }
                // The parameter is joined with "&" when the URL already has a query and with "?"
                // otherwise, e.g. "...png" becomes "...png?type=photo_1200".
                sb.append(url.contains("?") ? "&" : "?").append("type=").append("photo_").append(targetHeight);
            }
        }
        // Saved for the detail click in onClick.
        checkStatus = ugcClubEntity.getCheckStatus();
        fv_ugc_pic.setLayoutParams(layoutParams);
        fv_ugc_pic.setImageUrl(sb.toString());
        fv_ugc_pic.setTag(ugcClubEntity);
        // works_quit carries the item data, not just the entity, because the overlay handlers need
        // the title type.
        works_quit.setTag(data);

        video_btn.setVisibility(ugcClubEntity.isVideoType() ? View.VISIBLE : View.GONE);

        // 作品名称
        if (TextUtils.isEmpty(ugcClubEntity.getTitle())) {
            tv_work_name.setText("我的作品");
        } else {
            tv_work_name.setText(ugcClubEntity.getTitle());
        }
        tv_work_name.setVisibility(View.VISIBLE);
        // 话题，参赛宣言
        String atitle = ugcClubEntity.getAtitle();
        // The topic text gets a leading "#" when it lacks one, e.g. "spring" becomes "#spring".
        if (!StringUtils.isEmpty(atitle)) {
            if (!atitle.startsWith("#")) {
                atitle = "#".concat(atitle);
            }
            tv_work_desc.setText(atitle);
            // Name and description are tagged only when topic text exists; with null tags their
            // clicks fail the UgcClubEntity check in onClick and do nothing.
            tv_work_name.setTag(ugcClubEntity);
            tv_work_desc.setTag(ugcClubEntity);
        } else {
            tv_work_desc.setVisibility(View.GONE);
            tv_work_name.setTag(null);
            tv_work_desc.setTag(null);
        }

        // 制作中
        if (isPlainWork(ugcClubEntity) && StringUtils.equals(ugcClubEntity.getStatus(), "1")
                && (data.getTitleType() == TYPE.MINE_WORKS || data.getTitleType() == TYPE.OTHER_WORKS)) {
            works_status.setVisibility(View.VISIBLE);
        } else {
            works_status.setVisibility(View.GONE);
        }

        // 参赛时间
        tv_work_time.setText(DateFormatter.format(ugcClubEntity.getBeginDate() + "000", "yyyy年MM月dd日"));

        // 点赞数量
        tv_author_likes.setText(StringUtils.formatCount(ugcClubEntity.getTicket() + ""));
        // Both like views get the entity tag; tv_author_likes' tag is what event 4266 is matched
        // against.
        fv_likes_anim.setTag(ugcClubEntity);
        tv_author_likes.setTag(ugcClubEntity);
        fv_likes_anim.setVisibility(View.VISIBLE);
        tv_author_likes.setVisibility(View.VISIBLE);

        // 点赞状态
        if (ugcClubEntity.getVote_available() != null) {
            // "0" loads one icon and "1" or "2" another; any other value leaves whatever icon the
            // view already showed.
            switch (ugcClubEntity.getVote_available()) {
                case "0":
                    fv_likes_anim.loadImageResource(2131231210);
                    break;
                case "2":
                case "1":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
                default:
                    break;
            }
        }


        // Delete wording for scrawls, topic works and activity works, exit wording otherwise,
        // matching the dialog that onClick chooses.
        if (data.getTitleType() == TYPE.MINE_SCRAWL || isTopicWork(ugcClubEntity) || isActivityWork(ugcClubEntity)) {
            works_quit_txt.setText("删除作品");
        } else {
            works_quit_txt.setText("退出比赛");
        }

        // Scrawls hide name, description and subject and do not re-anchor rl_work_author.
        if (data.getTitleType() == TYPE.MINE_SCRAWL) {  //涂鸦作品隐藏作品名称和参赛宣言
            tv_work_name.setVisibility(View.GONE);
            tv_work_desc.setVisibility(View.GONE);
            tv_subject.setVisibility(View.GONE);
        } else {
            // Topic works show the subject line instead of the description and anchor the author
            // row below it; other works show the description only when topic text exists.
            if (isTopicWork(ugcClubEntity)) { //话题
                bindSubject(ugcClubEntity);
                tv_work_desc.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.BELOW);
                layoutParams1.addRule(RelativeLayout.BELOW, tv_subject.getId());
                rl_work_author.setLayoutParams(layoutParams1);
            } else {
                tv_work_desc.setVisibility(StringUtils.isEmpty(atitle) ? View.GONE : View.VISIBLE);
                tv_subject.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.BELOW);
                layoutParams1.addRule(RelativeLayout.BELOW, tv_work_desc.getId());
                rl_work_author.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Shows the subject title with a leading "#" (hidden when empty) and tags the view for the
     * subject click even when it is hidden, then loads the subject icon asynchronously.
     */
    private void bindSubject(UgcClubEntity ugcClubEntity) {
        String subject = ugcClubEntity.getSubjectTitle();
        if (!StringUtils.isEmpty(subject)) {
            tv_subject.setVisibility(View.VISIBLE);
            if (!subject.startsWith("#")) {
                subject = "#".concat(subject);
            }
            tv_subject.setText(subject);
        } else {
            tv_subject.setVisibility(View.GONE);
        }
        tv_subject.setTag(ugcClubEntity);
        ImageLoader.load(AppContextHolder.getContext(), ugcClubEntity.getSubjectIcon(), new ImageLoadCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                // A null bitmap or a failed load leaves the current left drawable in place, and
                // that drawable may come from an earlier bind.
                if (bitmap != null) {
                    tv_subject.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(bitmap), null, null, null);
                }
            }

            @Override
            public void onFailed(String url) {
            }
        });
    }


    /**
     * isDelete changes only the message and the pingback names; both confirmations call deleteWork
     * with the same type and id, and cancel only sends a pingback.
     */
    private void showConfirmDialog(String workType, String workId, boolean isDelete) {
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(mContext);
        builder.setBabelStatics(mBabelStatics);
        if (isDelete)
            builder.setMessage("确认是否删除作品");
        else
            builder.setMessage("确认是否退出比赛");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isDelete)
                    PingbackSender.send(PingbackSender.create(mBabelStatics, "pop_up_delete", "ok"));
                else
                    PingbackSender.send(PingbackSender.create(mBabelStatics, "pop_up_exit", "ok"));
                deleteWork(workType, workId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isDelete)
                    PingbackSender.send(PingbackSender.create(mBabelStatics, "pop_up_delete", "cancel"));
                else
                    PingbackSender.send(PingbackSender.create(mBabelStatics, "pop_up_exit", "cancel"));
            }
        });
        // Dismissing with back or an outside touch sends no pingback and deletes nothing.
        builder.setCancelable(true);
        builder.create().show();

    }


    /**
     * Clears ActiveHolderStore.current unconditionally, so calling it on a holder that is not
     * current still empties the shared slot.
     */
    public void hideOptionMask() {
        option_mask.setVisibility(View.GONE);

        ActiveHolderStore.current = null;
    }

    public void showLikeAnimation() {
        // INVISIBLE keeps the layout space of the icon and count while the animation plays.
        fv_likes_anim.setVisibility(View.INVISIBLE);
        tv_author_likes.setVisibility(View.INVISIBLE);

        if (likeAnimation == null) {
            final int size = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            // mContext must be an Activity here; the helper is 100dp square and is reused for
            // later likes until it is released.
            this.likeAnimation = new LikeAnimationHelper((Activity) mContext, size, size);
            likeAnimation.bindPingback(mBabelStatics, "like_animation");

        }
        likeAnimation.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Skips restoring the views when the holder was recycled after the vote, so a
                // rebound view stays as bindView set it.
                if (!recycled) {
                    fv_likes_anim.setVisibility(View.VISIBLE);
                    fv_likes_anim.loadImageResource(2131231208);
                    tv_author_likes.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Does nothing before the first animation; after that it releases the helper and makes the
     * icon and count visible, undoing the INVISIBLE state an unfinished animation leaves behind.
     */
    public void releaseLikeAnimation() {
        if (likeAnimation != null) {
            likeAnimation.release();
            likeAnimation = null;
            fv_likes_anim.setVisibility(View.VISIBLE);
            tv_author_likes.setVisibility(View.VISIBLE);
        }
    }

    // 当前展示操作浮层的条目
    public static class ActiveHolderStore {
        /**
         * One static slot shared by all instances, holding the holder whose overlay is open, or
         * null; it keeps a strong reference until hideOptionMask or the owner's detach clears it.
         */
        public static ClubMineWorkItemViewHolderPad current;
    }

}
