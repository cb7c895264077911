package app.home.adapter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.callback.VipPageCallback
import app.home.browse.VipChildPageFragment
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.npad.fragment.WebNPadFragment
import java.lang.ref.WeakReference
import org.velreren.basecore.card.model.item._B

/**
 * Pages of the phone VIP tab: a web page for tabs of click type 100, a VIP child page for every
 * other tab, each reporting to [callback]. Created pages are kept (weakly) by position for reuse.
 */
class VipNPhoneFragmentAdapter(
    fragmentManager: FragmentManager,
    private val tabItems: List<_B>,
    private val callback: VipPageCallback
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentCache = HashMap<Int, WeakReference<BaseFragmentWithoutBinding>>()

    override fun getCount(): Int = tabItems.size

    override fun getPageTitle(position: Int): CharSequence? = tabItems[position].txt

    override fun getItem(position: Int): Fragment {
        fragmentCache[position]?.get()?.let {
            logging.Logger2.info(TAG, "从缓存获取Fragment，position=$position")
            return it
        }
        val tabItem = tabItems[position]
        logging.Logger2.info(TAG, "创建新Fragment，position=$position, tabId=${tabItem._id}")
        val fragment: BaseFragmentWithoutBinding = when (tabItem.click_event?.type) {
            100 -> WebNPadFragment.newInstance(tabItem)
            else -> VipChildPageFragment.newInstanceWithCallback(tabItem, callback)
        }
        fragmentCache[position] = WeakReference(fragment)
        return fragment
    }

    /** The page made for [position], while it is still alive; null otherwise. */
    fun getCachedFragment(position: Int): BaseFragmentWithoutBinding? = fragmentCache[position]?.get()

    /** The tab at [position], or null outside the list. */
    fun getTabItem(position: Int): _B? = tabItems.getOrNull(position)

    fun clearCache() {
        fragmentCache.values.forEach { it.clear() }
        fragmentCache.clear()
        logging.Logger2.info(TAG, "适配器资源已清理")
    }

    /**
     * On a tab switch: the web pages that are alive give up the soft keyboard, so it does not stay
     * over the next tab.
     */
    fun refreshWebFragments() {
        fragmentCache.values.forEach { ref ->
            val fragment = ref.get() as? WebNPadFragment ?: return@forEach
            val view = fragment.view ?: return@forEach
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        private const val TAG = "VipNPhoneFragmentAdapter"
    }
}
