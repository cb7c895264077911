/*
 * Bottom bar with a delete button and a select-all button that reports taps to a DeleteCallback.
 * Both buttons carry a string tag, "0" or "1". updateDeleteState writes the tags from the item
 * counts, and onClick reads them to pick which callback method to call. Clicks do nothing until
 * setCallback is called. The host must call updateDeleteState whenever the selection changes,
 * since the view keeps no counts of its own.
 */
package psdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import passport.util.ExceptionLogger
import org.velreren.android.video.ui.account.R
import passport.util.PBUtils

class PBmDeleteView : LinearLayout, View.OnClickListener {
    /**
     * Custom label for the delete button; null or empty falls back to the psdk_bottom_delete
     * string.
     */
    private var deleteText: String? = null
    private var deleteButton: Button? = null
    private var selectAllButton: Button? = null

    private var callback: DeleteCallback? = null

    private fun setClickListeners() {
        // If inflation failed, both buttons stay null and no listeners are attached.
        if (deleteButton != null && selectAllButton != null) {
            deleteButton!!.setOnClickListener(this)
            selectAllButton!!.setOnClickListener(this)
        }
    }

    private fun initViews(context: Context) {
        val view = inflateLayout(context, R.layout.psdk_bottom_del_menu_layout, this)
        if (view != null) {
            deleteButton = view.findViewById<Button>(R.id.psdk_menu_item_delete)
            selectAllButton = view.findViewById<Button>(R.id.psdk_menu_item_select_all)
            // Both tags start at "0", meaning not everything is selected, until updateDeleteState
            // runs.
            selectAllButton!!.tag = "0"
            deleteButton!!.tag = "0"
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
        setClickListeners()
    }

    constructor(context: Context) : super(context) {
        initViews(context)
        setClickListeners()
    }

    /**
     * Logs and returns null instead of throwing when inflation raises a RuntimeException.
     */
    fun inflateLayout(context: Context?, resource: Int, root: ViewGroup?): View? {
        return try {
            View.inflate(context, resource, root)
        } catch (e: RuntimeException) {
            ExceptionLogger.logException(e)
            null
        }
    }

    fun setCallback(callback: DeleteCallback?) {
        this.callback = callback
    }

    fun updateDeleteState(totalCount: Int, selectedCount: Int, shouldShowSelectedCount: Boolean) {
        // Does nothing if inflation failed and the buttons were never found.
        if (deleteButton == null || selectAllButton == null) return
        val delText: String
        if (totalCount > 0) {
            // With the count shown, the string resource is filled with the label and totalCount,
            // so a total of 3 fills in "3"; the selected count does not appear in the text.
            delText = if (shouldShowSelectedCount) {
                if (!PBUtils.isNullOrEmpty(deleteText)) {
                    String.format(context.getString(R.string.psdk_bottom_delete_text_with_num), deleteText, "" + totalCount)
                } else {
                    String.format(context.getString(R.string.psdk_bottom_delete_text_with_num), context.resources.getString(R.string.psdk_bottom_delete), "" + totalCount)
                }
            } else if (!PBUtils.isNullOrEmpty(deleteText)) {
                deleteText!!
            } else {
                context.resources.getString(R.string.psdk_bottom_delete)
            }
            // A total above zero gets the solid colour and an empty list the translucent one; each
            // pair is chosen by whether the custom layer is active.
            deleteButton!!.setTextColor(
                    PBUtils.parseColor(if (PBUtils.isCustomLayerActive()) "#FFE64970" else "#FFF42C5E"))
        } else {
            delText = if (!PBUtils.isNullOrEmpty(deleteText)) {
                deleteText!!
            } else {
                context.resources.getString(R.string.psdk_bottom_delete)
            }
            deleteButton!!.setTextColor(
                    PBUtils.parseColor(if (PBUtils.isCustomLayerActive()) "#4DFFFFFF" else "#4D000000"))
        }
        deleteButton!!.text = delText
        // Only a non-empty list with every item selected sets both tags to "1". Total 5 with 5
        // selected shows the unselect text; total 5 with 3 selected, or total 0 with 0 selected,
        // leaves "0".
        if (totalCount == selectedCount && totalCount > 0) {
            selectAllButton!!.setText(R.string.psdk_bottom_unselect_all_text)
            selectAllButton!!.tag = "1"
            deleteButton!!.tag = "1"
        } else {
            selectAllButton!!.setText(R.string.psdk_bottom_select_all_text)
            selectAllButton!!.tag = "0"
            deleteButton!!.tag = "0"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clicks are ignored while no callback is set.
            R.id.psdk_menu_item_delete -> if (callback != null) {
                // The delete button's own tag decides: "1" sends onDeleteSelected and "0" sends
                // onDeleteEmpty.
                if ("1" == v.tag) {
                    callback!!.onDeleteSelected()
                } else if ("0" == v.tag) {
                    callback!!.onDeleteEmpty()
                }
            }
            R.id.psdk_menu_item_select_all -> if (callback != null) {
                // A select-all tap flips this button's tag and text immediately, before the
                // callback runs. The delete button's tag changes only on the next
                // updateDeleteState call.
                if ("1" == v.tag) {
                    v.tag = "0"
                    selectAllButton?.setText(R.string.psdk_bottom_select_all_text)
                    callback!!.onDeselectAll()
                } else if ("0" == v.tag) {
                    v.tag = "1"
                    selectAllButton?.setText(R.string.psdk_bottom_unselect_all_text)
                    callback!!.onSelectAll()
                }
            }
        }
    }

    /**
     * The host implements this to act on the bar's taps; the view tracks selection only through
     * button tags, so the host holds the actual selected items.
     */
    interface DeleteCallback {
        fun onDeleteSelected()

        fun onDeleteEmpty()

        fun onSelectAll()

        fun onDeselectAll()
    }
}
