/*
 * Hosts a child fragment container for one tab and swaps its content between real pages and
 * fallback pages. onCreate reads the tab index, registers a local broadcast receiver for that
 * tab's fallback action, and hooks back-stack updates into backStackLiveData; onDestroy
 * unregisters the receiver. onResume switches the container to or from FallbackUnloginFragment
 * depending on login state, and a broadcast can swap in FallbackNoNetworkFragment. Hidden-state
 * changes of this fragment, and attach or detach of its view, are forwarded to the fragment in
 * fragmentContainerId, which subclasses supply.
 */
package com.velreren.cartoon.obvetra.push.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velreren.cartoon.obvetra.push.entrance.EntranceNavigator
import com.velreren.qyapm.agent.android.fragment.FragmentTracer
import app.globals.AppContext
import com.velreren.video.child.passport.PassportHelper

abstract class IMBaseEntranceFragment : Fragment(), View.OnAttachStateChangeListener {

    /**
     * Must be assigned before routeToFragment meets a non-empty stack or clearChildBackStack runs,
     * or reading it throws UninitializedPropertyAccessException; its class name is the name passed
     * to b when popping back to it.
     */
    lateinit var childRootFragment: Fragment

    /**
     * Set together with pendingTarget by routeToFragment when this fragment is not yet added;
     * nothing in this class reads or clears them.
     */
    var pendingFallback = false
    var pendingTarget: String? = null
        private set
    var pendingExtras: Bundle? = null
        private set

    var hiddenFlag = false

    var tabIndex = 0
        private set
    lateinit var mActionReceiver: FallbackActionReceiver
    /**
     * Stays null until assigned from outside, and while null the back-stack updates are dropped.
     */
    var backStackLiveData: MutableLiveData<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        FragmentTracer.traceCreate(this)
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give tab 0.
        tabIndex = arguments?.getInt("CurrentTab", 0) ?: 0
        mActionReceiver = FallbackActionReceiver()

        //注册广播
        val intentFilter = IntentFilter()
        // Each tab listens on its own action, so a broadcast reaches only the matching tab: 0 uses
        // FIRST, 1 uses SECOND, and any other index, such as 2 or -1, uses THIRD.
        when (tabIndex) {
            0 -> intentFilter.addAction("FALLBACK_EVENT_FIRST")
            1 -> intentFilter.addAction("FALLBACK_EVENT_SECOND")
            else -> intentFilter.addAction("FALLBACK_EVENT_THIRD")
        }
        // Registered against the application context and unregistered in onDestroy, so the
        // receiver lives exactly as long as this fragment instance.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(mActionReceiver, intentFilter)
        registerBackStackListener()
    }

    private fun registerBackStackListener() {
        // The callback handed to childFragmentManager.a re-runs updateBackStackState each time it
        // fires.
        childFragmentManager.a {
            updateBackStackState()
        }
    }

    private fun updateBackStackState() {
        // Posts true only when f() returns more than 1: 2 gives true and 1 gives false. setValue
        // must be called on the main thread.
        backStackLiveData?.setValue(childFragmentManager.f() > 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets onViewAttachedToWindow and onViewDetachedFromWindow forward visibility to the
        // child.
        view.addOnAttachStateChangeListener(this)
    }

    /**
     * Returns false for a null target, when this fragment is not added, or when b(top.i()) yields
     * null, and true otherwise. The target is compared with class names, so it must be a fully
     * qualified class name.
     */
    fun routeToFragment(target: String?, intent: Intent): Boolean {
        if (target == null) return false

        // Stored before the isAdded check, so the extras of a deferred call are still kept.
        pendingExtras = intent.extras
        if (!isAdded) {
            pendingFallback = true
            pendingTarget = target
            return false
        }

        val count = childFragmentManager.f()
        if (count > 0) {
            val top = childFragmentManager.b(count - 1)
            val currentFragment = childFragmentManager.b(top.i())
            if (currentFragment != null) {
                // A true popTop extra pops back to the root's class name with flag 0, whatever the
                // target is.
                if (pendingExtras?.getBoolean("popTop", false) == true) {
                    childFragmentManager.b(childRootFragment::class.java.name, 0)
                    onChildPopped()
                } else {
                    // When the requested page is already current, only a PushEntranceFragment
                    // target triggers e() and the hook; any other match does nothing.
                    if (currentFragment::class.java.name == target) {
                        if (PushEntranceFragment::class.java.name == target) {
                            childFragmentManager.e()
                            onChildPopped()
                        }
                    } else {
                        // When a different page is requested and the current one has the root's
                        // class, only the hook runs.
                        if (currentFragment::class.java.name == childRootFragment::class.java.name) {
                            onChildPopped()
                        }
                    }
                }
            } else {
                return false
            }
        }
        return true
    }

    fun clearChildBackStack() {
        childFragmentManager.f()
        childFragmentManager.b(childRootFragment::class.java.name, 0)
        // The root is told after the pop, so it resets against the stack that remains.
        if (childRootFragment is BackStackResettable) {
            (childRootFragment as BackStackResettable).onBackStackReset()
        }
    }

    override fun onResume() {
        FragmentTracer.traceResumeStart(this)
        super.onResume()
        // This is the fragment occupying the container; when it is null, neither branch acts.
        val childContentFragment = childFragmentManager.d(fragmentContainerId)
        if (PassportHelper.isLogin()) {
            // When the user is logged in but the unlogin placeholder is still shown,
            // a().a(child).d() runs on it.
            if (childContentFragment != null && childContentFragment::class.java.name == FallbackUnloginFragment::class.java.name) {
                childFragmentManager.a()
                    .a(childContentFragment).d()
            }
        } else {
            // When the user is logged out, any other content is replaced by a new
            // FallbackUnloginFragment tagged with its class name; a resume while one is already
            // shown does nothing.
            if (childContentFragment != null && childContentFragment::class.java.name != FallbackUnloginFragment::class.java.name) {
                EntranceNavigator.replaceFragment(
                    childFragmentManager, childContentFragment, FallbackUnloginFragment.newInstance(),
                    FallbackUnloginFragment::class.java.name,
                    true, false,
                    fragmentContainerId
                )
            }
        }
        FragmentTracer.traceResumeEnd(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // childFragmentManager throws IllegalStateException while the fragment has no host, which
        // is why isAdded guards the call.
        if (isAdded) {
            childFragmentManager.d(fragmentContainerId)?.onHiddenChanged(hidden)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(mActionReceiver)
    }

    abstract val fragmentContainerId: Int
    /**
     * Hook run after routeToFragment pops or finds the root; the default does nothing.
     */
    protected open fun onChildPopped() {}

    /**
     * The view entering the window counts as shown for the child, and leaving it counts as hidden;
     * only an added child is told.
     */
    override fun onViewAttachedToWindow(v: View) {
        childFragmentManager.d(fragmentContainerId)?.let {
            if (it.isAdded) {
                it.onHiddenChanged(false)
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        childFragmentManager.d(fragmentContainerId)?.let {
            if (it.isAdded) {
                it.onHiddenChanged(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentTracer.tracePause(this)
    }

    inner class FallbackActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as -1, and any value other than 0 or 1 is ignored.
            when(intent.getIntExtra("FallbackType", -1)) {
                0 -> {
                    val currentFragment = childFragmentManager.d(fragmentContainerId)
                    currentFragment?.let {
                        val bundle = Bundle()
                        // The no-network page receives this tab's index under "TabIndex".
                        bundle.putInt("TabIndex", tabIndex)
                        EntranceNavigator.replaceFragment(
                            childFragmentManager, currentFragment, FallbackNoNetworkFragment.newInstance(bundle),
                            FallbackNoNetworkFragment::class.java.name,
                            true, false,
                            fragmentContainerId
                        )
                    }
                }
                1 -> {
                    // Type 1 re-sends the shown state to the current child without replacing it.
                    val currentFragment = childFragmentManager.d(fragmentContainerId)
                    currentFragment?.let {
                        it.onHiddenChanged(false)
                    }
                }
            }
        }
    }
}
