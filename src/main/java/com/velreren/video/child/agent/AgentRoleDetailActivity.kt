/*
 * Shows the detail page of an agent role and lets the user switch to related roles or open an
 * interaction. A role arrives from the intent either as a full model, which is bound at once and
 * then refreshed through AgentRoleViewModel, or as a bare id, which is only loaded through the
 * view model. Each roleDetail emission replaces detailModel and rebinds the page. A click in the
 * partner list calls loadRole, so it updates the same screen instead of opening a new one.
 * detailModel is the current role used for clicks, tracking and switching.
 */
package com.velreren.video.child.agent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import agent.AgentRoleViewModel
import app.belroria.IpPingbackHelper
import app.ui.binding.AgentDetailBinding
import app.util9.AgentRoleIntentUtils
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.view.AgentPartnerListView

class AgentRoleDetailActivity : BaseNewActivity(), AgentPartnerListView.OnRoleClickListener {

    private lateinit var mBinding: AgentDetailBinding
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * Set from the intent callback and from every roleDetail emission; it stays null until one of
     * them runs.
     */
    private var detailModel: AgentRoleDetailModel? = null

    override fun isTimingEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AgentDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)

        // The listener is attached before any roles are bound into the list.
        initPartnerList()
        loadFromIntent()

        // Page tracking is set only if the intent parser has already stored a model; a bare id
        // leaves it unset here.
        detailModel?.role_id?.also {
            setRpage(IpPingbackHelper.profileId(it))
            putGameId("dhw_AI")
        }

        viewModel.roleDetail.observe(this) { rt ->
            detailModel = rt
            bindRoleModel(rt)
            // backImage changes only for a non-empty URL, so an empty one keeps the previous
            // role's background.
            if (rt.detail_background_img.isNotEmpty()) {
                mBinding.backImage.setImageUrl(rt.detail_background_img)
            }
        }

        mBinding.backButton.setOnClickListener { onButtonClick(this, it) }
        mBinding.avatarImage.setOnClickListener { onInteractionClick(this, it) }
    }

    private fun bindRoleModel(model: AgentRoleDetailModel) {
        // A model without an id is ignored entirely, leaving the page as it was.
        if (model.role_id.isEmpty()) {
            return
        }
        mBinding.singleRoleView.bindRanking(model, true)

        val desc = model.role_desc
        if (desc.isNullOrEmpty()) {
            mBinding.roleDesView.visibility = View.GONE
        } else {
            mBinding.roleDesView.visibility = View.VISIBLE
            mBinding.roleDesView.bind(model)
        }

        mBinding.singleRoleView.bindRanking(model, true)

        // Partner roles take priority over hot roles. When both lists are empty, the list keeps
        // its previous title and roles.
        if (model.role_partner.isNotEmpty()) {
            mBinding.partnerList.setTitle("伙伴角色")
            mBinding.partnerList.setRoles(model.role_partner)
        } else if (model.role_hot.isNotEmpty()) {
            mBinding.partnerList.setTitle("热门角色")
            mBinding.partnerList.setRoles(model.role_hot)
        }
    }

    override fun onRoleClick(model: AgentRoleDetailModel, index: Int) {
        if (model.role_id.isEmpty()) return
        val currentRoleId = detailModel?.role_id ?: ""
        // The click pingback is sent even when the user taps the role already shown.
        IpPingbackHelper.sendPageWithReset(
            IpPingbackHelper.profileId(model.role_id),
            IpPingbackHelper.otherIp(model.role_id),
            IpPingbackHelper.otherIp(model.role_id)
        )
        if (model.role_id != currentRoleId) {
            // fromDetailSwitch is set on the clicked list item. The page then reloads through the
            // view model and rebinds from the roleDetail observer.
            model.fromDetailSwitch = true
            loadRole(model.role_id)
        }
    }

    private fun initPartnerList() {
        mBinding.partnerList.setListener(this)
    }

    private fun loadFromIntent() {
        AgentRoleIntentUtils.parseRoleFromIntent(
            intent,
            { model -> onRoleModelLoaded(this@AgentRoleDetailActivity, model) },
            { roleId -> onRoleIdOnly(this@AgentRoleDetailActivity, roleId) })
    }

    companion object {
        private fun onInteractionClick(activity: AgentRoleDetailActivity, v: View) {
            val model = activity.detailModel
            if (model != null) {
                AgentRoleIntentUtils.navigateToInteract(activity, model, true)
                val rpage = IpPingbackHelper.profileId(model.role_id)
                IpPingbackHelper.sendPageWithReset(rpage, "interaction", "interaction")
            }
        }

        private fun onRoleModelLoaded(activity: AgentRoleDetailActivity, model: AgentRoleDetailModel) {
            activity.detailModel = model
            activity.bindRoleModel(model)
            // Binding first shows the passed data at once; loadRoleDetail then fetches fresh data,
            // which arrives through the observer.
            activity.viewModel.loadRoleDetail(model.role_id)
        }

        private fun onRoleIdOnly(activity: AgentRoleDetailActivity, roleId: String) {
            activity.loadRole(roleId)
        }

        private fun onButtonClick(activity: AgentRoleDetailActivity, view: View) {
            activity.playFadeOutAndBack(view)
        }
    }

    /**
     * Public entry point for switching role; an empty id does nothing.
     */
    fun loadRole(roleId: String) {
        if (roleId.isEmpty()) return
        viewModel.loadRoleDetail(roleId)
    }
}
