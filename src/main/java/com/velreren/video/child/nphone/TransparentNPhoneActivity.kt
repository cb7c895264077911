/*
 * Acts as a brief pass-through screen: after a delay read from the intent, 200 ms when absent, it
 * starts WelcomeActivity by explicit component name and finishes. When it is destroyed, it kills
 * the process it runs in.
 */
package com.velreren.video.child.nphone

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import logging.Logger

class TransparentNPhoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val delay = intent.getIntExtra("delayTime", 200)
        Logger.log("TransparentNPhoneActivity", "TransparentNPhoneActivity onCreate, delayTime=$delay")
        // Handler() binds to the calling thread's looper, here the main thread, so launchWelcome
        // runs on the UI thread.
        Handler().postDelayed({ launchWelcome() }, delay.toLong())
    }

    private fun launchWelcome() {
        val intent = Intent()
        intent.component = ComponentName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity")
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        Logger.log("TransparentNPhoneActivity", "TransparentNPhoneActivity onDestroy")
        // Killing the process ends everything running in it, not only this activity.
        Process.killProcess(Process.myPid())
        super.onDestroy()
    }
}
