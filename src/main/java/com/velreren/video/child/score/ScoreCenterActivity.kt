/*
 * Shows the user's point balance and a list of point tasks; a presenter created in onCreate
 * fetches the data and calls back into the ScoreCenterView methods. Each onResume resets the
 * presenter, asks for a reload and shows a loading state, which showTaskList or loadFail later
 * clears. The exchange, details and sign-in handlers all send a pingback first and then let
 * ClickInterceptor cancel the navigation. The score text on screen also serves as the running
 * balance that reward events add to.
 */
package com.velreren.video.child.score

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.video.child.router.CartoonRouter
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.databinding.ActivityScoreCenterBinding
import com.velreren.video.child.pingback.PingbackSender
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import com.velreren.video.child.utils.ScreenUtils
import com.velreren.video.child.utils.SignInUtils
import app.util6.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.common.ClickInterceptor
import org.teldetix.video.cartoon.score.model.bean.ScoreTaskList

class ScoreCenterActivity: BaseNewActivity(), ScoreCenterView {

    /**
     * Inflated in onCreate before any other method touches a view, so every later method depends
     * on onCreate having run.
     */
    private lateinit var binding: ActivityScoreCenterBinding

    /**
     * Applied only on screens whose ratio is 1.5 or less; for example, a card 300 px wide becomes
     * (300 * 0.8).toInt() = 240 px.
     */
    private val scaleFactor = 0.8f
    private val pageName = "point_center"

    private lateinit var adapter: ScoreTaskAdapter
    private lateinit var mPresenter: ScoreCenterPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScoreCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageName(pageName)
        initView()
        initPresenter()
        // Registration comes after initView, so binding.scoreText already exists when
        // handleGetReward first runs.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so events stop reaching the activity once it
        // is destroyed.
        EventBusUtils.unregister(this)
    }

    private fun adjustLayoutSizes() {
        if (ScreenUtils.getInstance().screenRatio <= 1.5) {
            // The current width and height are read from the inflated layout params and scaled in
            // place, so this must run only once per inflation.
            binding.scoreCard.updateLayoutParams {
                width = (width * scaleFactor).toInt()
                height = (height * scaleFactor).toInt()
            }
            binding.signInBanner.updateLayoutParams {
                width = (width * scaleFactor).toInt()
                height = (height * scaleFactor).toInt()
            }
        }
    }

    private fun initPresenter() {
        mPresenter = ScoreCenterPresenterImpl(this)
    }

    private fun initView() {
        adjustLayoutSizes()

        binding.titleBar.titleText.text = "积分中心"

        binding.exchangeButton.setOnClickListener { onExchangeClick(this, binding.exchangeButton) }
        binding.detailsButton.setOnClickListener { onDetailsClick(this, binding.detailsButton) }
        binding.signInBanner.setOnClickListener { onSignInClick(this, binding.signInBanner) }
        binding.signInBanner.setImageUrl("https://pic.example/lequ/20240621/d47f6b46bf124a17b43c213884dc1712.png")

        binding.titleBar.rewardButton.setOnClickListener { onRewardClick(this, binding.titleBar.rewardButton) }

        // The adapter must exist before the presenter reports data, because showTaskList and
        // loadFail both use it.
        adapter = ScoreTaskAdapter(babelStatics)
        binding.taskRecycler.adapter = adapter
        binding.taskRecycler.layoutManager = LinearLayoutManager(this)
    }

    private fun onExchangeClick(context: Context, view: View) {
        PingbackSender.send(
            PingbackSender.createPingback(
                babelStatics,
                "exchange"
            )
        )
        // The pingback has already been sent at this point, so a click counts even when the
        // interceptor blocks the navigation.
        if (ClickInterceptor.intercept(this, babelStatics)) return
        // These string options are passed to openWebPage together with the mall page address.
        val bundle = mutableMapOf<String, String>().apply {
            put("cross", "1")
            put("webview_style", "1")
        }
        CartoonRouter.getInstance().openWebPage(
            context,
            "https://mall.example/common/cartoon_mall/list.html",
            "",
            bundle,
        )
    }

    private fun onDetailsClick(context: Context, view: View){
        PingbackSender.send(
            PingbackSender.createPingback(
                babelStatics,
                "details"
            )
        )
        if (ClickInterceptor.intercept(this, babelStatics)) return
        startActivity(Intent(this, ScoreDetailActivity::class.java))
    }

    private fun onSignInClick(context: Context, view: View) {
        PingbackSender.send(
            PingbackSender.createPingback(
                babelStatics,
                "sign_in"
            )
        )
        if (ClickInterceptor.intercept(this, babelStatics)) return
        SignInUtils.signIn(context)
    }

    private fun onRewardClick(context: Context, view: View) {
        // Delegates to the base class handler, passing the title-bar button as the clicked view.
        onTitleBarClick(view)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is reset before each load, so returning from the detail page or sign-in
        // refreshes both the list and the score.
        mPresenter.reset()
        mPresenter.loadData()
        // The loading state is cleared only by showTaskList or loadFail; showScore leaves it as it
        // is.
        showLoading(true)
    }

    override fun showTaskList(taskList: ScoreTaskList) {
        adapter.setItems(taskList.tasks)
        // The whole list is redrawn, because the adapter gets no range information.
        adapter.notifyDataSetChanged()

        showLoading(false)
    }

    override fun showScore(score: Int) {
        binding.scoreText.text = score.toString()
    }


    override fun loadFail() {
        // Clearing the items on failure stops tasks from an earlier load from staying on screen
        // under the error toast.
        adapter.setItems(emptyList())
        adapter.notifyDataSetChanged()
        showLoading(false)
        ToastUtils.show("网络数据异常，请稍后再试")
    }

    /**
     * Delivered on the main thread because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGetReward(eventMessage: EventMessage<Int>) {
        // a received reward is added to the score shown
        if (eventMessage.code == 4261) {
            // This parses the shown text back to an Int. If showScore has not run yet, or the text
            // is not numeric, the event leaves the score as it is.
            val current = binding.scoreText.text.toString().toIntOrNull() ?: return
            // For example, shown text "120" and data 30 give "150".
            binding.scoreText.text = (current + eventMessage.data).toString()
        }
    }
}
