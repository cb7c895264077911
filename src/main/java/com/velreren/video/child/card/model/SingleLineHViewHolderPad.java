/*
 * Tablet version of the single-line row: it binds one card item and sends a pingback on each tap.
 * It shares every behaviour of the phone holder except its layout, its view type and the fallback
 * height used in initView.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.utils.PingbackBuilder;
import com.velreren.video.child.utils.PingbackUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.widget.BItemView;

import org.velreren.basecore.card.model.item._B;

/**
 * View type 1174 keeps this holder separate from the phone holder's 1173.
 */
@ViewHolder(mLayout = "single_line_horizonal_item_pad_layout", mType = 1174)
public class SingleLineHViewHolderPad extends BaseNewViewHolder<_B> {

    @BindView(R.id.mBItemView)
    BItemView mBItemView;


    public SingleLineHViewHolderPad(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // MATCH_PARENT resolves to two screen units, and any other height becomes the fixed 130dp
        // dimension. Width is height times the aspect ratio, truncated, so 130 px at ratio 1.5
        // gives 195 px.
        ViewGroup.LayoutParams layoutParams = mBItemView.getLayoutParams();
        if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
            layoutParams.height = (ScreenUtils.getInstance().getUnitSize() * 2);
        }else{
            layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_130dp);
        }
        layoutParams.width = (int)(layoutParams.height * mBItemView.getAspectRatio());
        mBItemView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(_B _b, int position) {
        // With a null item nothing is bound, and the recycled view keeps its previous content.
        if (_b == null) {
            return;
        }
        mBItemView.setTitleLines(2);
        mBItemView.setTextSize(R.dimen.dimen_10dp);
        mBItemView.setTag(_b);
        mBItemView.setStatics(mBabelStatics);
        mBItemView.bind(_b);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Base handling runs before pingback 4228 is sent with empty data.
        super.onClick(v);
        PingbackBuilder builder = new PingbackBuilder();
        builder.setId(4228);
        builder.setData("");
        PingbackUtils.send(builder);
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
