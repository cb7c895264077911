/*
 * Supplies one page view per book screen to a page-flip list, with the count taken from playData's
 * screens. Each position is sorted into view type 0 or 1 by its display mode and type.
 * FlipViewHolderFactory builds a holder for that type, and the holder is rebound each time its
 * view is reused. The latest holder is kept so that release can recycle it and drop the listener.
 */
package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velreren.video.child.book.entity.PlayData;

public class FlipAdapter extends BaseAdapter {

    private Context context;
    private PlayData playData;
    private int mode;
    /**
     * Overwritten on each getView call, so it holds only the holder used most recently.
     */
    FlipViewHolder holder = null;
    String bookId;

    public interface FlipAdapterListener {
        void onRecycle();
    }

    private FlipAdapterListener listener;

    public FlipAdapter(Context context, PlayData playData, String bookId, int typeMode, FlipAdapterListener l) {
        this.context = context;
        this.playData = playData;
        this.bookId = bookId;
        this.mode = typeMode;
        this.listener = l;
    }

    @Override
    public int getCount() {
        return playData.getScreens().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the screens list, or a display mode other than "one" or "two", gives
        // -1.
        if (position < 0 || playData.getScreens().size() <= position) {
            return -1;
        }

        String displayMode = playData.getScreens().get(position).getDisplayMode();
        String displayType = playData.getScreens().get(position).getDisplayType();
        // Example: mode "one" with "LEFT_TEXT_RIGHT_PICTURE" gives 1, the same as any "two"
        // screen, while mode "one" with any other type gives 0.
        if (displayMode.equals("one")) {
            if (displayType.equals("LEFT_PICTURE_RIGHT_TEXT") || displayType.equals("LEFT_TEXT_RIGHT_PICTURE")) {
                return 1;
            }
            return 0;
        } else if (displayMode.equals("two")) {
            return 1;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two non-negative types, 0 and 1, returned above.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        //异常页不显示，直接返回为空
        if (itemViewType == -1) {
            return null;
        }

        // A holder is created only when no view is offered for reuse; a reused view carries its
        // holder in its tag.
        if (convertView == null) {
            holder = FlipViewHolderFactory.create(itemViewType, context, parent, mode, bookId, listener);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (FlipViewHolder) convertView.getTag();
        }

        holder.bind(playData, position, bookId);
        return convertView;
    }

    public void release() {
        if (holder != null) {
            holder.recycle();
        }
        listener = null;
    }
}
