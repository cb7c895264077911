/*
 * Fills a star record row with the channel name, the signed star change and the formatted event
 * time. It looks the text views up again on each bind.
 */
package app.stars

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util6.DateUtils2
import com.velreren.video.child.view.FontTextView
import score.ScoreItem

class StarRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(record: ScoreItem) {
    	itemView.findViewById<FontTextView>(R.id.tv_record_name).text = record.channelName
    	itemView.findViewById<FontTextView>(R.id.tv_record_stars).text = formatStars(record.score)
    	itemView.findViewById<FontTextView>(R.id.tv_record_date).text = DateUtils2.formatTimestamp(record.eventTime, "")
    }

    /**
     * Adds a plus sign for zero and above: 3 gives +3星星 and -2 gives -2星星.
     */
    private fun formatStars(stars: Int): String {
        return if (stars >= 0) "+${stars}星星" else "${stars}星星"
    }
}
