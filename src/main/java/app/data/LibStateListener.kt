package app.data

import com.iqiyi.muses.corefile.LibState

/**
 * Told each state of a library load (loading, success, failure) with the files found and, on
 * failure, the error.
 */
interface LibStateListener {
    fun onStateChanged(state: LibState, data: LoadData)
}
