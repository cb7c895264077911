package app.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.view.ClubManager

/**
 * The message page of the club home: one [ClubMessageFragment] per message type under a tab row.
 * It opens on the type that has unread messages (ClubManager.getDefaultSelected), which is also
 * the tab whose list loads on resume.
 */
class ClubMessageTabFragment : Fragment() {

    private val types = arrayOf("comment", "like", "follow", "system")
    private val titles = arrayOf("评论", "点赞", "关注", "系统")
    private val pages = ArrayList<ClubMessageFragment>()
    private var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabLayout = TabLayout(context)
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pager = ViewPager(context)
        // The pager's pages are kept and found again by the container id, so the id stays fixed.
        pager.id = R.id.view_pager
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        if (pages.isEmpty()) {
            for (type in types) {
                val page = ClubMessageFragment()
                page.arguments = Bundle().apply { putString("CurrentType", type) }
                pages.add(page)
            }
        }
        pager.offscreenPageLimit = types.size
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = pages.size

            override fun getItem(position: Int): Fragment = pages[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = super.instantiateItem(container, position)
                if (page is ClubMessageFragment) pages[position] = page
                return page
            }

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        tabLayout.setupWithViewPager(pager)
        pager.currentItem = types.indexOf(ClubManager.getDefaultSelected()).coerceAtLeast(0)
        viewPager = pager
        return root
    }

    /** Reloads the first page of the shown message type (a second tap on the message tab). */
    fun refreshCurrentFragment() {
        val pager = viewPager ?: return
        pages.getOrNull(pager.currentItem)?.takeIf { it.isAdded }?.loadData()
    }
}
