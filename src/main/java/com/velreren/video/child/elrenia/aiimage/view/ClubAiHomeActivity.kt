package com.velreren.video.child.elrenia.aiimage.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import aiimage.descviewmodel.AiImgDescViewModel
import aiimage.descviewmodel.ClubAiImageConfigUiState
import app.util6.ToastUtils
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgResource
import java.util.UUID

/**
 * The club's AI picture page: the child picks one option of each kind the service offers (the
 * required kinds must be picked), describes the picture in a few words, takes a description
 * template or has the description polished, and makes the picture. Making hands the choices to the
 * preview page, which generates and publishes it; a published work comes back to the opener.
 */
open class ClubAiHomeActivity : BaseNewActivity() {

    protected lateinit var viewModel: AiImgDescViewModel

    private lateinit var loadingView: View
    private lateinit var errorText: TextView
    private lateinit var optionsLayout: LinearLayout
    private lateinit var descInput: EditText
    private lateinit var templatesLayout: LinearLayout
    private lateinit var polishButton: TextView
    private lateinit var polishPanel: View
    private lateinit var polishText: TextView
    private lateinit var quotaText: TextView
    private lateinit var makeButton: TextView

    private var activityId = ""
    private var subjectId = ""
    private var requestIndex = 0
    private val sessionId = UUID.randomUUID().toString()
    private var shownResources: List<ClubAIImgResource>? = null
    private var updatingInput = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.club_ai_home)
        loadingView = findViewById(R.id.club_ai_home_loading)
        errorText = findViewById(R.id.club_ai_home_error)
        optionsLayout = findViewById(R.id.club_ai_home_options)
        descInput = findViewById(R.id.club_ai_home_input)
        templatesLayout = findViewById(R.id.club_ai_home_templates)
        polishButton = findViewById(R.id.club_ai_home_polish)
        polishPanel = findViewById(R.id.club_ai_home_polish_panel)
        polishText = findViewById(R.id.club_ai_home_polish_text)
        quotaText = findViewById(R.id.club_ai_home_quota)
        makeButton = findViewById(R.id.club_ai_home_make)

        activityId = intent.getStringExtra("activityId").orEmpty()
        subjectId = intent.getStringExtra("subjectId").orEmpty()
        requestIndex = intent.getIntExtra("requestIndex", 0)

        viewModel = ViewModelProvider(this).get(AiImgDescViewModel::class.java)
        viewModel.initialize(intent.getStringExtra(RESTORE_DRAFT_ID), intent.getStringExtra(SNAPSHOT_BODY_JSON))
        viewModel.state.observe(this, Observer { render(it) })

        findViewById<View>(R.id.club_ai_home_back).setOnClickListener { playFadeOutAndBack(it) }
        errorText.setOnClickListener { viewModel.refresh(true) }
        descInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!updatingInput) viewModel.onInputChanged(s?.toString().orEmpty(), true)
            }
        })
        polishButton.setOnClickListener {
            viewModel.generate { message ->
                ToastUtils.showShortText(message.ifBlank { getString(R.string.t_kclub2_ai_polish_failed) })
            }
        }
        findViewById<View>(R.id.club_ai_home_polish_use).setOnClickListener { viewModel.applyPolishPreview() }
        findViewById<View>(R.id.club_ai_home_polish_close).setOnClickListener { viewModel.dismissPolishPanel() }
        makeButton.setOnClickListener { make() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.ensureLoaded()
    }

    private fun make() {
        val validation = viewModel.buildPreview()
        val body = validation.bodyJson
        if (body == null) {
            validation.message?.takeIf { it.isNotBlank() }?.let { ToastUtils.showShortText(it) }
            return
        }
        // The preview page is opened by name, as the other club pages open the publish page.
        val preview = Intent().setClassName(this, PREVIEW_PAGE)
        preview.putExtra(BODY_JSON, body)
        preview.putExtra("activityId", activityId)
        preview.putExtra("subjectId", subjectId)
        preview.putExtra("requestIndex", requestIndex)
        preview.putExtra(IS_DRAFT_CHAIN, false)
        preview.putExtra(SESSION_ID, sessionId)
        // A blank restore id is left out, so the preview starts a new picture.
        viewModel.state.value?.restoreDraftId?.takeIf { it.isNotBlank() }?.let { preview.putExtra(RESTORE_DRAFT_ID, it) }
        startActivityForResult(preview, PREVIEW_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PREVIEW_REQUEST || resultCode != Activity.RESULT_OK || data == null) return
        if (data.getBooleanExtra(PUBLISH_SUCCESS, false)) {
            // The published work goes on to the page that opened this one.
            setResult(Activity.RESULT_OK, data)
            finish()
            return
        }
        // A generation used up one of today's pictures, so the count shown is read again.
        if (data.hasExtra(DAY_LIMIT)) {
            viewModel.fetchQuota()
        }
        // Back from the preview to change the description: the input takes the focus.
        if (data.getBooleanExtra(EDIT_REQUESTED, false)) {
            descInput.requestFocus()
        }
    }

    private fun render(state: ClubAiImageConfigUiState) {
        loadingView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        val error = state.errorMessage
        errorText.visibility = if (error != null && !state.isLoading) View.VISIBLE else View.GONE
        errorText.text = if (error.isNullOrBlank()) getString(R.string.t_kclub2_ai_load_failed) else error

        if (shownResources !== state.resources) {
            shownResources = state.resources
            buildOptions(state.resources)
        }
        markSelectedOptions(state)

        if (descInput.text.toString() != state.userInput) {
            updatingInput = true
            descInput.setText(state.userInput)
            descInput.setSelection(descInput.text.length)
            updatingInput = false
        }
        renderTemplates(state)

        polishButton.isEnabled = state.hasUserInput && !state.isPolishing
        polishPanel.visibility = if (state.polishSheetVisible) View.VISIBLE else View.GONE
        polishText.text = when {
            state.isPolishing -> getString(R.string.t_kclub2_ai_polishing)
            state.shouldShowPolishFailure -> getString(R.string.t_kclub2_ai_polish_failed)
            else -> state.polishPreviewText.orEmpty()
        }

        quotaText.visibility = if (state.isUserDayLimitShown) View.VISIBLE else View.GONE
        quotaText.text = getString(R.string.t_kclub2_ai_quota, state.quotaUserDayLimitValue.coerceAtLeast(0))
        makeButton.isEnabled = state.canSubmit
    }

    /** One row of choices for each kind of option, headed by the kind's name. */
    private fun buildOptions(resources: List<ClubAIImgResource>) {
        optionsLayout.removeAllViews()
        resources.forEachIndexed { index, resource ->
            val title = TextView(this)
            title.text = resource.optionType.orEmpty()
            title.setTextColor(Color.parseColor("#FF333333"))
            title.setPadding(0, dp(12), 0, dp(6))
            optionsLayout.addView(title)
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            resource.options.orEmpty().forEach { option ->
                val chip = chip(option.optionName.orEmpty())
                chip.tag = option
                chip.setOnClickListener { viewModel.toggleOption(index, option) }
                row.addView(chip)
            }
            val scroll = HorizontalScrollView(this)
            scroll.isHorizontalScrollBarEnabled = false
            scroll.addView(row)
            optionsLayout.addView(scroll)
        }
    }

    private fun markSelectedOptions(state: ClubAiImageConfigUiState) {
        var rowIndex = 0
        for (i in 0 until optionsLayout.childCount) {
            val scroll = optionsLayout.getChildAt(i) as? HorizontalScrollView ?: continue
            val row = scroll.getChildAt(0) as LinearLayout
            val selected = state.selectedOptions[rowIndex]
            for (j in 0 until row.childCount) {
                val chip = row.getChildAt(j)
                chip.isSelected = chip.tag === selected
                chip.setBackgroundColor(if (chip.isSelected) SELECTED_COLOR else NORMAL_COLOR)
            }
            rowIndex++
        }
    }

    private fun renderTemplates(state: ClubAiImageConfigUiState) {
        templatesLayout.removeAllViews()
        state.descTemplates.forEachIndexed { index, item ->
            val chip = chip(item.modelName.orEmpty())
            chip.isSelected = index == state.selectedTemplateIndex
            chip.setBackgroundColor(if (chip.isSelected) SELECTED_COLOR else NORMAL_COLOR)
            chip.setOnClickListener { viewModel.onDescriptionSelected(index, item) }
            templatesLayout.addView(chip)
        }
        templatesLayout.visibility = if (state.descTemplates.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun chip(text: String): TextView {
        val chip = TextView(this)
        chip.text = text
        chip.gravity = Gravity.CENTER
        chip.setTextColor(Color.parseColor("#FF333333"))
        chip.setPadding(dp(12), dp(6), dp(12), dp(6))
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.marginEnd = dp(8)
        chip.layoutParams = lp
        chip.setBackgroundColor(NORMAL_COLOR)
        return chip
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val PREVIEW_PAGE = "com.velreren.video.child.elrenia.aiimage.view.ClubAiImagePreviewActivity"
        const val PREVIEW_REQUEST = 1001
        const val BODY_JSON = "clubAiImageGenerateBody"
        const val IS_DRAFT_CHAIN = "clubAiImageIsDraftChain"
        const val SESSION_ID = "clubAiImageSessionId"
        const val PUBLISH_SUCCESS = "clubAiImagePublishSuccess"
        const val DAY_LIMIT = "clubAiImageUserDayLimit"
        const val RESTORE_DRAFT_ID = "clubAiImageRestoreDraftId"
        const val SNAPSHOT_BODY_JSON = "clubAiImageSnapshotBodyJson"
        const val EDIT_REQUESTED = "clubAiImageEditRequested"
        val SELECTED_COLOR = Color.parseColor("#FFFFD36B")
        val NORMAL_COLOR = Color.parseColor("#FFF2F2F2")
    }
}
