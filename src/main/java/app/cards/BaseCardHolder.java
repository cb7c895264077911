/*
 * Base for the card list's view holders: each subclass fills its view in bind from a card item,
 * its position, the adapter listener and the statistics object.
 */
package app.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class BaseCardHolder extends RecyclerView.ViewHolder {
    public BaseCardHolder(View view) {
        super(view);
    }

    public abstract void bind(CardItem item, int position, CardAdapter.Listener listener, BabelStatics statics);
}
