/*
 * Keeps two volatile flags for a polish tip and small adapters that turn lambdas into a LiveData
 * Observer or a Runnable. When ShowTipRunnable runs, it clears isPolishAnimating. If its view is
 * shown and isPolishing is still false, it sets isPolishing and reports the polish view to
 * AiImageTracker with the activity's babelStatics3, so later runs skip the report.
 */
package com.velreren.video.child.elrenia.aiimage.view

import android.view.View
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import app.aiimage.event.AiImageTracker

class ClubAiImageConfigActivity : ClubAiHomeActivity() {

    /**
     * Written by ShowTipRunnable through its activity reference; volatile makes each write visible
     * to other threads.
     */
    @Volatile
    private var isPolishAnimating: Boolean = false
    @Volatile
    private var isPolishing: Boolean = false

    private class FunctionObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {

        override fun onChanged(value: T) {
            function(value)
        }

        /**
         * Equal to any Observer that is also a FunctionAdapter whose delegate equals this lambda;
         * hashCode below uses the same lambda, so the two agree.
         */
        override fun equals(other: Any?): Boolean {
            val typedOther = (other as? Observer<*>) ?: return false
            val function2 = (typedOther as? FunctionAdapter) ?: return false
            return this.function == function2.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return this.function
        }

        override fun hashCode(): Int {
            return this.function.hashCode()
        }
    }

    internal class InvokeRunnable(
        private val view: View,
        private val function: () -> Unit
    ) : Runnable {
        override fun run() {
            function()
        }
    }

    internal class ShowTipRunnable(
        private val view: View,
        private val activity: ClubAiImageConfigActivity
    ) : Runnable {
        override fun run() {
            activity.isPolishAnimating = false
            // 提示仍在显示且尚未上报时，只上报一次
            if (this.view.isShown && !activity.isPolishing) {
                activity.isPolishing = true
                AiImageTracker.trackPolishView(activity.babelStatics3)
            }
        }
    }
}
