/*
 * Routes user entry points to KTV recording, the SyteVo creation page, the AI draft box and the AI
 * voice-clone screen. Each public method checks its preconditions first (the publish-permission
 * gate, the RECORD_AUDIO state or login) and only then calls a private starter that fills an
 * Intent with extras and launches the target. For KTV, the flow runs from openKtvRecordPlaceholder
 * through the permission callback to startKtvRecordPlaceholder, then buildRecordParams, then
 * startKtvRecordActivity, and shows a toast when nothing was launched. Large screens get pad
 * activities or a right-side sheet instead. The object keeps no state between calls.
 */
package app.ktv.entry

import com.velreren.video.child.R
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.dialog5.RightSheetDialogBuilder
import app.dialog5.SimpleAction
import app.ktv.DubPageConfig
import app.passport.LoginModuleCallback
import app.player.dialog.LoginChecker
import app.resources7.ResourceIdTable
import app.util6.DeviceUtils2
import app.util6.PermissionHelper2
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.sytevo.view.ElteZoVoiceActivity
import com.velreren.video.child.elrenia.sytevo.view.ElteZoVoiceFragment
import com.velreren.video.child.elrenia.sytevo.view.SyteVoActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoPadActivity
import com.velreren.video.child.elrenia.sytevo.view.AiDraftBoxActivity
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.ktv.model.KtvRecordParams
import com.velreren.video.child.elrenia.ktv.record.KtvActivity
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import logging.Logger2

object KtvRecordEntryHelper {

    fun openKtvRecordPlaceholder(
        context: Activity,
        from: String,
        templateInfo: DubTemplateEntity?,
        statics: BabelStatics?
    ) {
        // The launch step is deferred as a lambda and handed to requirePublishPermission. When the
        // caller passes no statics, a fresh BabelStatics is sent instead.
        val onGranted = { startKtvRecordPlaceholder(context, from, templateInfo, statics) }
        WelleVikPermission.requirePublishPermission(context, statics ?: BabelStatics(), onGranted)
    }

    private fun startKtvRecordPlaceholder(
        activity: Activity, from: String, templateInfo: DubTemplateEntity?, statics: BabelStatics?
    ) {
        // When checkPermissionState returns 0 for RECORD_AUDIO, the authority dialog is shown and
        // nothing else is tried. No params are built and no toast appears.
        if (PermissionHelper2.checkPermissionState(activity, Manifest.permission.RECORD_AUDIO) == 0) {
            LoginChecker.showAuthorityDialog(activity, activity.getString(R.string.record_audio_permission_content), statics, Manifest.permission.RECORD_AUDIO)
            return
        }

        val recordParams = buildRecordParams(from, templateInfo)
        Logger2.info("KtvRecordEntryHelper", "startKtvRecordPlaceholder: recordParams=$recordParams")

        // A launch happens only with non-null params and a true result from
        // startKtvRecordActivity. A null templateInfo or a failed start both fall through to the
        // toast below.
        if (recordParams != null && startKtvRecordActivity(activity, recordParams)) return

        // A blank title is turned into null here, so "  " gets the generic message. A title such
        // as "Song" is shown inside book-title marks.
        val title = templateInfo?.title?.takeIf { it.isNotBlank() }
        ToastUtils.showShortText(if (title.isNullOrEmpty()) "K歌录制功能开发中" else "《$title》K歌录制功能开发中")
    }

    /**
     * Returns null only when templateInfo is null. Missing fields become 0L, 0 or "".
     */
    private fun buildRecordParams(from: String, templateInfo: DubTemplateEntity?): KtvRecordParams? {
        val info = templateInfo ?: return logInvalid("buildRecordParams: templateInfo is null")
        val templateId = info.templateId ?: 0L
        val ktvId = info.ktvId ?: 0L
        // Non-positive ids are logged, but building still goes on. The null from logInvalid is not
        // used here.
        if (templateId <= 0L || ktvId <= 0L) logInvalid("buildRecordParams invalid ids: templateId=$templateId, ktvId=$ktvId")

        return KtvRecordParams(
            from = from,
            activityId = info.activityId ?: 0L,
            templateId = templateId,
            title = info.title ?: "",
            cover = info.cover ?: "",
            duration = info.duration ?: 0L,
            lock = info.lock ?: 0,
            ktvId = ktvId,
            bgmMp3 = info.bgmMp3 ?: "",
            originalMp3 = info.originalMp3 ?: "",
            lrcContent = info.lrcContent ?: "",
            pitchContent = info.pitchContent ?: "",
            order = if (templateId > 0L) templateId.toString() else ""
        )
    }

    /**
     * Returns true once startActivity returns without throwing, and false on any throwable.
     */
    private fun startKtvRecordActivity(context: Context, params: KtvRecordParams): Boolean {
        return try {
            val intent = Intent(context, KtvActivity::class.java).apply {
                putExtra(DubPageConfig.ktvRecordFrom, params.from)
                // The whole params object goes in under ktvRecordParams. Each field is also added
                // under its own DubPageConfig key, with the ids, activityId and ktvId turned into
                // strings.
                putExtra(DubPageConfig.ktvRecordParams, params)
                putExtra(DubPageConfig.activityId, params.activityId.toString())
                putExtra(DubPageConfig.templateId, params.templateId.toString())
                putExtra(DubPageConfig.templateCover, params.cover)
                putExtra(DubPageConfig.templateTitle, params.title)
                putExtra(DubPageConfig.templateDuration, params.duration)
                putExtra(DubPageConfig.templateLock, params.lock)
                putExtra(DubPageConfig.ktvId, params.ktvId.toString())
                putExtra(DubPageConfig.bgmMp3, params.bgmMp3)
                putExtra(DubPageConfig.originalMp3, params.originalMp3)
                putExtra(DubPageConfig.lrcContent, params.lrcContent)
                putExtra(DubPageConfig.pitchContent, params.pitchContent)
            }
            context.startActivity(intent); true
        } catch (e: ClassNotFoundException) {
            Logger2.warn("KtvRecordEntryHelper", "startKtvRecordActivity target not found: com.velreren.video.child.elrenia.ktv.record.KtvActivity"); false
        } catch (e: Throwable) {
            Logger2.error("KtvRecordEntryHelper", "startKtvRecordActivity failed: $e"); false
        }
    }

    /**
     * Logs at warn level and always returns null, so it can end a `?:` expression in
     * buildRecordParams.
     */
    private fun logInvalid(msg: String): KtvRecordParams? {
        Logger2.warn("KtvRecordEntryHelper", msg); return null
    }

    /**
     * Both ids are checked before the permission gate, so a bad id never reaches
     * requirePublishPermission.
     */
    fun openSyteVoPage(
        context: Activity,
        templateId: String,
        workId: String? = null,
        statics: BabelStatics? = null
    ) {
        // Ids that are not numeric pass; numeric ids must be positive
        if (templateId.isBlank() || templateId.toLongOrNull()?.let { it <= 0L } == true) {
            Logger2.warn("KtvRecordEntryHelper", "startSyteVoPage: invalid templateId=$templateId"); return
        }
        // A null workId is allowed. A blank or non-positive one ends the whole call, and no page
        // opens.
        if (workId != null && (workId.isBlank() || workId.toLongOrNull()?.let { it <= 0L } == true)) {
            Logger2.warn("KtvRecordEntryHelper", "startSyteVoPage: invalid workId=$workId, skip draft mode"); return
        }
        val onGranted = { startSyteVoPage(context, templateId, workId) }
        WelleVikPermission.requirePublishPermission(context, statics ?: BabelStatics(), onGranted)
    }

    private fun startSyteVoPage(activity: Activity, templateId: String, workId: String?) {
        // Large screens use SyteVoPadActivity; all others use SyteVoActivity.
        val pageClass = if (DeviceUtils2.isLargeScreen())
            SyteVoPadActivity::class.java else SyteVoActivity::class.java
        try {
            Intent(activity, pageClass).apply {
                putExtra("template_id", templateId)
                // work_id is added only when non-blank. After the earlier checks, that means
                // whenever a workId was given.
                if (!workId.isNullOrBlank()) putExtra("work_id", workId)
            }.also { activity.startActivity(it) }
        } catch (e: Throwable) {
            Logger2.error("KtvRecordEntryHelper", "startSyteVoPage failed: $e")
            ToastUtils.showShortText("AI 创作功能开发中")
        }
    }

    /**
     * Always passes a null statics to startAiDraftBoxPage.
     */
    fun openAiDraftBox(context: Activity, launchFlag: Boolean) = startAiDraftBoxPage(context, launchFlag)

    fun startAiDraftBoxPage(
        context: Activity, launchFlag: Boolean = false, statics: BabelStatics? = null
    ) {
        if (CartoonPassportUtils.isLoggedIn()) {
            Logger2.info("KtvRecordEntryHelper", "startAiDraftBoxPage: already logged in, open directly")
            AiDraftBoxActivity.start(context, launchFlag); return
        }
        Logger2.info("KtvRecordEntryHelper", "startAiDraftBoxPage: not logged in, trigger login")
        CartoonPassportUtils.launchLoginFull(context, false, statics, object : LoginModuleCallback() {
            override fun onSuccess(result: Any?) {
                Logger2.info("KtvRecordEntryHelper", "startAiDraftBoxPage: login success, open draft box")
                // The finishing check guards against the activity having closed while the login
                // screen was up.
                if (!context.isFinishing) AiDraftBoxActivity.start(context, launchFlag)
            }
            override fun onFail(result: Any?) {
                Logger2.info("KtvRecordEntryHelper", "startAiDraftBoxPage: login fail or cancel")
            }
        })
    }

    fun startAiVoiceClonePage(context: Activity, cloneText: String?) {
        Logger2.info("KtvRecordEntryHelper", "startAiVoiceClonePage: cloneText=$cloneText, isPad=${DeviceUtils2.isLargeScreen()}")
        // Uses the same RECORD_AUDIO check and dialog as KTV recording, with null statics.
        if (PermissionHelper2.checkPermissionState(context, Manifest.permission.RECORD_AUDIO) == 0) {
            LoginChecker.showAuthorityDialog(context, context.getString(R.string.record_audio_permission_content), null, Manifest.permission.RECORD_AUDIO); return
        }
        // The sheet needs a FragmentActivity for its supportFragmentManager. A large-screen
        // Activity of any other kind falls through to ElteZoVoiceActivity.
        if (DeviceUtils2.isLargeScreen() && context is FragmentActivity) {
            startPadRightSheet(context, ElteZoVoiceFragment.newInstance(cloneText)); return
        }
        context.startActivity(Intent(context, ElteZoVoiceActivity::class.java).apply {
            // The extra is left out when cloneText is null.
            if (cloneText != null) putExtra("extra_clone_text", cloneText)
        })
    }

    private fun startPadRightSheet(context: FragmentActivity, fragment: ElteZoVoiceFragment) {
        // Integer math on the screen width: 1920 px gives 1920 * 2 / 5 = 768 px.
        val panelWidth = context.resources.displayMetrics.widthPixels * 2 / 5
        RightSheetDialogBuilder(context, context.supportFragmentManager)
            .setTitle(context.getString(R.string.STRING_AI_CLONE_VOICE))
            .setShowCloseButton(true, object : SimpleAction {
                // The close button hands off to the fragment's onBackPressedFromUi rather than
                // dismissing the sheet directly.
                override fun perform() { fragment.onBackPressedFromUi() }
            })
            .setCancelable(false)
            .setCancelableOnTouchOutside(false)
            .setDismissOnOutsideClick(false)
            .setContentFragment(fragment)
            .setCustomContentMarginEnabled(false)
            .setPanelWidth(panelWidth)
            .setPanelBackground(R.drawable.IVT_PANEL_BG)
            .setTag("ElteZoVoicePanel")
            .build()
    }
}
