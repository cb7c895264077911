/*
 * Shows the growth-plan introduction screen and lets the user join the plan. onCreate picks a
 * layout by screen ratio, wires the views and requests the introduction, whose introduce and
 * user_model fields fill the polygon ability chart and the two text blocks. The join button sends
 * the user to login when logged out; otherwise it posts a join request, and on success shows a
 * custom toast, sends a local refresh broadcast and opens the plan detail page three seconds
 * later, finishing this screen. A login listener is registered in onCreate and removed in
 * onDestroy under the same key; after a login it checks whether the user has already joined and
 * either opens the detail page or reloads the introduction.
 */
package com.velreren.video.child.growthplan.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ads.CartoonApi
import broadcast.LocalBroadcast
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.growthplan.entity.Introduce
import com.velreren.video.child.growthplan.entity.UserModel
import com.velreren.video.child.growthplan.view.PolygonAbilityView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import logging.DebugLog
import login.LoginListener
import app.passport.LoginListenerRegistry
import org.json.JSONObject
import app.pingback3.PingbackHelper
import lanmetra.RequestParams
import app.url2.UrlParamBuilder
import app.util6.CartoonRouterUtils
import utils.DeviceUtils
import app.util6.ScreenUtils

class GrowthPlanIntroductionActivity : BaseNewActivity() {
    
    // UI components
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val loginText: TextView by lazy { findViewById<TextView>(R.id.tv_login) }
    private val contentLayout: LinearLayout by lazy { findViewById<LinearLayout>(2131364661) }
    private val abilityView: PolygonAbilityView by lazy { findViewById<PolygonAbilityView>(2131366948) }
    private val evaluateText: FontTextView by lazy { findViewById<FontTextView>(2131368686) }
    private val introduceText: FontTextView by lazy { findViewById<FontTextView>(2131364664) }
    private val joinButton: FrescoImageView by lazy { findViewById<FrescoImageView>(2131365005) }
    private val guideline: Guideline by lazy { findViewById<Guideline>(2131365198) }
    /**
     * Runs on the main looper so the delayed jump to the detail page touches the UI thread;
     * onDestroy clears it so a pending jump cannot start the detail page after this activity is
     * gone.
     */
    private val detailHandler = Handler(Looper.getMainLooper())
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A ratio below 1.5 selects the first layout and anything else, including exactly 1.5, the
        // second; showIntroduction passes the same test to the chart as its small-screen flag, so
        // layout and chart stay in step.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            setContentView(2131558520)
        } else {
            setContentView(2131558519)
        }
        getBabelStatics3().setRseat("growprog_introduction")
        initView()
        initData()
        
        // The key adds hashCode so each instance has its own entry, and onDestroy must build
        // exactly the same string to remove it.
        LoginListenerRegistry.getInstance().registerListener(
            "GrowthPlanIntroductionActivity" + hashCode(),
            object : LoginListener {
                override fun login() {
                    DebugLog.log("wwwww", "login-requestIsJoinGrowthPlan")
                    // A fresh login may belong to a user who has already joined, so the join
                    // status is asked for before the page is shown again.
                    queryJoinStatus()
                    loginText.visibility = View.GONE
                }

                override fun logout() {
                }

                override fun onLoginUserInfoChanged() {
                }
            }
        )
    }
    
    override fun onDestroy() {
        super.onDestroy()
        detailHandler.removeCallbacksAndMessages(null)
        LoginListenerRegistry.getInstance().unregisterListener(
            "GrowthPlanIntroductionActivity" + hashCode()
        )
    }
    
    private fun initView() {
        // The login prompt is visible only while logged out; the login listener hides it again
        // after a successful login.
        loginText.visibility = if (CartoonPassportUtils.isLoggedIn()) View.GONE else View.VISIBLE
        
        // The same page and block pair is cloned twice, once for the click pingback and once to go
        // with the login launch.
        loginText.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "graphics",
                    "login"
                )
            )
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "graphics",
                    "login"
                )
            )
        }
        
        backButton.setOnClickListener {
            playFadeOutAndBack(backButton)
        }
        
        // Report the enter block
        PingbackHelper.sendBlock(getBabelStatics3(), "enter")
        
        // A logged-out user is sent to login first; a logged-in user triggers joinPlan directly,
        // each path with its own pingback seat.
        joinButton.setOnClickListener {
            if (!CartoonPassportUtils.isLoggedIn()) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3(),
                        "enter",
                        "login"
                    )
                )
                CartoonPassportUtils.launchLogin(
                    context,
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3(),
                        "enter",
                        "login"
                    )
                )
            } else {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3(),
                        "enter",
                        "enter"
                    )
                )
                joinPlan()
            }
        }
        
        // Set pad layout
        if (DeviceUtils.isLargeScreen() && ScreenUtils.getInstance().getScreenRatio() > 1.5) {
            val params1 = guideline.layoutParams as ConstraintLayout.LayoutParams
            params1.guidePercent = 0.26f
            guideline.layoutParams = params1

            val params = contentLayout.layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = 0.92f
            contentLayout.layoutParams = params
        }
    }

    private fun initData() {
        fetchIntroduction()
    }
    
    /**
     * Turns the status bar flag on before the request; onFail turns it off, and on success
     * showIntroduction does the same.
     */
    private fun fetchIntroduction() {
        setStatusBarEnabled(true)
        val requestParams = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(CartoonApi.GROWTH_PLAN_INTRODUCE_INFO)
        UrlParamBuilder.appendDefaultParams(sb)
        requestParams.setUrl(sb.toString())

        // The request is tagged with hashCode, the same tag all three requests in this activity
        // use.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onFail(code: Int, reason: Any?) {
                setStatusBarEnabled(false)
            }

            override fun onSuccess(code: Int, data: String?) {
                if (data != null) {
                    try {
                        val jsonObject = JSONObject(data)
                        // Only the exact result code A00000 counts as success; a missing code
                        // reads as an empty string and goes to onFail.
                        if (jsonObject.optString("resultCode") != "A00000") {
                            onFail(-1, "error code:" + jsonObject.optString("resultCode") +
                                    ", error Message:" + jsonObject.optString("message"))
                        } else {
                            // Both fields are JSON text inside the response and are parsed again
                            // with Gson; either model may come out null, and showIntroduction
                            // skips whatever is null.
                            val introduceObj: Introduce? = com.google.gson.Gson().fromJson(
                                jsonObject.optString("introduce"),
                                IntroduceTypeToken().type
                            )
                            val userModelObj: UserModel? = com.google.gson.Gson().fromJson(
                                jsonObject.optString("user_model"),
                                UserModelTypeToken().type
                            )
                            showIntroduction(introduceObj, userModelObj)
                        }
                    } catch (exception: Exception) {
                        onFail(-1, null)
                    }
                } else {
                    onFail(-1, null)
                }
            }
        })
    }
    
    /**
     * Failures here do nothing, so the screen simply stays as it is; optBoolean reads a missing
     * isJoinPlan as false, which reloads the introduction.
     */
    private fun queryJoinStatus() {
        val requestParams = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(CartoonApi.GROWTH_PLAN_IS_JOIN)
        UrlParamBuilder.appendDefaultParams(sb)
        requestParams.setUrl(sb.toString())

        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onFail(code: Int, reason: Any?) {
            }

            override fun onSuccess(code: Int, data: String?) {
                if (data != null) {
                    try {
                        val jsonObject = JSONObject(data)
                        if (jsonObject.optString("resultCode") != "A00000") {
                            onFail(-1, "error code:" + jsonObject.optString("resultCode") +
                                    ", error Message:" + jsonObject.optString("message"))
                        } else {
                            if (jsonObject.optBoolean("isJoinPlan")) {
                                openGrowthPlanDetail()
                            } else {
                                fetchIntroduction()
                            }
                        }
                    } catch (exception: Exception) {
                        onFail(-1, null)
                    }
                } else {
                    onFail(-1, null)
                }
            }
        })
    }
    
    /**
     * Sends the join request for the logged-in user; onFail is empty, so a failed join gives no
     * feedback and the user stays on this screen.
     */
    private fun joinPlan() {
        val requestParams = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(CartoonApi.GROWTH_PLAN_JOIN)
        UrlParamBuilder.appendDefaultParams(sb)
        requestParams.setUrl(sb.toString())

        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onFail(code: Int, reason: Any?) {
            }

            override fun onSuccess(code: Int, data: String?) {
                if (data != null) {
                    try {
                        val jsonObject = JSONObject(data)
                        if (jsonObject.optString("resultCode") != "A00000") {
                            onFail(-1, "error code:" + jsonObject.optString("resultCode") +
                                    ", error Message:" + jsonObject.optString("message"))
                        } else {
                            // The toast, the refresh broadcast and the success pingback fire at
                            // once, and the page switch waits 3000 ms so the toast, whose text
                            // says a jump is coming, can be seen first.
                            showJoinToast()
                            sendRefreshBroadcast()
                            
                            PingbackHelper.sendBlock(getBabelStatics3(), "popup_join_success")
                            detailHandler.postDelayed({
                                openGrowthPlanDetail()
                            }, 3000)
                        }
                    } catch (exception: Exception) {
                        onFail(-1, null)
                    }
                } else {
                    onFail(-1, null)
                }
            }
        })
    }
    
    private fun showJoinToast() {
        val inflater = LayoutInflater.from(this)
        val toastView = inflater.inflate(2131559462, null)
        val textView = toastView.findViewById<TextView>(R.id.joinText)
        // The text size comes from a dimension resource in pixels and is set in pixel units, so
        // the resource value is used without further scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.ui_38px).toFloat())
        textView.text = "恭喜你，专属计划领取成功~\n即将跳转..."
        textView.gravity = Gravity.CENTER_HORIZONTAL
        // The custom view replaces the default toast look and is centred on screen with no offset.
        Toast(this).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            view = toastView
            show()
        }
    }
    
    private fun openGrowthPlanDetail() {
        val intent = CartoonRouterUtils.buildIntent("pid_growth_plan_detail")
        CartoonRouterUtils.startIntent(context, intent)
        // The activity finishes after starting the detail page, so going back skips the
        // introduction.
        finish()
    }

    private fun sendRefreshBroadcast() {
        val intent = Intent()
        // Any local receiver for this action is told that its data needs reloading after a
        // successful join.
        intent.action = "loaddata.needrefresh.action"
        LocalBroadcast.getInstance(this).sendBroadcast(intent)
    }
    
    /**
     * Clears the status bar flag, then feeds the chart five user scores in a fixed order
     * (language, explore, grow, art, thinking) and three level values; a null model passes null
     * for its array.
     */
    private fun showIntroduction(introduce: Introduce?, userModel: UserModel?) {
        setStatusBarEnabled(false)

        abilityView.setData(
            userModel?.run {
                intArrayOf(language, explore, grow, art, thinking)
            },
            introduce?.run {
                intArrayOf(model_level1, model_level2, model_level3)
            },
            ScreenUtils.getInstance().getScreenRatio() < 1.5
        )

        introduce?.let {
            // The server sends a backslash followed by n as two characters, so a text such as a\nb
            // is shown on two lines only after this replacement.
            introduceText.text = it.introduce.replace(
                "\\n",
                "\n"
            )
            joinButton.setImageUrl(it.join_button)
        }

        // Lets a long introduction scroll inside its own text view instead of being cut off.
        introduceText.movementMethod = ScrollingMovementMethod.getInstance()

        userModel?.let {
            evaluateText.text = it.evaluate.replace(
                "\\n",
                "\n"
            )
        }
    }
}
