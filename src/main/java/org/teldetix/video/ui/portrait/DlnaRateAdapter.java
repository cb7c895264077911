/*
 * Adapter for a list of rate values in the screen-cast view. Each row shows the name
 * RateDataManager gives the rate. The row matching the current rate is shown selected and cannot
 * be clicked. Every other row carries its rate value in its tag and gets a RateItemClickListener.
 */
package org.teldetix.video.ui.portrait;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.teldetix.video.data.RateDataManager;
import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutRes;

/**
 * 投屏看-变更码率
 */
public class DlnaRateAdapter extends BaseAdapter {

    private List<Integer> rates;

    org.teldetix.video.ui.RateChangeListener listener;

    private Activity activity;

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return rates == null ? 0 : rates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the rate value; click handling reads the rate from the row's
        // tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Rows are recycled, so both branches below reset the selected and clickable state
        // explicitly.
        if (convertView == null) {
            convertView = View.inflate(activity, LayoutRes.dlna_rate_item, null);
        }
        TextView rateText = (TextView) convertView.findViewById(IdRes.rate_text);

        //这里取出来的是对应的码率值
        int rateValue = rates.get(position);
        //从码率对应表中取出对应的码率显示文字
        rateText.setText(RateDataManager.getInstance().getRateName(rateValue));
        // The current rate's resolution is compared with the row's value; with no current rate,
        // every row takes the clickable branch.
        if(RateDataManager.getInstance().getCurrentRate() != null && RateDataManager.getInstance().getCurrentRate().getResolution() == rateValue){
            rateText.setSelected(true);
            convertView.setClickable(false);
        }else{
            // The tag carries the rate value so the click listener can tell which rate was chosen.
            convertView.setTag(rateValue);
            rateText.setSelected(false);
            convertView.setClickable(true);
            convertView.setOnClickListener(new RateItemClickListener(this));
        }
        return convertView;
    }

}
