/*
 * Shows a page of cards from a presenter as a horizontal, circular carousel with a back button and
 * a message area. onCreate binds views, creates and starts the presenter, then configures the
 * list. The presenter answers through the SubjectView callbacks: showPage fills the adapter, and
 * showMessage puts text in a MessageFragment. Both callbacks hide the loading view. Views are
 * looked up through findCachedView, which keeps each found view in viewCache by id. The presenter
 * is released in onDestroy.
 */
package com.velreren.video.child.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife
import butterknife.OnClick

import com.velreren.video.child.R
import com.velreren.video.child.elrenia.contract.SubjectPresenter
import com.velreren.video.child.elrenia.contract.SubjectView
import com.velreren.video.child.elrenia.presenter.SubjectPresenterImpl
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.utils.ActivityUtils
import com.velreren.video.child.view.CommonAnimLoadingView
import com.velreren.video.child.view.FontTextView

import java.util.LinkedHashMap

import app.log5.ListUtils

import org.velreren.child.ui.message.MessageFragment

import org.teldetix.video.view.CircleRecyclerView
import org.teldetix.video.view.CarouselScaleHelper
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class SubjectListActivity : BaseNewActivity(),SubjectView{

    /**
     * Assigned in onCreate with this activity as its SubjectView. onDestroy calls release on it.
     */
    private lateinit var mPresenter : SubjectPresenter
    /**
     * Created on the first page that has cards and then reused, so the RecyclerView is given an
     * adapter only once.
     */
    private var listAdapter : BaseNewRecyclerAdapter<Card>? = null
    private var messageFragment : MessageFragment? = null
    /**
     * Holds the views findCachedView has found, keyed by id. Only non-null lookups are stored, so
     * an id that is missing from the layout is searched for again on every call.
     */
    public var viewCache: MutableMap<Int, View> = LinkedHashMap()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subject_list_layout)
        ButterKnife.bind(this)
        mPresenter = SubjectPresenterImpl(this)
        mPresenter.start()
        initView()
        // Adds the same page id as a pingback parameter; initView has already passed it to
        // setRpage.
        putPingbackParam("rpage", "dhw_subpage_together");
    }

    private fun initView(){
        (findCachedView(R.id.subject_list) as CircleRecyclerView).layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        // The carousel scale shrinks the cards away from the centre; snapping also centres a
        // tapped card, and with clicks enabled that tap does not open the card.
        (findCachedView(R.id.subject_list) as CircleRecyclerView).setChildTransformer(CarouselScaleHelper())
        (findCachedView(R.id.subject_list) as CircleRecyclerView).setSnapEnabled(true)
        (findCachedView(R.id.subject_list) as CircleRecyclerView).setCircular(true)
        (findCachedView(R.id.subject_list) as CircleRecyclerView).setClickEnabled(true)
        (findCachedView(R.id.loading_view) as CommonAnimLoadingView).startLoading()
        setRpage("dhw_subpage_together")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * An empty message becomes the network-error string. On the first call, or while the fragment
     * is not added, the text goes in through its arguments and the fragment replaces the
     * container's content. Once the fragment is added, setMessage updates it in place and it is
     * shown again. Commits are skipped while the activity is finishing, and they allow state loss.
     */
    override fun showMessage(messgage: String){
        setLoadingVisible(false)
        if(messageFragment == null){
            messageFragment = MessageFragment()
        }
        var message = if(TextUtils.isEmpty(messgage))getString(R.string.present_net_error) else messgage
        if(!messageFragment!!.isAdded()){
            var bundle =  Bundle()
            bundle.putString("message",message)
            messageFragment!!.setArguments(bundle)
            if(!ActivityUtils.isFinishing(this)){
                supportFragmentManager.beginTransaction().replace(R.id.message_fragment_container,messageFragment!!).commitAllowingStateLoss()
            }
        }else{
            messageFragment!!.setMessage(message)
            if(!ActivityUtils.isFinishing(this)){
                supportFragmentManager.beginTransaction().show(messageFragment!!).commitAllowingStateLoss()
            }
        }
    }

    /**
     * The title is set before any check, so it shows even when the page has no cards. An empty
     * card list is sent to showMessage with the network-error text instead of the list.
     */
    override fun showPage(page : Page) {
        (findCachedView(R.id.page_title) as FontTextView).setText(page.page_name)
        setLoadingVisible(false)
        if (ListUtils.isEmpty(page.cards)) {
            val string = getString(R.string.present_net_error)
            showMessage(string)
            return
        }
        // Takes away any earlier error message once real cards arrive. The field keeps the
        // fragment, so a later showMessage reuses it.
        removeMessageFragment()
        if (listAdapter == null) {
            listAdapter = BaseNewRecyclerAdapter(this, 1)
            listAdapter!!.setPageName(babelStatics3.rseat)
            listAdapter!!.setInfinite(true)
            (findCachedView(R.id.subject_list) as CircleRecyclerView).setAdapter(listAdapter)
        }
        val card = page.cards[0]
        // If the first card has no bItems, the adapter keeps its previous data, or none on the
        // first page, and no scroll happens.
        if (ListUtils.isEmpty(page.cards[0].bItems)) {
            return
        }
        // Hands over every card and then scrolls to cards.size * 10 - 1. For example, 3 cards give
        // position 29.
        listAdapter!!.setData(page.cards)
        (findCachedView(R.id.subject_list) as CircleRecyclerView).scrollToPosition(page.cards.size * 10 + 0 - 1)
    }

    private fun setLoadingVisible( visible: Boolean ){
        // The nullable cast lets a layout without the loading view skip the update instead of
        // throwing.
        if(findCachedView(R.id.loading_view) as CommonAnimLoadingView? != null){
            (findCachedView(R.id.loading_view) as CommonAnimLoadingView).visibility = if(visible)View.VISIBLE else View.GONE
        }
    }

    private fun removeMessageFragment(){
        // The local copy lets the mutable field be smart-cast to non-null for the transaction.
        var messageFragment = messageFragment
        if(messageFragment != null && !ActivityUtils.isFinishing(this)){
            supportFragmentManager.beginTransaction().remove(messageFragment).commitAllowingStateLoss()
        }
    }

    // No base class offers swipe-back; the page keeps its answer for one.
    fun allowsSwipeBack(): Boolean {
        return true
    }

    @OnClick(R.id.page_back_iv)
    fun onClick(view: View){
        // Only the back image is handled, and it plays the fade-out before going back.
        when(view.id){
            R.id.page_back_iv->{
                playFadeOutAndBack(view)
            }
        }
    }

    // 按 id 缓存查找到的 View
    fun findCachedView(id: Int): View? {
        // The first lookup of an id uses findViewById, and later ones read the map. The map is
        // never cleared.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if(view != null ){
                viewCache[id] = view
            }
        }
        return view
    }

}
