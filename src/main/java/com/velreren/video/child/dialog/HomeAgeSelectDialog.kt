/*
 * Lets the user pick one of three age groups, A, B or C, which are shown as three views where at
 * most one is selected. initView sizes the window, sends a display pingback, preselects the stored
 * group from PortraitUtil and wires the clicks. A tap saves the choice to PrefsStore, posts a
 * sticky event if the choice changed, sends a pingback for the group's age range and dismisses.
 * dismiss reports currentAge to the listener once, clears the listener and posts a further event.
 */
package com.velreren.video.child.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.globals.AppContext
import app.player.dialog.DefaultLayoutDialog
import com.velreren.video.child.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper
import app.mode.PrefsStore
import app.ui.binding.TextCountBinding
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.ScreenUtils

class HomeAgeSelectDialog @JvmOverloads constructor(context: Context, statics: BabelStatics? = null, private var listener: AgeSelectListener? = null) :
    DefaultLayoutDialog(context, statics), View.OnClickListener {


    private val pingbackPage: String = "agegroup_pop"

    private lateinit var binding: TextCountBinding
    /**
     * Holds this value only until initView overwrites it with PortraitUtil.getAgeGroup().
     */
    private var currentAge: String = "B"

    interface AgeSelectListener {
        fun onAgeSelected(age: String?)
    }

    /**
     * The order A, B, C matches indices 0, 1, 2, which are used by selectAge and onClick.
     */
    lateinit var mViews: Array<View>

    init {
        initView()
    }

    /**
     * Clearing the listener after the callback means a second dismiss call does not report the age
     * again.
     */
    override fun dismiss() {
        if (listener != null) {
            listener!!.onAgeSelected(currentAge)
        }
        listener = null
        EventBusUtils.post(ParamBuilder<Int>().setValue(11).setLimit(4223))
        super.dismiss()
    }

    override fun createBinding(): androidx.viewbinding.ViewBinding {
        binding = TextCountBinding.inflate(LayoutInflater.from(context))
        return binding
    }


    /**
     * Marks only the view at index as selected; an index outside 0–2 deselects all three.
     */
    private fun selectAge(index: Int) {
        for ((currentIndex, view) in mViews.withIndex()) {
            view.isSelected = currentIndex == index
        }
    }

    protected fun initView() {
        val params: WindowManager.LayoutParams = window!!.attributes
        val marginEnable: Int = ScreenUtils.getInstance().getScreenWidth() * 7 / 10
        // Either branch gives 70% of the screen width, so a 1080 px screen yields 756, then scaled
        // by getScale().
        params.width = ((if (ScreenUtils.getInstance().getScreenRatio() < 1.5) ScreenUtils.getInstance().getScreenWidth() * 7 / 10 else marginEnable) * ScreenUtils.getInstance().getScale()).toInt()
        params.height = ScreenUtils.getInstance().getScreenHeight()
        window!!.setAttributes(params)
        setCanceledOnTouchOutside(true)
        PingbackHelper.sendBlock(statics, pingbackPage)
        val textA = binding.textA
        val textB = binding.textB
        val textC = binding.textC
        mViews = arrayOf(textA,textB,textC)
        currentAge = PortraitUtil.getAgeGroup()
        // Any other group value leaves no view selected and keeps that value in currentAge.
        when (currentAge) {
            "A" -> selectAge(0)
            "B" -> selectAge(1)
            "C" -> selectAge(2)
        }
        binding.textA.setOnClickListener(this)
        binding.textB.setOnClickListener(this)
        binding.textC.setOnClickListener(this)
        // The close icon also goes through dismiss, so the listener still receives the unchanged
        // currentAge.
        binding.icon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pingbackPage, "close"))
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        // These defaults apply when the id matches none of the three views; currentAge then stays
        // as it was but is still saved.
        var index = 1
        var block = "4~6"
        if (v?.id == R.id.fv_age_select_a) {
            currentAge = "A"
            index = 0
            block = "0~3"
        } else if (v?.id == R.id.fv_age_select_b ) {
            currentAge = "B"
            index = 1
            block = "4~6"
        } else if (v?.id == R.id.fv_age_select_c) {
            currentAge = "C"
            index = 2
            block = "7~10"
        }
        PrefsStore.put(AppContext.getContext(), CartoonConstants.HomeAgeSelectSP, currentAge)
        // Checked before selectAge changes isSelected, so the sticky event fires only when the
        // tapped group was not already the selected one.
        if(v == null || !v.isSelected) {
            EventBusUtils.postSticky2(ParamBuilder<Int>().setLimit(4177))
        }
        selectAge(index)
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pingbackPage, block))
        dismiss()
    }


}
