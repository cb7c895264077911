/*
 * Shows up to two role tiles, each with an image, a tinted role background, a role name and an
 * optional decorative image behind it. bindView walks the image slots in order and uses index i
 * into the four parallel view lists, so those lists must stay in the same slot order. It fills
 * filled slots from the matching item and blanks the rest. It also sets the root's top margin
 * depending on whether any decorative image is shown. Clicks go to the base handler only when
 * online; long clicks are delegated unchanged.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.baselib.utils.ValueUtils;

import java.util.List;

import org.teldetix.video.cartoon.router.CartoonRouter;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558568, mType = 560)
public class CardSub560ViewHolder extends BaseNewViewHolder<Card> {

    @BindViews({R.id.iv_image_1, R.id.iv_image_2})
    List<FrescoImageView> mFrescoImageViews;
    @BindViews({R.id.role_bg_1, R.id.role_bg_2})
    List<View> mBgImageViews;
    @BindViews({R.id.role_name_1, R.id.role_name_2})
    List<TextView> mTilteViews;
    @BindViews({R.id.bg_1, R.id.bg_2})
    List<FrescoImageView> mImageBgs;
    @BindView(R.id.root)
    LinearLayout root;

    public CardSub560ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        List<_B> bItems = card.bItems;
        // super.bindView has already run. A null item list returns here and leaves the views as
        // they were last bound.
        if (bItems == null) {
            return;
        }
        // Caps the item count at the number of image slots. With one item, slot 0 is filled and
        // slot 1 is blanked.
        int minSize = Math.min(bItems.size(), mFrescoImageViews.size());
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // The margin is reset to 0 on every bind and raised to 10dp only when a slot has a
        // decorative image. A recycled view therefore does not keep the margin from an earlier
        // card.
        rootParams.topMargin = 0;
        root.setLayoutParams(rootParams);
        int i = 0;
        for (FrescoImageView imageView : mFrescoImageViews) {
            // A blank slot stays INVISIBLE, so it keeps its space in the row. Its decorative image
            // is GONE, its title is emptied, and its pingback tag is set to null so it reports
            // nothing.
            if (i >= minSize) {
                imageView.bindPingbackTag(null, mBabelStatics);
                imageView.setVisibility(View.INVISIBLE);
                mBgImageViews.get(i).setVisibility(View.INVISIBLE);
                mImageBgs.get(i).setVisibility(View.GONE);
                mTilteViews.get(i).setText("");
                i++;
                continue;
            }
            imageView.setVisibility(View.VISIBLE);
            mBgImageViews.get(i).setVisibility(View.VISIBLE);
            _B item = card.bItems.get(i);
            imageView.setTag(item);
            imageView.bindPingbackTag(item, mBabelStatics);
            imageView.setImageUrl(item.img);
            int img_handler = item.getIntOtherInfo("img_handler");
            // Rounded corners apply only when img_handler is 1; any other value, including a
            // missing one, gives square corners.
            if (img_handler == 1) {
                imageView.setCornersRadius2(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
            } else {
                imageView.setCornersRadius2(0.0F);
            }
            String background_role_img = item.getStrOtherInfo("background_role_img");
            // The role background's drawable must be a GradientDrawable for this cast. Its fill
            // colour is parsed from the item's "background_role_img" extra info.
            GradientDrawable drawable = (GradientDrawable) mBgImageViews.get(i).getBackground();
            drawable.setColor(StringUtils.parseColor(background_role_img));

            String bg_img_webp = item.getStrOtherInfo("bg_img_webp");
            if (!ValueUtils.isEmptyString(bg_img_webp)) {
                mImageBgs.get(i).setImageUrl(bg_img_webp);

                // The root's params are cast to RecyclerView.LayoutParams here, which extends
                // MarginLayoutParams. If either slot has a decorative image, the 10dp margin is
                // set.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
                layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
                root.setLayoutParams(layoutParams);

                mImageBgs.get(i).setVisibility(View.VISIBLE);
            } else {
                mImageBgs.get(i).setVisibility(View.GONE);
            }
            // A missing role name shows as empty text rather than the name from a previous bind.
            String roleName = ValueUtils.getOrDefault(card.bItems.get(i).getStrOtherInfo("role_name"), "");
            mTilteViews.get(i).setText(roleName);
            i++;
        }


    }

    @OnClick
    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isOffline()) {
            super.onClick(v);
        } else {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
        }
    }

    @OnLongClick
    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (ValueUtils.isNullOrEmptyList(mFrescoImageViews)) return;
        for (FrescoImageView itemView : mFrescoImageViews) {
            // Each image sends its own pingback, passing 4, and only if it is currently visible.
            itemView.sendPingbackIfVisible(4);
        }
    }
}
