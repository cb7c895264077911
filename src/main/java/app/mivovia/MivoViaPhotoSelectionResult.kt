/*
 * Result of a photo selection: the action taken, the selected photos kept private, and the keys
 * that changed.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPhotoSelectionAction
import com.velreren.video.child.elrenia.mivovia.model.MivoViaSelectedPhoto

data class MivoViaPhotoSelectionResult(
    val action: MivoViaPhotoSelectionAction,
    private val selected: List<MivoViaSelectedPhoto>,
    val changedKeys: Set<String>,
)
