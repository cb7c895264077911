/*
 * Binds a _B card item to a cover image, title, like count, like icon, delete button and a "more"
 * area, and handles taps on them. bindView records the position and stores the item as the tag of
 * the clickable views; onClick reads those tags back to like or delete that same item. A like goes
 * through LikeManager behind a loading dialog. On success it plays a popup animation and shows the
 * incremented count. A delete asks for confirmation, posts an event with the position and item,
 * then sends a delete request. bindView must run before any click, because the tags, boundPosition
 * and layout sizes all come from it.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.ads.CartoonApi;
import app.ads.LikeManager;

import app.pingback3.PingbackHelper;

import app.globals.AppContext;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.MedalManager;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import app.dialog4.AnimatedImagePopup;
import app.dialog4.LoadingDialogManager;

import lanmetra.RequestParams;

import app.url2.UrlParamBuilder;

@ViewHolder(mType = 1161, mLayoutId = 2131559576)
public class VideoUserWorkItemViewHolder extends BaseNewViewHolder<_B> {
    RelativeLayout coverContainer;
    FrescoImageView coverImage;
    FrescoImageView likeIcon;
    FontTextView labelText;
    RelativeLayout likeArea;
    ImageView deleteButton;
    RelativeLayout moreArea;
    TextView likeCountText;
    TextView titleText;

    /**
     * Created lazily by playLikeAnimation and reused for later likes; stopLikeAnimation dismisses
     * it and sets it back to null, so the next like builds a new one.
     */
    private AnimatedImagePopup likeAnimator;
    /**
     * True when the item's other map has dataFinish equal to "video"; updateLayoutSizes then
     * widens the cover container and adds right margins.
     */
    private boolean isVideoFinished;
    private int boundPosition;

    public VideoUserWorkItemViewHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = itemView.findViewById(R.id.cover_image);
        titleText = itemView.findViewById(R.id.title_text);
        likeCountText = itemView.findViewById(R.id.like_count_text);
        coverContainer = itemView.findViewById(R.id.cover_container);
        likeIcon = itemView.findViewById(R.id.like_icon);
        likeArea = itemView.findViewById(R.id.like_area);
        deleteButton = itemView.findViewById(R.id.iv_update);
        labelText = itemView.findViewById(R.id.tv_panda_flag_v2);
        moreArea = itemView.findViewById(R.id.more_item_touch_area);

        // All five views route to this holder's onClick; the cover image matches none of its
        // branches there and falls through to the base class handler.
        coverImage.setOnClickListener(this::onClick);
        likeCountText.setOnClickListener(this::onClick);
        likeArea.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        moreArea.setOnClickListener(this::onClick);
    }

    private void likeWork(final Object tag) {
        // When the feature flag is off, the method shows a toast saying the backend service is
        // temporarily unavailable and sends no request.
        if (!CartoonConstants.SHORT_VIDEO_LIKE) {
            ToastUtils.showShortTextDeprecated(AppContext.getContext(), "后台服务调整，暂时无法使用");
            return;
        }
        if (!(tag instanceof _B)) {
            return;
        }
        final _B work = (_B) tag;
        // Goes on only when hasLiked is exactly the string "false"; a missing key or "true"
        // returns, so a work marked liked after a success cannot be liked again.
        if (!"false".equals(work.other.get("hasLiked"))) {
            return;
        }

        // The pingback is sent before the request, so it fires whether or not the like succeeds.
        BabelStatics babelStatics = PingbackHelper.cloneWithPage(mBabelStatics, "dhw_givelike").setExtraInfo("like");
        PingbackHelper.sendEventWithRandom(babelStatics);

        if (mContext instanceof Activity) {
            LoadingDialogManager.getInstance().showLoading((Activity) mContext);
        }
        // uid and tvid stay empty strings when the item has no click_event data, and are sent that
        // way.
        String uid = "";
        String tvid = "";
        if (work.click_event != null && work.click_event.data != null) {
            tvid = work.click_event.data.tv_id;
            uid = work.click_event.data.aid;
        }
        // The request is keyed by this holder's hashCode; both listener methods dismiss the
        // loading dialog shown above.
        LikeManager.getInstance().sendLikeAction(this.hashCode(), 1, uid, tvid, "mshow", babelStatics, new LikeManager.LikeListener() {
            @Override
            public void onSuccess(String resultCode) {
                // The callback can arrive after the holder's views are gone; in that case it
                // returns early, after the loading dialog is dismissed.
                LoadingDialogManager.getInstance().dismissLoading();
                if (mContext == null || likeCountText == null || likeIcon == null) {
                    return;
                }
                // Only result code A00000 counts as success; any other code leaves hasLiked at
                // "false", so the user can tap again.
                if ("A00000".equals(resultCode)) {
                    MedalManager.getInstance().requestLevel("social", "like", 1, null);
                    work.putStrOtherInfo("hasLiked", "true");
                    // The holder may have been rebound to another item while the request ran, so
                    // the views change only if they still show this work. The count shown is the
                    // stored likeCount plus one: "41" shows as 42, and an unparseable value counts
                    // as 0 and shows 1; likeCount itself is not updated.
                    if (likeCountText.getTag() == work) {
                        playLikeAnimation();
                        likeCountText.setText(TextHelper.abbreviateInt(TextHelper.toInt(work.getStrOtherInfo("likeCount"), 0) + 1));
                    }
                }
            }

            @Override
            public void onLikeFailed() {
                LoadingDialogManager.getInstance().dismissLoading();
            }
        });
    }

    private void requestDelete(_B item) {

        RequestParams params = new RequestParams();

        // The URL is the API base, then the delete path, then the shared legacy parameters, with
        // qipuId appended last.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_show/delete_upload");
        UrlParamBuilder.appendLegacyParams(url, AppContext.getContext(), 3);

        // The work id is the item's tv_id; without click_event data it stays empty and is sent as
        // an empty qipuId.
        String worksId = "";
        if (item != null && item.click_event != null && item.click_event.data != null) {
            worksId = item.click_event.data.tv_id;
        }

        url.append("&").append("qipuId").append("=").append(worksId);
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().send(this.hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int taskId, String apiName) {

            }

            @Override
            public void onFail(int taskId, Object msg) {

            }
        });

    }

    private void updateLayoutSizes() {
        // Cover height is two row heights minus a fixed dimension; for example, a 160 px row with
        // a 20 px dimension gives 300 px, and the width becomes (int)(300 * 0.74) = 222 px.
        int size = ScreenUtils.getInstance().getRowHeight() * 2 - mContext.getResources().getDimensionPixelSize(2131165666);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.height = size;
        // cover width follows a fixed 0.74 aspect ratio of its height
        params.width = (int) (size * 0.74);
        params.rightMargin = isVideoFinished ? mContext.getResources().getDimensionPixelSize(2131165696) : 0;
        coverImage.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = coverContainer.getLayoutParams();
        // For a finished video the container grows by the same margin given to the cover, so the
        // cover keeps its full width inside it.
        params1.width = isVideoFinished ? (params.width + mContext.getResources().getDimensionPixelSize(2131165696)) : params.width;
        coverContainer.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = moreArea.getLayoutParams();
        params2.width = mContext.getResources().getDimensionPixelSize(2131165715);
        params2.height = size;
        moreArea.setLayoutParams(params2);

        // The like area takes the cover's width and the same right margin, so it lines up under
        // the cover.
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) likeArea.getLayoutParams();
        params3.width = params.width;
        params3.rightMargin = isVideoFinished ? mContext.getResources().getDimensionPixelSize(2131165696) : 0;
        likeArea.setLayoutParams(params3);
    }

    private void showDeleteDialog(final int position, Object tag) {
        final _B item = (_B) tag;
        // A null tag means no bound item, so no dialog is shown.
        if (item == null) {
            return;
        }
        // The positive button carries the cancel label and only dismisses; the negative button
        // carries the delete label and performs the deletion.
        new CartoonCommonDialog.Builder(mContext)
                .setMessage("确定要删除此作品吗？\n 作品一旦删除后，将不可恢复")
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The event is posted before the request is sent and carries the
                                // position from the last bind along with the item, so listeners
                                // can act on that row at once.
                                EventBusUtils.post(new ParamBuilder<_B>().setLimit(position).setValue(item));

                                BabelStatics babelStatics = mBabelStatics.setExtraInfo("cancel");
                                PingbackHelper.sendBItemWithBlock(babelStatics, item, "delete");

                                deleteWork(VideoUserWorkItemViewHolder.this, item);

                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .build().show();
    }

    public void playLikeAnimation() {
        // The popup needs an Activity, so any other context skips the animation and leaves both
        // views visible.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Icon and count are hidden while the popup plays over the icon, and shown again when the
        // animation ends.
        likeIcon.setVisibility(View.INVISIBLE);
        likeCountText.setVisibility(View.INVISIBLE);
        if (likeAnimator == null) {
            int size = AppContext.getContext().getResources().getDimensionPixelSize(2131165429);
            // mContext is an Activity here; other contexts return above.
            likeAnimator = new AnimatedImagePopup((Activity) mContext, size, size);
            likeAnimator.setPingback(mBabelStatics, "like_animation");
        }

        likeAnimator.showAnchored(likeIcon, 2131232041, new AnimatedImagePopup.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                likeIcon.setVisibility(View.VISIBLE);
                likeCountText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickThrottle.recordRapidClick(600) reports as rapid is dropped before any
        // branch runs.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }

        // Logged-out users are sent to login instead of liking.
        if (v.getId() == R.id.like_count_text || v.getId() == R.id.like_area) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
            } else {
                likeWork(v.getTag());
            }
        } else if (v.getId() == R.id.iv_update) {
            // This passes the position given at the last bind.
            showDeleteDialog(boundPosition, v.getTag());
        } else if (v.getId() == R.id.more_item_touch_area) {
            // The more area only sends a pingback, and only when MarkUtil.shouldShowGuide() is
            // true.
            if (MarkUtil.shouldShowGuide()) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_works_video", "dhw_works_more"));
            }
        } else {
            super.onClick(v);
        }

    }

    @Override
    public void sendItemPingback() {
        if (coverImage != null) {
            coverImage.sendPingbackIfVisible(4);
        }
        // Reporting the item also ends any running like animation.
        stopLikeAnimation();
    }

    @Override
    public void bindView(_B item, int position) {
        super.bindView(item, position);
        // The position is stored before the null check, so even a null item updates the position a
        // later delete tap would use.
        boundPosition = position;

        if (item == null) {
            return;
        }

        coverImage.bindPingbackTag(item, mBabelStatics);
        coverImage.setImageUrlWithPlaceholder(item.img, 2131231763);
        if (item.meta != null && item.meta.size() > 0) {
            TEXT title = item.meta.get(0);
            titleText.setText(title.text);
        }

        likeCountText.setTag(item);
        likeArea.setTag(item);
        likeCountText.setText(TextHelper.abbreviateNumber(item.getStrOtherInfo("likeCount")));

        likeIcon.loadImageResource(2131232523);

        deleteButton.setTag(item);
        // INVISIBLE rather than GONE keeps the button's space in the layout when delete is hidden.
        deleteButton.setVisibility(item.isShowDelete ? View.VISIBLE : View.INVISIBLE);
        moreArea.setTag(item);

        // When other is null, neither the more area's visibility nor isVideoFinished is changed,
        // so both keep the values from this holder's previous bind.
        if (item.other != null) {
            final String dataFinish = item.other.get("dataFinish");
            if (TextHelper.contentEquals(dataFinish, "video")) {
                this.moreArea.setVisibility(View.VISIBLE);
                isVideoFinished = true;
            } else {
                this.moreArea.setVisibility(View.GONE);
                isVideoFinished = false;
            }
        }
        // Sizes are recomputed on every bind, because isVideoFinished can differ between items.
        updateLayoutSizes();
    }

    public void stopLikeAnimation() {
        // It acts only when a popup exists, and restores both views that playLikeAnimation hid.
        if (likeAnimator != null) {
            likeAnimator.dismissWithAnimation();
            likeAnimator = null;
            likeIcon.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A static entry point that the dialog's delete button uses to reach the holder's private
     * requestDelete.
     */
    static void deleteWork(VideoUserWorkItemViewHolder holder, _B item) {
        holder.requestDelete(item);
    }
}
