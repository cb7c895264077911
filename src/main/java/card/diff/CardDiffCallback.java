/*
 * Compares old and new card lists for RecyclerView's DiffUtil. areItemsTheSame treats two cards as
 * the same item when their ids agree and their subshow_type values match, with two exceptions that
 * force a mismatch. areContentsTheSame then compares each card's bItems lists element by element.
 * In both methods, a null value on either side skips that field's check rather than failing it.
 */
package card.diff;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.dislike.DislikeState;

public class CardDiffCallback<T extends Card> extends ListDiffCallback<T> {

    public CardDiffCallback(List<T> oldList, List<T> newList) {
        super(oldList, newList);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Cards whose bItems list is null on either side are reported as changed, so DiffUtil
        // always rebinds them.
        List<_B> oldItems = oldList.get(oldItemPosition).bItems;
        List<_B> newItems = newList.get(newItemPosition).bItems;

        if (oldItems == null || newItems == null) {
            return false;
        }
        int size = oldItems.size();
        if (size != newItems.size()) {
            return false;
        }

        // Lists of equal size are compared element by element; the first differing _id, img or
        // click_event type ends the loop with false.
        for (int i = 0; i < size; i++) {
            String oldid = oldItems.get(i)._id;
            String newid = newItems.get(i)._id;
            // If either _id is null, this check passes.
            if (oldid != null && newid != null && !oldid.equals(newid)) {
                return false;
            }
            String oldUrl = oldItems.get(i).img;
            String newUrl = newItems.get(i).img;
            if (oldUrl != null && newUrl != null && !oldUrl.equals(newUrl)) {
                return false;
            }

            EVENT oldEvent = oldItems.get(i).click_event;
            EVENT newEvent = newItems.get(i).click_event;
            if (oldEvent != null && newEvent != null
                    && oldEvent.type != newEvent.type) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Only oldList is checked for null here; with a null oldList, getOldListSize returns 0
        // anyway.
        if (oldList == null) {
            return false;
        }
        String oldid = oldList.get(oldItemPosition).id;
        String newid = newList.get(newItemPosition).id;
        if (oldid != null && newid != null && !oldid.equals(newid)) {
            return false;
        }
        int oldType = oldList.get(oldItemPosition).subshow_type;
        int newType = newList.get(newItemPosition).subshow_type;
        // A card of type 13 after DislikeState reports dislikeSent, or any card of type 647, never
        // matches, so DiffUtil removes it and inserts the new one.
        if ((oldType == 13 && DislikeState.getInstance().dislikeSent) || oldType == 647) {
            return false;
        }
        return oldType == newType;
    }
}
