/*
 * Shows one video in a container that is resized to match the screen orientation, with a button
 * that flips between portrait and landscape. onCreate inflates the layout and then calls
 * startPlayer, which creates, prepares and starts the controller. It then sizes the container, and
 * onConfigurationChanged sizes it again on each later change. The controller is a lateinit field
 * shared by every sizing and lifecycle method, so startPlayer must run before any of them.
 */
package org.teldetix.video.examples

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import ui.binding.PlayerNotchBinding
import com.velreren.video.child.baseview.BaseNewActivity
import callbacks3.LitePlayerController
import logging.Logger2
import org.json.JSONObject
import app.util6.ScreenUtils

class NPhonePlayerExampleActivity : BaseNewActivity() {
    private lateinit var binding: PlayerNotchBinding
    private lateinit var mLitePlayer: LitePlayerController

    companion object {
        private const val TAG = "NPhonePlayerExampleActivity"
    }

    /**
     * Reads the orientation from the activity's current resource configuration, not from the
     * requested orientation, so it reports the layout that is actually in effect.
     */
    private fun isLandscape(activity: Activity): Boolean {
        val orientation = activity.resources
            .configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun isPortrait(activity: Activity): Boolean {
        val orientation = activity.resources
            .configuration.orientation
        return orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Sizes the container for the current orientation and passes the same size to the player. In
     * portrait the height is 16:9 of the portrait width: a width of 1080 gives 1080 * 9 / 16 =
     * 607, because integer division drops the .5. In landscape the container uses the full
     * landscape width and height.
     */
    private fun updateLayoutSize() {
        val layoutParams = binding.contentLayout.layoutParams
        val screenTool = ScreenUtils.getInstance()
        var width = 0
        var height = 0
        // 1: 竖屏，2: 横屏
        var landscape = 2
        if (isPortrait(this@NPhonePlayerExampleActivity)) {
            landscape = 1
            width = screenTool.getPortraitWidth()
            height = width * 9 / 16
        } else if (isLandscape(this@NPhonePlayerExampleActivity)) {
            landscape = 2
            width = screenTool.getLandWidth()
            height = screenTool.getLandHeight()
        } else {
            // If the orientation is neither portrait nor landscape, the method returns here, so
            // neither the layout nor the player size changes.
            return
        }
        layoutParams.width = width
        layoutParams.height = height
        // Assigning the params back is what makes the view request a new layout; changing their
        // fields alone does not.
        binding.contentLayout.layoutParams = layoutParams
        // 同步更新播放器内容大小
        mLitePlayer.changeVideoSize(width, height, landscape)
    }

    /**
     * Requests the opposite orientation in its sensor variant, so the device can settle on either
     * landscape side or either portrait side. The resize itself happens later, in
     * onConfigurationChanged.
     */
    private fun toggleOrientation() {
        if (isPortrait(this@NPhonePlayerExampleActivity)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            Logger2.log(
                TAG,
                " (PORTRAIT) --> (LANDSCAPE)"
            )
        } else if (isLandscape(this@NPhonePlayerExampleActivity)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            Logger2.log(
                TAG,
                " (LANDSCAPE) --> (PORTRAIT)"
            )
        }
    }

    /**
     * Binds the controller to contentLayout, then prepares and plays the item described by the
     * JSON data. The cover and rpage values are empty strings.
     */
    fun startPlayer() {
        val playerContainer = binding.contentLayout
        mLitePlayer = LitePlayerController(this, playerContainer, null)
        val data = JSONObject()
        data.put("tvId", "1429158730765200")
        data.put("cover", "")
        data.put("rpage", "")
        mLitePlayer.prepare(data)
        mLitePlayer.play()
    }

    /**
     * Runs after the super call, so the orientation read in updateLayoutSize comes from the
     * updated configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.log(TAG, "onConfigurationChanged: ")
        Logger2.log(
            TAG,
            "onConfigurationChanged: curOrientation: ${newConfig.orientation}"
        )
        updateLayoutSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerNotchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before updateLayoutSize, which calls mLitePlayer; reading that lateinit field
        // earlier would throw.
        startPlayer()

        binding.playButton.setOnClickListener {
            toggleOrientation()
        }
        // Sets the initial size for the orientation in effect at creation.
        updateLayoutSize()

        Logger2.log(TAG, "onCreate: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller when the activity is destroyed; onPause already stops playback
        // whenever the activity leaves the foreground.
        mLitePlayer.release()
        Logger2.log(TAG, "onDestroy: ")
    }

    override fun onPause() {
        super.onPause()
        mLitePlayer.pause()
        Logger2.log(TAG, "onPause: ")
    }

    /**
     * Only logs, because playback was already paused in onPause.
     */
    override fun onStop() {
        super.onStop()
        Logger2.log(TAG, "onStop: ")
    }

}
