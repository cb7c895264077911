/*
 * Loader for the audio history list: it sends list type 3 with handle type get, delete or
 * deleteAll, and both deletes pass loadMore false.
 */
package app.audiolist

class HistoryAudioList : AudioListLoader() {
    override fun deleteAll(audioDataListener: AudioTraceListener) {
        request(false, "deleteAll", null, 3, audioDataListener)
    }

    override fun deleteItem(audioId: String?, audioDataListener: AudioTraceListener) {
        request(false, "delete", audioId, 3, audioDataListener)
    }

    override fun requestList(loadMore: Boolean, audioDataListener: AudioTraceListener) {
        request(loadMore, "get", null, 3, audioDataListener)
    }
}
