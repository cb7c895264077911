package com.velreren.video.child.elrenia.aiimage.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import aiimage.descviewmodel.AiImageDraftViewModel
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftItemEntity
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftStatus

/**
 * The draft box of the club's AI pictures: the child's pictures that are still being made, made
 * or failed, newest pages first. A made or still generating picture opens in the preview page of
 * the same session; in edit mode single drafts are deleted, or the whole box is cleared after a
 * confirmation. A preview opened from here comes back to the box when it is left or its picture
 * is published, and the box then shows the drafts as they stand.
 */
class ClubAiImageDraftBoxActivity : BaseNewActivity() {

    private lateinit var viewModel: AiImageDraftViewModel
    private lateinit var adapter: ClubAiImageDraftAdapter
    private lateinit var listView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var editButton: TextView
    private lateinit var clearButton: View

    private var sessionId = ""
    private var activityId = ""
    private var subjectId = ""
    private var requestIndex = 0
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.club_ai_image_draft_box)
        setRpage("club_AIimage_drafts")
        sessionId = intent.getStringExtra(SESSION_ID).orEmpty()
        activityId = intent.getStringExtra("activityId").orEmpty()
        subjectId = intent.getStringExtra("subjectId").orEmpty()
        requestIndex = intent.getIntExtra("requestIndex", 0)

        listView = findViewById(R.id.club_ai_draft_box_list)
        emptyView = findViewById(R.id.club_ai_draft_box_empty)
        loadingView = findViewById(R.id.club_ai_draft_box_loading)
        editButton = findViewById(R.id.club_ai_draft_box_edit)
        clearButton = findViewById(R.id.club_ai_draft_box_clear)

        adapter = ClubAiImageDraftAdapter(
            onItemClick = { item, _ -> openDraft(item) },
            onDeleteClick = { item, _ -> viewModel.deleteDraft(item) },
        )
        // Large screens show four columns, others two.
        listView.layoutManager = StaggeredGridLayoutManager(
            if (DeviceUtils2.isLargeScreen()) 4 else 2,
            StaggeredGridLayoutManager.VERTICAL,
        )
        listView.adapter = adapter
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the bottom the next page is asked for; the view model ignores repeated calls
                // while a page loads.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })

        findViewById<View>(R.id.club_ai_draft_box_back).setOnClickListener { finish() }
        editButton.setOnClickListener { viewModel.setEditMode(viewModel.editMode.value != true) }
        clearButton.setOnClickListener { confirmClear() }

        viewModel = ViewModelProvider(this).get(AiImageDraftViewModel::class.java)
        observeViewModel()
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Back from a preview the drafts may have changed (made, published, regenerated), so the
        // pages reached so far are loaded again.
        if (!firstResume) viewModel.loadCurrentPage()
        firstResume = false
    }

    private fun observeViewModel() {
        viewModel.drafts.observe(this) { renderList() }
        viewModel.loadingMore.observe(this) { renderList() }
        viewModel.hasMore.observe(this) { renderList() }
        viewModel.loading.observe(this) { loading ->
            // The centre spinner shows only while the list is still empty.
            loadingView.visibility =
                if (loading == true && viewModel.drafts.value.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.empty.observe(this) { empty ->
            emptyView.visibility = if (empty == true) View.VISIBLE else View.GONE
            listView.visibility = if (empty == true) View.GONE else View.VISIBLE
            editButton.visibility = if (empty == true) View.GONE else View.VISIBLE
        }
        viewModel.editMode.observe(this) { editMode ->
            val enabled = editMode == true
            adapter.setEditMode(enabled)
            editButton.setText(if (enabled) R.string.t_kfixb_draft_box_done else R.string.t_kfixb_draft_box_edit)
            clearButton.visibility = if (enabled) View.VISIBLE else View.GONE
        }
        viewModel.errorMessage.observe(this) { message ->
            if (!message.isNullOrBlank()) {
                ToastUtils.showShortText(message)
                viewModel.clearErrorMessage()
            }
        }
    }

    private fun renderList() {
        val footer = when {
            viewModel.loadingMore.value == true -> ClubAiImageDraftAdapter.FooterState.LOADING
            viewModel.hasMore.value == true -> ClubAiImageDraftAdapter.FooterState.NO_MORE
            else -> ClubAiImageDraftAdapter.FooterState.NONE
        }
        adapter.submitItems(viewModel.drafts.value.orEmpty(), footer)
    }

    private fun confirmClear() {
        AlertDialog.Builder(this)
            .setMessage(R.string.t_kfixb_draft_box_clear_confirm)
            .setPositiveButton(R.string.t_kfixb_draft_box_clear_keep) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.t_kfixb_draft_box_clear_delete) { dialog, _ ->
                dialog.dismiss()
                viewModel.clearDrafts()
            }
            .show()
    }

    /**
     * A made picture opens with its image; one still being made opens to wait for it. Failed
     * drafts are not clickable in the list.
     */
    private fun openDraft(item: ClubAiImageDraftItemEntity) {
        val preview = Intent(this, ClubAiImagePreviewActivity::class.java)
            .putExtra("activityId", activityId)
            .putExtra("subjectId", subjectId)
            .putExtra("requestIndex", requestIndex)
            .putExtra(IS_DRAFT_CHAIN, true)
            .putExtra(SESSION_ID, sessionId)
            .putExtra(DRAFT_ID, item.id)
            .putExtra(DRAFT_IMAGE_RATIO, item.imageRatio)
        when (ClubAiImageDraftStatus.fromApi(item.status)) {
            ClubAiImageDraftStatus.SUCCESS -> preview
                .putExtra(DRAFT_STATUS, 1)
                .putExtra(DRAFT_IMAGE_URL, item.imageUrl)
            ClubAiImageDraftStatus.GENERATING -> preview
                .putExtra(DRAFT_STATUS, 0)
                .putExtra(DRAFT_CREATE_TIME, item.createTime)
            else -> return
        }
        startActivity(preview)
    }

    private companion object {
        const val SESSION_ID = "clubAiImageSessionId"
        const val IS_DRAFT_CHAIN = "clubAiImageIsDraftChain"
        const val DRAFT_ID = "clubAiImageDraftId"
        const val DRAFT_STATUS = "clubAiImageDraftStatus"
        const val DRAFT_CREATE_TIME = "clubAiImageDraftCreateTime"
        const val DRAFT_IMAGE_URL = "clubAiImageDraftImageUrl"
        const val DRAFT_IMAGE_RATIO = "clubAiImageDraftImageRatio"
    }
}
