/*
 * Routes AI-video creation entry points to the right screens. Template and photo entry first run a
 * server-side quota check before the gallery picker opens, drafts go straight to the creating or
 * detail page by status, and publishing is handed to PublishNavigator. Template entry adds a
 * second async step that fetches template info behind a cancelable loading dialog, and openGallery
 * then closes that dialog and launches the picker with request code 18030. The host Activity must
 * forward its onActivityResult to handleGalleryResult, which opens the creating page for a created
 * task. Each async callback hops back to the UI thread and stops if the Activity is finishing or
 * destroyed.
 */
package ai.video.nav

import android.app.Activity
import android.content.Intent

import app.mivovia.MivoViaRepository

import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaLimitCount
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPageMode
import com.velreren.video.child.elrenia.mivovia.model.MivoViaRouteArgs
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTaskCreatedResult
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateBrowseState
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateInfoEntity
import com.velreren.video.child.elrenia.mivovia.navigation.MivoViaEntrySource
import com.velreren.video.child.elrenia.mivovia.view.MivoViaCreatingActivity
import com.velreren.video.child.elrenia.mivovia.view.MivoViaDetailActivity
import com.velreren.video.child.elrenia.mivovia.view.MivoViaGalleryActivity
import com.velreren.video.child.elrenia.mivovia.view.MivoViaTemplateDetailListActivity
import com.velreren.video.child.httpmanager.Status

import app.dialog4.LoadingDialogManager
import app.util6.ToastUtils

import res.R

import logging.Logger2

/**
 * AI 视频创作页面与弹窗跳转。
 */
object MivoViaNavigator {

    fun openTemplate(activity: Activity, item: MivoViaTemplateEntity,
                     source: MivoViaEntrySource = MivoViaEntrySource.TEMPLATE_LIST,
                     withHelpCard: Boolean = false) {
        // A blank template id is dropped silently. Otherwise the quota check runs first, and only
        // a positive remaining count leads on to the template info load.
        if (item.templateId.isEmpty()) return
        val flag = withHelpCard
        checkCreateLimit(activity) { startTemplateLoad(activity, item, source, flag) }
    }

    fun openDraft(activity: Activity, item: MivoViaDraftItemEntity,
                  source: MivoViaEntrySource = MivoViaEntrySource.DRAFT_BOX) {
        if (item.id.isEmpty()) return
        // Mode is worked out before the status switch, so statuses 1 and 2 also carry
        // RESULT_SUCCESS and only status 4 maps to RESULT_FAILURE. For example, status 3 opens the
        // detail page in success mode.
        val mode = if (item.status == 4) MivoViaPageMode.RESULT_FAILURE else MivoViaPageMode.RESULT_SUCCESS
        val args = MivoViaRouteArgs(source = source.name, mode = mode, draft = item)
        // 1/2 仍在生成，进创作中页面；3/4 已有结果，进详情页
        when (item.status) {
            1, 2 -> MivoViaCreatingActivity.open(activity, args)
            3, 4 -> MivoViaDetailActivity.open(activity, args)
            else -> ToastUtils.showShortText(activity.getString(R.string.mivovia_result_incomplete))
        }
    }

    fun openPublishPage(activity: Activity, item: MivoViaDraftItemEntity) {
        PublishNavigator.openUploadPage(activity, item)
    }

    fun openTemplateDetailList(activity: Activity, item: MivoViaTemplateEntity,
                               source: MivoViaEntrySource = MivoViaEntrySource.TEMPLATE_LIST,
                               browseState: MivoViaTemplateBrowseState) {
        // Unlike openTemplate, this path does no quota check; the tapped item is passed as the
        // highlighted template along with the caller's browse state.
        if (item.templateId.isEmpty()) return
        MivoViaTemplateDetailListActivity.open(activity, MivoViaRouteArgs(source = source.name, highlightedTemplate = item, browseState = browseState))
    }

    fun openPhotoCreation(activity: Activity, info: MivoViaTemplateInfoEntity, args: MivoViaRouteArgs) {
        // Photo support is checked locally before the quota call, so an unsupported template shows
        // a toast without making any request.
        if (!info.supportsPhotoCreation()) {
            ToastUtils.showShortText(activity.getString(R.string.mivovia_photo_unsupported))
            return
        }
        checkCreateLimit(activity) { openGallery(activity, info, args) }
    }

    fun handleGalleryResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?,
                            beforeOpenCreating: () -> Unit = {}): Boolean {
        // Other request codes return false so the caller can handle them. Any result for 18030,
        // including a cancel, is reported as handled, but only RESULT_OK does anything.
        if (requestCode != 18030) return false
        when (resultCode) {
            // -1 即 Activity.RESULT_OK
            -1 -> {
                val result = data?.getParcelableExtra<MivoViaTaskCreatedResult>("club_ai_video_gallery_task_created")
                // A missing extra is logged and shown as a toast, and the creating page is not
                // opened; beforeOpenCreating runs only when a task result is present.
                if (result == null) {
                    Logger2.warn("MivoViaCreationNav", "gallery result is incomplete")
                    ToastUtils.showShortText(activity.getString(R.string.mivovia_result_incomplete))
                } else {
                    beforeOpenCreating()
                    MivoViaCreatingActivity.openWithCreatedTask(activity, result)
                }
            }
        }
        return true
    }

    private fun checkCreateLimit(activity: Activity, onAllowed: () -> Unit) {
        // The repository is keyed by the Activity's hash code. onAllowed runs on the UI thread
        // only when the call succeeds with a non-null userLimitCount above zero, so a count of 0
        // or -1 shows the limit-reached toast.
        MivoViaRepository(activity.hashCode()).getLimitCount { resp ->
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                val limit = resp.data as MivoViaLimitCount?
                val remaining = limit?.userLimitCount
                when {
                    // A failure or a missing count shows the server message, falling back to the
                    // check-failed text when that message is null or blank.
                    resp.status == Status.SUCCESS && remaining != null -> {
                        if (remaining <= 0) ToastUtils.showShortText(activity.getString(R.string.mivovia_limit_reached)) else onAllowed()
                    }
                    else -> ToastUtils.showShortText(resp.message?.ifBlank { activity.getString(R.string.mivovia_limit_check_failed) } ?: activity.getString(R.string.mivovia_limit_check_failed))
                }
            }
        }
    }

    private fun startTemplateLoad(activity: Activity, template: MivoViaTemplateEntity,
                                  source: MivoViaEntrySource, withHelpCard: Boolean) {
        // The loading dialog stays up across the template info request. Every exit path closes it,
        // either here or inside openGallery.
        LoadingDialogManager.getInstance().showLoadingCancelable(activity, true)
        MivoViaRepository(activity.hashCode()).getTemplateInfo(template) { resp ->
            activity.runOnUiThread {
                // The dialog is closed before bailing out, so leaving early through this path also
                // leaves no loading dialog on screen.
                if (activity.isFinishing || activity.isDestroyed) { LoadingDialogManager.getInstance().dismissLoading(); return@runOnUiThread }
                val info = resp.data as MivoViaTemplateInfoEntity?
                when {
                    resp.status == Status.SUCCESS && info != null -> {
                        if (!info.supportsPhotoCreation()) {
                            LoadingDialogManager.getInstance().dismissLoading()
                            ToastUtils.showShortText(activity.getString(R.string.mivovia_photo_unsupported))
                        } else {
                            // These args carry the template, its info and the help card flag for
                            // the gallery page.
                            openGallery(activity, info, MivoViaRouteArgs(source = source.name, highlightedTemplate = template, templateInfo = info, withHelpCard = withHelpCard))
                        }
                    }
                    else -> {
                        LoadingDialogManager.getInstance().dismissLoading()
                        ToastUtils.showShortText(resp.message?.ifBlank { activity.getString(R.string.mivovia_loading_template_info) } ?: activity.getString(R.string.mivovia_loading_template_info))
                    }
                }
            }
        }
    }

    private fun openGallery(activity: Activity, templateInfo: MivoViaTemplateInfoEntity, args: MivoViaRouteArgs) {
        // Any loading dialog is closed before the lifecycle check, so it closes even when the
        // launch is skipped. The 18030 here must match the code handleGalleryResult checks.
        LoadingDialogManager.getInstance().dismissLoading()
        if (activity.isFinishing || activity.isDestroyed) return
        activity.startActivityForResult(MivoViaGalleryActivity.createIntent(activity, args.copy(templateInfo = templateInfo), templateInfo.config.desc), 18030)
    }
}
