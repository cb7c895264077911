/*
 * Supplies a CardHolderCallback implementation that adds no members of its own.
 */
package app.braralia;

import app.holder.CardHolderCallback;

public class EmptyCardHolder implements CardHolderCallback {
}
