/*
 * Binds one search result to an audio card and passes taps on that card to the ad click handler.
 * init zeroes the margins. Selection is shown by mirroring the card background. The item's _b
 * payload is stored in the card's tag so onContentClick can read it back from the tapped view.
 */
package app.guide

import android.view.View
import ad.click.AdClickHandler
import com.velreren.video.child.voice.view.VoiceMaskLayout
import app.ui.binding.AudioCdBinding
import org.velreren.basecore.card.model.item._B
import app.child.growth.SearchItem

class ResultViewHolder(
    private val binding: AudioCdBinding,
    parentLayout: VoiceMaskLayout
) : BaseResultHolder(binding.root, parentLayout) {
    init {
        setMarginPx(0)
        binding.cdView.setOnClickListener(this)
    }

    override fun bind(
        resultItem: SearchItem,
        isSelected: Boolean,
        searchTxt: String,
        isLast: Boolean
    ) {
        val cdView = binding.cdView
        cdView.setStatics(mBabelStatics)
        cdView.tag = resultItem._b
        cdView.bindDataWithTitle(resultItem._b, true)
        cdView.hideCover()
        super.bind(resultItem, isSelected, searchTxt, isLast)
    }

    override fun setMaskVisible(visible: Boolean) {
        binding.cdView.setCardBackgroundMirror(visible)
    }

    override fun onContentClick(v: View) {
        super.onContentClick(v)
        val tag = v.tag
        // Only a _B tag that has a click event is dispatched, and its _id is set to the list
        // source just before the call.
        if (tag != null && tag is _B && tag.click_event != null) {
            AdClickHandler.getInstance().handleClick(
                v.context,
                tag.apply { _id = "search_list" },
                mBabelStatics
            )
        }
    }
}
