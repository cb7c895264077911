package app.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util6.FragmentListAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The messages page of the club home: one message list per kind (likes, follows, comments,
 * system notices) under a tab bar.
 */
class ClubMessageTabFragment : Fragment() {

    private val pages = ArrayList<ClubMessageFragment>()
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabs = TabLayout(context)
        root.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val viewPager = ViewPager(context)
        viewPager.id = View.generateViewId()
        root.addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        pages.clear()
        for (type in TYPES) {
            val page = ClubMessageFragment()
            page.arguments = Bundle().apply { putString("CurrentType", type) }
            pages.add(page)
        }
        viewPager.adapter = FragmentListAdapter(childFragmentManager, pages)
        tabs.setupWithViewPager(viewPager)
        for (i in TITLES.indices) {
            tabs.getTabAt(i)?.text = TITLES[i]
        }
        pager = viewPager
        return root
    }

    /** Reloads the list of the tab shown. */
    fun refreshCurrentFragment() {
        val index = pager?.currentItem ?: return
        pages.getOrNull(index)?.reloadIfVisible()
    }

    companion object {
        private val TYPES = listOf("like", "follow", "comment", "system")
        private val TITLES = listOf("点赞", "关注", "评论", "系统")
    }
}
