/*
 * Binds a list of title and description tips to rows inflated from psdk_logout_item, each with an
 * optional timeline beside it. The timeline choice is fixed at construction. The list reference
 * given then is what getItemCount and binding read, so it must not be null.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class PassportLogoutAdapter extends RecyclerView.Adapter<PassportLogoutAdapter.LogoutViewHolder>{
    private Activity mActivity;
    private List<TipsEntry> mDataList;
    /**
     * Fixed for the adapter's life; when false, every row's timeline container is hidden.
     */
    private boolean isShowTimeLine;

    public PassportLogoutAdapter (Activity activity,List<TipsEntry> list,boolean isShowTimeLine){
        this.mActivity = activity;
        this.mDataList = list;
        this.isShowTimeLine = isShowTimeLine;
    }


    @NonNull
    @Override
    public LogoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.psdk_logout_item,parent,false);

        LogoutViewHolder holder = new LogoutViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LogoutViewHolder holder, int position) {
        // The false branch never has to make the container visible again, because the flag cannot
        // change after construction, so every row of this adapter gets the same setting.
        if(!isShowTimeLine){
            holder.timeLineRv.setVisibility(View.GONE);
        }else{
            // The first entry hides its upper timeline segment so the line starts at the first
            // dot. INVISIBLE keeps the layout spacing. Other positions show the segment, since a
            // recycled holder may have hidden it.
            if (position == 0) {
                holder.topLineTex.setVisibility(View.INVISIBLE);
            } else {
                holder.topLineTex.setVisibility(View.VISIBLE);
            }
        }
        // Entries are read by position straight from the list, so any change to it needs a notify
        // call to stay in step with getItemCount.
        holder.titleTex.setText(mDataList.get(position).title);
        holder.desTex.setText(mDataList.get(position).des);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Plain holder for one row's text, filled by code in this package and shown as given.
     */
    static class TipsEntry{
        String des;
        String title;
    }

    /**
     * Keeps the four views found once at inflation, so binding does no lookups.
     */
    class LogoutViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout timeLineRv;
        TextView topLineTex;
        TextView titleTex;
        TextView desTex;

        public LogoutViewHolder(View itemView) {
            super(itemView);
            timeLineRv = (RelativeLayout) itemView.findViewById(R.id.psdk_rl_timeline);
            topLineTex = (TextView) itemView.findViewById(R.id.psdk_tv_top_line);
            titleTex = (TextView) itemView.findViewById(R.id.psdk_tv_title);
            desTex = (TextView) itemView.findViewById(R.id.psdk_tv_des);
        }
    }
}
