/*
 * Shows a like-ranking line and fan and follow counts taken from the card's first item. It also
 * routes taps on the card's views. Taps on the ranking image or the card body open the
 * "social_rank" route. Taps on the fan or follow count open SocialRelationsActivity, but only for
 * a logged-in user. Taps arrive through the binding class, which forwards them to onClick.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.user_traces.SocialRelationsActivity;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.ResourceStringUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

/**
 * Pairs this holder with card type 599 and its layout resource.
 */
@ViewHolder(mLayoutId = 2131558599, mType = 599)
public class CardSub599ViewHolder extends BaseNewViewHolder<Card> {

    @BindView(R.id.tv_ranking_list)
    ImageView tv_ranking_list;
    @BindView(R.id.tv_ranking_position)
    TextView tv_ranking_position;
    @BindView(R.id.card_content)
    RelativeLayout card_content;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_attention)
    TextView tv_attention;

    public CardSub599ViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * true opens the fans list and false opens the follows list. A user who is not logged in is
     * sent to the login flow instead, with click statics attached.
     */
    private void openSocialRelations(boolean toFansOrFollows) {
        if(!PassportUtils.isLogin()){
            PassportUtils.toLogin(mContext, PingbackSender.createClickStatics(mBabelStatics, "dhw_babyinfor", "dhw_login"));
            return;
        }

        Intent intent = new Intent(mContext, SocialRelationsActivity.class);
        intent.putExtra("toFansOrFollows", toFansOrFollows);
        mContext.startActivity(intent);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        if (ListUtils.isEmpty(data.bItems)) {
            return;
        }

        // Only the first item is read; any others are ignored.
        _B card = data.bItems.get(0);
        try{
            // A missing or non-numeric like_count makes parseInt throw; the catch below then shows
            // the same fixed string used for small counts.
            int likes = Integer.parseInt(card.getStrOtherInfo("like_count"));
            // Above 10 likes, the formatted count and the percent value are filled into an HTML
            // template; at 10 or fewer, for example 7, the fixed string is shown.
            if(likes > 10){
                tv_ranking_position.setText(Html.fromHtml(ResourceStringUtils.getFormattedString(2131888869,
                        StringUtils.formatNumber(likes), card.getStrOtherInfo("percent"))));
            }else{
                tv_ranking_position.setText(ResourceStringUtils.getString(2131888870));
            }
        }catch (Exception e){
            e.printStackTrace();
            tv_ranking_position.setText(ResourceStringUtils.getString(2131888870));
        }

        PingbackSender.sendBlockPingback(mBabelStatics, "dhw_works_like");

        String fans, follows;
        // At density 1.5 or lower the counts are shortened, so density 1.5 shortens them while 2.0
        // shows the raw values. A fixed text suffix is added in both cases.
        if(ScreenUtils.getInstance().getDensity() <= 1.5){
            fans = StringUtils.shortenNumber(card.getStrOtherInfo("fans")) + "粉丝";
            follows = StringUtils.shortenNumber(card.getStrOtherInfo("follows")) + "关注";
        }else{
            fans = card.getStrOtherInfo("fans") + "粉丝";
            follows = card.getStrOtherInfo("follows") + "关注";
        }

        tv_fans.setText(fans);
        tv_attention.setText(follows);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        if (mContext == null) {
            return;
        }

        // The ranking image and the card body share one route.
        switch (view.getId()) {
            case R.id.tv_ranking_list:
            case R.id.card_content:
                // 点赞榜
                QYIntent likeRankIntent = IntentRouter.createIntent("social_rank");
                IntentRouter.start(mContext, likeRankIntent);

                PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "dhw_works_like", "dhw_works_like"));
                break;
            case R.id.tv_fans:
                // The pingback is sent before the login check, so a tap is counted even when it
                // leads to login.
                PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "dhw_works_fans", "dhw_works_fans"));
                openSocialRelations(true);
                break;
            case R.id.tv_attention:
                PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "dhw_works_follow", "dhw_works_follow"));
                openSocialRelations(false);
                break;
        }
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
