/*
 * Shows a card with two item views next to a title in a tablet card layout. initView gives the
 * items a height from the screen's standard item height and a width from their aspect ratio.
 * Before the first draw, it resizes their widths from the root height and a ratio read from
 * resources. bindView fills the items from the card's bItems, takes the title from the first item,
 * may inset the content and title on devices that need a title offset, and resets any unused
 * trailing item to a placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import utils.DeviceUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558548, mType = 10607)

public class CardSub607ViewHolder extends BaseNewViewHolderPad<Card> {

    public CardSub607ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @BindView(R.id.video_content)
    LinearLayout videoContent;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.card_title)
    PadCardTitleView mCardTitle;
    @BindViews({R.id.card_item0, R.id.card_item1})
    List<BItemView> mAlbumViewList;

    /**
     * sizes[0] holds the item width computed in the pre-draw pass, and sizes[1] holds the root
     * height at that moment.
     */
    private int[] sizes = new int[2];

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Once laid out, resize the items using the item height ratio resource
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the resize runs once; isAlive
                // is checked because removing a listener from a dead observer throws.
                if (rootView.getViewTreeObserver().isAlive()) {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                TypedValue val = new TypedValue();
                // Reads the float value of this resource id, with resolveRefs set to true so that
                // a reference is followed to its final value.
                mContext.getResources().getValue(2131165819, val, true);
                float itemHeightRatio = val.getFloat();
                sizes[1] = rootView.getHeight();
                // The root height is halved with integer division before the ratio is applied: a
                // root of 401 px gives 200, and a ratio of 1.5 then gives a width of 300.
                sizes[0] = (int) (rootView.getHeight() / 2 * itemHeightRatio);

                for (BItemView albumFrescoView : mAlbumViewList) {
                    ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) albumFrescoView.getLayoutParams();
                    // Height stays at the standard item height; only the width changes from the
                    // first sizing below.
                    layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
                    layoutParams.width = sizes[0];
                    albumFrescoView.setLayoutParams(layoutParams);
                }
                return true;
            }
        });
        // Runs immediately, before any layout, so the items have an aspect-ratio size until the
        // pre-draw pass replaces their widths.
        for (BItemView albumFrescoView : mAlbumViewList) {
            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) albumFrescoView.getLayoutParams();
            layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = (int) (layoutParams.height * albumFrescoView.getAspectRatio());
            albumFrescoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        if (data.bItems == null) {
            return;
        }
        List<_B> albums = new ArrayList<>(data.bItems);

        // Only the card whose id is card_cainizaizhui goes through doFilterHistoryCard, on the
        // copy; data.id must be non-null.
        if(data.id.equals("card_cainizaizhui")){
            doFilterHistoryCard(albums);
        }

        int albumSize = albums.size();
        int itemSize = mAlbumViewList.size();
        // For example, one album on two views binds only view 0 and leaves one view for
        // clearTrailingItems.
        int min = Math.min(albumSize, itemSize);
        for (int i = 0; i < min; i++) {
            if (i < itemSize) {
                _B album = albums.get(i);
                mAlbumViewList.get(i).setTag(album);
                mAlbumViewList.get(i).setStatics(mBabelStatics);
                mAlbumViewList.get(i).bind(album);
                mAlbumViewList.get(i).setVisibility(View.VISIBLE);
                if(i==0){
                    mCardTitle.bindCard(album);
                }
            } else {
                mAlbumViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // On devices where needsTitleOffset is true and the title has text, the content row gets a
        // left margin equal to the 6dp dimension, and the title gets a matching left padding.
        if (DeviceUtils.needsTitleOffset() ) {
            boolean hasTitle = mCardTitle.hasTitle();
            if (hasTitle) {
                // The cast requires videoContent's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContent.getLayoutParams();
                layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
                videoContent.setLayoutParams(layoutParams);
                mCardTitle.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp), 0, 0, 0);

            }
        }
        // With two views, count is 0 or 1; a count of 1 resets view 1 to the placeholder.
        clearTrailingItems(mAlbumViewList, itemSize - min);

    }

    // Resets the last "count" item views to placeholders.
    private void clearTrailingItems(List<BItemView> frescoViews, int count) {
        // Index of the last view; clearing runs backwards from here.
        int size = frescoViews.size() - 1;
        if (count < 1 || size < 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            frescoViews.get(size - i).setTag(null);
            frescoViews.get(size - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    @OnLongClick
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }


}
