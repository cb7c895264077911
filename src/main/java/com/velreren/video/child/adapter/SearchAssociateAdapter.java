/*
 * Shows suggestion strings, one per row, in a single text view, reading them from an ArrayMap
 * keyed by Integer. getView reuses rows through a holder stored in the row's tag.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.video.child.R;

import androidx.collection.ArrayMap;

public class SearchAssociateAdapter extends BaseAdapter {

    private ArrayMap<Integer, String> items;
    private Context context;

    public SearchAssociateAdapter(Context context) {
        this.context = context;
    }


    /**
     * Takes a raw ArrayMap, so its key and value types are not checked here, and no change notice
     * is sent.
     */
    public void setItems(ArrayMap items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        // Looks the string up by key, with position boxed to an Integer, not by index, so it finds
        // an entry only when some key equals that position.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;

        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_associat, null);
            holder2.textView = (TextView) convertView.findViewById(R.id.text1);

            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        String t = getItem(position);
        holder2.textView.setText(t);

        return convertView;
    }

    private static class ViewHolder2 {
        public TextView textView;
    }
}
