/*
 * Shows one user drawing with its cover and like count, and lets a logged-in user like it. A tap
 * on the count or the like area goes through a login check to likeWork. likeWork builds a vote URL
 * from the work tagged on the view and sends it with a loading dialog. A successful reply
 * increments the like count stored on the item and, if this holder still shows that item, updates
 * the text and plays a like animation. sendItemPingback also stops any running animation.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import com.velreren.video.child.pingback.PingbackSender;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;
import app.util6.MedalManager;
import app.util6.ToastUtils;
import utils.ClickUtils;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import lanmetra.RequestParams;

import app.dialog4.AnimatedImagePopup;
import app.dialog4.LoadingDialogManager;

import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;

@ViewHolder(mLayoutId = 2131559575, mType = 1162)
public class ScrawlUserWorkItemViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView coverImage;
    FrescoImageView likeIcon;
    TextView likeCountText;
    RelativeLayout coverLayout;
    RelativeLayout likeLayout;

    /**
     * Created lazily on the first like and reused after that. stopLikeAnimation clears it so the
     * next like builds a fresh popup.
     */
    private AnimatedImagePopup likeAnimator;

    public ScrawlUserWorkItemViewHolder(Context context, View rootView) {
        super(context, rootView);
        coverImage = (FrescoImageView) rootView.findViewById(2131362074);
        likeCountText = (TextView) rootView.findViewById(2131362053);
        coverLayout = (RelativeLayout) rootView.findViewById(2131362762);
        likeIcon = (FrescoImageView) rootView.findViewById(2131363914);
        likeLayout = (RelativeLayout) rootView.findViewById(2131362047);

        coverImage.setOnClickListener(this::onClick);
        likeCountText.setOnClickListener(ClickUtils.debounce(this::onClick));
        likeLayout.setOnClickListener(ClickUtils.debounce(this::onClick));

        setupLayout(rootView);
    }

    /**
     * The cover width is the album height minus a right margin. The layout is 1.76 times that
     * width, truncated, and the image fills the layout width and is as tall as the cover width.
     * For example, an album height of 300 and a margin of 20 give a cover width of 280, a layout
     * width of 492 (from 492.8) and an image of 492x280.
     */
    private void resizeCover() {
        int marginRight = mContext.getResources().getDimensionPixelSize(2131165666);

        int siteMenuWidth = ScreenUtils.getInstance().getAlbumHeight();
        int coverWidth = siteMenuWidth - marginRight;

        ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
        coverLayoutParams.width = (int) (coverWidth * 1.76);
        coverLayout.setLayoutParams(coverLayoutParams);

        int coverHeight = coverWidth;
        ViewGroup.LayoutParams imageParams = coverImage.getLayoutParams();
        imageParams.height = coverHeight;
        imageParams.width = coverLayoutParams.width;
        coverImage.setLayoutParams(imageParams);
    }


    /**
     * The tag must be the item set in bindView; any other tag is ignored before the loading dialog
     * is shown.
     */
    private void likeWork(Object tag) {
        if (!(tag instanceof _B)) {
            return;
        }
        // The loading dialog needs an Activity, so other contexts send the request without one.
        // Both callbacks still call dismiss.
        if (mContext instanceof Activity) {
            LoadingDialogManager.getInstance().show((Activity) mContext);
        }
        final _B work = (_B) tag;

        RequestParams<String> requestParams = new RequestParams<String>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append(CartoonApi.voteForWork);
        UrlParamBuilder.appendDefaultParams(url);
        EVENT.Data data;
        String wid = "";
        // wid falls back to an empty value when the item has no click event or the event has no
        // data.
        if (work.click_event != null && (data = work.click_event.data) != null) {
            wid = data.id;
        }
        url.append("&").append("aid").append("=").append(work._id)
                .append("&").append("gkey").append("=").append(CartoonPassportUtils.getUserId())
                .append("&").append("workType").append("=").append(work.getStrOtherInfo("workType"))
                .append("&").append("wid").append("=").append(wid)
                .append("&").append("idfa").append("=").append(DeviceUtils2.getQiyiId());

        requestParams.setUrl(url.toString());
        // Default parameters were already appended to the URL by UrlParamBuilder, so automatic
        // addition is turned off for this request.
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                // The loading dialog is dismissed before any early return.
                LoadingDialogManager.getInstance().dismiss();
                if (mContext == null || likeCountText == null || likeIcon == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.optBoolean("success", false);
                    if (success) {
                        MedalManager.getInstance().requestLevel("social", "like", 1, null);
                        // The new count is kept on the item itself, so a later rebind shows it
                        // too. An unparseable or missing count is treated as 0 and becomes 1.
                        String numStr = work.getStrOtherInfo("likeCount");
                        int num = StringUtils.parseInt(numStr, 0);
                        work.putStrOtherInfo("likeCount", String.valueOf(num + 1));
                        // The holder may have been rebound to another work while the request was
                        // pending, so the visible text and animation change only if the count view
                        // is still tagged with this exact work.
                        if (likeCountText.getTag() == work) {
                            likeCountText.setText(StringUtils.formatCount(num + 1));
                            playLikeAnimation();
                        }
                        PingbackSender.send(
                                PingbackSender.buildClickPingback(mBabelStatics, "dhw_givelike")
                                        .setRseat("like")
                        );
                    } else {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Only status 2 (the daily like limit for a work) produces a message;
                            // other failures stay silent.
                            int status = data.optInt("status", 0);
                            // status返回2，表示超过了每天的点赞数量是3个的限制
                            if (status == 2) {
                                ToastUtils.show("每个作品只能点赞3次哦，明天再来吧");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, Object exception) {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    private void setupLayout(View parent) {
        resizeCover();
    }

    /**
     * Needs an Activity for the popup. The icon and count are hidden while the animation plays
     * over the icon and come back when it ends.
     */
    public void playLikeAnimation() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        likeIcon.setVisibility(View.INVISIBLE);
        likeCountText.setVisibility(View.INVISIBLE);
        if (likeAnimator == null) {
            final int LIKE_SIZE = app.globals.AppContext.getContext().getResources().getDimensionPixelSize(2131165429);
            // mContext is an Activity here; other contexts return above.
            likeAnimator = new AnimatedImagePopup((Activity) mContext, LIKE_SIZE, LIKE_SIZE);
            likeAnimator.setPingback(mBabelStatics, "like_animation");
        }
        likeAnimator.showAnchored(likeIcon, 2131232041,
                new AnimatedImagePopup.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        likeIcon.setVisibility(View.VISIBLE);
                        likeCountText.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Dismisses the popup, drops it and restores the icon and count. It does nothing if no popup
     * was ever created.
     */
    public void stopLikeAnimation() {
        if (likeAnimator != null) {
            likeAnimator.dismiss();
            likeAnimator = null;
            likeIcon.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Likes require login; without it the user is sent to the login screen and no request is
        // made. Other clicks, such as on the cover, go to the base handler.
        if (view.getId() == 2131362053 || view.getId() == 2131362047) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
                return;
            }
            likeWork(view.getTag());
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void sendItemPingback() {
        if (coverImage != null) {
            coverImage.sendPingbackIfVisible(4);
        }
        stopLikeAnimation();
    }

    @Override
    public void bindView(_B data, int pos) {
        super.bindView(data, pos);
        if (data == null) {
            return;
        }

        coverImage.bindPingbackTag(data, mBabelStatics);
        coverImage.setImageUrlWithPlaceholder(data.img, 2131231763);


        // These tags identify the work for likeWork and for the still-bound check in the reply.
        likeCountText.setTag(data);
        likeLayout.setTag(data);
        likeCountText.setText(StringUtils.formatCountText(data.getStrOtherInfo("likeCount")));
        likeIcon.loadImageResource(2131232523);
    }
}
