/*
 * Fills a five-slot card from a copy of the card's bItems. Items already shown by the history
 * card, matched by _id against HistoryDataCache.historyItems, are removed first, except the
 * leading item. The remaining items whose "fromBi" info is "1", again apart from the first, are
 * moved into a separate scene list. Slots 0 to 2 get regular items, the next slots get scene
 * items, leftover regular items fill what is still free, and any slot after that gets a
 * placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.data.HistoryDataCache;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558544, mType = 10601)
public class CardSub601ViewHolder extends BaseNewViewHolderPad<Card> {
    public CardSub601ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Order b0 to b4 gives the slot index used as the click rseat.
     */
    @BindViews({R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4})
    List<BItemView> mAlbumViewList;
    @BindView(R.id.title)
    PadCardTitleView mCardTitle;
    /**
     * 移除5行1列卡中的本身的视频集合中和场景化卡片中的重复数据
     */
    private void removeDuplicateItems(List<_B> source) {
        // Nothing is removed when either list is null or empty.
        if (!StringUtils.isEmptyList(source) && !StringUtils.isEmptyList(HistoryDataCache.getInstance().historyItems)) {
            List<_B> targetData = HistoryDataCache.getInstance().historyItems;

            for (Iterator<_B> iterator = source.iterator(); iterator.hasNext(); ) {
                _B b = iterator.next();
                // indexOf compares with equals, so any element equal to the first one is kept
                // along with the first itself.
                if (b == null || source.indexOf(b) == 0) {
                    continue;
                }
                for (_B _b : targetData) {
                    if (_b != null) {
                        // TextUtils.equals treats two null ids as equal.
                        if (TextUtils.equals(b._id, _b._id)) {
                            // Removing through the iterator keeps the loop valid; break stops
                            // after the first match.
                            iterator.remove();
                            break;
                        }
                    }

                }
            }
        }
    }

    // 取出除首位外 fromBi 为 "1" 的数据，并从原列表中移除
    private List<_B> extractSceneItems(List<_B> source) {
        // Returns null for an empty list; bindView never reads it then, since maxModelSize is 0
        // and its loop stops at once.
        if (StringUtils.isEmptyList(source)) {
            return null;
        }
        List<_B> target = new ArrayList<>();
        for (Iterator<_B> iterator = source.iterator(); iterator.hasNext(); ) {
            _B b = iterator.next();
            if (b == null || source.indexOf(b) == 0) {
                continue;
            }
            // Matches are removed from source, so bindView's models list no longer contains them.
            if (b.getStrOtherInfo("fromBi").equals("1")) {
                target.add(b);
                iterator.remove();
            }

        }
        return target;
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        // All five slots get the album height and a width of that height times their own aspect
        // ratio.
        for (BItemView albumView : mAlbumViewList) {
            ViewGroup.LayoutParams params = albumView.getLayoutParams();
            params.height = ScreenUtils.getInstance().getAlbumHeight();
            params.width = (int) (params.height * albumView.getAspectRatio());
            albumView.setLayoutParams(params);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        if (data.bItems == null) {
            return;
        }

        // Copying keeps the removals below off data.bItems.
        List<_B> models = new ArrayList<>(data.bItems);
        removeDuplicateItems(models);

        int maxSize = mAlbumViewList.size();
        // Counted before the scene items are moved out, so it caps the first loop by the whole
        // remaining list.
        int maxModelSize = models.size();
        List<_B> sceneModels = extractSceneItems(models);
        int bindCount = 0;
        int bindModelNum = 0;
        int bindSceneModelNum = 0;
        // Example: after removal, [A, S1, B, S2, C, D] with S1 and S2 marked "1" leaves models [A,
        // B, C, D] and scene [S1, S2]; slots 0 to 2 get A, B, C, slots 3 and 4 get S1 and S2, and
        // the second loop does nothing.
        for (int i = 0; i < maxSize; i++) {
            if (bindCount >= maxModelSize) {
                break;
            }
            BItemView itemView = null;
            if (i < 3 && i < models.size()) {
                CardSub551ViewHolder.setClickRseat(models.get(i), String.valueOf(i));
                this.mAlbumViewList.get(i).setTag(models.get(i));
                this.mAlbumViewList.get(i).setStatics(this.mBabelStatics);
                itemView = mAlbumViewList.get(i);
                // The second argument is false only for slot 0.
                itemView.bind(models.get(i), i != 0);
                if (i == 0) {
                    mCardTitle.bindCard(models.get(i));
                }
                bindModelNum++;

            } else {
                // Slot i minus the regular items bound so far gives the next scene item; when
                // scene items run out the loop stops and the second loop takes over.
                final int index = i - bindModelNum;
                if (index < sceneModels.size()) {
                    CardSub551ViewHolder.setClickRseat(sceneModels.get(index), String.valueOf(i));
                    this.mAlbumViewList.get(i).setTag(sceneModels.get(index));
                    this.mAlbumViewList.get(i).setStatics(this.mBabelStatics);
                    itemView = mAlbumViewList.get(i);
                    itemView.bind(sceneModels.get(index), i != 0);
                    if (i == 0) {
                        mCardTitle.bindCard(sceneModels.get(index));
                    }
                    bindSceneModelNum++;
                } else {
                    break;
                }
            }
            bindCount++;
        }
        // Example: models [A, B, C, D, E] with no scene items bind A, B, C above and stop at slot
        // 3; this loop puts D and E in slots 3 and 4. With only [A, B], slots 2 to 4 get a null
        // tag and a placeholder.
        int realBindCount = bindModelNum + bindSceneModelNum;
        for (int i = realBindCount; i < mAlbumViewList.size(); i++) {
            if (bindModelNum < models.size()) {
                CardSub551ViewHolder.setClickRseat(models.get(bindModelNum), String.valueOf(i));
                this.mAlbumViewList.get(i).setTag(models.get(bindModelNum));
                this.mAlbumViewList.get(i).setStatics(this.mBabelStatics);
                this.mAlbumViewList.get(i).bind(models.get(bindModelNum), i != 0);
                bindModelNum++;

            } else {
                this.mAlbumViewList.get(i).setTag(null);
                this.mAlbumViewList.get(i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @OnLongClick
    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // The binding class nulls this list on unbind.
        if(this.mAlbumViewList == null){
            return;
        }
        // Every slot is asked, including placeholder slots whose tag is null.
        for (BItemView bItemView : mAlbumViewList) {
            bItemView.sendShowPingback();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }
}
