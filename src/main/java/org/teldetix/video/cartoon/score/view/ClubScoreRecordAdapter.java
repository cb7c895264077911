/*
 * Shows ACGScoreRecord entries in a RecyclerView, one englearn_dialog_record_item_layout row each,
 * with channel name, score text and event date. setItemList caches the list and its size;
 * getItemCount and binding both depend on that cache.
 */
package org.teldetix.video.cartoon.score.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.score.model.ACGScoreRecord;
import org.velreren.basecard.common.utils.CollectionUtils;

/**
 * 自定义 积分记录 适配器
 */

public class ClubScoreRecordAdapter extends RecyclerView.Adapter {
    /**
     * Looks up the three TextViews once at construction, so each bind only sets text.
     */
    public static class ScoreRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView starNumView;
        private TextView timeView;
        public ScoreRecordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.englearn_record_name);
            starNumView = (TextView) view.findViewById(R.id.englearn_record_star_num);
            timeView = (TextView) view.findViewById(R.id.englearn_record_time);
        }

        public void setItemData(ACGScoreRecord item) {
            // When StringUtils.isEmpty reports the channel name empty, the fixed label 完成任务 is
            // shown instead.
            String name = StringUtils.isEmpty(item.getChannelName()) ? "完成任务" : item.getChannelName();
            nameView.setText(name);
            starNumView.setText(item.getScore());
            String strTime = "";
            // Only positive times are formatted, as yyyy-MM-dd in the device's default time zone;
            // 0 from a missing eventTime leaves the date empty.
            if(item.getEventTime() > 0){
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
                strTime = item.getEventTime() > 0 ? dataFormat.format(new Date(item.getEventTime())) : "" ;

            }
            timeView.setText(strTime);
        }
    }

    private List<ACGScoreRecord>  records;
    private int itemCount;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.englearn_dialog_record_item_layout, parent, false);
        ScoreRecordViewHolder holder = new ScoreRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Indexing has no position check here; itemCount is set only together with records, so
        // positions stay within the list.
        if(records != null && itemCount > 0){
            ScoreRecordViewHolder vh = (ScoreRecordViewHolder)holder;
            vh.setItemData(records.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemList(List<ACGScoreRecord> list){
        // A null or empty list leaves both the previous records and itemCount unchanged, yet the
        // view is still refreshed.
        if(!CollectionUtils.isNullOrEmpty(list)){
            records = list;
            itemCount = records.size();
        }
        notifyDataSetChanged();
    }
}
