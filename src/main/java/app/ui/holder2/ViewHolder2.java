/*
 * Holds a position, a header view, a footer view and a RecyclerView. Only position and footer have
 * setters; header and the RecyclerView have only getters and are never assigned in this class.
 */
package app.ui.holder2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder2 {

    private int position;
    private View header;
    private View footer;
    private RecyclerView mRecyclerView;

    public View getHeader() {
        return header;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getPosition() {
        return position;
    }

    public View getFooter() {
        return footer;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFooter(View footer) {
        this.footer = footer;
    }
}
