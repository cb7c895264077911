package app.dialog6

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.account2.LockListener
import app.account2.LoginGate
import app.globals.AppContext
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.DismissListener
import app.dialog5.SimpleAction
import app.talvadex.TalvaDexManager
import app.logging.Logger2
import app.mode.PrefsStore
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.ParamBuilder

/**
 * Eye Protect Dialog Helper
 *
 * 护眼模式弹窗管理器
 * 支持护眼模式(蓝波段/坐姿提醒)开关设置
 */
object TalvaDexDialogHelper {
    
    /**
     * Eye protect settings data class
     */
    data class TalvaDexSetting(
        val blueLight: Boolean = false,
        val sittingPosture: Boolean = false
    )
    
    /**
     * Shows eye protect dialog
     * @param context Context
     * @param fragmentManager FragmentManager
     * @param onDismissed Callback when dialog is dismissed
     * @return BottomDialogFragment instance, or null on failure
     */
    @JvmStatic
    fun showTalvaDexDialog(
        context: Context,
        fragmentManager: FragmentManager,
        onDismissed: (() -> Unit)?
    ): BottomDialogFragment? {
        /**
         * A failure anywhere in setup is logged and the method returns null.
         */
        try {
            // Whether the user has passed verification during this dialog session
            var verified = false
            
            // Load current settings
            var currentSetting = loadSetting()
            
            // Create content view
            val contentView = createEyeView(context, currentSetting)
            
            // These image views are looked up once and reused by the toggle handlers. They are the
            // same instances that createEyeView already initialised.
            val blueWaveImg = contentView.findViewById<ImageView>(R.id.blue_wave_img)
            val postureImg = contentView.findViewById<ImageView>(R.id.human_posture_img)
            
            // Dialog reference used by the close button
            var dialogRef: BottomDialogFragment? = null
            
            // Create action handlers
            fun onBlueLightToggled(imageView: ImageView?, enabled: Boolean) {
                // The in-memory setting is updated first, so the next click inverts the new state
                // rather than the state loaded at open time.
                currentSetting = currentSetting.copy(blueLight = enabled)
                imageView?.isSelected = enabled
                // Every toggle is persisted and broadcast immediately. Closing the dialog has no
                // confirm or rollback step.
                saveBlueLight(enabled)
                applySetting(currentSetting)
            }
            
            fun onSittingPostureToggled(imageView: ImageView?, enabled: Boolean) {
                currentSetting = currentSetting.copy(sittingPosture = enabled)
                imageView?.isSelected = enabled
                saveSittingPosture(enabled)
                applySetting(currentSetting)
            }
            
            // Blue light toggle
            val blueWaveLayout = contentView.findViewById<View>(R.id.blue_wave_layout)
            blueWaveLayout?.setOnClickListener {
                // The target state is computed before verification. If verification succeeds
                // later, this captured value is applied.
                val newState = !currentSetting.blueLight
                // Verification is needed only for turning an option off. After one success, the
                // flag skips it for the rest of this dialog session. The flag is local, so
                // reopening the dialog asks again.
                runAfterVerify(context, newState, verified, { verified = true }) {
                    onBlueLightToggled(blueWaveImg, newState)
                }
            }
            
            // Sitting posture toggle
            val postureLayout = contentView.findViewById<View>(R.id.human_posture_layout)
            postureLayout?.setOnClickListener {
                val newState = !currentSetting.sittingPosture
                runAfterVerify(context, newState, verified, { verified = true }) {
                    onSittingPostureToggled(postureImg, newState)
                }
            }
            
            // Create bottom dialog
            val dialog = BottomDialogBuilder(context, fragmentManager)
                .setTitle("护眼模式")
                .setCustomView(contentView)
                .setShowCloseButton(true, object : SimpleAction {
                    override fun perform() {
                        dialogRef?.dismiss()
                    }
                })
                .setCancelListener(object : DismissListener {
                    override fun onDismiss() {
                        onDismissed?.invoke()
                    }
                })
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTag("TalvaDexDialog")
                .build()
            
            // The close button reads dialogRef lazily, so assigning it after build is enough.
            dialogRef = dialog
            
            return dialog
        } catch (e: Exception) {
            Logger2.error("TalvaDexDialogHelper", "Failed to show eye protect dialog: ${e.message}")
            return null
        }
    }
    
    /**
     * Creates eye protect view
     * 创建护眼模式视图
     */
    private fun createEyeView(context: Context, setting: TalvaDexSetting): View {
        val inflater = LayoutInflater.from(context)
        val eyeView = inflater.inflate(R.layout.eye_content, null)
        
        // Set switch states
        val blueWaveImg = eyeView.findViewById<ImageView>(R.id.blue_wave_img)
        blueWaveImg?.isSelected = setting.blueLight
        
        val postureImg = eyeView.findViewById<ImageView>(R.id.human_posture_img)
        postureImg?.isSelected = setting.sittingPosture
        
        return eyeView
    }
    
    /**
     * Both keys default to false, so both options start off when nothing has been stored.
     */
    @JvmStatic
    fun loadSetting(): TalvaDexSetting {
        val context = AppContext.getContext()
        return TalvaDexSetting(
            blueLight = PrefsStore.getBoolean(context, "EYES_BLUE_WAVE", false),
            sittingPosture = PrefsStore.getBoolean(context, "EYES_SITTING_POSTURE", false)
        )
    }
    
    /**
     * Turning an option off requires verification unless it was already passed;
     * otherwise the action runs directly.
     */
    private fun runAfterVerify(
        context: Context,
        enabling: Boolean,
        verified: Boolean,
        onVerified: () -> Unit,
        action: () -> Unit
    ) {
        // Enabling never needs verification. Disabling needs it only until the first success in
        // this session.
        if (!enabling && !verified) {
            LoginGate.verify(context, null, object : LockListener {
                // When verification is closed or fails, nothing changes: the setting, the icon and
                // the verified flag all stay as they were.
                override fun doClose() {}
                
                override fun doSuccess() {
                    onVerified()
                    action()
                }
            })
            return
        }
        action()
    }
    
    /**
     * Saves blue light setting
     * Also notifies other components via EventBus
     */
    private fun saveBlueLight(enabled: Boolean) {
        PrefsStore.put(AppContext.getContext(), "EYES_BLUE_WAVE", enabled)
        
        // Notify other components of the change (4097: blue light event)
        EventBusUtils.postSticky2(
            ParamBuilder<Boolean>()
                .setLimit(4097)
                .setValue(enabled)
        )
        
        Logger2.info("TalvaDexDialogHelper", "Blue light setting saved: $enabled")
    }
    
    /**
     * Saves sitting posture setting
     * Also notifies other components via EventBus
     */
    private fun saveSittingPosture(enabled: Boolean) {
        PrefsStore.put(AppContext.getContext(), "EYES_SITTING_POSTURE", enabled)
        
        // Notify other components of the change (4098: sitting posture event)
        EventBusUtils.post(
            ParamBuilder<Boolean>()
                .setLimit(4098)
                .setValue(enabled)
        )
        
        Logger2.info("TalvaDexDialogHelper", "Sitting posture setting saved: $enabled")
    }
    
    /**
     * Applies the current settings to the eye protect manager
     */
    private fun applySetting(setting: TalvaDexSetting) {
        // Both flags are always passed together, so toggling one option re-applies the current
        // value of the other.
        TalvaDexManager.getInstance().applyTalvaDex(setting.blueLight, setting.sittingPosture)
    }
}
