/*
 * Lists every stored preference key as an editable row and writes edits back to the store. On
 * construction it inflates the list layout into itself, loads and sorts all keys, and hands them
 * to the adapter. Each bound row reads its current value by the type tag after "@" in its key.
 * Only while the row's input has focus does a text watcher send each edit to saveValue, which
 * converts the text to the type of the value read at bind time.
 */
package com.velreren.video.child.debug

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.ui.binding.InputRowBinding
import app.ui.binding.RecyclerListBinding
import app.mode.PrefsStore
import app.util6.ToastUtils

class DebugSPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding: RecyclerListBinding =
        RecyclerListBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupList()
    }

    private fun setupList() {
        val adapter = SettingAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The !! throws if the store returns null, and sort orders the array in place in natural
        // string order before the adapter copies it into a list.
        val keys = PrefsStore.getAllKeys(context)!!
        keys.sort()
        adapter.setItems(keys)
        adapter.notifyDataSetChanged()
    }

    inner class SettingAdapter : RecyclerView.Adapter<SettingViewHolder>() {

        /**
         * Stays null until setItems runs, and getItemCount reports that as zero rows.
         */
        private var items: List<String>? = null

        fun setItems(list: Array<String>) {
            this.items = list.toList()
        }

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            val items = this.items ?: return
            val item = items[position]
            holder.binding.labelText.text = item

            // keys are stored as "name@type", type being one of B, S, I, F, L
            val splits = item.split("@")
            // Stays an empty string when the key does not split into exactly two parts or has an
            // unknown tag, and saveValue then treats it as a String. For example, "volume@I" reads
            // getInt with the key "volume" and a default of 0, while a plain "volume" shows an
            // empty box.
            var value: Any? = ""

            if (splits.size == 2) {
                splits[1].let {
                    when (it) {
                        "B" -> {
                            value = PrefsStore.getBoolean(AppContext.getContext(), splits[0], false)
                        }
                        "S" -> {
                            value = PrefsStore.getString(AppContext.getContext(), splits[0], "")
                        }
                        "I" -> {
                            value = PrefsStore.getInt(AppContext.getContext(), splits[0], 0)
                        }
                        "F" -> {
                            value = PrefsStore.getFloat(AppContext.getContext(), splits[0], 0f)
                        }
                        "L" -> {
                            value = PrefsStore.getLong(AppContext.getContext(), splits[0], 0L)
                        }
                    }
                }
            }

            holder.binding.inputText.setText(value.toString())

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, so each keystroke saves the whole current text under
                    // the name part of the key.
                    saveValue(s.toString(), value, splits[0])
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }

            // This assignment replaces any listener left on a recycled row. The watcher is added
            // on focus gain and removed on focus loss, so text set outside a focused edit is not
            // saved.
            holder.binding.inputText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateWatcher(holder, watcher, v, hasFocus)
            }
        }

        private fun updateWatcher(holder: SettingViewHolder, watcher: TextWatcher, v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                holder.binding.inputText.addTextChangedListener(watcher)
            } else {
                holder.binding.inputText.removeTextChangedListener(watcher)
            }
        }

        fun saveValue(value: String, current: Any?, key: String) {
            try {
                val ctx = this@DebugSPView.context
                // The branch is chosen by the type of the value read at bind time. For example, if
                // the current value is 5 (an Int), typing "12" stores 12, and typing "1a" throws
                // NumberFormatException, which the catch below handles. toBoolean gives true only
                // for "true" in any case, so any other text stores false.
                when (current) {
                    is String -> PrefsStore.put(ctx, key, value)
                    is Int -> PrefsStore.put(ctx, key, value.toInt())
                    is Boolean -> PrefsStore.put(ctx, key, value.toBoolean())
                    is Float -> PrefsStore.put(ctx, key, value.toFloat())
                    is Long -> PrefsStore.put(ctx, key, value.toLong())
                    else -> PrefsStore.put(ctx, key, value)
                }
            } catch (e: Exception) {
                // A failed conversion throws before put is called, so the stored value is left
                // unchanged and only the toast reports the error.
                e.printStackTrace()
                ToastUtils.showShortText("数据错误:" + e.message)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val itemBinding = InputRowBinding.inflate(LayoutInflater.from(this@DebugSPView.context), parent, false)
            return SettingViewHolder(itemBinding)
        }
    }

    inner class SettingViewHolder(val binding: InputRowBinding) : RecyclerView.ViewHolder(binding.root)
}
