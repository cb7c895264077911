/*
 * Binds the short-video topic card of subtype 501: a horizontal list of the card's items under an
 * optional title bar that shows an activity deadline. The constructor sets up the list and its
 * adapter once. bindCard refills the adapter and either fills the title from the top banner or
 * hides it. bindTopBanner tags the title bar and the more label with the card, and onClick reads
 * that tag to open the classify screen for the card's tag id and send two click pingbacks.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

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
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_subtype_501_layout, mType = 501)
public class CardSub501ViewHolder extends BaseNewViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.tv_title)
    FontTextView tv_title;

    @BindView(R.id.iv_title)
    FrescoImageView iv_title;

    @BindView(R.id.layout_title)
    RelativeLayout ll_title;

    @BindView(R.id.tv_deadline)
    FontTextView tv_deadline;

    @BindView(R.id.tv_description)
    FontTextView tv_description;

    @BindView(R.id.tv_more)
    FontTextView tv_more;

    @BindView(R.id.title_bg)
    View title_bg;

    /**
     * The adapter is kept for the holder's whole life, and each bind replaces its data.
     */
    private final BaseNewRecyclerAdapter<_B> adapter;

    @Override
    public void bindView(Object data, int position) {
        bindCard((Card)data,position);
    }

    public CardSub501ViewHolder(Context context, View convertView) {
        super(context, convertView);

        // Items scroll sideways, and with nested scrolling off the list does not dispatch its
        // scrolls to a parent.
        rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext(),LinearLayoutManager.HORIZONTAL,false));
        rv_list.setNestedScrollingEnabled(false);
        adapter = new BaseNewRecyclerAdapter<>(rv_list.getContext(), 1112);
        rv_list.setAdapter(adapter);
    }

    public void bindCard(Card card, int position){
        // The base bind runs before the empty check, so it also sees null or empty cards.
        super.bindView(card,position);
        // A missing card or an empty list hides the title and empties the adapter.
        if(null == card || CollectionUtils.isNullOrEmpty(card.bItems)){//数据为空,或者无子项
            setTitleVisible(false);
            adapter.setDataInternal(new ArrayList<_B>(), false);
            return;
        }

        CardTopBanner temp = card.top_banner;
        // A banner with no name hides only the title, and the items still bind below it.
        if(null == temp || StringUtils.isEmpty(temp.card_name) ){//无标题栏数据
            setTitleVisible(false);
        }else {
            bindTopBanner(card,temp);
        }

        adapter.setBabelStatics(mBabelStatics); //设置统计参数
        adapter.setDataInternal(card.bItems, false);
    }

    /**
     * The title bar and the deadline show together, and title_bg shows exactly when they are
     * hidden.
     */
    private void setTitleVisible(boolean show){
        if(show){
            ll_title.setVisibility(View.VISIBLE);
            tv_deadline.setVisibility(View.VISIBLE);
            title_bg.setVisibility(View.GONE);
        }else {
            ll_title.setVisibility(View.GONE);
            tv_deadline.setVisibility(View.GONE);
            title_bg.setVisibility(View.VISIBLE);
        }
    }

    private void bindTopBanner(Card card,CardTopBanner temp){
        setTitleVisible(true);
        tv_title.setText(temp.card_name);
        iv_title.setImageUrlWithPlaceholder(temp.icon, R.drawable.short_video_activity_tag);
        ll_title.setTag(card);  //前往专题
        tv_more.setTag(card);   //查看更多
        //设置活动结束时间
        if(StringUtils.equals((CharSequence) card.getOtherStr("status", "-1"), (CharSequence) "-1")) {
            tv_deadline.setText(R.string.shortv_topic_activity_end);
        } else if(StringUtils.isEmpty(card.getOtherStr("end_time",""))){
            tv_deadline.setText("");
        } else {
            tv_deadline.setText(mContext.getString(R.string.shortv_topic_activity_available, card.getOtherStr("end_time","").replace("-", ".")));
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // With the network off, only the tip shows: no screen opens and no pingback is sent.
        if (NetworkUtils.getNetworkStatus(mContext) == NetworkStatus.OFF) {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }
        // bindTopBanner set this tag, and the title bar and the more label are the only views
        // wired to this handler.
        Card card = (Card) v.getTag();
        Intent intent = new Intent(mContext, ShortVideoClassifyActivity.class);
        intent.putExtra("tag_id", card.getOtherStr("tag_id",""));
        intent.putExtra("isNormalClassify", false);
        mContext.startActivity(intent);
        PingbackSender.sendClick(mRpage, PingbackSender.getPingbackBlock(card), PingbackSender.getPingbackSeat(card));
        // The more label reports seat suffix _2, and the title bar reports _1.
        String block = v.getId() == R.id.tv_more ? "dhw_sv_xqcard" + "_2" : "dhw_sv_xqcard" + "_1";
        PingbackSender.sendClick(PingbackSender.buildStatics(mBabelStatics, "").setType(1), card, block);
    }
}
