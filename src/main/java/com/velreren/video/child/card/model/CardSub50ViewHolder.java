/*
 * Binds the short-video topic card of subtype 50: a horizontal list of the card's items under a
 * title bar whose background color cycles through four colors by list position. The constructor
 * builds the list, its adapter and a mutable copy of the title background once. bindCard recolors
 * that background, fills the title and the items, and tags the title bar and the count label with
 * the card. onClick reads that tag to open the classify screen for the card's tag id and send two
 * click pingbacks.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.ShortVideoClassifyActivity;
import com.velreren.video.child.utils.NetworkUtils;

import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_subtype_50_layout, mType = 50)
public class CardSub50ViewHolder extends BaseNewViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.tv_title)
    FontTextView tv_title;

    @BindView(R.id.iv_title)
    FrescoImageView iv_title;

    @BindView(R.id.layout_title)
    LinearLayout ll_title;

    @BindView(R.id.tv_count)
    FontTextView tv_count;

    /**
     * These are the four title colors, chosen by position modulo four.
     */
    private int[] colors = {Color.parseColor("#F97E3B"),
            Color.parseColor("#4EB0F8"), Color.parseColor("#F36B86"),
            Color.parseColor("#35CC67")};

    private BaseNewRecyclerAdapter<_B> adapter;
    private GradientDrawable background;

    @Override
    public void bindView(Object data, int position) {
        bindCard((Card)data,position);
    }

    public CardSub50ViewHolder(Context context, View convertView) {
        super(context, convertView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rv_list.getContext(),LinearLayoutManager.HORIZONTAL,false);
        // When this list sits inside another RecyclerView, its first four items are prefetched.
        // Fixed size tells it that adapter changes do not change its own size.
        layoutManager.setInitialPrefetchItemCount(4);
        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(layoutManager);
        adapter = new BaseNewRecyclerAdapter<>(rv_list.getContext(), 1112);
        rv_list.setAdapter(adapter);
        rv_list.setNestedScrollingEnabled(false);
        // The title background is mutated per holder and recolored on each bind; if it is not a
        // GradientDrawable the cast throws.
        background = (GradientDrawable) ll_title.getBackground().mutate();
    }

    public void bindCard(Card card, int position){
        super.bindView(card,position);
        // A null or empty card returns before any view changes, so the holder keeps whatever an
        // earlier bind showed.
        if(null == card || CollectionUtils.isNullOrEmpty(card.bItems)){//数据为空,或者无子项
            return;
        }
        if(null != background){
            // Position 5 gives 5 % 4 = 1, the second color, so neighbouring cards differ in color.
            background.setColor(colors[position % colors.length]);
        }

        // A card with items must carry a top banner, because its name and icon are read without a
        // null check.
        CardTopBanner temp = card.top_banner;
        tv_title.setText(temp.card_name);
        iv_title.setImageUrl(temp.icon);
        adapter.setBabelStatics(mBabelStatics); //设置统计参数
        adapter.setDataInternal(card.bItems, false);
        ll_title.setTag(card);  //前往专题
        tv_count.setTag(card);  //查看更多
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // When offline, only the network tip shows, and nothing opens or is sent.
        if (NetworkUtils.getNetworkStatus(mContext) == NetworkStatus.OFF) {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }
        Card card = (Card) v.getTag();
        Intent intent = new Intent(mContext, ShortVideoClassifyActivity.class);
        intent.putExtra("tag_id", card.getOtherStr("tag_id",""));
        mContext.startActivity(intent);
        // The count label reports seat suffix _2 and the title bar reports _1. This same block is
        // also the seat of the first pingback.
        String block = v.getId() == R.id.tv_count ? "dhw_sv_xqcard" + "_2" : "dhw_sv_xqcard" + "_1";
        PingbackSender.sendClick(mRpage, PingbackSender.getPingbackBlock(card), block);
        PingbackSender.sendClick(PingbackSender.buildStatics(mBabelStatics, "").setType(1), card, block);
    }
}
