/*
 * Shows one of the user's short video works as a tile a third of the screen wide. The tile shows
 * either the item's like count or a review overlay, chosen from its publishStatus. A click on the
 * image opens the item through the superclass, unless playback is blocked for unpublished works or
 * the item is marked forbidden. A blocked item returns silently, and a forbidden one shows a timed
 * notice. The bound _B reaches onClick as the image's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.item._B;

@ViewHolder (mLayoutId = R.layout.short_video_item_likes_layout, mType = 1114)
public class ShortVideoLikesItemViewHolder extends BaseNewViewHolder{
    @BindView(R.id.iv_item)
    FrescoImageView iv_item;

    @BindView(R.id.view_shortv_audit_mask)
    View auditMask;

    @BindView(R.id.shortv_item)
    RelativeLayout shortvItem;

    @BindView(R.id.img_shortv_verify_hint)
    FontTextView mTvItemHint;

    @BindView(R.id.layout_shortv_item_review)
    RelativeLayout itemReviewLayout;

    @BindView(R.id.img_shortv_verify_failed)
    ImageView imgAuditFailed;

    @BindView(R.id.txt_mywork_likecounts)
    FontTextView txtLikeCounts;

    public ShortVideoLikesItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    // Height-to-width ratio applied to the whole item container.
    float aspectRatio = 1.39f;

    @Override
    public void bindView(Object object, int mPosition) {
        // Unchecked cast, so data that is not a _B throws.
        _B data = (_B) object;
        bindItem(data, mPosition);
    }

    public void bindItem(_B _b, int mPosition) {
        super.bindView(_b, mPosition);
        if (_b == null)
            return;
        // Sizes the container rather than the image. A 1080 px screen gives 360 × 500 px, since
        // 360 × 1.39 = 500.4, plus 0.5, then truncated.
        int width = ScreenInfo.getInstance().getScreenWidth() / 3;
        double height = width * aspectRatio;
        ViewGroup.LayoutParams params = shortvItem.getLayoutParams();
        params.width = width;
        params.height = (int) (height + 0.5);
        shortvItem.setLayoutParams(params);
        iv_item.setTag(_b);
        // A default placeholder shows until the image loads.
        iv_item.setImageUrlWithPlaceholder(_b.img, R.drawable.img_shortvideo_place_default);
        String strState = _b.getStrOtherInfo("publishStatus");
        // 0: published, 1: under review, 2/3: review failed, -1: unknown
        int iState = -1;
        // A publishStatus of "1" maps to state 0 (like count) and "0" maps to state 1 (reviewing
        // overlay). "2" and "3" map to the failed overlay, and any other value keeps -1.
        switch (strState) {
            case "0":
                iState = 1;

                break;
            case "1":
                iState = 0;
                break;
            case "2":
                iState = 2;
                break;
            case "3":
                iState = 3;
                break;
        }
        // State -1 changes no views, so the holder keeps the previous item's overlay and like
        // count visibility.
        switch (iState) {
            case 0:
                txtLikeCounts.setVisibility(View.VISIBLE);
                // likeCount parses to 0 if it is not a number, then is formatted for display.
                txtLikeCounts.setText(StringUtils.formatCount(StringUtils.toInt(_b.getStrOtherInfo("likeCount") ,0)));

                // Only the mask and the review layout are hidden here. imgAuditFailed and the hint
                // text stay as they were, inside the hidden layout.
                auditMask.setVisibility(View.GONE);
                itemReviewLayout.setVisibility(View.GONE);
                break;
            case 1:
                txtLikeCounts.setVisibility(View.GONE);
                auditMask.setVisibility(View.VISIBLE);
                itemReviewLayout.setVisibility(View.VISIBLE);
                // The same overlay as the failed states, but without the failed icon and with the
                // reviewing hint.
                imgAuditFailed.setVisibility(View.GONE);
                mTvItemHint.setText(R.string.shortv_myworks_reviewing);
                break;
            case 2:
            case 3:
                txtLikeCounts.setVisibility(View.GONE);
                auditMask.setVisibility(View.VISIBLE);

                itemReviewLayout.setVisibility(View.VISIBLE);
                imgAuditFailed.setVisibility(View.VISIBLE);
                mTvItemHint.setText(R.string.shortv_myworks_reviewing_failed);
                break;
            case -1:
                break;
        }

    }


    @OnClick
    @Override
    public void onClick(View view) {
        // Only the image is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.iv_item) {
            _B _b = (_B) view.getTag();
            // When not_publish_status_can_play is "-1", only works whose publishStatus is "1" can
            // be opened. Other works return without any feedback.
            if (StringUtils.isEqual("-1", _b.getStrOtherInfo("not_publish_status_can_play"))
                    && !StringUtils.isEqual("1", _b.getStrOtherInfo("publishStatus"))) {
                return;
            }
            // Forbidden items show a 2000 ms notice instead of opening.
            if (StringUtils.isEqual((CharSequence) _b.getStrOtherInfo("is_forbided"), (CharSequence) "true")) {
                new CartoonCommonDialog.Builder(view.getContext()).setMessage(view.getContext().getString(R.string.fobbiden_tips_processed)).setDurationMs(
                        2000).build().show();
            } else {
                super.onClick(view);
            }
        }

    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

}
