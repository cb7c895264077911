package com.velreren.video.child.elrenia.ktv.record.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import audio.ktv.PitchScorer
import lyric.PitchNote

/**
 * 音准轨道：乐谱音符按时间横向滚动，竖线处为当前播放位置，已唱中的片段高亮。
 *
 * The visible span is [windowMillis] wide; the playhead line sits at [lineRatio] of the width.
 * Note heights follow their MIDI numbers between the lowest and highest note of the song.
 */
class KaraokePitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var notes: List<PitchNote> = emptyList()
    private var positionProvider: (() -> Long)? = null
    private var scoreTrack: PitchScorer? = null
    private var windowMillis = 6000f
    private var lineRatio = 1f / 3f
    /** 拖动或跳转时指定的位置（秒）；为 null 时跟随 positionProvider */
    private var scrolledSec: Float? = null
    private var minMidi = 0
    private var maxMidi = 0

    private val notePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(110, 255, 255, 255) }
    private val hitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 200, 40) }
    private val missPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 255, 255, 255) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2f
    }
    private val rect = RectF()

    fun setNotes(notes: List<PitchNote>) {
        this.notes = notes
        minMidi = notes.minOfOrNull { it.midi } ?: 0
        maxMidi = notes.maxOfOrNull { it.midi } ?: 0
        invalidate()
    }

    fun setPositionProvider(provider: () -> Long) {
        positionProvider = provider
    }

    fun setScoreTrack(scorer: PitchScorer) {
        scoreTrack = scorer
    }

    fun setWindowMillis(millis: Float) {
        windowMillis = millis
        invalidate()
    }

    fun setLineRatio(ratio: Float) {
        lineRatio = ratio
        invalidate()
    }

    /** 跳到指定位置（秒）显示，直到下一次 refresh 重新跟随播放位置 */
    fun scrollTo(sec: Float) {
        scrolledSec = sec
        invalidate()
    }

    /** 按当前播放位置重绘 */
    fun refresh() {
        scrolledSec = null
        invalidate()
    }

    private fun currentSec(): Float =
        scrolledSec ?: ((positionProvider?.invoke() ?: 0L) / 1000f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f || windowMillis <= 0f) return
        val pxPerSec = w / (windowMillis / 1000f)
        val lineX = w * lineRatio
        val nowSec = currentSec()
        val barHeight = h / 12f
        val range = (maxMidi - minMidi).coerceAtLeast(1)

        fun xOf(sec: Float) = lineX + (sec - nowSec) * pxPerSec
        fun yOf(midi: Int) = (h - barHeight) * (1f - (midi - minMidi).toFloat() / range)

        val segments = scoreTrack?.getSegments()
        notes.forEachIndexed { index, note ->
            val left = xOf(note.start)
            val right = xOf(note.end)
            if (right < 0f || left > w) return@forEachIndexed
            val top = yOf(note.midi)
            rect.set(left, top, right, top + barHeight)
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, notePaint)
            segments?.get(index)?.forEach { span ->
                rect.set(xOf(span.start), top, xOf(span.end), top + barHeight)
                canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, if (span.hit) hitPaint else missPaint)
            }
        }
        canvas.drawLine(lineX, 0f, lineX, h, linePaint)
    }
}
