/*
 * Lists search suggestions for SearchActivity in an AdapterView. It shows at most maxCount of them
 * and gives each row's text a click listener that carries its keyword.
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

import java.util.ArrayList;

import org.velreren.android.corejar.model.SearchSuggestion;

public class SearchInputAdapter extends BaseAdapter {
    SearchActivity activity;
    ArrayList<SearchSuggestion> items;
    /**
     * Cap on rows: with 15 suggestions getCount reports 10, so the view never asks for rows past
     * index 9.
     */
    private int maxCount = 10;

    public SearchInputAdapter(SearchActivity activity, Object list) {
        super();
        this.activity = activity;
        setItems(list);
    }

    public void setItems(Object items) {
        // Accepts any object but casts it to ArrayList<SearchSuggestion>; null passes, and any
        // other type throws ClassCastException.
        this.items = (ArrayList<SearchSuggestion>) items;
    }


    @Override
    public int getCount() {
        if (ListUtils.isEmpty((Object) items)) {
            return 0;
        } else {
            return items.size() > maxCount ? maxCount : items.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SearchSuggestion getItemAt(int position) {
        if (ListUtils.isEmpty((Object) items)) return null;
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView; text, listener and tag are rewritten for each
        // position that has a suggestion.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_back_detail_item, null);
        }

        SearchSuggestion item = getItemAt(position);
        if (!ListUtils.isEmpty(item)) {
            TextView tvName = (TextView) convertView.findViewById(R.id.search_detail_text_item_tv);
            String s = item.getKeyword();
            tvName.setText(s);

            tvName.setOnClickListener(new SearchInputItemClickListener(this, s));
            // The suggestion itself is stored as the row's tag.
            convertView.setTag(item);
        }
        return convertView;
    }
}
