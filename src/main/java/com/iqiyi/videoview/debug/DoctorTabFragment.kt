/*
 * Shows one tab of the debug doctor panel as a list of codes and labels chosen by the tabType
 * argument. refreshList fills the list, and it needs both an attached activity and an inflated
 * view, so it is called from onAttach, onViewCreated and readArguments and does nothing until both
 * exist. TypeAdapter shares the fragment's item list and routes each click by code. Codes 401 and
 * 404 toggle a flag and rebuild the list, and 400 opens a feedback dialog. Codes 402, 405, 406 and
 * 407 open DoctorDetailEditActivity; any other code opens DoctorDetailActivity with the code and
 * instanceId.
 */
package com.iqiyi.videoview.debug

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.json.StatusResult
import org.velreren.basecore.widget.dialog.AlertDialog2
import app.monitor.PageTraceHooks
import videoviewres.R

class DoctorTabFragment : Fragment() {

    /**
     * One of "type_video", "type_static", "type_log" or "type_others"; any other value gives an
     * empty list.
     */
    private var tabType: String? = null
    private var instanceId: String? = null
    private var listView: ListView? = null
    /**
     * The same list object is handed to TypeAdapter, so the adapter's reloadItems also rewrites
     * this list.
     */
    private val items = ArrayList<StatusResult>()
    private var adapter: TypeAdapter? = null

    /**
     * listView is still null here, so this call only has an effect if the fragment is re-attached
     * after its view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        refreshList()
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        super.onResume()
        adapter?.notifyDataSetChanged()
        PageTraceHooks.onPageDestroyed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_doctor_tab, container, false)
        listView = view.findViewById(R.id.doctor_type_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshList()
    }

    /**
     * Can run before or after the view is built. It stores the arguments, and refreshList applies
     * them once both activity and view exist.
     */
    fun readArguments(bundle: Bundle?) {
        tabType = bundle?.getString("tabType")
        instanceId = bundle?.getString("instanceId")
        refreshList()
    }

    /**
     * Clears and refills the shared list in place rather than replacing it, so an existing adapter
     * sees the new items.
     */
    fun refreshList() {
        if (activity != null && listView != null) {
            items.clear()
            if (TextUtils.equals(tabType, "type_video")) {
                items.addAll(DoctorDebugHelper.getPlayItems())
            } else if (TextUtils.equals(tabType, "type_static")) {
                items.addAll(DoctorDebugHelper.getLogItems())
            } else if (TextUtils.equals(tabType, "type_log")) {
                items.addAll(DoctorDebugHelper.getKernelLogItems())
            } else if (TextUtils.equals(tabType, "type_others")) {
                items.addAll(DoctorDebugHelper.getOtherItems())
            }
            // The adapter is built once and captures activity, instanceId and tabType as they are
            // at that moment; later readArguments calls change the list but not those captured
            // values.
            if (adapter == null) {
                adapter = TypeAdapter(items, activity, instanceId, tabType)
            }
            listView?.adapter = adapter
        }
    }

    override fun onPause() {
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Renders each StatusResult's message as a clickable row. Its list is the fragment's own items
     * list, not a copy.
     */
    internal class TypeAdapter(
        private val typeDataList: ArrayList<StatusResult>,
        private val activity: Activity?,
        private val instanceId: String?,
        private val tabType: String?
    ) : BaseAdapter() {

        /**
         * On confirm, sends the Xlog feedback through DoctorDebugHelper; cancel just dismisses.
         */
        private fun showFeedbackDialog() {
            AlertDialog2.AlertDialog2Builder(activity)
                .setFooterText("提交反馈")
                .setPositiveButton("确认") { dialog, which -> submitFeedback(this, dialog, which) }
                .setNegativeButton("取消") { dialog, which -> cancelFeedback(dialog, which) }
                .show()
        }

        override fun getCount(): Int = typeDataList.size

        /**
         * Positions past the end return null instead of throwing.
         */
        override fun getItem(position: Int): Any? {
            if (typeDataList.size > position) {
                return typeDataList[position]
            }
            return null
        }

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Inflates a new row on every call and ignores convertView; the click listener captures
         * this row's position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_doctor_type, parent, false)
            val message = view.findViewById<TextView>(R.id.doctor_type_name)
            if (typeDataList.size >= position) {
                val item = typeDataList[position]
                message.text = item.message
                message.setOnClickListener { v -> onItemClick(this, position, v) }
            }
            return view
        }

        /**
         * Rebuilt after a toggle so that the 401 and 404 labels reflect the new flag values.
         */
        fun reloadItems() {
            typeDataList.clear()
            if (TextUtils.equals(tabType, "type_video")) {
                typeDataList.addAll(DoctorDebugHelper.getPlayItems())
            } else if (TextUtils.equals(tabType, "type_static")) {
                typeDataList.addAll(DoctorDebugHelper.getLogItems())
            } else if (TextUtils.equals(tabType, "type_log")) {
                typeDataList.addAll(DoctorDebugHelper.getKernelLogItems())
            } else if (TextUtils.equals(tabType, "type_others")) {
                typeDataList.addAll(DoctorDebugHelper.getOtherItems())
            }
        }

        companion object {

            private fun submitFeedback(adapter: TypeAdapter, dialog: DialogInterface, which: Int) {
                DoctorDebugHelper.sendFeedback(adapter.activity)
            }

            private fun cancelFeedback(dialog: DialogInterface, which: Int) {
            }

            /**
             * Dispatches on the clicked item's code; each branch returns, so exactly one action
             * runs per click.
             */
            private fun onItemClick(adapter: TypeAdapter, position: Int, view: View) {
                val status = adapter.typeDataList[position].code
                if (status == 400) {
                    adapter.showFeedbackDialog()
                    return
                }
                // The toggle flips the flag, the list is rebuilt with the new label, and
                // notifyDataSetChanged redraws it. Without the reload the old label would stay.
                if (status == 401) {
                    DoctorDebugHelper.toggleDebugFrame(adapter.activity)
                    adapter.reloadItems()
                    adapter.notifyDataSetChanged()
                    return
                }
                if (status == 404) {
                    DoctorDebugHelper.toggleSystemCore(adapter.activity)
                    adapter.reloadItems()
                    adapter.notifyDataSetChanged()
                    return
                }
                // These codes need input, so they go to the edit page; the code itself tells that
                // page which form to show.
                if (status == 405 || status == 402 || status == 407 || status == 406) {
                    val intent = Intent(adapter.activity, DoctorDetailEditActivity::class.java)
                    val bundle = Bundle()
                    bundle.putInt("detailPageType", status!!)
                    bundle.putString("instanceId", adapter.instanceId)
                    intent.putExtras(bundle)
                    adapter.activity?.startActivity(intent)
                    return
                }
                // Every remaining code, including the 100s, 200s and 300s, opens the read-only
                // detail page, keyed by detailPageType and the player instance id.
                val intent = Intent(adapter.activity, DoctorDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("detailPageType", status!!)
                bundle.putString("instanceId", adapter.instanceId)
                intent.putExtras(bundle)
                adapter.activity?.startActivity(intent)
            }
        }
    }

    companion object
}
