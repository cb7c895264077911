/*
 * Shows the like count, like icon and first meta line for a bound short-video item and handles
 * like and unlike taps. bind reads the liked flag and count from the item's string info. A tap
 * sends a pingback, then either opens login or redraws the new state at once and sends the request
 * through LikeManager, whose reply decides the stored flag. unbind clears the activity so later
 * taps, animations and replies are ignored. On large screens the meta text and icon are moved and
 * enlarged.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;
import app.ads.LikeManager;
import app.pingback3.PingbackHelper;
import app.dialog4.AnimatedImagePopup;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class LikeViewHolder extends PanelMsgUIBase {
    private View rootView;
    private TextView likeCountView;
    private TextView metaTextView;
    private FrescoImageView likeIconView;
    /**
     * Last confirmed state; the immediate redraw on tap does not change it, only server replies
     * do.
     */
    private boolean liked;
    /**
     * Its "likeCount" and "hasLiked" entries are rewritten after a successful request, so a later
     * bind shows the new values.
     */
    private _B item;
    /**
     * Created on first animation and reused; stopLikeAnimation drops it.
     */
    private AnimatedImagePopup likeAnimator;

    public LikeViewHolder(Activity activity, int playerKey, ViewGroup rootView) {
        super(activity, playerKey, rootView);
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        this.rootView = rootView;
        likeCountView = (TextView) rootView.findViewById(R.id.LIKE_COUNT_ID);
        metaTextView = (TextView) rootView.findViewById(R.id.META_TEXT_ID);
        likeIconView = (FrescoImageView) rootView.findViewById(R.id.LIKE_ICON_ID);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before bind or after the activity is gone do nothing.
                if (item == null || AppUtil.isActivityGone(activity)) {
                    return;
                }
                BabelStatics statics = getPingbackStatics();
                // The block name reflects the action about to happen: "dhw_short_like1" when
                // liking, "dhw_short_like0" when cancelling.
                BabelStatics newStatics = PingbackHelper.cloneWithPageAndBlock(statics, "dhw_short_like", !liked ? "dhw_short_like1" : "dhw_short_like0")
                        .setExtraInfo(!liked ? "like" : "cancel");
                PingbackHelper.sendEventWithRandom(newStatics);

                if (CartoonPassportUtils.isLoggedIn()) {
                    // The count comes from the item's stored string, defaulting to 0 when missing
                    // or not an integer.
                    sendLikeRequest(!liked, TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0), newStatics);
                } else {
                    // Logged-out users are sent to login; no request is made and the display stays
                    // as it is.
                    CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_short_like", !liked ? "dhw_short_like1" : "dhw_short_like0"));
                }
            }
        };

        likeCountView.setOnClickListener(clickListener);
        likeIconView.setOnClickListener(clickListener);

        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_short_like");

        // Large screens detach the meta text and icon from the bottom edge, give them a top margin
        // and enlarge text and icon.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) metaTextView.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.metaLeftMargin);
            params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.largeTopMargin);
            metaTextView.setLayoutParams(params);
            metaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.largeTextSize));

            //调整大屏样式
            RelativeLayout.LayoutParams likeIconViewLayoutParams = (RelativeLayout.LayoutParams) likeIconView.getLayoutParams();
            likeIconViewLayoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.largeIconSize);
            likeIconViewLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.largeIconSize);
            likeIconViewLayoutParams.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.largeTopMargin);
            likeIconViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            likeIconView.setLayoutParams(likeIconViewLayoutParams);

            likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.largeTextSize));
        }

    }

    public void stopLikeAnimation() {
        if (likeAnimator != null) {
            // Dismissing also restores the icon and count hidden while the animation ran.
            likeAnimator.dismissWithAnimation();
            likeAnimator = null;
            setIconVisibility(View.VISIBLE);
        }
    }

    public void setIconVisibility(int visibility) {
        // Only the icon's visibility is compared, and the count view is always switched with it.
        if (likeIconView != null && likeIconView.getVisibility() != visibility) {
            likeIconView.setVisibility(visibility);
            likeCountView.setVisibility(visibility);
        }
    }

    public void bind(_B bItem) {
        if (bItem != null) {
            item = bItem;
            // Any value other than "true" in any letter case, including a missing one, reads as
            // not liked.
            liked = "true".equalsIgnoreCase(item.getStrOtherInfo("hasLiked"));
            updateLikeState(TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0), liked, false);
            List<TEXT> meta = bItem.meta;
            if (meta != null && meta.size() > 0 && metaTextView != null) {
                metaTextView.setText(bItem.meta.get(0).text);
            }
        }
    }

    protected void unbind() {
        // Clearing the activity makes later clicks and animations return early. A request that
        // completes afterwards is ignored as well.
        activity = null;
        stopLikeAnimation();
    }

    private void updateLikeState(int likeCount, boolean hasLiked, boolean animate) {
        if (likeCountView != null) {
            // A count of zero or less shows a fixed placeholder text instead of a number.
            if (likeCount <= 0) {
                likeCountView.setText("赞");
            } else {
                likeCountView.setText(TextHelper.formatWanShort(likeCount));
            }

            if (hasLiked) {
                likeIconView.loadImageResource(R.drawable.likeIconLiked);
                likeCountView.setTextColor(activity.getResources().getColor(R.color.textColorLiked));
                if (animate) {
                    showLikeAnimation();
                }
                return;
            }

            // The unliked look depends on density: at 2.0 the large icon and textColorLarge are
            // used, at 1.0 the small icon with textColorLiked.
            boolean isLarge = ScreenUtils.getInstance().getDensity() >= 1.5;
            likeIconView.loadImageResource(isLarge ? R.drawable.likeIconLarge : R.drawable.likeIconSmall);
            likeCountView.setTextColor(isLarge ? activity.getResources().getColor(R.color.textColorLarge) : activity.getResources().getColor(R.color.textColorLiked));
        }
    }

    private void showLikeAnimation() {
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        // Icon and count stay hidden until the animation's end callback shows them again.
        setIconVisibility(View.INVISIBLE);

        if (likeAnimator == null) {
            int size = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.likeAnimationSize);
            likeAnimator = new AnimatedImagePopup(activity, size, size);
            likeAnimator.setPingback(getPingbackStatics(), "like_animation");
        }

        likeAnimator.showAnchored(likeIconView, R.drawable.likeAnimationAnchor, new AnimatedImagePopup.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                setIconVisibility(View.VISIBLE);
            }
        });
    }

    private void sendLikeRequest(final boolean liked, final int count, final BabelStatics statics) {
        // The new state is drawn before the reply arrives: liking at count 5 shows 6 with
        // animation, unliking at 5 shows 4.
        updateLikeState(liked ? count + 1 : count - 1, liked, true);
        EVENT.Data params = null;
        if (item != null && item.click_event != null) {
            params = item.click_event.data;
        }
        String aid = "";
        String tv_id = "";
        if (params != null) {
            aid = params.aid;
            tv_id = params.tv_id;
        }

        // Action 1 is like and 2 is unlike; aid and tv_id stay empty when the item has no click
        // event data.
        LikeManager.getInstance().sendLikeAction(activity.hashCode(), liked ? 1 : 2, aid, tv_id, "short_video", statics, new LikeManager.LikeListener() {
            @Override
            public void onSuccess(String code) {
                // Replies arriving after unbind, or with no count view, are ignored.
                if (likeCountView != null && activity != null) {
                    if ("A00000".equals(code)) {
                        LikeViewHolder.this.liked = liked;
                        if (liked) {
                            MedalManager.getInstance().requestLevel("social", "like", 1, null);
                        }
                        updateLikeState(liked ? count + 1 : count - 1, liked, false);
                        // The stored entries are updated so a later bind matches what is shown.
                        item.putStrOtherInfo("likeCount", String.valueOf(liked ? count + 1 : count - 1));
                        item.putStrOtherInfo("hasLiked", liked ? "true" : "false");

                        EventBusUtils.post(new ParamBuilder<>().setLimit(4279).setValue(liked));
                    } else if ("A10001".equals(code)) {
                        // The flag is set to liked without redrawing.
                        LikeViewHolder.this.liked = true;
                    } else if ("A10002".equals(code)) {
                        // Only when the flag says liked is it cleared and the original count
                        // redrawn as unliked.
                        if (LikeViewHolder.this.liked) {
                            LikeViewHolder.this.liked = false;
                            updateLikeState(count, false, true);
                        }
                    } else {
                        // Any other code reverses the displayed like state; for example, a failed
                        // like on count 5 redraws as 5 and unliked. The flag is then set to
                        // match.
                        updateLikeState(count, !liked, true);
                        LikeViewHolder.this.liked = !liked;
                    }
                }
            }

            @Override
            public void onLikeFailed() {
                if (likeCountView != null && activity != null) {
                    // The pre-tap display is restored without animation, for example 5 and unliked
                    // after a failed like at 5; the liked flag keeps its old value.
                    updateLikeState(count, !liked, false);
                }
            }
        });
    }

}
