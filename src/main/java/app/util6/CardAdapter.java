package app.util6;

import org.velreren.basecore.card.model.Card;

/**
 * Binds the element type to Card and adds no members.
 */
public class CardAdapter<T extends Card> extends androidx.recyclerview.widget.com5.com2<T> {
}
