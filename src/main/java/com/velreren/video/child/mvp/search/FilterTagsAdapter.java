/*
 * Renders one row per filter category, each row showing the category's choices as tappable text
 * tags, and reports every new choice back through a listener. setFilterMap copies the supplied map
 * into a LinkedHashMap, so row positions follow the map's iteration order. onBindViewHolder walks
 * that order to find the entry for a position, then has its FilterHolder clear the old tags,
 * rebuild them and record the key. Each map value is a Pair of the selected choice and the
 * String[] of all choices, and each choice is "id,label" text. A tag click writes the new
 * selection into the shared map, sends a pingback, hands the whole map to the listener and redraws
 * every row.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.norvabex.cupid.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import logging.Logger2;
import app.pingback3.PingbackHelper;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterTagsAdapter extends RecyclerView.Adapter<FilterTagsAdapter.FilterHolder> {
    private Context mContext;
    private boolean mShowTitle = true;
    private FilterSelectListener mListener;
    /**
     * Key is the category as "index,label" text; value is a Pair of the selected choice string and
     * the String[] of every choice, and holders write selections straight into this map.
     */
    private LinkedHashMap<String, Pair> mFilterMap;
    private int mLayoutRes = R.layout.filter_single_tag_layout;
    private BabelStatics mStatics;
    private String mKeyword;

    public interface FilterSelectListener {
        void onFilterChanged(HashMap filterTags);
    }

    public FilterTagsAdapter(Context context, FilterSelectListener listener) {
        mContext = context;
        mListener = listener;
    }


    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The larger row layout is used on large screens; the root must be a LinearLayout because
        // FilterHolder casts to it and inserts the first tag at its index 0.
        LinearLayout viewHolder = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(DeviceUtils2.isLargeScreen()?R.layout.filter_tags_layout_big:R.layout.filter_tags_layout, parent, false);
        return new FilterHolder(viewHolder);
    }

    public void setStatics(BabelStatics statics) {
        this.mStatics = statics;
    }

    public void setKeyword(String keyword){
        this.mKeyword = keyword;
    }

    public void setFilterMap(Map filterMap) {
    	// Copying means clicks never change the caller's map, and row order is fixed to the source
    	// map's iteration order.
    	this.mFilterMap = new LinkedHashMap<>(filterMap);
        notifyDataSetChanged(); //绘制
    }

    /**
     * 按钮布局，为0时使用默认布局
     */
    public void setLayoutRes(int layoutRes){
        mLayoutRes = layoutRes == 0?R.layout.filter_single_tag_layout:layoutRes;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {

        int tmpIndex = 0;
        // Linear scan over the entries: position n binds the n-th entry in iteration order, so
        // position 2 binds the third category.
        for (Map.Entry<String, Pair> entry : mFilterMap.entrySet()) {
            if(tmpIndex == position){

                Pair values = entry.getValue();

                holder.clearTags();
                holder.bindTags(values);
                holder.bindKey(entry.getKey());

                break;
            }
            tmpIndex++;
        }
    }

    @Override
    public int getItemCount() {
        return mFilterMap == null ? 0 : mFilterMap.size();
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mRootLayout;
        private FlexboxLayout mTagContainer;
        private String mTagKey;
        private String mTagValue;
        private String[] mTagValues;
        private String mTagLabel;

        public FilterHolder(LinearLayout itemView) {
            super(itemView);

            mRootLayout = itemView;
            mTagContainer = itemView.findViewById(R.id.tag_container);
        }

        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.text){
                mTagValue = (String) v.getTag();

                // Keeps the full choice array as the Pair's second element and swaps only the
                // selected value.
                Object value = mFilterMap.get(mTagKey).second;
                mFilterMap.put(mTagKey, new Pair<String, Object>(mTagValue, value));
                // The pingback block is the category label on large screens and the search keyword
                // otherwise, and its value is the id part of the "id,label" choice.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mStatics,
                        DeviceUtils2.isLargeScreen()?mTagLabel:mKeyword,
                        mTagValue.split(",")[0]));

                mListener.onFilterChanged(mFilterMap);
                notifyDataSetChanged();
            }else if(v.getId() == com.iqiyi.video.adview.R.id.close){
                // Resets the category to its first choice, the one shown in the row's fixed
                // leading slot.
                mTagValue = mTagValues[0];
                Object value = mFilterMap.get(mTagKey).second;

                mFilterMap.put(mTagKey, new Pair<String, Object>(mTagValue, value));
                notifyDataSetChanged();

                mListener.onFilterChanged(mFilterMap);
            }
        }

        public void clearTags(){
            // A bound row holds the first tag plus the flexbox container, so a child count of 2
            // means the previous first tag must go before rebinding.
            if(mRootLayout.getChildCount() == 2){
                mRootLayout.removeViewAt(0);
            }

            if (mTagContainer.getChildCount() > 0) {
                mTagContainer.removeAllViews();
            }
        }

        public void bindTags(Pair values) {
            mTagValue = (String) values.first; // values[0]
            mTagValues = (String[]) values.second; // values[1]

            mRootLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < mTagValues.length; i++) {
                String v = mTagValues[i];
                View valueTag = DensityUtil.inflateView(mContext, mLayoutRes, null);

                String[] tmpV = v.split(",");

                FontTextView valueText = valueTag.findViewById(R.id.text);

                if(DeviceUtils2.isLargeScreen()){
                    valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.player_series_item_text_size));

                }
                // Shows the part after the comma; a choice without a comma, such as "0", is shown
                // as is.
                valueText.setText(tmpV.length>1?tmpV[1]:tmpV[0]);

                // Selection compares the whole "id,label" string, so the stored selection must
                // match a choice exactly.
                valueText.setSelected(mTagValue.equals(v));
                valueText.setTag(v);

                valueText.setOnClickListener(this);

                // The first choice sits before the flexbox in the root layout, and the rest wrap
                // inside the container.
                if (i == 0) {
                    mRootLayout.addView(valueTag, 0);
                } else {
                    mTagContainer.addView(valueTag);
                }
            }
        }

        public void bindKey(String key){
            Logger2.logFormat("FilterTagsAdapter", "FilterHolder.setmResId #I", key);

            mTagKey = key;

            try {
                // A key without a comma throws here and leaves the label from this holder's
                // previous binding in place.
                mTagLabel = key.split(",")[1];
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            if(DeviceUtils2.isLargeScreen()){
                PingbackHelper.sendBlock(mStatics, mTagLabel);

            }
        }
    }

}
