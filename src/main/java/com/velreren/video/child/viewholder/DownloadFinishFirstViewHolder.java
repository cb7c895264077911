/*
 * A list item whose whole view opens DownloadAddActivity when tapped, passing the album id and
 * name last given to setData. The fields are read at click time, so rebinding a recycled holder
 * changes what the next tap sends; before any setData both extras are null.
 */
package com.velreren.video.child.viewholder;

import android.content.Intent;
import android.view.View;

import com.velreren.video.child.DownloadAddActivity;

public class DownloadFinishFirstViewHolder extends DownloadBaseViewHolder {
    String mAname;
    String mAid;

    private DownloadFinishFirstViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }

    public static DownloadFinishFirstViewHolder newInstance(View v) {
        return new DownloadFinishFirstViewHolder(v);
    }

    private void init(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View child) {
                Intent intent = new Intent(child.getContext(), DownloadAddActivity.class);
                intent.putExtra("", mAid);
                intent.putExtra("aname", mAname);
                child.getContext().startActivity(intent);
            }
        });
    }

    public void setData(String aid, String aname) {
        mAid = aid;
        mAname = aname;
    }
}
