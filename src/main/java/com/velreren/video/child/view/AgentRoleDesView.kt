/*
 * A role description block with the fixed title "简介" and an ExpandableTextView for the text; the
 * text view is hidden when the role has no description.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.globals.AppContext
import com.velreren.video.child.model.AgentRoleDetailModel
import app.util6.DeviceUtils2

class AgentRoleDesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val title: AppCompatTextView
    private val content: ExpandableTextView

    /**
     * Gives itself match-parent width and wrap-content height, then inflates view_agent_role_des
     * into itself and looks up the two text views.
     */
    init {
        // 设置布局参数：宽度 MATCH_PARENT，高度 WRAP_CONTENT
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        
        // 加载布局
        LayoutInflater.from(context).inflate(
            R.layout.view_agent_role_des,
            this,
            true
        )
        title = this.findViewById(R.id.agenda)
        content = this.findViewById(R.id.story_content)
    }

    fun bind(agentRoleDetail: AgentRoleDetailModel) {
        title.text="简介"
        // Large screens get a px title size from a dimension resource; other devices keep the size
        // set by the layout.
        if(DeviceUtils2.isLargeScreen()) {
            title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165440)
            )
        }
        // Runs on every bind before the visibility decision, so the content is reset for each
        // role, even one without a description.
        content.resetState()
        if(agentRoleDetail.role_desc.isNotEmpty())
        {
            content.visibility = View.VISIBLE
            // Turns each two-character sequence of backslash and n into a real line break, so
            // stored text a\nb with a literal backslash shows as two lines.
            val modifiedDesc = agentRoleDetail.role_desc.replace("\\n", "\n")
            content.bindText(modifiedDesc)
        }
        else{
            content.visibility = View.GONE
        }
     

    }
   
}
