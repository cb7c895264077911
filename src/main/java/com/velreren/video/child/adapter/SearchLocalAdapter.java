/*
 * Feeds a list of strings into an AdapterView. Each row shows one string and gets a
 * SearchLocalItemClickListener carrying it, and the string is also stored as the row's tag.
 */
package com.velreren.video.child.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.SearchActivity;
import app.log5.ListUtils;

import java.util.List;

/**
 * 本地缓存的历史搜索的adapter
 */
public class SearchLocalAdapter extends BaseAdapter {
    SearchActivity activity;
    private List<String> items;

    public SearchLocalAdapter(SearchActivity activity, List<String> list) {
        super();
        this.activity = activity;
        setItems(list);
    }

    public void setItems(List<String> items) {
        // Keeps the given list itself; a null list gives zero rows.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty instead of indexing it.
        return ListUtils.isEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view, and its text, listener and tag are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_back_detail_item, null);
        }
        if (!ListUtils.isEmpty(items)) {
            TextView tvName = (TextView) convertView.findViewById(R.id.search_detail_text_item_tv);
            String s = items.get(position);
            tvName.setText(s);

            tvName.setOnClickListener(new SearchLocalItemClickListener(this, s));
            convertView.setTag(s);
        }
        return convertView;
    }
}
