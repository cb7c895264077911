/*
 * Shows the growth-plan report, comparing the child's starting abilities with the current ones.
 * onCreate picks a layout by screen ratio and requests the report; on success showReport reads
 * user_model and fills two polygon charts, one with the starting scores and one with the current
 * scores, plus an evaluation text. Both charts use the same three level values and the same tag
 * order, so their corners line up. Unlike the introduction screen, success here is the code 0.
 */
package com.velreren.video.child.growthplan.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ads.CartoonApi
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.growthplan.view.PolygonAbilityView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.FontTextView
import app.child.growth.GrowthConstants
import org.json.JSONObject
import lanmetra.RequestParams
import app.url2.UrlParamBuilder
import app.util6.ScreenUtils

class GrowthPlanReportActivity : BaseNewActivity() {
    
    // UI components
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val titleText: FontTextView by lazy { findViewById<FontTextView>(2131363768) }
    private val levelText: FontTextView by lazy { findViewById<FontTextView>(2131365069) }
    private val planAbilityView: PolygonAbilityView by lazy { findViewById<PolygonAbilityView>(2131366949) }
    private val userAbilityView: PolygonAbilityView by lazy { findViewById<PolygonAbilityView>(2131366950) }
    private val evaluateText: FontTextView by lazy { findViewById<FontTextView>(2131368686) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same 1.5 ratio threshold as the introduction screen selects the layout and, in
        // showReport, the charts' small-screen flag.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            setContentView(2131558522)
        } else {
            setContentView(2131558521)
        }
        getBabelStatics3().setRseat("growprog_report")
        initView()
        fetchReport()
    }
    
    private fun initView() {
        backButton.setOnClickListener {
            playFadeOutAndBack(backButton)
        }
    }
    
    private fun fetchReport() {
        // Turns the status bar flag on for the request; onFail and showReport turn it off again.
        setStatusBarEnabled(true)
        val requestParams = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(CartoonApi.GROWTH_PLAN_REPORT)
        UrlParamBuilder.appendDefaultParams(sb)
        requestParams.setUrl(sb.toString())

        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onFail(code: Int, reason: Any?) {
                setStatusBarEnabled(false)
            }

            override fun onSuccess(code: Int, data: String?) {
                if (data != null) {
                    try {
                        val jsonObject = JSONObject(data)
                        // Only the string 0 counts as success; a missing code reads as an empty
                        // string and is treated as failure.
                        if (jsonObject.optString("code") != "0") {
                            onFail(-1, "error code:" + jsonObject.optString("code") +
                                    ", error Message:" + jsonObject.optString("message"))
                        } else {
                            showReport(jsonObject)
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
    
    private fun showReport(report: JSONObject) {
        // If user_model is missing, optJSONObject returns null and the optInt calls below throw;
        // that exception is caught in onSuccess and handled through onFail.
        val userModel = report.optJSONObject("user_model")
        setStatusBarEnabled(false)
        titleText.visibility = View.VISIBLE
        levelText.visibility = View.VISIBLE

        // Missing level keys fall back to 24, 42 and 100, and both charts get the same three
        // values.
        val levels = intArrayOf(
            report.optInt("level1", 24),
            report.optInt("level2", 42),
            report.optInt("level3", 100)
        ).toList()

        // Starting scores are read from each tag name followed by _init, so a tag t uses the key
        // t_init, with 10 when the key is absent.
        val planScores = ArrayList<Int>().apply {
            for (i in GrowthConstants.instance.tagOrder.indices) {
                add(userModel.optInt(GrowthConstants.instance.tagOrder[i].toString() + "_init", 10))
            }
        }

        // Current scores use the bare tag names in the same order, also falling back to 10.
        val userScores = ArrayList<Int>().apply {
            for (i in GrowthConstants.instance.tagOrder.indices) {
                add(userModel.optInt(GrowthConstants.instance.tagOrder[i], 10))
            }
        }

        val isSmallScreen = ScreenUtils.getInstance().getScreenRatio() < 1.5
        planAbilityView.setData(planScores.toIntArray(), levels.toIntArray(), isSmallScreen)
        userAbilityView.setData(userScores.toIntArray(), levels.toIntArray(), isSmallScreen)

        // optString yields an empty string when evaluate is missing, leaving the text blank.
        evaluateText.text = userModel.optString("evaluate")
    }
}
