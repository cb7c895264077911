/*
 * Turns a SearchResult into a flat list of _B items and binds each item to a SearchResultHolder.
 * Each holder is created with the total count parsed from the result.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.viewholder.SearchResultHolder;

import hessian.ViewObject;
import org.velreren.basecore.card.model.item._B;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 搜索结果的adapter
 */
public class SearchResultRecyclerAdapter extends PopupCallback {

    private ArrayList<_B> items;
    private int total;

    public SearchResultRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchResultHolder) holder).bind(getItemAt(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_result, parent, false);
        // total is read when a holder is created, so holders built before a later setResult keep
        // the earlier total.
        SearchResultHolder itemHolder = SearchResultHolder.create(view, total);
        return itemHolder;
    }


    private _B getItemAt(int position) {
        // Returns null when StringUtils2 reports the list empty.
        return !StringUtils2.isEmpty(items) ? items.get(position) : null;
    }

    /**
     * For each map in albumIdList, takes only the first entry of its "items" list, and only when
     * that entry is a _B. Each parseable "totalidnum" string overwrites total, so the last one
     * wins, and an unparseable one leaves total as it was. For example, maps {items:[b1,b2]} and
     * {items:[b3], totalidnum:"12"} give items [b1, b3] and total 12. A null result leaves the old
     * items in place; a result without a ViewObject empties the list but does not notify.
     */
    public void setResult(SearchResult video) {
        _B item;
        if (video != null) {
            items = new ArrayList<>();
            ViewObject vo = video.viewObject;
            if (vo != null) {
                List<Map<String, Object>> list = vo.albumIdList;
                int size = StringUtils2.isEmpty(list) ? 0 : list.size();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> map = list.get(i);
                    if (!StringUtils2.isEmpty(map) && map.containsKey("items")) {
                        List mb = (List) map.get("items");
                        if (!StringUtils2.isEmpty(mb) && mb.get(0) instanceof _B) {

                            item = (_B) mb.get(0);
                            items.add(item);
                        }
                    }
                    if (!StringUtils2.isEmpty(map) && map.containsKey("totalidnum")) {
                        String totalNum = (String) map.get("totalidnum");
                        if (!TextUtils.isEmpty(totalNum)) {
                            try {
                                total = Integer.parseInt(totalNum);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            Log.d("SearchRecyclerAdapter", "搜索结果是空的 ");
        }
    }


}
