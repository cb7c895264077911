/*
 * Loader for the favorite audio list: it sends list type 4 with handle type get, delete or
 * deleteAll, and both deletes pass loadMore false.
 */
package app.audiolist

class FavoriteAudioList : AudioListLoader() {
    override fun deleteAll(audioDataListener: AudioTraceListener) {
        request(false, "deleteAll", null, 4, audioDataListener)
    }

    override fun deleteItem(audioId: String?, audioDataListener: AudioTraceListener) {
        request(false, "delete", audioId, 4, audioDataListener)
    }

    override fun requestList(loadMore: Boolean, audioDataListener: AudioTraceListener) {
        request(loadMore, "get", null, 4, audioDataListener)
    }
}
