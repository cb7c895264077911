/*
 * Binds the item's "itemTitle" extra string into the row's single text view; attaching to the
 * window does nothing.
 */
package app.card.holder

import app.ui.binding.SingleTextBinding2
import org.velreren.basecore.card.model.item._B

class ItemTitleHolder(private val binding: SingleTextBinding2) : TaskAdapter.ViewHolder2(binding.root) {
    override fun onViewAttachedToWindow() {

    }

    override fun bind(bItem: _B) {
        val text = bItem.getStrOtherInfo("itemTitle")
        binding.textView.text = text
    }
}
