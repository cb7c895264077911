/*
 * replaceItems replaces the list contents, redraws and starts the spoken walk-through with the
 * default intro, so every new non-empty list restarts the selection at item 0. clearItems only
 * empties and redraws. Rows are created from AudioCdBinding and share the adapter's
 * VoiceMaskLayout.
 */
package app.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import com.velreren.video.child.voice.view.VoiceMaskLayout
import app.ui.binding.AudioCdBinding
import app.child.growth.SearchItem
import app.voice3.VoiceLabel

/**
 * 以音频卡片展示检索结果的列表适配器
 */
class VideoResultAdapter(parentLayout: VoiceMaskLayout) : ResultAdapter(parentLayout) {

    override fun clearItems() {
        getItems().clear()
        notifyDataSetChanged()
    }

    override fun replaceItems(videoList: List<SearchItem>) {
        getItems().clear()
        getItems().addAll(videoList)
        notifyDataSetChanged()
        showResults(null, getItems())
    }

    /**
     * The statistics go to the holder before bind because ResultViewHolder.bind reads them, so the
     * adapter's own setBabelStatics must have been called before any row binds.
     */
    override fun onBindViewHolder(holder: BaseResultHolder, position: Int) {
        holder.setBabelStatics(mBabelStatics)
        holder.bind(
            getItems()[position],
            getSelectedIndex() == position,
            VoiceLabel.label,
            position == getItems().size - 1
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        val binding = AudioCdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ResultViewHolder(binding, getVoiceMaskLayout())
    }
}
