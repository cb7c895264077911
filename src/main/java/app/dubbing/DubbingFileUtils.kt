package app.dubbing

import android.text.TextUtils
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import org.velreren.basecore.jobquequ.com8
import java.io.File

object DubbingFileUtils {

    /**
     * Entries with no audioInfo, an empty path or a missing file are skipped.
     */
    private fun deleteFiles(list: kotlin.collections.List<AudioEntity>) {
        list.map {
            it.audioInfo?.audioPath
        }.forEach {
            if (!TextUtils.isEmpty(it)) {
                val file = File(it!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Deletion runs through com8.j rather than directly on the caller's thread.
     */
    fun deleteAudioFiles(entityList: kotlin.collections.List<AudioEntity>) {
        com8.j({ deleteFiles(entityList) }, "DubbingFileUtils")
    }
}
