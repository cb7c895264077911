/*
 * Loads the native libraries through LibLoader and, once loading succeeds, initializes the editing
 * engine before the caller is told. Both listeners given to loadWithCallbacks are wrapped, so
 * every state passes through notifyState. On SUCCESS, notifyState runs initNle and reports FAILURE
 * instead if it fails. setEnabled changes which .so files initNle copies only if it is called
 * before that SUCCESS arrives.
 */
package app.media.core

import app.config.ConfigStore
import app.data.LibLoader
import app.data.LibStateListener
import app.data.LoadData
import app.edit.NleInitializer
import app.runtime.AppRuntime
import app.setup.ResourceCopier
import com.iqiyi.muses.corefile.LibState
import effects.Logger3
import java.io.IOException

object NleLibManager {
    fun load(listener: LibStateListener?) {
        loadWithCallbacks(null, listener)
    }

    fun loadWithCallbacks(stateListener: LibStateListener?, failureListener: LibStateListener?) {
        val internalStateListener = StateCallbackForwarder(stateListener)
        val internalFailureListener = FailureCallbackForwarder(failureListener)
        LibLoader.load(internalStateListener, internalFailureListener)
    }

    fun setEnabled(enabled: Boolean) {
        LibLoader.setForceUseArm64Libs(enabled)
    }

    @Throws(IOException::class)
    private fun initLibFiles() {
        LibLoader.prepareLibs()
    }

    /**
     * Steps run in order: copy .so files if needed, prepare libs, then init. Any throw, including
     * a non-zero init code, lands in the catch, which records a failure in ConfigStore and returns
     * false. Example: code 3 with message "bad" throws "[3] bad".
     */
    fun initNle(): Boolean {
        return try {
            val context = requireNotNull(AppRuntime.get().context)
            if (LibLoader.isUseAppJniLibs()) {
                val force64 = LibLoader.isForceUseArm64Libs()
                if (!ResourceCopier.copySoFiles(context, force64)) {
                    throw IllegalStateException("copy so failed")
                }
            }
            initLibFiles()

            val initInfo = NleInitializer.init(context)
            if (initInfo.code != 0) {
                val detail = initInfo.code.let { "[$it] " + initInfo.message }
                throw IllegalStateException(detail)
            }

            NleInitializer.logVersionAsync()
            Logger3.info("MusesLibFileManager", "initNle done.")
            true
        } catch (e: Throwable) {
            ConfigStore.recordInitFailure(0L)
            Logger3.error("MusesLibFileManager", "initNle, error" + ": " + e)
            false
        }
    }

    /**
     * initNle runs on the thread delivering the SUCCESS callback even when listener is null.
     * States other than the three handled ones are dropped.
     */
    private fun notifyState(listener: LibStateListener?, state: LibState, info: LoadData) {
        when (state) {
            LibState.LOADING -> listener?.onStateChanged(state, info)
            LibState.SUCCESS -> {
                val candidate = if (initNle()) state else null
                listener?.onStateChanged(candidate ?: LibState.FAILURE, info)
            }
            LibState.FAILURE -> listener?.onStateChanged(state, info)
            else -> {}
        }
    }

    private class StateCallbackForwarder(
        private val listener: LibStateListener?
    ) : LibStateListener {
        override fun onStateChanged(state: LibState, info: LoadData) {
            NleLibManager.notifyState(listener, state, info)
        }
    }

    private class FailureCallbackForwarder(
        private val listener: LibStateListener?
    ) : LibStateListener {
        override fun onStateChanged(state: LibState, info: LoadData) {
            NleLibManager.notifyState(listener, state, info)
        }
    }
}
