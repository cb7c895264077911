/*
 * Shows filter groups, one row per map entry from a group key to a Pair of the selected tag string
 * and the array of all tag strings, whose first element is the default. In spread mode each row
 * lays out every tag in a FlexboxLayout. Folded, a row shows only its current selection with a
 * close icon, or hides when the default "all" value is chosen. Clicking a tag or close replaces
 * that group's Pair in the shared map, passes the whole map to the callback and rebinds every row.
 * Tag strings are split on commas, and the part after the first comma is the label.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.fragment.FilterFragment;
import com.velreren.video.child.utils.PingBackChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import com.google.android.flexbox.FlexboxLayout;
import org.teldetix.video.view.FontTextView;
import logging.DebugLog;
import org.velreren.basecore.uiutils.UIUtils;

public class FilterTagsAdapter extends RecyclerView.Adapter<FilterTagsAdapter.TagViewHolder> {

    /**
     * Insertion-ordered, so row positions follow the order of the map handed to setDatas; binding
     * and clicks both read and write this map.
     */
    private LinkedHashMap<String, Pair> tagsMap;
    private Context context;
    /**
     * Starts true, so rows show all tags until setSpreadStatus(false) folds them.
     */
    private boolean spreadStatus = true;
    private SelectChangedCallBack callback;

    public FilterTagsAdapter(Context context, SelectChangedCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Copies the map, so later changes to the caller's map do not reach the adapter; changes made
     * here go back through the callback instead.
     */
    public void setDatas(Map map) {
        tagsMap = new LinkedHashMap<>(map);
        notifyDataSetChanged();
    }

    public void setSpreadStatus(boolean status) {
        this.spreadStatus = status;
        notifyDataSetChanged();
    }

    public boolean isSpreadStatus() {
        return spreadStatus;
    }

    /**
     * 当前是否存在被选中的tag
     *
     * @return
     */
    public boolean hasSelectedTags() {
        if (tagsMap != null) {
            for (Map.Entry<String, Pair> entry : tagsMap.entrySet()) {
                Pair pair = entry.getValue();
                // A group counts as selected when its current tag string differs from its first
                // value, compared by content.
                if (!((String) pair.first).equals(((String[]) pair.second)[0])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FlexboxLayout flexView = (FlexboxLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_tag_item, parent, false);

        return new TagViewHolder(flexView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        int count = 0;
        // The map has no index access, so the entry is found by walking entries in order; position
        // 2 binds the third group.
        for (Map.Entry<String, Pair> entry : tagsMap.entrySet()) {
            if (count == position) {
                holder.bindTags(entry.getValue());
                holder.setGroupKey(entry.getKey());
                return;
            }
            count++;
        }
    }

    @Override
    public int getItemCount() {
        return tagsMap == null ? 0 : tagsMap.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String selectedTag;
        private String[] tagValues;
        private FlexboxLayout tagContainer;
        private String groupKey;

        public TagViewHolder(FlexboxLayout itemView) {
            super(itemView);
            tagContainer = itemView;
        }

        public void bindTags(Pair tags) {
            selectedTag = (String) tags.first;
            tagValues = (String[]) tags.second;


            // Holders are recycled, so old tag views are removed and a container hidden by an
            // earlier folded bind is made visible again.
            tagContainer.removeAllViews();
            tagContainer.setVisibility(View.VISIBLE);

            if (spreadStatus) {
                DebugLog.log("FilterTagsAdapter", "ExPandView parent width = " + FilterFragment.filterItemWidth);
                for (String id : tagValues) {

                    View view = UIUtils.inflateView(context, R.layout.filter_tags_layout, null);

                    // E.g. "3,Animals" shows "Animals", and a value without a comma shows itself.
                    String[] idAry = id.split(",");
                    FontTextView text = (FontTextView) view.findViewById(R.id.text);
                    text.setText(idAry.length > 1 ? idAry[1] : idAry[0]);
                    text.setSelected(selectedTag.equals(id));
                    // The full tag string rides on the view so onClick can read which tag was
                    // chosen.
                    text.setTag(id);
                    text.setOnClickListener(this);
                    tagContainer.addView(view);
                }
            } else {
                //如果和第一个默认值一样，并且表示所有的,这时候不需要additem
                if (selectedTag.equals(tagValues[0]) && selectedTag.startsWith("0,")) {
                    tagContainer.setVisibility(View.GONE);
                } else {
                    View view = UIUtils.inflateView(context, R.layout.filter_tags_layout, null);

                    String[] selectedIdAry = selectedTag.split(",");
                    FontTextView text = (FontTextView) view.findViewById(R.id.text);
                    text.setText(selectedIdAry.length > 1 ? selectedIdAry[1] : selectedIdAry[0]);
                    view.findViewById(R.id.text).setSelected(true);

                    ImageView imageView = (ImageView) view.findViewById(R.id.close);
                    // The close icon is shown only when the group's default starts with "0,";
                    // INVISIBLE still keeps its space in the layout.
                    if(!tagValues[0].startsWith("0,")) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(this);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Zero shrink keeps the folded tag at its full wrap-content width instead of
                    // letting the flex line squeeze it.
                    lp.setFlexShrink(0.0f);

                    tagContainer.addView(view, lp);
                }
            }
        }

        public void setGroupKey(String groupKey) {
            DebugLog.log("FilterTagsAdapter", "FilterHolder.setmResId #I", groupKey);
            this.groupKey = groupKey;
        }

        @Override
        public void onClick(View v) {
            // One listener serves both the tag text views and the close icon, told apart by view
            // id.
            if(v.getId() == R.id.text) {
                selectedTag = (String) v.getTag();
                v.setSelected(true);
                // The Pair is replaced rather than changed, and the tag array is carried over
                // unchanged.
                Object value = tagsMap.get(groupKey).second;
                tagsMap.put(groupKey, new Pair<>(selectedTag, value));

                List extraParams = new ArrayList<>();
                extraParams.add(new BasicNameValuePair("rseat", "dhw_search_choose_label"));
                extraParams.add(new BasicNameValuePair("block", "dhw_search_choose_label"));
                extraParams.add(new BasicNameValuePair("position", ""));
                try {
                    // mcnt joins the group key's second comma part with the tag's first part, e.g.
                    // key "1,Type" and tag "3,Animals" give "Type_3". A key without a comma throws
                    // here, is caught, and the ping back is still sent without mcnt.
                    extraParams.add(new BasicNameValuePair("mcnt", groupKey.split(",")[1] + "_" + selectedTag.split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PingBackChild.sendPingBack(20, "dhw_rpage_filter", extraParams);

                callback.onTagsStatusChanged(tagsMap);
                // Rebinding all rows redraws selection state, including clearing the tag view that
                // was selected before.
                notifyDataSetChanged();
            } else if(v.getId() == R.id.close) {
                // Close resets the group to its first value, the default.
                selectedTag = tagValues[0];
                Object value = tagsMap.get(groupKey).second;
                tagsMap.put(groupKey, new Pair<>(selectedTag, value));
                notifyDataSetChanged();

                callback.onTagsStatusChanged(tagsMap);
            }

        }
    }

    public interface SelectChangedCallBack {
        /**
         * Receives the adapter's own map, not a copy, so changes made by the receiver show up in
         * rows bound later.
         */
        void onTagsStatusChanged(HashMap map);
    }
}
