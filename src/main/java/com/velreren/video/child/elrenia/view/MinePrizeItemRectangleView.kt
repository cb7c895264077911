/*
 * Shows one prize as an image, a title, a tag and a status button whose text, colour, enabled
 * state and click action follow an integer status. Call bind first: it stores the statistics
 * object that applyStatus reports through, and it sets up the click handler. The status is also
 * kept in the button's tag, so the handler reads the current value rather than the one first
 * passed to bind. Status 1 starts the receive flow, which on success turns the row into status 2;
 * status 2 opens the details; any other status shows a disabled button.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.norvabex.cupid.R
import com.velreren.video.child.elrenia.entities.ClubMinePrizeData
import com.velreren.video.child.app.AppContextHolder
import com.velreren.video.child.databinding.MinePrizeItemRectangleBinding
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackHelper

import org.teldetix.video.cartoon.common.ActionInterceptor

class MinePrizeItemRectangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Only bind sets this; applyStatus reads it, so calling applyStatus before bind throws because
     * the lateinit is still uninitialized.
     */
    private lateinit var mBabelStatics: BabelStatics

    private val binding = MinePrizeItemRectangleBinding.inflate(
        LayoutInflater.from(context), this, true)
    /**
     * Sends a show pingback on every call, including the call from the receive callback. Status 1
     * gives an enabled, unselected button and status 2 an enabled, selected one. Any other value,
     * for example 0 or 3, falls to the disabled branch.
     */
    private fun applyStatus(status: Int) {
        when (status) {
            1 -> {
                with(binding.prizeButton) {
                    text = "立即领取"
                    setTextColor(
                        AppContextHolder.getContext().resources
                            .getColor(R.color.white)
                    )
                    isSelected = false
                    isEnabled = true
                }
                PingbackHelper.sendShowPingback(mBabelStatics, "award_receive")
            }

            2 -> {
                with(binding.prizeButton) {
                    text = "查看详情"
                    setTextColor(Color.parseColor("#0AC158"))
                    isSelected = true
                    isEnabled = true
                }
                PingbackHelper.sendShowPingback(mBabelStatics, "award_check")
            }

            else -> {
                with(binding.prizeButton) {
                    text = "过期未领取"
                    setTextColor(
                        AppContextHolder.getContext().resources.getColor(2131100728)
                    )
                    isSelected = false
                    isEnabled = false
                }
                PingbackHelper.sendShowPingback(mBabelStatics, "award_expired")
            }
        }
    }

    fun bind(
        prizeData: ClubMinePrizeData,
        prizeUrl: String,
        title: String,
        tag: String,
        status: Int,
        babelStatics: BabelStatics
    ) {
        mBabelStatics = babelStatics
        with(binding) {
            prizeImage.loadImage(prizeUrl)
            titleText.text = title
            tagText.text = tag
            applyStatus(status)
            // The click handler checks this tag instead of the status argument, so a change made
            // after receiving applies to the next click.
            prizeButton.tag = status
            prizeButton.setOnClickListener {
                // With a tag other than 1 or 2, a click does nothing.
                if (it.tag == 1) {
                    // 立即领取
                    PingbackHelper.sendClickPingback(
                        PingbackHelper.buildClickPingback(
                            babelStatics,
                            "award_receive"
                        )
                    )
                    // The click pingback is sent before this check, so clicks that are intercepted
                    // are still counted.
                    if (ActionInterceptor.shouldIntercept(context, babelStatics))
                        return@setOnClickListener
                    ReceivePrizeHelper.show(context, babelStatics, object : OnPrizeReceivedListener {
                        override fun onReceived() {
                            // Changing both the styling and the tag keeps them in step, so the
                            // next click on this row takes the detail branch.
                            applyStatus(2)
                            binding.prizeButton.tag = 2
                        }
                    }, prizeData)
                } else if (it.tag == 2) {
                    PingbackHelper.sendClickPingback(
                        PingbackHelper.buildClickPingback(
                            babelStatics,
                            "award_check"
                        )
                    )
                    if (ActionInterceptor.shouldIntercept(context, babelStatics))
                        return@setOnClickListener
                    PrizeDetailHelper.show(context, babelStatics, prizeData)
                }
            }

        }
    }
}
