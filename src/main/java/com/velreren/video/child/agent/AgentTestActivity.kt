/*
 * Shows the agent test layout and, in onCreate, registers a new AgentMessageListener with
 * AgentManager under the key "kaiqi"; onAgentJoined then shows a toast on the UI thread.
 */
package com.velreren.video.child.agent

import android.os.Bundle

import com.velreren.video.child.R

import com.velreren.video.child.baseview.BaseNewActivity
import app.util6.ToastUtils

import com.velreren.video.child.agent.model.AgentMessage

import d30.con

import es.aux

class AgentTestActivity : BaseNewActivity(), AgentRoomListener {

    class AgentMessageListener : aux {
        override fun a(message: AgentMessage) {
            con.f("AgentTest", "message loading")
        }

        override fun b(message: AgentMessage) {
            con.f("AgentTest", "message response: $message")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_test)
        AgentManager.register("kaiqi", AgentMessageListener())
    }

    private fun showJoinRoomToast() {
        ToastUtils.show("智能体加入房间")
    }


    override fun onAgentJoined() {
        // runOnUiThread lets callers on any thread trigger the toast: on the UI thread it runs at
        // once, otherwise it is queued to the main looper.
        runOnUiThread {
            showJoinRoomToast()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
