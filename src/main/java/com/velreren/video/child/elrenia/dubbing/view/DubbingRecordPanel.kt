/*
 * A compound view that inflates its layout and drives two CircleProgressContainer instances, one
 * for recording and one for playback, purely through their status and progress. Click handlers
 * read a container's status at the moment of the click: IDLE runs the given action, FORBIDDEN runs
 * the fallback, and PROGRESS falls through the when and ignores the click. updateState maps an
 * AudioEntity to a pair of statuses, showRecording and startPlayProgress move containers into
 * PROGRESS, and reset and resetPlay return them to IDLE.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.R

class DubbingRecordPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * This init block sits above the findViewById property initializers because Kotlin runs
     * initializers in declaration order; the lookups would find no views if the layout were not
     * inflated first.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.B1, this)
    }

    private val recordContainer = findViewById<CircleProgressContainer>(R.id.Ob)
    private val playContainer = findViewById<CircleProgressContainer>(R.id.Ga)

    /**
     * Status is checked per click, not at registration, so a later setCurrentStatus changes which
     * callback fires.
     */
    fun setOnPlayClickListener(
        action: () -> Unit,
        ifForbidden: () -> Unit
    ) =
            playContainer.setOnClickListener {
                when {
                    playContainer.getCurrentStatus() == CircleProgressContainer.Status.IDLE -> action()
                    playContainer.getCurrentStatus() == CircleProgressContainer.Status.FORBIDDEN -> ifForbidden()
                }
            }

    fun setOnRecordClickListener(
        action: () -> Unit,
        ifForbidden: () -> Unit
    ) =
            recordContainer.setOnClickListener {
                when {
                    recordContainer.getCurrentStatus() == CircleProgressContainer.Status.IDLE -> action()
                    recordContainer.getCurrentStatus() == CircleProgressContainer.Status.FORBIDDEN -> ifForbidden()
                }
            }

    fun setRecordProgress(progress: Float) = recordContainer.setProgress(progress)

    fun setPlayProgress(progress: Float) = playContainer.setProgress(progress)

    /**
     * Returns both buttons to IDLE, so the next click on either one runs its action.
     */
    fun reset() {
        with(CircleProgressContainer.Status.IDLE) {
            recordContainer.setCurrentStatus(this)
            playContainer.setCurrentStatus(this)
        }
    }

    fun resetPlay() {
        playContainer.setCurrentStatus(CircleProgressContainer.Status.IDLE)
    }

    /**
     * While recording, playback is set to FORBIDDEN, so a play click goes to ifForbidden and a
     * record click is ignored until the status changes.
     */
    fun showRecording() {

        with(CircleProgressContainer.Status.PROGRESS) {
            recordContainer.setCurrentStatus(this)
            with(CircleProgressContainer.Status.FORBIDDEN) {
                playContainer.setCurrentStatus(this)
            }
        }
    }

    /**
     * Example: selected and enabled with recordingStatus 0 gives record IDLE and play FORBIDDEN;
     * any nonzero recordingStatus gives both IDLE; if either selected or enable is false, both
     * become FORBIDDEN.
     */
    fun updateState(audioEntity: AudioEntity) {
        if (audioEntity.selected && audioEntity.enable) {
            when (audioEntity.recordingStatus) {
                0 -> {
                    with(CircleProgressContainer.Status.IDLE) {
                        recordContainer.setCurrentStatus(this)
                        with(CircleProgressContainer.Status.FORBIDDEN) {
                            playContainer.setCurrentStatus(this)
                        }
                    }
                }
                else -> {
                    with(CircleProgressContainer.Status.IDLE) {
                        recordContainer.setCurrentStatus(this)
                        playContainer.setCurrentStatus(this)
                    }
                }
            }
        } else {
            with(CircleProgressContainer.Status.FORBIDDEN) {
                recordContainer.setCurrentStatus(this)
                playContainer.setCurrentStatus(this)
            }
        }
    }

    /**
     * Play clicks are ignored after this until resetPlay, reset or updateState sets another
     * status.
     */
    fun startPlayProgress() =  playContainer.setCurrentStatus(CircleProgressContainer.Status.PROGRESS)
}
