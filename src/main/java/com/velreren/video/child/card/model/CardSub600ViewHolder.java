/*
 * Fills a two-slot playback history card with an ad banner that can take the second slot. bindView
 * runs bindBItems, which first calls bindAdBanner to set adVisible, then derives sceneMode from
 * the first item's rseat, asks CardAssembler for the items to show, and either sizes the card or
 * collapses it to zero. The items actually bound are written into the shared
 * HistoryDataCache.historyItems list, which CardSub601ViewHolder reads to drop duplicates, so that
 * card only sees what was last written here. onClick reads the item back from the view tag and
 * sets its click rseat before delegating to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import ads.AdJsonParser;
import ad.click.AdClickHandler;
import com.velreren.video.child.annotation.ViewHolder;
import app.mode.CardAssembler;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558543, mType = 10600)
public class CardSub600ViewHolder extends BaseNewViewHolderPad<Card> {
    public CardSub600ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }
    /**
     * Four slots b0 to b3, but only the first two are sized in initView and bound in bindBItems.
     */
    @BindViews({R.id.b0, R.id.b1, R.id.b2, R.id.b3})
    List<BItemView> mAlbumViewList;
    @BindView(R.id.home_history_ad)
    SimpleDraweeView home_history_ad;
    @BindView(R.id.title)
    PadCardTitleView mCardTitle;
    /**
     * Set by bindAdBanner on every bind and read later in the same bind, so bindAdBanner must run
     * before CardAssembler.getCardItems and the slot loop.
     */
    private boolean adVisible = false;
    /**
     * Chosen on each bind from the first item's rseat and read again by onClick for slot b0.
     */
    private boolean sceneMode = false;
    /**
     * Cleared after the first bind that has items, so the scene block pingback goes out at most
     * once per holder, and only if that first bind is in scene mode.
     */
    private boolean firstBind = true;

    /**
     * Shrinks the item to zero size and zero side margins so an empty card takes no space in the
     * list; does nothing when the params are null.
     */
    private void collapseItemView(RecyclerView.LayoutParams lps) {
        if(lps!=null){
            lps.width = 0;
            lps.height = 0;
            lps.leftMargin = 0;
            lps.rightMargin = 0;
            this.itemView.setLayoutParams(lps);
        }
    }

    /**
     * Only the first ad returned for 477 is considered. The banner is hidden and adVisible cleared
     * when the list is null or empty, the first entry is null, or its banner_pic is empty;
     * otherwise the image is shown, a click listener is attached and a show pingback is sent on
     * each such bind.
     */
    private void bindAdBanner(){
        List<_AD> ads = AdJsonParser.getAds(477);
        if(ads!=null && ads.size()>0){
            final _AD ad = ads.get(0);
            if(ad==null
                    || StringUtils.isEmpty(ad.banner_pic)){
                adVisible = false;
                home_history_ad.setVisibility(View.GONE);
            }else{
                adVisible = true;
                home_history_ad.setVisibility(View.VISIBLE);
                // Passing the old controller lets Fresco reuse it when the holder is rebound;
                // animated banners start playing by themselves.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(home_history_ad.getController()).setUri(ad.banner_pic).setAutoPlayAnimations(true).build();
                home_history_ad.setController(controller);
                home_history_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ad is final, so this listener keeps the ad from the bind that attached
                        // it.
                        AdClickHandler.getInstance().handleClick(mContext,ad,mBabelStatics);

                    }
                });
                PingbackSender.sendAdShow(mBabelStatics,ad);
            }
        }else{
            adVisible = false;
            home_history_ad.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);

        // Each of the first two slots gets the album height and a width of that height times its
        // own aspect ratio.
        for (int i = 0; i < 2; i++) {
            BItemView albumView = mAlbumViewList.get(i);
            ViewGroup.LayoutParams params = albumView.getLayoutParams();
            float itemRadio = albumView.getAspectRatio();

            params.height = ScreenUtils.getInstance().getAlbumHeight();
            params.width = (int) (params.height * itemRadio);
            albumView.setLayoutParams(params);
            // The banner stands in for slot 1, so it gets the same size, using slot 1's aspect
            // ratio.
            if (i == 1) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) home_history_ad.getLayoutParams();
                params1.height = ScreenUtils.getInstance().getAlbumHeight();
                params1.width = (int) (params1.height * itemRadio);
                home_history_ad.setLayoutParams(params1);
            }
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        bindBItems(card);
    }

    private void bindBItems(Card data) {
        bindAdBanner();
        RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        List<_B> models = data.bItems;
        // With no items the shared history list is emptied too, so the 601 card removes nothing on
        // its next bind.
        if(models == null || models.size()<1){
            com.velreren.video.child.data.HistoryDataCache.getInstance().historyItems.clear();
            collapseItemView(lps);
            return;
        }
        // 解析是否是场景化卡片,如果首位是场景化则需要场景化卡片
        if(("lailejiubo_scene_v2").equals(models.get(0).getStatistics().rseat)){
            sceneMode = true;
            if(firstBind){
                PingbackSender.sendBlockShow(mBabelStatics, "card_playhistory_scene_v2");
            }
        }else{
            sceneMode = false;
        }
        firstBind = false;
        // Both sceneMode and adVisible are passed in, so the chosen list can change with the
        // banner.
        List<_B> itemModels = CardAssembler.getCardItems(data,sceneMode,adVisible);
        int len = itemModels == null ? 0 : itemModels.size();
        // Two items are required even when the banner hides slot 1 and only index 0 is read.
        if (len < 2) {
            com.velreren.video.child.data.HistoryDataCache.getInstance().historyItems.clear();
            collapseItemView(lps);
            return;
        } else {
            if(lps!=null){
                TypedValue radio = new TypedValue();
                mContext.getResources().getValue(2131165819, radio, true);
                float width_height_ratio = radio.getFloat();
                lps.height = ScreenUtils.getInstance().getCardHeight();
                // Width is half the card height times the float read from the resource: height 600
                // and ratio 1.5 give 300 × 1.5 = 450; the halving is integer division, so 601 also
                // gives 300.
                lps.width = (int) (lps.height / 2 * width_height_ratio);
                this.itemView.setLayoutParams(lps);
            }
        }
        // The shared list is rebuilt to hold exactly the bound items: one while the banner is
        // visible, two otherwise.
        com.velreren.video.child.data.HistoryDataCache.getInstance().historyItems.clear();
        for (int i = 0; i < 2; i++) {
            // Slot 1 is hidden while the banner shows; a later bind without the banner makes it
            // visible again below.
            if(i==1 && adVisible){
                mAlbumViewList.get(i).setVisibility(View.GONE);
                continue;
            }
            _B mb = itemModels.get(i);
            mb.card = data;
            // This rewrites img on the _B object that getCardItems returned.
            mb.img = ImageUrlUtil.replaceImageSuffix(mb.img, "_260_360.jpg");

            //Tag保存起来
            this.mAlbumViewList.get(i).setTag(mb);
            this.mAlbumViewList.get(i).setStatics(this.mBabelStatics);
            this.mAlbumViewList.get(i).bind(mb);
            this.mAlbumViewList.get(i).setVisibility(View.VISIBLE);
            com.velreren.video.child.data.HistoryDataCache.getInstance().historyItems.add(mb);
        }
        // The title view is hidden on every bind.
        mCardTitle.setVisibility(View.GONE);


    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Slot b0 gets "autoplay_scene" in scene mode and "0" otherwise; the other slots always
        // get their index as a string, and the rseat is set before super.onClick runs.
        if (v.getId() == R.id.b0) {
            _B b = (_B) v.getTag();
            // 场景化单独埋点
            if(sceneMode){
                CardSub551ViewHolder.setClickRseat(b, "autoplay_scene");
            }else{
                CardSub551ViewHolder.setClickRseat(b, "0");
            }
        } else if (v.getId() == R.id.b1) {
            CardSub551ViewHolder.setClickRseat((_B) v.getTag(), "1");

        } else if (v.getId() == R.id.b2) {
            CardSub551ViewHolder.setClickRseat((_B) v.getTag(), "2");
        } else if (v.getId() == R.id.b3) {
            CardSub551ViewHolder.setClickRseat((_B) v.getTag(), "3");
        }
        super.onClick(v);
    }

    /**
     * Only delegates; the annotation makes the binding class attach a long-click listener to b0 to
     * b3.
     */
    @OnLongClick
    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
