/*
 * Maps raw job status codes and pre-submit states to the actions callers take, so polling and
 * back-press handling come from two pure lookups with no shared state.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.logic.MivoViaJobAction
import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPreSubmitBackAction
import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPreSubmitState

/**
 * Statuses 1 and 2 keep polling, while null or any code outside 1..4 sends the user back to entry.
 */
internal fun jobActionFor(status: Int?): MivoViaJobAction {
    return when (status) {
        1, 2 -> MivoViaJobAction.KEEP_POLLING
        3 -> MivoViaJobAction.SHOW_SUCCESS
        4 -> MivoViaJobAction.SHOW_FAILURE
        else -> MivoViaJobAction.RETURN_TO_ENTRY
    }
}

internal fun MivoViaPreSubmitState.backActionFor(hasCreatedTask: Boolean): MivoViaPreSubmitBackAction {
    return when (this) {
        MivoViaPreSubmitState.READY, MivoViaPreSubmitState.UPLOADING -> {
            MivoViaPreSubmitBackAction.RETURN_TO_ENTRY
        }

        MivoViaPreSubmitState.SUBMITTING -> MivoViaPreSubmitBackAction.WAIT_FOR_GENERATE
        MivoViaPreSubmitState.TASK_CREATED -> {
            // A back press stops the task only when one was actually created; otherwise it is
            // ignored, as it is while STOPPING.
            if (hasCreatedTask) {
                MivoViaPreSubmitBackAction.STOP_CREATED_TASK
            } else {
                MivoViaPreSubmitBackAction.IGNORE
            }
        }

        MivoViaPreSubmitState.STOPPING -> MivoViaPreSubmitBackAction.IGNORE
    }
}
