/*
 * Shows one agent role's detail page on a portrait phone layout and lets the user switch to other
 * roles without leaving the screen. The intent gives either a full model or only an id. A full
 * model is bound at once and then refreshed by its id; an id is only requested. In both cases the
 * view model's roleDetail LiveData feeds onDetailLoaded, which rebinds every section. currentModel
 * holds the role last bound, and both the avatar click and partner-list clicks read it.
 */
package com.velreren.video.child.agent.nphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import agent.AgentRoleViewModel
import app.util9.AgentRoleIntentUtils
import app.ui.binding.ProfileDetailBinding
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.view.AgentPartnerListView
import logging.Logger2
import app.belroria.IpPingbackHelper
import app.util6.DeviceUtils2

/**
 * Phone竖版智能体角色详情页面
 */
class AgentRoleDetailNPhoneActivity : BaseNewActivity(), AgentPartnerListView.OnRoleClickListener {
    
    private lateinit var mBinding: ProfileDetailBinding
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * The role last bound to the screen, or null until the intent or the detail request supplies
     * one; onRoleLoaded and onDetailLoaded both overwrite it.
     */
    private var currentModel: AgentRoleDetailModel? = null

    override fun isTimingEnabled(): Boolean {
        return true
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        Logger2.f(TAG, "onCreate: Phone竖版智能体角色详情页面")
        
        mBinding = ProfileDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        
        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)
        
        initPartnerList()
        loadRoleFromIntent()
        // At this point currentModel can only be non-null if the intent parse has already
        // delivered a full model, so the page id and game id are set only in that case.
        currentModel?.let { model ->
            setRpage(IpPingbackHelper.profileId(model.role_id))
            putGameId("dhw_AI")
        }
        // Every detail result, whether it came from the intent's id, the intent's model or a
        // partner click, arrives here and replaces what is shown.
        viewModel.roleDetail.observe(this, Observer { roleModel ->
            onDetailLoaded(roleModel)
        })
        
        initEventListeners()
    }
    
    /**
     * 从 Intent 中加载角色数据
     */
    private fun loadRoleFromIntent() {
        AgentRoleIntentUtils.parseRoleFromIntent(
            intent,
            onModelParsed = { roleModel -> onRoleLoaded(roleModel) },
            onIdParsed = { roleId -> onRoleIdLoaded(roleId) }
        )
    }
    
    /**
     * 角色数据加载完成
     */
    private fun onRoleLoaded(roleModel: AgentRoleDetailModel) {
        // Binding the intent's model first puts content on screen before the network detail
        // arrives; the later detail then rebinds over it.
        currentModel = roleModel
        bindRoleSections(roleModel)
        viewModel.loadRoleDetail(roleModel.role_id)
    }
    
    /**
     * 角色ID加载完成
     */
    private fun onRoleIdLoaded(roleId: String) {
        loadRole(roleId)
    }
    
    /**
     * 设置封面宽度
     */
    private fun setCoverWidth(width: Int) {
        val params: ViewGroup.LayoutParams = mBinding.bannerImage.layoutParams
        params.width = width
        // The width is set on the params first, and the params are then assigned back, which makes
        // the view lay itself out again with the new width and the 1.0 ratio.
        mBinding.bannerImage.setAspectRatio(1.0f)
        mBinding.bannerImage.layoutParams = params
    }

    private fun bindRoleInfo(model: AgentRoleDetailModel) {
        mBinding.headerLayout.visibility = View.VISIBLE
        if (model.role_img.isNotEmpty()) {
            mBinding.bannerImage.setImageUrl(model.role_img)
        }
        mBinding.titleText.text = model.role_name
        // The rank is shown with a TOP prefix, so rank 3 displays as "TOP3".
        mBinding.subtitleText.text = "TOP${model.rank}"
        mBinding.nameText.text = "${model.score}"
        // The cover width comes from a dimension resource, and large screens use the 840 one
        // instead of the 880 one.
        setCoverWidth(
            if (DeviceUtils2.isLargeScreen()) resources.getDimensionPixelSize(R.dimen.adapt_840_dp)
            else resources.getDimensionPixelSize(R.dimen.adapt_880_dp)
        )
    }

    private fun bindRoleSections(model: AgentRoleDetailModel) {
        // A model without a role id is ignored, so the previously bound content stays on screen.
        if (model.role_id.isEmpty()) {
            return
        }
        bindRoleInfo(model)
        if (model.role_desc.isNullOrEmpty()) {
            mBinding.roleDescView.visibility = View.GONE
        } else {
            mBinding.roleDescView.visibility = View.VISIBLE
            mBinding.roleDescView.bind(model)
        }
        when {
            model.role_partner.isNotEmpty() -> {
                mBinding.partnerListView.setTitle("伙伴角色")
                mBinding.partnerListView.setRoles(model.role_partner)
            }
            model.role_hot.isNotEmpty() -> {
                mBinding.partnerListView.setTitle("热门角色")
                mBinding.partnerListView.setRoles(model.role_hot)
            }
        }
    }

    private fun initPartnerList() {
        mBinding.partnerListView.setListener(this)
    }
    
    /**
     * 详情数据加载完成
     */
    private fun onDetailLoaded(model: AgentRoleDetailModel?) {
        currentModel = model
        bindRoleSections(model!!)
        // An empty background URL leaves the current cover image in place rather than clearing it.
        if (model.detail_background_img.isNotEmpty()) {
            mBinding.coverImage.setImageUrl(model.detail_background_img)
        }
    }
    
    /**
     * 初始化事件监听（只在 onCreate 中调用一次）
     */
    private fun initEventListeners() {
        mBinding.backButton.setOnClickListener { view ->
            playFadeOutAndBack(view)
        }
        mBinding.avatarImage.setOnClickListener { view ->
            onShareClick(view)
        }
    }
    
    /**
     * 点击进入当前角色的互动页面
     */
    private fun onShareClick(view: View) {
        // Does nothing until some model has been bound, so a tap before data arrives is dropped.
        currentModel?.let { model ->
            AgentRoleIntentUtils.navigateToInteract(this, model, fromDetailPage = true)
            IpPingbackHelper.sendPageWithReset(IpPingbackHelper.profileId(model.role_id), "interaction", "interaction")
        }
    }
    
    /**
     * 加载角色数据
     */
    fun loadRole(roleId: String) {
        // Empty ids are ignored, so no request is made.
        if (roleId.isEmpty()) return
        viewModel.loadRoleDetail(roleId)
    }

    override fun onRoleClick(model: AgentRoleDetailModel, position: Int) {
        if (model.role_id.isNotEmpty()) {
            // With no current model the last id becomes "", and since the clicked id is non-empty
            // it always counts as a different role.
            var lastRoleId: String? = currentModel?.role_id
            lastRoleId = lastRoleId ?: ""
            // The page event is sent on every click, even when the clicked role is the one already
            // shown.
            IpPingbackHelper.sendPageWithReset(
                IpPingbackHelper.profileId(model.role_id),
                IpPingbackHelper.otherIp(model.role_id),
                IpPingbackHelper.otherIp(model.role_id)
            )
            // Only a different role triggers a reload; the flag is set on the clicked model before
            // the new detail is requested through the shared LiveData path.
            if (model.role_id != lastRoleId) {
                model.fromDetailSwitch = true
                loadRole(model.role_id)
            }
        }
    }

    companion object {
        private const val TAG = "AgentRoleDetailNPhoneActivity"
    }
}
