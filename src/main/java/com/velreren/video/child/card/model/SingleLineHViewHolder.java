/*
 * Fills a horizontal single-line row with one card item and sends a pingback on each tap. initView
 * sizes the item view once, and bindView pushes display settings and the item into it for each
 * position.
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
 * Links this holder to its layout name and view type 1173. The Pad variant uses 1174 with its own
 * layout.
 */
@ViewHolder(mLayout = "single_line_horizonal_item_layout", mType = 1173)
public class SingleLineHViewHolder extends BaseNewViewHolder<_B> {

    @BindView(R.id.mBItemView)
    BItemView mBItemView;


    public SingleLineHViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Height is two screen units when the layout asks for MATCH_PARENT, otherwise a fixed 74dp
        // dimension. Width follows height through the view's aspect ratio: 200 px high at ratio
        // 1.5 gives 300 px, and the int cast drops any fraction.
        ViewGroup.LayoutParams layoutParams = mBItemView.getLayoutParams();
        if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
            layoutParams.height = (ScreenUtils.getInstance().getUnitSize() * 2);
        }else{
            layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_74dp);
        }
        layoutParams.width = (int)(layoutParams.height * mBItemView.getAspectRatio());
        mBItemView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(_B _b, int position) {
        // A null item returns early, leaving the view showing whatever it last held.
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
        // Base click handling runs first, then a pingback with id 4228 and empty data is sent.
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
