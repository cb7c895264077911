package app.util6;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import org.velreren.basecore.card.model.Card;

/**
 * Binds the element type to Card: two cards are the same item when Card.equalToCard says so
 * (same internal_name), and their contents are the same when they are equal objects.
 */
public class CardAdapter<T extends Card> extends DiffUtil.ItemCallback<T> {

    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem.equalToCard(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem.equals(newItem);
    }
}
