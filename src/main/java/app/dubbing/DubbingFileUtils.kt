/*
 * Deletes the audio files referenced by a list of AudioEntity on JobScheduler2 instead of the
 * caller's thread, skipping entities with empty or null paths and files that do not exist.
 */
package app.dubbing

import android.text.TextUtils
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import org.velreren.basecore.jobquequ.JobScheduler2
import java.io.File

object DubbingFileUtils {

    private fun deleteFiles(list: kotlin.collections.List<AudioEntity>) {
        list.map {
            it.audioInfo?.audioPath
        }.forEach {
            if (!TextUtils.isEmpty(it)) {
                // The non-null assertion holds because TextUtils.isEmpty returns true for null.
                val file = File(it!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Deletion runs through JobScheduler2.j rather than directly on the caller's thread.
     */
    fun deleteAudioFiles(entityList: kotlin.collections.List<AudioEntity>) {
        JobScheduler2.j({ deleteFiles(entityList) }, "DubbingFileUtils")
    }
}
