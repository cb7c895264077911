/*
 * Binds the home card of subtype 12, which holds five fixed icon views, a red dot badge and a
 * two-row grid of activity items taken from the card's last item. initView sizes the club frame,
 * the left column and the icons once from ScreenInfo, and bindCard fills the icons, the badge and
 * the grid on each bind. bindItems must run before bindRcGrid, because it stores the trailing item
 * in moreItem and the grid reads that item's sub-items. The grid adapter is created on the first
 * bind and reused after that.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.RcItemAdapter;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CardItemUtils;
import com.velreren.video.child.common.DataUsageGuard;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;

@ViewHolder(mLayoutId = R.layout.card_subtype_12_layout, mType = 12)
public class CardSub12ViewHolder extends BaseNewViewHolder {

    /**规定图标列表*/
    @BindViews({R.id.home_album_club_img,R.id.home_download_img,R.id.home_favor_img,R.id.home_playrc_img,R.id.home_upload_img})
    List<FrescoImageView> mFrescoImageViews;

    /**活动列表*/
    @BindView(R.id.home_rc_gridview)
    GridView mRCGridView;

    /**左列布局*/
    @BindView(R.id.left_layout)
    LinearLayout mLeftLayout;

    /** 小红点 */
    @BindView(R.id.red_dot)
    FontTextView mDotTxt;

    @BindView(R.id.club_layout)
    FrameLayout mClubLayout;

    @Override
    public void bindView(Object data, int position) {
        bindCard((Card)data,position);
    }

    public CardSub12ViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        ViewGroup.LayoutParams layoutParams = mClubLayout.getLayoutParams();
        if(null != layoutParams){
            layoutParams.width = ScreenInfo.getInstance().getLeftColumnWidth();
            layoutParams.height = ScreenInfo.getInstance().getRowHeight();
        }
        mClubLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams params = mLeftLayout.getLayoutParams();
        if(null != layoutParams){
            // The left column spans two rows, so a row height of 200 gives it a height of 400.
            params.height = ScreenInfo.getInstance().getRowHeight() << 1;
            params.width = ScreenInfo.getInstance().getLeftColumnWidth();
        }
        mLeftLayout.setLayoutParams(params);
        for(FrescoImageView imageView : mFrescoImageViews){
            if(imageView.getId() != R.id.home_album_club_img){
                ViewGroup.LayoutParams imgParams = imageView.getLayoutParams();
                // Every icon except the album club one is half a row tall after two item spacings
                // are taken off. With a row height of 300 and a spacing of 10, (300 - 20) >> 1
                // gives 140, and an aspect ratio of 1.5 then makes the width 210.
                imgParams.height = (ScreenInfo.getInstance().getRowHeight() - (ScreenInfo.getInstance().getItemSpacing() << 1)) >> 1;
                imgParams.width = (int)(imgParams.height * imageView.getAspectRatio());
                imageView.setLayoutParams(imgParams);
            }
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // The base handler runs first, and then each icon id sends its own click seat on the
        // current page.
        super.onClick(v);
        switch (v.getId()){
            case R.id.home_album_club_img:      //相册、俱乐部
                PingbackSender.sendClick(mRpage,"","dhw_Home_Activity");
                break;
            case R.id.home_download_img:        //下载缓存
                PingbackSender.sendClick(mRpage,"","dhw_Home_Download");
                break;
            case R.id.home_favor_img:           //我的收藏
                PingbackSender.sendClick(mRpage,"","dhw_Home_Collect");
                break;
            case R.id.home_playrc_img:          //播放记录
                PingbackSender.sendClick(mRpage,"","dhw_h_rec");
                break;
            case R.id.home_upload_img:          //上传作品
                PingbackSender.sendClick(mRpage,"","dhw_h_upl");
                break;
            default:break;
        }
    }

    public void bindCard(Card card, final int position){
        bindItems(card);        //绑定图标数据
        bindRcGrid();           //绑定活动列表
    }

    private void bindItems(Card card){
        List<_B> bItems = card.bItems;
        int size = bItems.size();
        _B b;
        for(int i = 0 ; i < size; i++){
            b =  bItems.get(i);
            // The last item never shows as an icon, because it carries the grid's activity
            // entries. With an empty list, moreItem keeps the item from an earlier bind.
            if(i == size - 1){
                moreItem = b;
            }else {
                // Item i goes to icon i in bound order: album club, download, favor, play record,
                // upload. A card therefore holds at most six items, five icons plus the trailing
                // one, because a seventh would index past the icon list.
                mFrescoImageViews.get(i).setImageUrl(b.click_event.icon);
                mFrescoImageViews.get(i).setTag(b);
            }
        }
        // The badge is hidden for zero or a negative count and shows 99+ above 99, so 150 shows
        // 99+ and 7 shows 7.
        int t = DataUsageGuard.getRedDotCount(AppContext.getContext());
        if(t <= 0){
            mDotTxt.setVisibility(View.GONE);
            return;
        }else if(t > 99){
            mDotTxt.setText("99+");
        }else{
            mDotTxt.setText(t + "");
        }
        mDotTxt.setVisibility(View.VISIBLE);
    }

    private _B moreItem;
    private RcItemAdapter adapter;
    private void bindRcGrid(){
        // The grid is filled from the trailing item's sub-items. Fewer than two of them collapse
        // the grid to zero size so that it takes no space.
        List<_B> resourceList = CardItemUtils.getSubItems(moreItem);
        ViewGroup.LayoutParams params = mRCGridView.getLayoutParams();
        if(null == resourceList || resourceList.size() < 2){
            if(null != params){
                params.width = 0;
                params.height = 0;
            }
            mRCGridView.setLayoutParams(params);
            return;
        }

        int size = resourceList.size();
        // Each column holds one pair, so 5 items give pairs (0,1) and (2,3), item 4 is dropped and
        // the grid gets 2 columns.
        int row = size >> 1 ;
        List<Card> rowCards = new ArrayList<>(row);
        _B left;
        _B right;
        for(int i = 0 ; i + 1 < size ; i += 2){
            left = resourceList.get(i);
            right = resourceList.get(i+1);
            // A column with both slots null is skipped, so rowCards can be shorter than row; the
            // column count follows rowCards.
            if (left == null && right == null){
                continue;
            }
            // show_order keeps each item's index in the sub-item list, so a pair at 2 and 3 keeps
            // those orders.
            if (left != null) left.show_order = i;
            if (right != null) right.show_order = i+1;
            rowCards.add(buildRowCard(left,right));
        }

        // The adapter is made once per holder, and later binds only swap its cards.
        if(null == adapter){
            adapter = new RcItemAdapter(rowCards);
            mRCGridView.setAdapter(adapter);
        }else {
            adapter.setCards(rowCards);
        }
        mRCGridView.setNumColumns(rowCards.size());
        if(null != params) {
            // Width grows with the column count, so 2 columns with an item width of 180 give 360.
            // The height covers two rows, which matches the left column.
            params.width = ScreenInfo.getInstance().getItemWidth() * rowCards.size();
            params.height = ScreenInfo.getInstance().getRowHeight() << 1;
        }
        mRCGridView.setLayoutParams(params);
    }

    /**
     * Wraps one column's pair, left then right, into a standalone Card for RcItemAdapter. Either
     * slot may be null, because only an all-null pair is skipped.
     */
    private Card buildRowCard(_B left, _B right){
        Card card = new Card();
        card.bItems = new ArrayList<>();
        card.bItems.add(left);
        card.bItems.add(right);
        card.show_type = 700;
        card.subshow_type = 18;
        CardStatistics card_statistics = new CardStatistics();
        card_statistics.from_type = String.valueOf(100);
        card_statistics.from_subtype = "1";
        card.statistics = card_statistics;
        return card;
    }
}
