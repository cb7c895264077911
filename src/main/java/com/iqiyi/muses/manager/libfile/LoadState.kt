/*
 * Each constant is one step of a loading state machine: doExecute asks the action one question,
 * then moves the machine to the next state or ends the run. The usual path is UNCHECKED, then
 * CACHED, then SUCCESS. A file that is not cached goes through UNAVAILABLE, and a successful
 * upgrade loops back to UNCHECKED. SUCCESS and FAILURE finish with a LibState and the action's
 * payload, STOP hands over to UNAVAILABLE, and COMPLETE calls complete on the machine.
 */
package com.iqiyi.muses.manager.libfile

enum class LoadState {

    UNCHECKED {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) = if (action.isCached()) {
            machine.moveTo(CACHED)
        } else {
            machine.moveTo(UNAVAILABLE)
        }
    },

    UNAVAILABLE {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) = when (action.needsUpgrade()) {
            true -> {
                machine.moveTo(UPGRADE_REQUIRED)
            }
            false -> {
                // A negative answer means no usable files can be obtained, so it goes to
                // FAILURE.
                machine.moveTo(FAILURE)
            }
            else -> {
                // Any answer other than true or false also ends in FAILURE.
                machine.moveTo(FAILURE)
            }
        }
    },

    CACHED {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) = if (action.tryLoad()) {
            machine.moveTo(SUCCESS)
        } else {
            machine.moveTo(FAILURE)
        }
    },

    UPGRADE_REQUIRED {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) = if (action.tryUpgrade()) {
            // Going back to UNCHECKED runs the cache check again after the upgrade.
            machine.moveTo(UNCHECKED)
        } else {
            machine.moveTo(FAILURE)
        }
    },

    SUCCESS {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) {
            machine.finish(LibState.SUCCESS, action.payload())
        }
    },

    FAILURE {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) {
            machine.finish(LibState.FAILURE, action.payload())
        }
    },

    STOP {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) {
            machine.moveTo(UNAVAILABLE)
        }
    },

    COMPLETE {

        override fun doExecute(machine: LoadMachine, action: LoadMachine.Action) {
            machine.complete()
        }
    };

    internal abstract fun doExecute(machine: LoadMachine, action: LoadMachine.Action)
}
