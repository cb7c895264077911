/*
 * Builds a list with one fixed header row at position 0, followed by one body row per Card; both
 * kinds of holder receive the shared click listener. refreshDataSet replaces the card list and
 * setUnderDel toggles delete mode, and each then calls notifyDataSetChanged so that visible rows
 * are rebound. Adapter positions are one ahead of card indices because of the header.
 * getItemCount, getItemViewType and onBindViewHolder must therefore agree on that offset.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.Upload2ItemsViewHolder;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

public class UploadFstPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Card> cards = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;
    public static int TYPE_HEADER = 1;
    public static int TYPE_BODY = 2;
    public static final String TAG = "upload.adapter";
    //标识 本页是否处于删除状态
    private boolean underDel = false;
    public UploadFstPageAdapter(Context context,View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }
    public void setUnderDel(boolean underDel)
    {
        this.underDel = underDel;
        // Rebinding is how the new flag reaches body holders, since onBindViewHolder is the only
        // place it is applied.
        notifyDataSetChanged();
    }

    public boolean isUnderDel()
    {
        return this.underDel;
    }

    public void refreshDataSet(List dataSet)
    {
        if(null != dataSet)
        {
            if(cards != null)
            {
                cards.clear();
            }
            // A null list changes nothing, while an empty list removes all cards and leaves only
            // the header row.
            cards.addAll(dataSet);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(TYPE_HEADER == viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_upload_head_layout, parent, false);
            viewHolder = new HeaderViewHolder(v);
        }else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_upload_2_item_layout, parent, false);
            viewHolder =  new Upload2ItemsViewHolder(v,clickListener);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header at position 0 binds nothing. Card index is position minus one, so position 3
        // shows cards.get(2).
        if(0 != position)
        {
            Upload2ItemsViewHolder upload2ItemsViewHolder = (Upload2ItemsViewHolder)holder;
            upload2ItemsViewHolder.setUnderDel(underDel);
            upload2ItemsViewHolder.bindViewHolder(cards.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        //多了一个当心头部
        return (cards == null ?0:cards.size())+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(0 == position)
        {
            return TYPE_HEADER;
        }
        return TYPE_BODY;
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {

            super(itemView);

            View rootView = itemView.findViewById(R.id.sing_head_root_layout);

            View solesingBtn = itemView.findViewById(R.id.sing_head_solesing);

            solesingBtn.setOnClickListener(clickListener);

            View karaOkView = itemView.findViewById(R.id.sing_head_karaOk);
            // The karaoke entry is removed when ViewUtils.isSDKVersionAdapter(18) returns false,
            // and gets the click listener only otherwise.
            if (!ViewUtils.isSDKVersionAdapter(18)) {
                karaOkView.setVisibility(View.GONE);
            } else {
                karaOkView.setOnClickListener(clickListener);
            }
            adjustLayoutWidth(itemView);
        }
        private void adjustLayoutWidth(View itemView) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Integer arithmetic: an album width of 301 gives 602 / 3 = 200.
            lp.width = CartoonScreenManager.getInstance().getAlbumWidth() * 2 / 3;
            itemView.setLayoutParams(lp);
        }
    }
}
