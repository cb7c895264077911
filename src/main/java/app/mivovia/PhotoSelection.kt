/*
 * Keeps an ordered, capped set of selected photos keyed by stableKey, where insertion order gives
 * each photo its position. select and toggle snapshot the key-to-index map before they change
 * anything. buildResult then compares that snapshot with the map afterwards, so callers learn
 * which keys changed position or membership.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPhotoSelectionAction
import com.velreren.video.child.elrenia.mivovia.model.MivoViaSelectedPhoto

/**
 * 按选择顺序保存最多 maxCount 张已选照片。
 */
internal class PhotoSelection(
    val maxCount: Int,
    restored: List<MivoViaSelectedPhoto>
) {
    init {
        require(maxCount > 0)
    }

    /**
     * The linked map keeps selection order and allows one entry per key, so a photo that is
     * selected again keeps its original slot.
     */
    private val selectedPhotos = linkedMapOf<String, MivoViaSelectedPhoto>()

    init {
        restored.forEach { photo ->
            if (this.selectedPhotos.size < maxCount) {
                // Restored photos beyond maxCount are dropped, and a duplicate key replaces the
                // stored photo without taking a new slot.
                this.selectedPhotos[photo.stableKey()] = photo
            }
        }
    }

    private fun buildResult(
        action: MivoViaPhotoSelectionAction,
        before: Map<String, Int>
    ): MivoViaPhotoSelectionResult {
        val after = photoIndexes()
        // A key counts as affected if it appeared, disappeared or moved: removing A from A,B,C
        // shifts B and C from 1,2 to 0,1, so all three are reported.
        val affectedKeys = (before.keys + after.keys)
            .filterTo(mutableSetOf()) { key ->
                before[key] != after[key]
            }
        return MivoViaPhotoSelectionResult(
            action,
            selectedList(),
            affectedKeys
        )
    }

    private fun photoIndexes(): Map<String, Int> {
        return selectedPhotos.keys
            .mapIndexed { index, key -> key to index }
            .toMap()
    }

    fun selectedList(): List<MivoViaSelectedPhoto> = selectedPhotos.values.toList()

    fun isFull(): Boolean = selectedPhotos.size == maxCount

    fun select(photo: MivoViaSelectedPhoto): MivoViaPhotoSelectionResult {
        val before = photoIndexes()
        val key = photo.stableKey()
        val action = when {
            // Selecting a photo that is already selected succeeds without any change, even when
            // the selection is full.
            key in selectedPhotos -> MivoViaPhotoSelectionAction.SELECTED
            selectedPhotos.size >= maxCount -> MivoViaPhotoSelectionAction.LIMIT_REACHED
            else -> {
                selectedPhotos[key] = photo
                MivoViaPhotoSelectionAction.SELECTED
            }
        }
        return buildResult(action, before)
    }

    fun positionOf(photo: MivoViaSelectedPhoto): Int? {
        val index = selectedPhotos.keys.indexOf(photo.stableKey())
        // Positions are 1-based, and a photo that is not selected gives null.
        return if (index >= 0) index + 1 else null
    }

    fun toggle(photo: MivoViaSelectedPhoto): MivoViaPhotoSelectionResult {
        val before = photoIndexes()
        val key = photo.stableKey()
        val action = when {
            // remove returns non-null only when the key was present, so toggle first tries to
            // unselect and only otherwise adds, subject to the cap.
            selectedPhotos.remove(key) != null -> MivoViaPhotoSelectionAction.UNSELECTED
            selectedPhotos.size >= maxCount -> MivoViaPhotoSelectionAction.LIMIT_REACHED
            else -> {
                selectedPhotos[key] = photo
                MivoViaPhotoSelectionAction.SELECTED
            }
        }
        return buildResult(action, before)
    }
}
