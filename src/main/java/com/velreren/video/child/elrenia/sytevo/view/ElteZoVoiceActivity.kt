/*
 * Hosts one voice-read fragment in a FrameLayout built in code, hands it the text from the
 * launching intent, and lets that fragment claim back presses before the default back handling
 * runs.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.os.Bundle
import android.widget.FrameLayout
import com.velreren.video.child.baseview.BaseNewActivity

class ElteZoVoiceActivity : BaseNewActivity() {
    override fun shouldSendPageStat() = false

    companion object {
        const val EXTRA_CLONE_TEXT = "extra_clone_text"
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("ElteZoVoiceFragment") as? ElteZoVoiceFragment
        // Back is consumed only when a fragment is found under this tag and its handleExit returns
        // true; a missing fragment or a false result falls through to the default back handling.
        if (fragment?.handleExit() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = android.R.id.edit
        }
        setContentView(container)
        setRpage("clone_voice_read_page")

        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a second copy; the tag must match the one looked up in
        // onBackPressed.
        if (savedInstanceState == null) {
            val passedText = intent.getStringExtra(EXTRA_CLONE_TEXT)
            supportFragmentManager.beginTransaction()
                .add(container.id, ElteZoVoiceFragment.newInstance(passedText), "ElteZoVoiceFragment")
                .commit()
        }
    }
}
