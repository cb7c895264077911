/*
 * Shows a list of Region entries, each giving the region name and its code with a leading plus. A
 * tap on a row puts the chosen Region into the hosting activity's intent under "region", sets
 * RESULT_OK and finishes the activity, so the region returns to whoever started it.
 */
package org.velreren.android.video.ui.account.areacode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder> {


    /**
     * Stored by reference; setmData does not notify the RecyclerView, so new data shows only after
     * a notify call or a rebind.
     */
    private List<Region> mDataList;
    Activity mActivity;
    public AreaCodeAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setmData(List<Region> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the right layout params and
        // leaves attaching to RecyclerView.
        View itemview = LayoutInflater.from(mActivity).inflate(R.layout.psdk_area_code, parent, false);
        return new AreaCodeViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(AreaCodeViewHolder holder, int position) {

        setItemContent(holder, position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setmData is
        // called.
        return mDataList == null ? 0 : mDataList.size();
    }

    private void setItemContent(AreaCodeViewHolder holder, int position) {
        final Region region = mDataList.get(position);
        holder.mRegion.setText(region.regionName);
        holder.mAreaCode.setText("+" + region.regionCode);


        // The listener captures the final region of this bind, so a recycled holder reports the
        // region it was last bound to.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent that started the activity as the result data instead of
                // building a new one.
                Intent data = mActivity.getIntent();
                data.putExtra("region",region);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
    }

    public class AreaCodeViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout mContent;
        TextView mRegion;
        TextView mAreaCode;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
            mContent = (RelativeLayout) itemView.findViewById(R.id.content);
            mRegion = (TextView) itemView.findViewById(R.id.phone_register_region);
            mAreaCode = (TextView) itemView.findViewById(R.id.phone_register_area_code);
        }
    }
}
