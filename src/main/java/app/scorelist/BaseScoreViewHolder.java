/*
 * Minimal RecyclerView view holder that only keeps the item view and adds no binding logic.
 */
package app.scorelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseScoreViewHolder extends RecyclerView.ViewHolder {

    public BaseScoreViewHolder(View view) {
        super(view);
    }
}
