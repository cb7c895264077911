/*
 * Backs a list of search rows that mixes item cards (_B) and plain strings, showing only as many
 * rows as fit a height budget. The first getView measures one row and sets visibleCount from twice
 * the screen height, minus one row and the spacing. Later rows past that count are hidden. Taps on
 * every row go to one shared SearchHotClickListener. deleteItem drops a string entry, refreshes
 * the list, tells the callback when the list empties and passes the key to the presenter.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.SearchHotAndRecViewHolder;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.mvp.Presenter;
import com.velreren.video.child.utils.InputValidator;
import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

public class SearchHotAdapter extends BaseAdapter {
    private Context context;
    private SearchHotAndRecViewHolder callback;
    private List items;
    private int itemHeight;
    private int availableHeight;
    private int visibleCount;
    Presenter presenter;
    private int spacing;
    /**
     * One listener instance, built with this adapter, serves every text view and delete button.
     */
    private View.OnClickListener clickListener = new SearchHotClickListener(this);

    public SearchHotAdapter(Context context, SearchHotAndRecViewHolder callback) {
        this.context = context;
        this.callback = callback;
        // Starting budget of two screens, reduced once when the first row is measured.
        this.availableHeight = AppConfig.screenHeight * 2;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        int size = this.items == null ? 0 : this.items.size();
        Logger.d("SearchHotAdapter", "size=" + size);
        return size;
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_search_hot, parent, false);
        }
        // measure one row once to work out how many rows fit
        if (this.itemHeight == 0) {
            convertView.measure(0, 0);
            this.itemHeight = convertView.getMeasuredHeight();
            // Example: a 1000 px screen gives 2000. A 100 px row and 20 px spacing leave 1880, so
            // visibleCount is 18 and positions 0 to 18 are shown. setSpacing must be called before
            // this first measure for the spacing to count.
            this.availableHeight = (this.availableHeight - this.itemHeight) - this.spacing;
            this.visibleCount = this.availableHeight / this.itemHeight;
        }
        Object object = getItem(position);
        Logger.log("SearchHotAdapter", "getView....position=" + position + ",data=" + object);
        TextView textView = (TextView) ViewHolderHelper.get(convertView, (int) R.id.text1);
        textView.setOnClickListener(this.clickListener);
        if (object instanceof _B) {
            // A position equal to visibleCount is still shown; only later positions are hidden.
            if (this.visibleCount < position) {
                Logger.log("SearchHotAdapter", "hot ....position=" + position);
                textView.setVisibility(8);
            } else {
                textView.setVisibility(0);
                _B b = (_B) object;
                List<TEXT> texts = b.meta;
                if (InputValidator.isEmpty(texts, 1)) {
                    textView.setText(null);
                } else {
                    textView.setText(((TEXT) texts.get(0)).text);
                    // Only rows with text get the item as tag. A row whose meta fails the check
                    // keeps the tag left by a recycled view.
                    textView.setTag(b);
                }
            }
        } else if (object instanceof String) {
            ImageView btn_search_item_delete = (ImageView) ViewHolderHelper.get(convertView, (int) R.id.btn_search_item_delete);
            if (this.visibleCount < position) {
                textView.setVisibility(8);
                btn_search_item_delete.setVisibility(8);
            } else {
                btn_search_item_delete.setVisibility(0);
                // The button and the text view are both tagged with the same string, so both carry
                // the entry's text.
                btn_search_item_delete.setTag(object);
                btn_search_item_delete.setOnClickListener(this.clickListener);
                textView.setText((String) object);
                textView.setVisibility(0);
                textView.setTag(object);
            }
        }
        return convertView;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Expects every visited entry to be a String, since each one is cast. Only the first equal
     * entry is removed.
     */
    private void deleteItem(String itemText) {
        if (!TextUtils.isEmpty(itemText)) {
            Iterator ite = this.items.listIterator();
            while (ite.hasNext()) {
                if (itemText.equals((String) ite.next())) {
                    ite.remove();
                    Logger.log("SearchHotAdapter", "deleteItem  data size=" + this.items.size());
                    notifyDataSetChanged();
                    if (this.callback != null && getCount() == 0) {
                        this.callback.onItemsEmpty();
                    }
                    break;
                }
            }
            // The presenter is told even when no entry matched, with the key in a list and 1 as
            // the extra argument.
            if (this.presenter != null) {
                ArrayList keys = new ArrayList();
                keys.add(itemText);
                this.presenter.handle(keys, new Object[]{Integer.valueOf(1)});
            }
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
