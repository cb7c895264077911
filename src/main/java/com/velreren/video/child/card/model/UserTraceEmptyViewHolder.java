/*
 * Fills an empty-state card for a user's works list. Icon, action text, action icon and
 * description are chosen by card.internal_name: "video", "scrawl" or "img". The action text is
 * hidden when the card has a non-empty id; for video it is also hidden unless guides are on and
 * BaseSmsFragment is enabled. A click listener set on each bind then sends a pingback, opens a
 * club page or opens the scrawl game list, depending on the same name.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;

import support.BaseSmsFragment;
import app.pingback3.PingbackHelper;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

@ViewHolder(mLayoutId = 2131558652,mType = {1174,1175})
public class UserTraceEmptyViewHolder extends BaseNewViewHolder<Card> {
    ImageView iconView;
    FontTextView actionTextView;
    FontTextView descTextView;

    public UserTraceEmptyViewHolder(Context context, View view) {
        super(context, view);
        iconView=view.findViewById(R.id.mine_user_trace_empty_icon);
        actionTextView=view.findViewById(R.id.mine_user_trace_empty_action);
        descTextView=view.findViewById(R.id.mine_user_trace_empty_desc);
    }

    @Override
    public void bindView(Card card, int i) {
        super.bindView(card, i);
       // A null card changes nothing, so the previous bind stays.
       if(card!=null){
           // Visibility is reset first because holders are reused. INVISIBLE, used below, keeps
           // the text's space in the layout.
           actionTextView.setVisibility(View.VISIBLE);
           if(!StringUtils.isNullString(card.id)){
               actionTextView.setVisibility(View.INVISIBLE);
           }
           // Only screens with a ratio above 1.9 get the icon resized, to a square of one
           // dimension; other screens keep the layout size.
           if(ScreenUtils.getInstance().getScreenRatio()>1.9){
               ViewGroup.LayoutParams layoutParams=iconView.getLayoutParams();
               layoutParams.height= (int) mContext.getResources().getDimension(2131165454);
               layoutParams.width=(int) mContext.getResources().getDimension(2131165454);
               iconView.setLayoutParams(layoutParams);
           }

           // A name outside these three leaves the icon and texts from the previous bind.
           if(StringUtils.contentEquals("video",card.internal_name)){
               iconView.setImageResource(2131231921);
               actionTextView.setText(2131821316);
               actionTextView.setCompoundDrawablesWithIntrinsicBounds(2131232440,0,0,0);
               descTextView.setText(2131821328);
               if(!MarkUtil.shouldShowGuide() || !BaseSmsFragment.isEnabled()){
                   actionTextView.setVisibility(View.INVISIBLE);
               }
           }else if(StringUtils.contentEquals("scrawl",card.internal_name)){
               iconView.setImageResource(2131231919);
               actionTextView.setText(2131821315);
               actionTextView.setCompoundDrawablesWithIntrinsicBounds(2131232439,0,0,0);
               descTextView.setText(2131821326);
           }else if(StringUtils.contentEquals("img",card.internal_name)){
               iconView.setImageResource(2131231916);
               actionTextView.setText(2131821314);
               actionTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
               descTextView.setText(2131821325);
           }

           // The listener captures this card and is replaced on each bind. Any name that is not
           // video or img, scrawl included, falls to the last branch.
           actionTextView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(StringUtils.contentEquals("video",card.internal_name)){
                       // When no statics were set, they are first filled by cloneWithPageAndBlock,
                       // and then page and block are set on them.
                       if(mBabelStatics==null){
                           mBabelStatics=PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_works_video", "dhw_works_videoplay");
                       }
                       PingbackHelper.sendEventWithRandom(mBabelStatics.setPageId("dhw_works_video").setBlockId("dhw_works_videoplay"));
                   }else if(StringUtils.contentEquals("img",card.internal_name)){
                       QYIntent qyIntent=null;
                       // Large screens get the club_pad route, others the club_new route.
                       if(DeviceUtils2.isLargeScreen()){
                           qyIntent = CartoonRouterUtils.buildIntent("club_pad");
                       }else {
                           qyIntent = CartoonRouterUtils.buildIntent("club_new");
                       }
                       ActivityRouter.getInstance().start(mContext,qyIntent);
                   }else {
                       if(mBabelStatics==null){
                           mBabelStatics=PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_works_draw", "dhw_works_drawplay");
                       }
                       PingbackHelper.sendEventWithRandom(mBabelStatics.setPageId("dhw_works_draw").setBlockId("dhw_works_drawaplay"));
                       CartoonRouterUtils.openGameList(mContext,"scrawl");
                   }
               }
           });
       }
    }
}
