/*
 * RecyclerView adapter that shows a list of _B role items, each an image with a name and an
 * optional VIP badge. setDatas only stores the list, and getItemCount treats a null list as empty.
 * Each bind goes through MyRoleViewHolder.setItemData, which resets the margins and then styles
 * the image by data.display.type: 7 is a circle with a possible badge, 6 has rounded corners, and
 * 8 restores the layout's original rounding.
 */
package com.velreren.video.child.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardItemState;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

public class CardVipRoletypeAdapter extends RecyclerView.Adapter {
    private List<_B> mBDatas;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyRoleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vip_roletype_layout_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyRoleViewHolder)holder).setItemData(mBDatas.get(position),isSetBottomPadding(position));
    }

    /**
     * False for the first four positions (0 to 3) and true from position 4 on.
     */
    private boolean isSetBottomPadding(int position){
        return position!=0&&position!=1&&position!=2&&position!=3;
    }

    @Override
    public int getItemCount() {
        return mBDatas==null?0:mBDatas.size();
    }

    /**
     * Keeps the caller's list reference and does not notify; the caller must trigger a refresh.
     */
    public void setDatas(List<_B> mBDatas) {
        this.mBDatas = mBDatas;
    }

    class MyRoleViewHolder extends CardItemState{
        private TextView mName;
        private ImageView mVipFlag;
        private View mParentView;
        private SimpleDraweeView simpleDraweeView;
        /**
         * Rounding read from the hierarchy in initView, before any bind changes it, so type 8
         * items can restore it.
         */
        private RoundingParams mDefaultRounding;
        public MyRoleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            mParentView = itemView;
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.card_vip_roletype_draweeview);
            mDefaultRounding = simpleDraweeView.getHierarchy().getRoundingParams();
            mName = (TextView) itemView.findViewById(R.id.card_vip_roletype_name);
            mVipFlag = (ImageView) itemView.findViewById(R.id.card_vip_roletype_vipflag);
            simpleDraweeView.setOnClickListener(this);
        }

        public void setItemData(_B data,boolean isSetPadding){
            if(data!=null){
                // The _B is attached as a tag on the clickable image view, whose listener is this
                // holder.
                simpleDraweeView.setTag(data);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                // Both margins are reset on every bind because holders are recycled; only type 7
                // sets nonzero values, so without the reset a reused type-7 holder would keep its
                // offsets.
                params.topMargin = 0;
                RelativeLayout.LayoutParams cornerParams = (RelativeLayout.LayoutParams) mVipFlag.getLayoutParams();
                cornerParams.rightMargin = 0;
                // One dimension drives both the top and bottom padding in the branches below.
                int paddingbot = mParentView.getContext().getResources().getDimensionPixelOffset(R.dimen.vip_page_role_decoration_mar8);
                // Type 7: circular image. The badge is VISIBLE only when extras has
                // childapp_user_vip equal to "1"; otherwise it is INVISIBLE, so it still takes up
                // its space.
                if(data.display.type==7){
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(14);
                    roundingParams.setRoundAsCircle(true);
                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                    boolean isVip = false;
                    if(data.extras!=null&&data.extras.containsKey("childapp_user_vip")){
                        String vipstr = data.extras.get("childapp_user_vip");
                        if("1".equals(vipstr)){
                            isVip = true;
                        }
                    }
                    if(isVip){
                        mVipFlag.setVisibility(View.VISIBLE);
                    }else{
                        mVipFlag.setVisibility(View.INVISIBLE);
                    }

                    params.topMargin = simpleDraweeView.getContext().getResources().getDimensionPixelSize(R.dimen.vip_page_roundroletype_vipflag_topm);
                    cornerParams.rightMargin = simpleDraweeView.getContext().getResources().getDimensionPixelSize(R.dimen.vip_page_roundroletype_vipflag_rightm);
                    // Top padding is minus half the offset: with paddingbot 16, top is -8 and
                    // bottom is 16.
                    mParentView.setPadding(mParentView.getPaddingLeft(),-(paddingbot>>1),mParentView.getPaddingRight(),paddingbot);
                }
                // Types 6 and 8 remove the badge with GONE and pad the top and bottom equally.
                // Other types keep the rounding, badge and padding the recycled holder already
                // had.
                if(data.display.type==6){
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(14);
                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                    mVipFlag.setVisibility(View.GONE);
                    mParentView.setPadding(mParentView.getPaddingLeft(),paddingbot,mParentView.getPaddingRight(),paddingbot);
                }
                if(data.display.type==8){
                    simpleDraweeView.getHierarchy().setRoundingParams(mDefaultRounding);
                    mVipFlag.setVisibility(View.GONE);
                    mParentView.setPadding(mParentView.getPaddingLeft(),paddingbot,mParentView.getPaddingRight(),paddingbot);
                }

                simpleDraweeView.setLayoutParams(params);
                mVipFlag.setLayoutParams(cornerParams);
                // An empty URL leaves the image the holder showed before.
                if(!TextUtils.isEmpty(data.imageUrl)){
                    simpleDraweeView.setImageURI(Uri.parse(data.imageUrl));
                }
                List<TEXT> mtextList = data.texts;
                // Only the first TEXT is shown as the name; with no texts the previous name stays.
                if (mtextList != null && mtextList.size() > 0) {
                    TEXT mText = mtextList.get(0);
                    mName.setText(mText.text);//名字
                }
            }

        }
    }
}
