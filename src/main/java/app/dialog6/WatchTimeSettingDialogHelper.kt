package app.dialog6

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.DismissListener
import app.dialog5.SimpleAction
import app.dialog5.SimpleCallback
import app.talvadex.TalvaDexManager
import app.logging.Logger2
import app.pingback3.PingbackHelper
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.ui.ClickThrottle
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

/**
 * Watch Time Setting Dialog Helper
 *
 * 观影时长设置弹窗管理器
 * 支持设置工作日/周末每日观影时长限制和播完此集后锁定功能
 */
object WatchTimeSettingDialogHelper {
    
    /**
     * Watch time setting data class
     */
    data class WatchTimeSetting(
        val weekdayMinutes: Int = 180,              // 工作日每日时长(分钟)
        val weekendMinutes: Int = 180,              // 周末每日时长(分钟)
        val lockAfterEpisode: Boolean = true        // 播完此集后进入锁定
    )
    
    /**
     * Time options for picker (in minutes)
     */
    private val MINUTE_OPTIONS = intArrayOf(0, 180, 170, 160, 150, 140, 130, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 10)
    
    /**
     * Time labels for picker
     */
    private val MINUTE_LABELS = MINUTE_OPTIONS.map { 
        /**
         * Zero means no limit, and it has its own label. formatMinutes uses the same mapping for
         * the summary text.
         */
        if (it == 0) "无限制" else "${it}分钟"
    }.toTypedArray()
    
    /**
     * Shows watch time setting dialog
     * @param context Context
     * @param rpage Rpage for pingback
     * @param fragmentManager FragmentManager
     * @param currentSetting Current watch time setting
     * @param onSettingConfirmed Callback when setting is confirmed
     * @param onDismissed Callback when dialog is dismissed
     * @return BottomDialogFragment instance, or null on failure
     */
    @JvmStatic
    fun showWatchTimeSettingDialog(
        context: Context,
        rpage: String,
        fragmentManager: FragmentManager,
        currentSetting: WatchTimeSetting,
        onSettingConfirmed: ((WatchTimeSetting) -> Unit)?,
        onDismissed: (() -> Unit)?
    ): BottomDialogFragment? {
        // A failure during setup is logged and null is returned.
        try {
            // Create content view
            var selectedSetting = currentSetting.copy()
            // Edits go to a local copy. The caller's setting changes only when OK passes the copy
            // to onSettingConfirmed, and close or cancel discards the edits.
            val contentView = createSettingView(context, selectedSetting)
            
            // Create dialog
            var dialog: BottomDialogFragment? = null
            
            // Set click listeners for time selection
            val btnWeekday = contentView.findViewById<View>(R.id.btn_weekday_time)
            // The weekday and weekend buttons each open a separate picker dialog. Its result only
            // updates the local copy and the label text.
            btnWeekday?.setOnClickListener {
                // Click throttle
                if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
                
                // Show weekday time picker
                showTimePickerDialog(
                    context = context,
                    rpage = rpage,
                    fragmentManager = fragmentManager,
                    title = "设置孩子每天观影时长",
                    currentMinutes = selectedSetting.weekdayMinutes,
                    onMinutesConfirmed = { minutes: Int ->
                        selectedSetting = selectedSetting.copy(weekdayMinutes = minutes)
                        updateLabelText(contentView, selectedSetting)
                    },
                    onDismissed = null
                )
            }
            
            // Set click listener for weekend time selection
            val btnWeekend = contentView.findViewById<View>(R.id.btn_weekend_time)
            // Both pickers share one title, so only the callback tells weekday from weekend.
            btnWeekend?.setOnClickListener {
                // Click throttle
                if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
                
                // Show weekend time picker
                showTimePickerDialog(
                    context = context,
                    rpage = rpage,
                    fragmentManager = fragmentManager,
                    title = "设置孩子每天观影时长",
                    currentMinutes = selectedSetting.weekendMinutes,
                    onMinutesConfirmed = { minutes: Int ->
                        selectedSetting = selectedSetting.copy(weekendMinutes = minutes)
                        updateLabelText(contentView, selectedSetting)
                    },
                    onDismissed = null
                )
            }
            
            // Set click listener for lock switch
            val lockSwitch = contentView.findViewById<ImageView>(R.id.switch_lock_after_playing)
            val btnLock = contentView.findViewById<View>(R.id.btn_lock_switch)
            btnLock?.setOnClickListener {
                // Click throttle
                if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
                
                // The state is flipped before the pingback, so the event reports the new state:
                // play_last_open means it was just enabled.
                selectedSetting = selectedSetting.copy(lockAfterEpisode = !selectedSetting.lockAfterEpisode)
                
                // Send pingback
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        BabelStatics().setRseat(rpage),
                        "dhw_Pla_Time",
                        if (selectedSetting.lockAfterEpisode) "play_last_open" else "play_last_close"
                    )
                )
                
                // Update switch state
                lockSwitch?.isSelected = selectedSetting.lockAfterEpisode
            }
            
            // Set click listener for OK button
            val btnOk = contentView.findViewById<View>(R.id.btn_dlg_ok)
            // This is the only place where edits leave the dialog. The listener is called first,
            // then the dialog is dismissed, then the pingback is sent.
            btnOk?.setOnClickListener {
                // Click throttle
                if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
                
                // Call callback
                onSettingConfirmed?.invoke(selectedSetting)
                
                // Dismiss dialog
                dialog?.dismiss()
                
                // Send pingback
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        BabelStatics().setRseat(rpage),
                        "dhw_Pla_Time",
                        "play_time_ok"
                    )
                )
            }
            
            // Create dialog
            dialog = BottomDialogBuilder(context, fragmentManager)
                .setTitle("设置孩子每天观影时长")
                .setCustomView(contentView)
                .setCancelListener(object : DismissListener {
                    // This runs on any dismissal, including after OK, so the caller can see both
                    // onSettingConfirmed and onDismissed.
                    override fun onDismiss() {
                        onDismissed?.invoke()
                    }
                })
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTag("WatchTimeSettingDialog")
                .setShowCloseButton(true, object : SimpleAction {
                    override fun perform() {
                        // Click throttle
                        if (ClickThrottle.isRapidClickWithin(500)) return
                        
                        // Send pingback
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                BabelStatics().setRseat(rpage),
                                "dhw_Pla_Time",
                                "dhw_close"
                            )
                        )
                        
                        // The close button dismisses without calling onSettingConfirmed, so
                        // pending edits are dropped.
                        dialog?.dismiss()
                    }
                })
                .build()
            
            return dialog
        } catch (e: Exception) {
            Logger2.error("WatchTimeSettingDialogHelper", "Failed to show watch time setting dialog: ${e.message}")
            return null
        }
    }
    
    /**
     * Shows time picker dialog
     * @param context Context
     * @param rpage Rpage for pingback
     * @param fragmentManager FragmentManager
     * @param title Dialog title
     * @param currentMinutes Currently selected minutes
     * @param onMinutesConfirmed Callback when minutes are confirmed
     * @param onDismissed Callback when dialog is dismissed
     * @return BottomDialogFragment instance, or null on failure
     */
    @JvmStatic
    fun showTimePickerDialog(
        context: Context,
        rpage: String,
        fragmentManager: FragmentManager,
        title: String = "设置孩子每天观影时长",
        currentMinutes: Int = 180,
        onMinutesConfirmed: ((Int) -> Unit)? = null,
        onDismissed: (() -> Unit)? = null
    ): BottomDialogFragment? {
        // Any failure is logged and null is returned.
        try {
            // Create number picker view
            var selectedMinutes = currentMinutes
            // selectedMinutes changes only when the wheel value changes. If the user never
            // scrolls, OK confirms currentMinutes even when it was not one of the options.
            val pickerView = createPickerView(context, currentMinutes) { minutes: Int ->
                selectedMinutes = minutes
            }
            
            // Create dialog
            var dialog: BottomDialogFragment? = null
            
            // Set click listener for OK button
            val btnOk = pickerView.findViewById<FontTextView>(R.id.btn_dlg_ok)
            // isFakeBoldText only affects this view's own Paint, making the OK label look bold.
            btnOk?.let {
                it.paint.isFakeBoldText = true
                it.setOnClickListener {
                    // Click throttle
                    if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
                    
                    onMinutesConfirmed?.invoke(selectedMinutes)
                    dialog?.dismiss()
                }
            }
            
            // Create dialog with back button
            dialog = BottomDialogBuilder(context, fragmentManager)
                .setTitle(title)
                .setCustomView(pickerView)
                .setShowBackButton(true, object : SimpleCallback {
                    // The back button only dismisses, so the selected value is not confirmed.
                    override fun onCallback() {
                        dialog?.dismiss()
                    }
                })
                .setCancelListener(object : DismissListener {
                    override fun onDismiss() {
                        onDismissed?.invoke()
                    }
                })
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTag("WatchTimePickerDialog")
                .build()
            
            return dialog
        } catch (e: Exception) {
            Logger2.error("WatchTimeSettingDialogHelper", "Failed to show time picker dialog: ${e.message}")
            return null
        }
    }
    
    /**
     * Creates time picker view
     * @param context Context
     * @param currentMinutes Currently selected minutes
     * @param onMinutesChanged Callback when minutes are changed
     * @return Time picker view
     */
    private fun createPickerView(
        context: Context,
        currentMinutes: Int,
        onMinutesChanged: (Int) -> Unit
    ): View {
        val inflater = LayoutInflater.from(context)
        val pickerView = inflater.inflate(R.layout.dialog_primary_time_picker, null)
        
        // Setup number picker
        val numberPicker = pickerView.findViewById<NumberPicker>(R.id.primary_time_picker)
        // The picker's value is an index into MINUTE_OPTIONS, not a minute count. For example,
        // index 2 means 170 minutes.
        numberPicker?.apply {
            minValue = 0
            maxValue = MINUTE_OPTIONS.size - 1
            displayedValues = MINUTE_LABELS
            // Wrapping is disabled, so the wheel stops at "无限制" at the top and at 10 minutes at
            // the bottom.
            wrapSelectorWheel = false
            
            // Set initial value based on current minutes
            val index = MINUTE_OPTIONS.indexOfFirst { it == currentMinutes }
            // An unknown value, such as 45, is shown at index 1 (180 minutes), but it is not
            // reported until the wheel moves.
            value = if (index >= 0) index else 1 // Default to 180分钟
            
            // Set value change listener
            setOnValueChangedListener { _, _, newVal: Int ->
                onMinutesChanged(MINUTE_OPTIONS[newVal])
            }
        }
        
        return pickerView
    }
    
    /**
     * Updates time text in the dialog
     * @param contentView Content view
     * @param setting Updated watch time setting
     */
    private fun updateLabelText(contentView: View, setting: WatchTimeSetting) {
        // Update weekday time text
        val weekdayText = contentView.findViewById<TextView>(R.id.tv_weekday_time)
        // A null view is skipped, so a layout without these text views still works.
        weekdayText?.text = formatMinutes(setting.weekdayMinutes)
        
        // Update weekend time text
        val weekendText = contentView.findViewById<TextView>(R.id.tv_weekend_time)
        weekendText?.text = formatMinutes(setting.weekendMinutes)
    }
    
    /**
     * Creates watch time setting view
     * @param context Context
     * @param setting Current watch time setting
     * @return Setting view
     */
    private fun createSettingView(
        context: Context,
        setting: WatchTimeSetting
    ): View {
        val inflater = LayoutInflater.from(context)
        val settingView = inflater.inflate(R.layout.dialog_primary_time_setting, null)
        
        // Set initial text values
        updateLabelText(settingView, setting)
        
        // Set initial lock switch state
        val lockSwitch = settingView.findViewById<ImageView>(R.id.switch_lock_after_playing)
        // The switch shows the caller's initial value. Later toggles update it directly in the
        // click handler.
        lockSwitch?.isSelected = setting.lockAfterEpisode
        
        return settingView
    }
    
    /**
     * Formats minutes to string
     * @param minutes Minutes to format
     * @return Formatted string
     */
    @JvmStatic
    fun formatMinutes(minutes: Int): String {
        // Any non-zero value is shown as-is, including values not in MINUTE_OPTIONS, such as 45.
        return if (minutes == 0) {
            "无限制"
        } else {
            "${minutes}分钟"
        }
    }
    
    /**
     * Loads watch time setting
     * @return Loaded watch time setting
     */
    @JvmStatic
    fun loadSetting(): WatchTimeSetting {
        // The weekday value comes from getPrimaryLimitC and the weekend value from
        // getPrimaryLimitB. saveSetting passes them in the order weekday, weekend.
        return WatchTimeSetting(
            weekdayMinutes = TalvaDexManager.getInstance().getPrimaryLimitC(),
            weekendMinutes = TalvaDexManager.getInstance().getPrimaryLimitB(),
            lockAfterEpisode = TalvaDexManager.getInstance().isPrimaryEnabled()
        )
    }
    
    /**
     * Saves watch time setting
     * @param setting Watch time setting to save
     */
    @JvmStatic
    fun saveSetting(setting: WatchTimeSetting) {
        // All three values are written in a single call. Nothing here saves any of them
        // separately.
        TalvaDexManager.getInstance().setPrimaryLimits(
            setting.weekdayMinutes,
            setting.weekendMinutes,
            setting.lockAfterEpisode
        )
        
        Logger2.info("WatchTimeSettingDialogHelper", "Setting saved: weekday=${setting.weekdayMinutes}, weekend=${setting.weekendMinutes}, lockAfterEpisode=${setting.lockAfterEpisode}")
    }
}
