/*
 * Works out which UI manager types are visible from a PlayerState, with one InnerDeriver per hash
 * code key. Registering a rule creates that key's deriver if needed and dispatches
 * RefreshVisibility so the store derives visibility again. applyDerivedVisibility runs every
 * registered rule against the state. It replaces uiMgrVisibilityState only when the derived set
 * differs from the current one. release discards a key's deriver and all its rules.
 */
package org.teldetix.video.portrait.redux.state

import logging.Logger2
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore

object UIMgrVisibilityDeriver {

    private const val TAG = "UIMgrVisibilityDeriver"
    private val derivers = mutableMapOf<Int, InnerDeriver>()

    private fun getInstance(hashCode: Int): InnerDeriver {
        return derivers.getOrPut(hashCode) { InnerDeriver(hashCode) }
    }

    fun applyDerivedVisibility(state: PlayerState): PlayerState {
        val hashCode = state.hashCode
        // With no deriver for this key, the state comes back untouched, visibleSet included.
        return derivers[hashCode]?.applyDerivedVisibility(state) ?: state
    }

    fun registerRule(hashCode: Int, rule: UIMgrVisibilityRule) {
        getInstance(hashCode).registerRule(rule)
    }

    fun unregisterRule(hashCode: Int, uiMgrType: UIMgrType) {
        // Unregistering never creates a deriver and dispatches no refresh, so the visible set
        // stays stale until the next derivation.
        derivers[hashCode]?.unregisterRule(uiMgrType)
    }

    /**
     * After release, this key passes states through unchanged; a later registerRule starts a fresh
     * deriver with no rules.
     */
    fun release(hashCode: Int) {
        derivers.remove(hashCode)
        Logger2.log(TAG, "release: hashCode=$hashCode, remaining=${derivers.size}")
    }

    private class InnerDeriver(private val hashCode: Int) {

        private val rules = mutableMapOf<UIMgrType, UIMgrVisibilityRule>()

        fun applyDerivedVisibility(state: PlayerState): PlayerState {
            val originalVisibleSet = state.uiMgrVisibilityState.visibleSet
            val derivedVisibleSet = deriveVisibility(state)

            // Returning the same instance when nothing changed avoids building a new state copy.
            if (derivedVisibleSet == originalVisibleSet) {
                Logger2.log(TAG, "[$hashCode] applyDerivedVisibility: no change, visibleSet=$originalVisibleSet")
                return state
            }

            // The set differences serve only the log; before {A,B} and after {B,C} give added {C}
            // and removed {A}.
            val addedTypes = derivedVisibleSet - originalVisibleSet
            val removedTypes = originalVisibleSet - derivedVisibleSet
            Logger2.log(TAG, "[$hashCode] applyDerivedVisibility: visibility changed! added=$addedTypes, removed=$removedTypes, before=$originalVisibleSet, after=$derivedVisibleSet")

            return state.copy(
                uiMgrVisibilityState = UIMgrVisibilityState(derivedVisibleSet)
            )
        }

        /**
         * Only types with a registered rule can appear, so a type that was visible but has no rule
         * is dropped.
         */
        fun deriveVisibility(state: PlayerState): Set<UIMgrType> {
            val visibleSet = mutableSetOf<UIMgrType>()
            for ((type, rule) in rules) {
                if (rule.shouldBeVisible(state)) {
                    visibleSet.add(type)
                }
            }
            return visibleSet
        }

        fun registerRule(rule: UIMgrVisibilityRule) {
            val isNew = !rules.containsKey(rule.uiMgrType)
            // A rule for an already registered type replaces the old one; isNew is false in that
            // case.
            rules[rule.uiMgrType] = rule
            Logger2.log(TAG, "[$hashCode] registerRule: ${rule.uiMgrType}, isNew=$isNew, totalRules=${rules.size}")
            // The dispatch comes after storing the rule, so the refresh sees it; with no store
            // instance, nothing is dispatched.
            PlayerStore.getInstanceOrLog()?.dispatch(PlayerIntent.Internal.RefreshVisibility)
        }

        fun unregisterRule(uiMgrType: UIMgrType) {
            val existed = rules.remove(uiMgrType)
            Logger2.log(TAG, "[$hashCode] unregisterRule: $uiMgrType, wasRegistered=${existed != null}, remainingRules=${rules.size}")
        }
    }
}
