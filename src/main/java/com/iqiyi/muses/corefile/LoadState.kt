/*
 * Drives a load as a chain of states: each constant's doExecute reads one answer from
 * StateConditions and tells LoadStateMachine which state comes next. UNCHECKED goes to CACHED or
 * UNAVAILABLE, CACHED ends in SUCCESS or FAILURE, and UNAVAILABLE asks whether an upgrade applies.
 * A finished upgrade returns to UNCHECKED so the cache is checked again. SUCCESS leads on to
 * COMPLETE, and FAILURE passes through STOP back to UNAVAILABLE.
 */
package com.iqiyi.muses.corefile

import com.iqiyi.muses.corefile.LoadStateMachine.StateConditions

enum class LoadState {
    UNCHECKED {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            if (action.isCached()) {
                machine.transitionTo(CACHED)
            } else {
                machine.transitionTo(UNAVAILABLE)
            }
        }
    },
    UNAVAILABLE {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            // A null status is treated as an error and ends in FAILURE; false means no usable
            // files can be obtained, so it ends in FAILURE too.
            when (action.upgradeStatus()) {
                true -> machine.transitionTo(UPGRADE_REQUIRED)
                false -> machine.transitionTo(FAILURE)
                null -> machine.transitionTo(FAILURE)
            }
        }
    },
    CACHED {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            if (action.isVerified()) {
                machine.transitionTo(SUCCESS)
            } else {
                machine.transitionTo(FAILURE)
            }
        }
    },
    UPGRADE_REQUIRED {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            if (action.isUpgraded()) {
                // Going back to UNCHECKED repeats the cache check on the upgraded files, e.g.
                // UNAVAILABLE -> UPGRADE_REQUIRED -> UNCHECKED -> CACHED.
                machine.transitionTo(UNCHECKED)
            } else {
                machine.transitionTo(FAILURE)
            }
        }
    },
    SUCCESS {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            machine.transitionTo(COMPLETE)
        }
    },
    FAILURE {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            machine.transitionTo(STOP)
        }
    },
    STOP {
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
            machine.transitionTo(UNAVAILABLE)
        }
    },
    COMPLETE {
        // COMPLETE calls no transition, so the chain ends here.
        override fun doExecute(machine: LoadStateMachine, action: StateConditions) {
        }
    };

    internal abstract fun doExecute(machine: LoadStateMachine, action: StateConditions)
}
