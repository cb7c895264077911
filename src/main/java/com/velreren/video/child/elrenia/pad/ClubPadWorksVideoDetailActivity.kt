package com.velreren.video.child.elrenia.pad

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.club.fragment.ClubShortVideoFragment
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.entities.UgcClubEntity

/**
 * The detail page of a video work on large screens: the short video feed, starting at the work
 * that was opened and going on with the list it was opened from (own works, followed users or
 * a listing).
 */
class ClubPadWorksVideoDetailActivity : BaseNewActivity() {

    private var backToClub = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.club_pad_video_container
        setContentView(container)
        setRpage("dhw_club_video")
        backToClub = intent.getBooleanExtra("back_club", false)
        // A recreated page keeps the feed fragment the fragment manager restores.
        if (savedInstanceState == null) {
            val work: UgcClubEntity? = intent.getParcelableExtra("work")
            val fragment = ClubShortVideoFragment.newInstance(
                intent.getStringExtra("fromWhere") ?: "home",
                "",
                "",
                intent.getStringExtra("uid").orEmpty(),
                intent.getStringExtra("template_id"),
                null,
                null,
                false,
                work,
                false
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.club_pad_video_container, fragment, "video_feed")
                .commit()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // A page opened with "back_club" returns to the club home.
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPad::class.java))
        }
        finish()
    }
}
