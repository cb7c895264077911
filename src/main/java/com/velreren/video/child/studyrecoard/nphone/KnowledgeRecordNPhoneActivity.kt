package com.velreren.video.child.studyrecoard.nphone

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import app.ui.binding.RecordPageBinding

import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.MedalWallActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.model.KnowledgeRecordInfo

import logging.LogHolder

import viewmodel.KnowledgeRecordViewModel

/**
 * The phone study record page (route study_record_nphone): the host of the phone areas (user
 * info, recent records, weekly report). It asks for the record through the same view model as
 * the pad page and hands each area its part.
 */
class KnowledgeRecordNPhoneActivity : BaseNewActivity() {

    private lateinit var binding: RecordPageBinding
    private lateinit var viewModel: KnowledgeRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("dhw_knowledge_record")
        binding = RecordPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The content stays invisible until the first SUCCESS arrives, as on the pad page.
        binding.scrollView.visibility = View.INVISIBLE
        viewModel = ViewModelProvider(this).get(KnowledgeRecordViewModel::class.java)
        observeData()

        binding.backButton.setOnClickListener { playFadeOutAndBack(binding.backButton) }
        binding.refreshLayout.setOnRefreshListener { viewModel.loadKnowledgeRecord() }
        binding.userInfoView.setMainClickListener {
            startActivity(Intent(this, MedalWallActivity::class.java))
        }
    }

    private fun observeData() {
        viewModel.recordLiveData().observe(this) { resource: ApiResource<*> ->
            when (resource.status) {
                Status.LOADING -> setSystemUiVisible(true, false)
                Status.SUCCESS -> {
                    binding.scrollView.visibility = View.VISIBLE
                    stopRefreshing()
                    val data = resource.data as KnowledgeRecordInfo?
                    if (data != null) {
                        renderRecord(data)
                    } else {
                        LogHolder.warn(TAG, "record loaded with no data")
                    }
                }
                Status.ERROR -> {
                    LogHolder.error(TAG, "record failed: ${resource.message}")
                    stopRefreshing()
                }
                else -> stopRefreshing()
            }
        }
    }

    private fun stopRefreshing() {
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.setRefreshing(false)
        }
        setSystemUiVisible(false, false)
    }

    private fun renderRecord(info: KnowledgeRecordInfo) {
        binding.userInfoView.setStudyData(info.watchInfo)
        binding.userInfoView.updateDeerDialog(info.ipInfo)
        binding.userInfoView.bindMedalInfo(info.medalInfo)
        binding.recentRecordView.updateRecentWatch(info.recentWatch)
        // As on the pad page: the weekly report shows only beside a non-empty recent list;
        // otherwise the area gets its empty state.
        val weeklyData = info.weeklyData
        if (info.recentWatch?.list?.isNotEmpty() == true && weeklyData?.isNotEmpty() == true) {
            binding.studyWeeklyView.bindData(weeklyData)
        } else {
            binding.studyWeeklyView.bindData(null)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        binding.studyWeeklyView.dismissFilterIfShowing()
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadKnowledgeRecord()
    }

    override fun onDestroy() {
        binding.refreshLayout.setOnRefreshListener(null)
        binding.userInfoView.reset()
        binding.studyWeeklyView.unbindListeners()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "KnowledgeRecordNPhoneActivity"
    }
}
